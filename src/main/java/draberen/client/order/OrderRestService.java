/*
 * Declares the asynchronous client for a remote order service that covers item queries, order
 * create or update and cancel, field listings, filters, edit state and paged listings. Guice binds
 * it to OrderRestServiceImpl unless an explicit binding is given. Each method yields the service's
 * response already mapped to a DTO, with no Either wrapper for errors.
 */
package draberen.client.order;

import com.google.inject.ImplementedBy;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionStage;

import draberen.dtos.order.OrderConfigDTOs;
import draberen.dtos.order.OrderDTOs;
import draberen.dtos.order.OrderItemInfoDTOs;
import draberen.dtos.order.OrderListingDTOs;
import draberen.dtos.order.OrderRequestDTOs;
import draberen.dtos.order.SearchDTOs;

@ImplementedBy(OrderRestServiceImpl.class)
public interface OrderRestService {

  /**
   * The filter map sends each key with a list of values; the implementation posts it as a JSON
   * object.
   */
  CompletionStage<OrderDTOs.OrderItemsResponse> orderItems(String factoryId, Map<String, List<String>> filterMap);

 CompletionStage<OrderRequestDTOs.InsertOrUpdateOrderResponse> insertOrUpdateOrder(OrderRequestDTOs.InsertOrUpdateOrderRequest payload);

  CompletionStage<OrderRequestDTOs.CancelOrderResponse> cancelOrder(OrderRequestDTOs.CancelOrderRequest payload);

  CompletionStage<SearchDTOs.OrderFieldsListingResponseDTOV2> orderFieldsListingV2(SearchDTOs.OrderFieldsListingRequestDTO payload);

  CompletionStage<SearchDTOs.OrderFieldsListingResponseDTO> orderFieldsListing(SearchDTOs.OrderFieldsListingRequestDTO payload);

  CompletionStage<SearchDTOs.FiltersResponseDTO> filters(SearchDTOs.FiltersRequestDTO payload);

  CompletionStage<OrderConfigDTOs.OrderConfigEditableResponseDTO> getOrderConfigEditState(String factoryId);

  CompletionStage<OrderItemInfoDTOs.OrderItemInfoResponse> orderItemDetails(String factoryId, Map<String, List<String>> filterMap);

  /**
   * page and limit are passed as query parameters together with the URL-encoded filter map, so
   * this call uses GET rather than a posted body.
   */
  CompletionStage<OrderListingDTOs.OrderListingResponseV2> orderListingV2(String factoryId, int page, int limit, Map<String, List<String>> filterMap);
}
