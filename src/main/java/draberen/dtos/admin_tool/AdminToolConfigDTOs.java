/*
 * Request and response bodies for the master data calls. A config pairs a partition number with
 * string key-value data and is wrapped in a sync request for both inserts and manual-edit checks.
 * Lombok generates the accessors, equals and constructors.
 */
package draberen.dtos.admin_tool;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

public class AdminToolConfigDTOs {

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class AdminToolMasterDataConfig {
    private String partitionNumber;
    /**
     * Lombok's equals compares this map by content, which the test's read-back and
     * manual-modification checks rely on.
     */
    private Map<String, String> masterData;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class MasterDataConfigSyncRequest {
    private AdminToolMasterDataConfig masterDataConfig;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class MasterDataConfigSyncResponse {
    private boolean success;
    private String message;
  }

  public enum ManualModificationStatus {
    MODIFIED, NOT_MODIFIED
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class CheckPartitionNumRequest {
    private String partitionNumber;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class PartitionNumberCheckResponse {
    private boolean exists;
  }
}
