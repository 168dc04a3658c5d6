package draberen.dtos.plan;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Plan write bodies: a plan is named per subject key and holds quantities at planned times. The
 * answer counts new planned times as inserted and existing ones as updated.
 */
public class PlanRequestDTOs {

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class PlanItemDTO {
    private Long plannedTime;
    private Double quantity;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class PlanInputDTO {
    private String subjectKey;
    private String planName;
    private List<PlanItemDTO> items;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class InsertOrUpdatePlanResponseDTO {
    private int inserted;
    private int updated;
  }
}
