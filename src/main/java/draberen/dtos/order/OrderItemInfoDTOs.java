/*
 * Item-details answer: the number of matching items and the ids of the orders they belong to.
 */
package draberen.dtos.order;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

public class OrderItemInfoDTOs {

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class OrderItemInfoResponse {
    private long itemCount;
    private List<String> orderIds;
  }
}
