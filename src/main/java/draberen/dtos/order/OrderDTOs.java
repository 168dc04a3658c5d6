/*
 * Order items answer; each item is a flat string map, such as line, sku and orderId.
 */
package draberen.dtos.order;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

public class OrderDTOs {

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class OrderItemsResponse {
    private List<Map<String, String>> items;
  }
}
