/*
 * Generic envelope that holds a query answer in its result field.
 */
package draberen.dtos.query_response;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class QueryResponseDTO<T> {
  private T result;
}
