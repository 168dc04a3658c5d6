/*
 * A plan's name together with the field names its items use, such as plannedTime and quantity.
 */
package draberen.dtos.plan;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PlanTemplate {
  private String planName;
  private List<String> fields;
}
