/*
 * Past-data query for one plan of a subject, bounded by planned time: a range of 150 to 250 picks
 * the item at 200.
 */
package draberen.dtos.query_request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

public class PlanPastDataRequestDTOs {

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class PlanPastDataRequest {
    private String subjectKey;
    private String planName;
    private Long startTime;
    private Long endTime;
  }
}
