/*
 * Bodies for discovering order fields. A factory id gives the field names (v1) or each field's
 * values (v2), and a factory id plus a field gives that field's values for filters.
 */
package draberen.dtos.order;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

public class SearchDTOs {

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class OrderFieldsListingRequestDTO {
    private String factoryId;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class OrderFieldsListingResponseDTO {
    /**
     * The tests expect orderId among these names, although the inserted items carry only line and
     * sku.
     */
    private List<String> fields;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class OrderFieldsListingResponseDTOV2 {
    private Map<String, List<String>> fields;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class FiltersRequestDTO {
    private String factoryId;
    private String field;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class FiltersResponseDTO {
    private List<String> values;
  }
}
