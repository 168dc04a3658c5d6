/*
 * Sends each admin-tool call over Play's WSClient to a base URL read once from configuration,
 * serialising request payloads to JSON and mapping JSON responses onto DTOs. Reads that return
 * F.Either branch on HTTP 200 and build the Left text with errorText. insertMasterDataConfig and
 * checkPartitionNumberExists convert the body without looking at the status. One ObjectMapper
 * instance serves every call on this singleton.
 */
package draberen.client.admin_tool;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.concurrent.CompletionStage;

import draberen.dtos.admin_tool.AdminToolConfigDTOs;
import draberen.dtos.admin_tool.company_profile.NCSOrgProfile;

import play.libs.F;
import play.libs.Json;
import play.libs.ws.WSClient;
import play.libs.ws.WSResponse;

import util.Configurations;

@Singleton
class AdminToolRestServiceImpl implements AdminToolRestService {

  private final WSClient wsClient;
  private final String serviceUrl;
  /**
   * Shared by all requests; Jackson's ObjectMapper may be used from several threads once it is
   * configured, and it is never reconfigured here.
   */
  private final ObjectMapper objectMapper = new ObjectMapper();
  /**
   * Holds the same path as GET_MASTERDATA_BY_FACTORY_ID; the HTTP method (POST here, GET there)
   * decides whether the service stores or returns the config.
   */
  private static final String ADD_OR_EDIT_MASTERDATA_BY_FACTORY_ID = "/api/v1/config/masterdata/byFactoryId/";
  private static final String EXISTING_PARTITION_NUMBERS = "/api/v1/config/getPartitionNumber";
  private static final String GET_MASTERDATA_BY_FACTORY_ID = "/api/v1/config/masterdata/byFactoryId/";
  private static final String CHECK_FOR_MANUAL_UPDATES = "/api/v1/config/checkManualEdits/byFactoryId/";
  private static final String CHECK_PARTITION_NUMBER_EXISTS = "/api/v1/config/checkPartitionNumberExists";

  @Inject
  public AdminToolRestServiceImpl(WSClient wsClient) {
    this.wsClient = wsClient;
    // Read only at construction, so a later change to this setting is not seen by the singleton.
    this.serviceUrl = Configurations.getString("n-data-integrations-service-url");
  }

  @Override
  public CompletionStage<AdminToolConfigDTOs.MasterDataConfigSyncResponse> insertMasterDataConfig(String factoryId, AdminToolConfigDTOs.MasterDataConfigSyncRequest payload) {

    // The factory id is appended with no encoding, so it must already be safe as a path segment.
    String url = serviceUrl + ADD_OR_EDIT_MASTERDATA_BY_FACTORY_ID+factoryId;
    return wsClient.url(url)
        .post(Json.toJson(payload))
        .thenApply(response -> objectMapper
            .convertValue(response.asJson(), AdminToolConfigDTOs.MasterDataConfigSyncResponse.class));
  }

  @Override
  public CompletionStage<F.Either<String, AdminToolConfigDTOs.AdminToolMasterDataConfig>> getMasterDataConfig(String factoryId) {
    String url = serviceUrl + GET_MASTERDATA_BY_FACTORY_ID+factoryId;
    return wsClient.url(url)
            .get()
            .thenApply(response -> {
              if (response.getStatus() == 200){
                return F.Either.Right(objectMapper
                        .convertValue(response.asJson(), AdminToolConfigDTOs.AdminToolMasterDataConfig.class));
              } else {
                return F.Either.Left(errorText(response));
              }
            });
  }

  @Override
  public CompletionStage<F.Either<String, NCSOrgProfile.PartitionNumbers>> getExistingPartitionNumbers() {
    String url = serviceUrl + EXISTING_PARTITION_NUMBERS;
    return wsClient.url(url)
            .get()
            .thenApply(response -> {
              if (response.getStatus() == 200){
                return F.Either.Right(objectMapper
                        .convertValue(response.asJson(), NCSOrgProfile.PartitionNumbers.class));
              } else {
                return F.Either.Left(errorText(response));
              }
            });
  }

  @Override
  public CompletionStage<F.Either<String,AdminToolConfigDTOs.ManualModificationStatus>> checkManuallyMasterDataModified(String factoryId, AdminToolConfigDTOs.MasterDataConfigSyncRequest payload) {
    String url = serviceUrl + CHECK_FOR_MANUAL_UPDATES+factoryId;
    return wsClient.url(url)
            .post(Json.toJson(payload))
            .thenApply(response -> {
              if (response.getStatus() == 200){
                // The body must be a JSON string whose text exactly matches an enum constant name;
                // for example, a body of "X" calls valueOf("X"), and an unknown name throws
                // IllegalArgumentException, which fails the stage rather than producing a Left.
                return F.Either.Right(AdminToolConfigDTOs.ManualModificationStatus.valueOf(objectMapper
                        .convertValue(response.asJson(), String.class)));
              } else{
                return F.Either.Left(errorText(response));
              }
            });
  }


  @Override
  public CompletionStage<AdminToolConfigDTOs.PartitionNumberCheckResponse> checkPartitionNumberExists( AdminToolConfigDTOs.CheckPartitionNumRequest payload) {
    String url = serviceUrl+CHECK_PARTITION_NUMBER_EXISTS;
    // No status check is made here, just as in insertMasterDataConfig; any body the service
    // returns is mapped onto the response DTO.
    return wsClient.url(url).post(Json.toJson(payload))
            .thenApply(response -> objectMapper.convertValue(response.asJson(),AdminToolConfigDTOs.PartitionNumberCheckResponse.class));

  }

  /**
   * A JSON string error body gives its text; any other body, a JSON object or plain text, is given
   * as it is.
   */
  private static String errorText(WSResponse response) {
    try {
      JsonNode json = response.asJson();
      // For example, a body of "not found" written as a JSON string gives not found without
      // quotes, while a body of {"error":"x"} is returned as that raw text.
      return json.isTextual() ? json.asText() : response.getBody();
    } catch (RuntimeException e) {
      return response.getBody();
    }
  }


}
