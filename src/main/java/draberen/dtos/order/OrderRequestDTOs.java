/*
 * Bodies for writing orders. An insert-or-update carries the item list for one order id in a
 * factory, and the tests expect its created flag to be false when that id already existed. A
 * cancel names the order, and its answer tells whether one was removed.
 */
package draberen.dtos.order;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

public class OrderRequestDTOs {

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class InsertOrUpdateOrderRequest {
    private String factoryId;
    private String orderId;
    private List<Map<String, String>> items;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class InsertOrUpdateOrderResponse {
    private String orderId;
    private boolean created;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class CancelOrderRequest {
    private String factoryId;
    private String orderId;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class CancelOrderResponse {
    private String orderId;
    private boolean cancelled;
  }
}
