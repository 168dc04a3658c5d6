/*
 * Tests the order client against the in-memory server from the base class, which starts empty in
 * each test. Every order goes to factory F1 and carries one item with a line and an sku of S- plus
 * the order id.
 */
package draberen.client.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import draberen.client.StandInTest;
import draberen.dtos.order.OrderListingDTOs.OrderListingResponseV2;
import draberen.dtos.order.OrderRequestDTOs.CancelOrderRequest;
import draberen.dtos.order.OrderRequestDTOs.InsertOrUpdateOrderRequest;
import draberen.dtos.order.SearchDTOs.FiltersRequestDTO;
import draberen.dtos.order.SearchDTOs.OrderFieldsListingRequestDTO;

import org.junit.Test;

public class OrderRestServiceTest extends StandInTest {

  private OrderRestService service() {
    return app.injector().instanceOf(OrderRestService.class);
  }

  /**
   * Gives the created flag: true for a new order id, false when an existing one was overwritten.
   */
  private boolean insert(String orderId, String line) {
    return await(service().insertOrUpdateOrder(
        new InsertOrUpdateOrderRequest("F1", orderId, List.of(Map.of("line", line, "sku", "S-" + orderId))))).isCreated();
  }

  @Test
  public void itemsAndDetailsAreFilteredOnEveryKey() {
    insert("O1", "L1");
    insert("O2", "L2");
    // Keys combine with and, while values within one key combine with or. O2's item (L2, S-O2)
    // passes both keys; O1's item (L1, S-O1) fails on sku.
    Map<String, List<String>> filter = Map.of("line", List.of("L1", "L2"), "sku", List.of("S-O2"));
    // The answered item also carries orderId, which the inserted item did not.
    assertEquals(List.of(Map.of("line", "L2", "sku", "S-O2", "orderId", "O2")),
        await(service().orderItems("F1", filter)).getItems());
    assertEquals(List.of("O2"), await(service().orderItemDetails("F1", filter)).getOrderIds());
  }

  @Test
  public void fieldsAndFiltersComeFromKeptItems() {
    insert("O1", "L1");
    insert("O2", "L2");
    // Field names come from the kept items, orderId included, and are expected in alphabetical
    // order.
    assertEquals(List.of("line", "orderId", "sku"),
        await(service().orderFieldsListing(new OrderFieldsListingRequestDTO("F1"))).getFields());
    assertEquals(List.of("L1", "L2"),
        await(service().orderFieldsListingV2(new OrderFieldsListingRequestDTO("F1"))).getFields().get("line"));
    assertEquals(List.of("S-O1", "S-O2"), await(service().filters(new FiltersRequestDTO("F1", "sku"))).getValues());
  }

  @Test
  public void insertOfExistingOrderIsUpdateAndCancelOfUnknownIsRefused() {
    assertTrue(insert("O1", "L1"));
    // The same id again counts as an update, so created is false.
    assertFalse(insert("O1", "L2"));
    assertTrue(await(service().cancelOrder(new CancelOrderRequest("F1", "O1"))).isCancelled());
    // The order is already gone, so the second cancel removes nothing.
    assertFalse(await(service().cancelOrder(new CancelOrderRequest("F1", "O1"))).isCancelled());
  }

  @Test
  public void configIsEditableUntilFactoryHasOrder() {
    assertTrue(await(service().getOrderConfigEditState("F1")).isEditable());
    insert("O1", "L1");
    // One order is enough to make the config no longer editable.
    assertFalse(await(service().getOrderConfigEditState("F1")).isEditable());
  }

  @Test
  public void listingPagesOrdersMatchingQueryStringFilters() {
    insert("O1", "L1");
    insert("O2", "L-2");
    insert("O3", "L3");
    // Line L1 or L-2 matches O1 and O2, so total is 2.
    OrderListingResponseV2 filtered = await(service().orderListingV2("F1", 0, 10, Map.of("line", List.of("L1", "L-2"))));
    assertEquals(new OrderListingResponseV2(List.of("O1", "O2"), 2), filtered);
    // Page 1 with limit 2 starts at the third order, so the page holds only O3 while total still
    // counts all 3.
    assertEquals(new OrderListingResponseV2(List.of("O3"), 3), await(service().orderListingV2("F1", 1, 2, Map.of())));
  }
}
