/*
 * Edit-state answer; the tests expect editable to stay true until the factory has an order.
 */
package draberen.dtos.order;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

public class OrderConfigDTOs {

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class OrderConfigEditableResponseDTO {
    private boolean editable;
  }
}
