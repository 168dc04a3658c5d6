/*
 * Sends each order call over Play's WSClient and maps the JSON response onto the matching DTO
 * without checking the HTTP status, so a body that does not fit makes the stage complete
 * exceptionally. Filter maps and payloads are posted as JSON, except that orderListingV2 encodes
 * its filters into a GET query string. The base URL is rebuilt by serviceUrl on every request from
 * the same setting the admin-tool client uses, plus a fixed platform prefix.
 */
package draberen.client.order;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionStage;

import draberen.client.utils.UrlUtils;
import draberen.dtos.order.OrderConfigDTOs;
import draberen.dtos.order.OrderDTOs;
import draberen.dtos.order.OrderItemInfoDTOs;
import draberen.dtos.order.OrderListingDTOs;
import draberen.dtos.order.OrderRequestDTOs;
import draberen.dtos.order.SearchDTOs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import play.libs.Json;
import play.libs.ws.WSClient;

import util.Configurations;

@Singleton
class OrderRestServiceImpl implements OrderRestService {

  private final WSClient wsClient;

  private static final String ORDER_ITEM_BY_FACTORY_ID = "/api/v1/order/item/byFactoryId/";
  private static final String ORDER_ITEM_DETAILS_BY_FACTORY_ID = "/api/v1/order/itemDetails/byFactoryId/";
  private static final String INSERT_OR_UPDATE_ORDER = "/api/v1/order/createOrUpdate";
  private static final String CANCEL_ORDER = "/api/v1/order/cancel";

  private static final String ORDER_FIELDS_LISTING = "/api/v1/order/fieldsListing";
  private static final String ORDER_FIELDS_LISTING_V2 = "/api/v2/order/fieldsListing";
  private static final String FILTERS = "/api/v1/order/filters";
  private static final String ORDER_CONFIG_EDIT_STATE = "/api/v1/order/config/editable/byFactoryId/";

  private static final String ORDER_LISTING_V2 = "/api/v2/order/listing/byFactoryId/";

  /**
   * An instance field rather than a static one; this makes no difference here because the class is
   * bound as a singleton.
   */
  Logger logger = LoggerFactory.getLogger(this.getClass());

  @Inject
  public OrderRestServiceImpl(WSClient wsClient) {
    this.wsClient = wsClient;
  }

  @Override
  public CompletionStage<OrderDTOs.OrderItemsResponse> orderItems(String factoryId, Map<String, List<String>> filterMap) {
    return wsClient
        .url(serviceUrl() + ORDER_ITEM_BY_FACTORY_ID + factoryId)
        .post(Json.toJson(filterMap))
        .thenApply(response ->
            new ObjectMapper().convertValue(response.asJson(), OrderDTOs.OrderItemsResponse.class)
        );
  }

  @Override
  public CompletionStage<OrderRequestDTOs.InsertOrUpdateOrderResponse> insertOrUpdateOrder(OrderRequestDTOs.InsertOrUpdateOrderRequest payload) {
    return wsClient
        .url(serviceUrl() + INSERT_OR_UPDATE_ORDER)
        .post(Json.toJson(payload))
        .thenApply(response ->
            new ObjectMapper().convertValue(response.asJson(), OrderRequestDTOs.InsertOrUpdateOrderResponse.class)
        );
  }

  /**
   * Still carries out the call even though it is marked deprecated; the annotation only produces
   * compiler warnings for callers.
   */
  @Override
  @Deprecated
  public CompletionStage<OrderRequestDTOs.CancelOrderResponse> cancelOrder(OrderRequestDTOs.CancelOrderRequest payload) {
    return wsClient
        .url(serviceUrl() + CANCEL_ORDER)
        .post(Json.toJson(payload))
        .thenApply(response ->
            new ObjectMapper().convertValue(response.asJson(), OrderRequestDTOs.CancelOrderResponse.class)
        );
  }

  @Override
  public CompletionStage<SearchDTOs.OrderFieldsListingResponseDTOV2> orderFieldsListingV2(SearchDTOs.OrderFieldsListingRequestDTO payload) {
    return wsClient.url(serviceUrl() + ORDER_FIELDS_LISTING_V2)
        .post(Json.toJson(payload))
        .thenApply(resp ->
            new ObjectMapper().convertValue(resp.asJson(), SearchDTOs.OrderFieldsListingResponseDTOV2.class));
  }

  @Override
  public CompletionStage<SearchDTOs.OrderFieldsListingResponseDTO> orderFieldsListing(SearchDTOs.OrderFieldsListingRequestDTO payload) {
    return wsClient.url(serviceUrl() + ORDER_FIELDS_LISTING)
        .post(Json.toJson(payload))
        .thenApply(resp ->
            new ObjectMapper().convertValue(resp.asJson(), SearchDTOs.OrderFieldsListingResponseDTO.class));
  }

  @Override
  public CompletionStage<SearchDTOs.FiltersResponseDTO> filters(SearchDTOs.FiltersRequestDTO payload) {
    return wsClient.url(serviceUrl() + FILTERS)
            .post(Json.toJson(payload))
            .thenApply(resp ->
                    new ObjectMapper().convertValue(resp.asJson(), SearchDTOs.FiltersResponseDTO.class));
  }

  @Override
  public CompletionStage<OrderConfigDTOs.OrderConfigEditableResponseDTO> getOrderConfigEditState(String factoryId) {
    return wsClient.url(serviceUrl() + ORDER_CONFIG_EDIT_STATE+ factoryId)
            .get()
            .thenApply(resp ->
                    new ObjectMapper().convertValue(resp.asJson(), OrderConfigDTOs.OrderConfigEditableResponseDTO.class));
  }

  @Override
  public CompletionStage<OrderItemInfoDTOs.OrderItemInfoResponse> orderItemDetails(String factoryId, Map<String, List<String>> filterMap) {
    return wsClient
            .url(serviceUrl()+ ORDER_ITEM_DETAILS_BY_FACTORY_ID+factoryId)
            .post(Json.toJson(filterMap))
            .thenApply(resp ->new ObjectMapper().convertValue(resp.asJson(), OrderItemInfoDTOs.OrderItemInfoResponse.class));
  }

  @Override
  public CompletionStage<OrderListingDTOs.OrderListingResponseV2> orderListingV2(String factoryId, int page, int limit, Map<String, List<String>> filterMap) {
    logger.debug("orderListingV2:"+factoryId+"+ filterMap:"+filterMap);
    // Encodes the filter map through UrlUtils so that values holding reserved characters such as &
    // or = do not break the query string.
    String queryString = UrlUtils.urlEncodeUTF8(filterMap);
    // For example, factoryId f1, page 2 and limit 20 give base +
    // /blz/core_platform_services/api/v2/order/listing/byFactoryId/f1?page=2&limit=20& followed by
    // the encoded filters.
    String url = serviceUrl()+ ORDER_LISTING_V2+factoryId+"?page="+page+"&limit="+limit+"&"+queryString;
    logger.debug("orderListingV2: url: "+url);
    return wsClient.url(url)
        .get()
        .thenApply(resp -> {
          // The body is parsed again for this log line and then once more for the conversion
          // below, so every response is parsed twice, even with debug logging off.
          logger.debug("orderListingV2: response: "+Json.toJson(resp.asJson()));
           return new ObjectMapper().convertValue(resp.asJson(), OrderListingDTOs.OrderListingResponseV2.class);
        });
  }

  private String serviceUrl() {
    // Reads the setting on every call, so unlike the admin-tool client, a change to the setting
    // takes effect on the next request.
    return Configurations.getString("n-data-integrations-service-url") + "/blz/core_platform_services";
  }
}
