/*
 * Chart answer: for each plan name, the quantity summed over the range, or 0.0 when no item falls
 * inside it.
 */
package draberen.dtos.query_response;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

public class ProdComparisonChartResponseDTOs {

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class ProdComparisonChartResponse {
    private Map<String, Double> quantityByPlanName;
  }
}
