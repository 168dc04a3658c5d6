/*
 * Example: a Play application's injector creates the four services, which are called against the
 * n-data-integrations service at n-data-integrations-service-url (see the README for the stand-in).
 */
package example;

import com.google.inject.AbstractModule;
import com.google.inject.TypeLiteral;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionStage;

import draberen.client.admin_tool.AdminToolRestService;
import draberen.client.order.OrderRestService;
import draberen.client.organization.OrganizationRestService;
import draberen.client.plan.PlanRestService;
import draberen.dtos.admin_tool.AdminToolConfigDTOs.AdminToolMasterDataConfig;
import draberen.dtos.admin_tool.AdminToolConfigDTOs.MasterDataConfigSyncRequest;
import draberen.dtos.models.OrganizationLevelDTOs.Subject;
import draberen.dtos.models.OrganizationLevelDTOs.SubjectKey;
import draberen.dtos.order.OrderRequestDTOs.InsertOrUpdateOrderRequest;
import draberen.dtos.plan.PlanRequestDTOs.PlanInputDTO;
import draberen.dtos.plan.PlanRequestDTOs.PlanItemDTO;
import draberen.dtos.query_response.OrganisationDTOs.OrganizationDetails;
import draberen.dtos.query_response.OrganisationDTOs.OrganizationInfo;

import play.Application;
import play.inject.guice.GuiceApplicationBuilder;

import scala.concurrent.Future;

import util.periodically_refreshed_store.multi_value.PeriodicallyRefreshedReadableMultiValueStore;

public class Example {

  public static void main(String[] args) {
    // Its string is passed to the plan calls, and the whole key is passed to
    // getOrganizationLayout.
    SubjectKey factory = new SubjectKey("F1-FACTORY-1");
    // Two nodes: factory F1 with parent COMPANY, and line L1 under F1. Map.of gives no fixed
    // iteration order.
    OrganizationInfo organization = OrganizationInfo.builder().subjectToOrganizationDetails(Map.of(
        new Subject("F1"), new OrganizationDetails("F1", "FACTORY", "Factory 1", "Factory One", 1, "COMPANY"),
        new Subject("L1"), new OrganizationDetails("L1", "LINE", "Line 1", "Line One", 1, "F1"))).build();
    // Overriding the store binding makes organization calls read this fixed organization. The
    // lambda ignores both key and execution context and returns an already completed future.
    Application app = new GuiceApplicationBuilder().overrides(new AbstractModule() {
      @Override
      protected void configure() {
        // An anonymous TypeLiteral subclass keeps the generic type arguments that erasure would
        // drop, so Guice binds exactly the SubjectKey-to-OrganizationInfo store.
        bind(new TypeLiteral<PeriodicallyRefreshedReadableMultiValueStore<SubjectKey, OrganizationInfo>>() {})
            .toInstance((key, ec) -> Future.successful(organization));
      }
    }).build();
    // The finally block stops the application even when a call throws, which releases its
    // resources.
    try {
      AdminToolRestService adminTool = app.injector().instanceOf(AdminToolRestService.class);
      // The insert must come first: a factory without a config gives a left, and right.get() on it
      // would throw NoSuchElementException.
      print("insertMasterDataConfig", adminTool.insertMasterDataConfig("F1",
          new MasterDataConfigSyncRequest(new AdminToolMasterDataConfig("PN-1", Map.of("shifts", "3")))));
      print("getMasterDataConfig", adminTool.getMasterDataConfig("F1").thenApply(config -> config.right.get()));

      OrderRestService order = app.injector().instanceOf(OrderRestService.class);
      print("insertOrUpdateOrder", order.insertOrUpdateOrder(
          new InsertOrUpdateOrderRequest("F1", "O1", List.of(Map.of("line", "L1", "sku", "S-1")))));
      // Page 0 with limit 10, keeping only orders whose line is L1.
      print("orderListingV2", order.orderListingV2("F1", 0, 10, Map.of("line", List.of("L1"))));

      PlanRestService plan = app.injector().instanceOf(PlanRestService.class);
      print("insertOrUpdatePlanItems", plan.insertOrUpdatePlanItems(
          new PlanInputDTO(factory.getSubjectKey(), "daily-output", List.of(new PlanItemDTO(100L, 5.0)))));
      // Both planned-time bounds are null, which the plan test treats as open on each side.
      print("planListing", plan.planListing(factory.getSubjectKey(), "daily-output", null, null));

      print("getOrganizationLayout", app.injector().instanceOf(OrganizationRestService.class).getOrganizationLayout(factory));
    } finally {
      play.api.Play.stop(app.asScala());
    }
  }

  /**
   * join blocks until the call completes; a failure is rethrown as CompletionException, which ends
   * main after the finally block stops the application.
   */
  private static void print(String call, CompletionStage<?> result) {
    System.out.println(call + ": " + result.toCompletableFuture().join());
  }
}
