package draberen.dtos.plan;

import java.util.List;

import draberen.dtos.plan.PlanRequestDTOs.PlanInputDTO;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Plan listing answer; it reuses the plan input shape, so each plan carries its subject key, name
 * and items.
 */
public class PlanResponseDTO {

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class PlanListingResponseV2 {
    private List<PlanInputDTO> plans;
  }
}
