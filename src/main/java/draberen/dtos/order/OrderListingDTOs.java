/*
 * One page of order ids; total counts the matching orders over every page.
 */
package draberen.dtos.order;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

public class OrderListingDTOs {

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class OrderListingResponseV2 {
    private List<String> orderIds;
    private long total;
  }
}
