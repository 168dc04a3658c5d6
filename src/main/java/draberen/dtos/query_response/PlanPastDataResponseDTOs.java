/*
 * One plan item from the past-data call: its planned time and quantity.
 */
package draberen.dtos.query_response;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

public class PlanPastDataResponseDTOs {

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class PlanPastDataResponse {
    private Long plannedTime;
    private Double quantity;
  }
}
