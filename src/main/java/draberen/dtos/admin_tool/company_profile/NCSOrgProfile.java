/*
 * Wraps the partition numbers listed by the existing-partition-numbers call in one named field.
 */
package draberen.dtos.admin_tool.company_profile;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

public class NCSOrgProfile {

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class PartitionNumbers {
    private List<String> partitionNumbers;
  }
}
