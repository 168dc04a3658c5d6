/*
 * Declares the asynchronous client for a remote admin-tool configuration service that covers
 * factory master-data config and partition numbers, and Guice binds it to AdminToolRestServiceImpl
 * when no explicit binding is given. The methods that return F.Either put an error string on the
 * left and the parsed result on the right; the other methods hand back the parsed body directly.
 */
package draberen.client.admin_tool;

import com.google.inject.ImplementedBy;

import java.util.concurrent.CompletionStage;

import draberen.dtos.admin_tool.AdminToolConfigDTOs;
import draberen.dtos.admin_tool.company_profile.NCSOrgProfile;

import play.libs.F;

@ImplementedBy(AdminToolRestServiceImpl.class)
public interface AdminToolRestService {

  CompletionStage<AdminToolConfigDTOs.MasterDataConfigSyncResponse> insertMasterDataConfig(String factoryId, AdminToolConfigDTOs.MasterDataConfigSyncRequest payload);

  /**
   * Left holds the service's error text when the status is not 200; Right holds the stored config
   * for the factory.
   */
  CompletionStage<F.Either<String, AdminToolConfigDTOs.AdminToolMasterDataConfig>> getMasterDataConfig(String factoryId);

  CompletionStage<F.Either<String,NCSOrgProfile.PartitionNumbers>> getExistingPartitionNumbers();

  /**
   * Posts the same request shape as insertMasterDataConfig, so a caller can check for manual edits
   * before syncing.
   */
  CompletionStage<F.Either<String, AdminToolConfigDTOs.ManualModificationStatus>> checkManuallyMasterDataModified(String factoryId, AdminToolConfigDTOs.MasterDataConfigSyncRequest payload);

  CompletionStage<AdminToolConfigDTOs.PartitionNumberCheckResponse> checkPartitionNumberExists(AdminToolConfigDTOs.CheckPartitionNumRequest payload);

}
