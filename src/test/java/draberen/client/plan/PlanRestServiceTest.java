/*
 * Tests the plan client against the in-memory server from the base class, always for subject key
 * F1-FACTORY-1. Each insert sends a single item, so each answer counts either one insert or one
 * update.
 */
package draberen.client.plan;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import draberen.client.StandInTest;
import draberen.dtos.plan.PlanNameVariant;
import draberen.dtos.plan.PlanRequestDTOs.InsertOrUpdatePlanResponseDTO;
import draberen.dtos.plan.PlanRequestDTOs.PlanInputDTO;
import draberen.dtos.plan.PlanRequestDTOs.PlanItemDTO;
import draberen.dtos.plan.PlanTemplate;
import draberen.dtos.query_request.PlanPastDataRequestDTOs.PlanPastDataRequest;
import draberen.dtos.query_request.ProdComparisonChartRequestDTOs.ProdComparisonChartRequest;
import draberen.dtos.query_response.PlanPastDataResponseDTOs.PlanPastDataResponse;

import org.junit.Test;

public class PlanRestServiceTest extends StandInTest {

  private static final String FACTORY = "F1-FACTORY-1";
  /**
   * Must equal the daily-output template that the server reads when it starts.
   */
  private static final PlanTemplate DAILY = new PlanTemplate("daily-output", List.of("plannedTime", "quantity"));

  private PlanRestService service() {
    return app.injector().instanceOf(PlanRestService.class);
  }

  private InsertOrUpdatePlanResponseDTO insert(String planName, long plannedTime, double quantity) {
    return await(service().insertOrUpdatePlanItems(
        new PlanInputDTO(FACTORY, planName, List.of(new PlanItemDTO(plannedTime, quantity)))));
  }

  @Test
  public void existingPlannedTimeIsUpdated() {
    assertEquals(new InsertOrUpdatePlanResponseDTO(1, 0), insert("daily-output", 100L, 5.0));
    // Planned time 100 already exists, so the quantity 7.0 replaces 5.0 and is counted as updated.
    assertEquals(new InsertOrUpdatePlanResponseDTO(0, 1), insert("daily-output", 100L, 7.0));
  }

  @Test
  public void listingKeepsItemsWithinBoundsWhereNullIsOpen() {
    insert("daily-output", 100L, 5.0);
    insert("daily-output", 200L, 6.0);
    insert("weekly-output", 100L, 30.0);
    // With a null start and an end of 150, the item at 100 stays and the one at 200 drops; only
    // daily-output is listed.
    assertEquals(List.of(new PlanInputDTO(FACTORY, "daily-output", List.of(new PlanItemDTO(100L, 5.0)))),
        await(service().planListing(FACTORY, "daily-output", null, 150L)).getPlans());
    // A null plan name lists every plan: daily-output keeps 200, and weekly-output keeps nothing
    // after 150 but is still listed, which gives 2.
    assertEquals(2, await(service().planListing(FACTORY, null, 150L, null)).getPlans().size());
  }

  @Test
  public void templatesComeFromTemplatesFile() {
    assertEquals(DAILY, await(service().getPlanTemplate(FACTORY, "daily-output")));
    // Templates are keyed by variant, so daily-output is expected under DAILY.
    Map<PlanNameVariant, PlanTemplate> templates = await(service().getPlanTemplates(FACTORY));
    assertEquals(DAILY, templates.get(PlanNameVariant.DAILY));
    assertEquals("weekly-output", templates.get(PlanNameVariant.WEEKLY).getPlanName());
  }

  @Test
  public void pastDataAndChartAreUnwrappedFromResultEnvelope() {
    insert("daily-output", 100L, 5.0);
    insert("daily-output", 200L, 6.0);
    insert("weekly-output", 300L, 30.0);
    // The range 150 to 250 of daily-output holds only the item at 200.
    assertEquals(List.of(new PlanPastDataResponse(200L, 6.0)),
        await(service().getPlanPastData(new PlanPastDataRequest(FACTORY, "daily-output", 150L, 250L))));
    // Up to 250 with an open start, daily-output sums 5.0 + 6.0 = 11.0; weekly-output's only item,
    // at 300, lies outside, which gives 0.0.
    assertEquals(Map.of("daily-output", 11.0, "weekly-output", 0.0), await(service().getProductionChartResponse(
        new ProdComparisonChartRequest(FACTORY, null, 250L))).getQuantityByPlanName());
  }
}
