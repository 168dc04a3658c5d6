/*
 * Chart query over every plan of a subject; the tests leave startTime null so that side is
 * unbounded.
 */
package draberen.dtos.query_request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

public class ProdComparisonChartRequestDTOs {

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class ProdComparisonChartRequest {
    private String subjectKey;
    private Long startTime;
    private Long endTime;
  }
}
