/*
 * Forwards plan requests over HTTP with Play's WSClient to one remote service whose base URL comes
 * from configuration. Each method builds a URL from a fixed path, either filling query parameters
 * with String.format or posting the DTO as JSON, then converts the JSON reply into a DTO with a
 * fresh Jackson ObjectMapper. The two query endpoints reply inside a QueryResponseDTO envelope, so
 * their answers are unwrapped in two conversion steps. The class holds no state besides the
 * injected client.
 */
package draberen.client.plan;

import static java.lang.String.format;
import static java.util.concurrent.CompletableFuture.completedFuture;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionStage;

import draberen.dtos.plan.PlanNameVariant;
import draberen.dtos.plan.PlanRequestDTOs.InsertOrUpdatePlanResponseDTO;
import draberen.dtos.plan.PlanRequestDTOs.PlanInputDTO;
import draberen.dtos.plan.PlanResponseDTO.PlanListingResponseV2;
import draberen.dtos.plan.PlanTemplate;
import draberen.dtos.query_request.PlanPastDataRequestDTOs.PlanPastDataRequest;
import draberen.dtos.query_request.ProdComparisonChartRequestDTOs.ProdComparisonChartRequest;
import draberen.dtos.query_response.PlanPastDataResponseDTOs.PlanPastDataResponse;
import draberen.dtos.query_response.ProdComparisonChartResponseDTOs.ProdComparisonChartResponse;
import draberen.dtos.query_response.QueryResponseDTO;

import play.libs.Json;
import play.libs.ws.WSClient;

import util.Configurations;

/**
 * A single shared instance is enough because the only field is the injected client.
 */
@Singleton
public class PlanRestServiceImpl implements PlanRestService{

    private final WSClient wsClient;
    /**
     * The placeholders run subjectKey, start, end, planName, an order that differs from
     * planListing's parameter order.
     */
    private static final String PLAN_LISTING = "/api/v2/plan/listing?subjectKey=%s&startPlannedTime"
            + "=%d&endPlannedTime=%d&planName=%s";
    private static final String INSERT_UPDATE_PLAN = "/api/v1/plan/insertOrUpdate";

    private static final String PLAN_CONFIG = "/api/v1/plan/config?subjectKey=%s&planName=%s";

    private static final String PLAN_CONFIGS = "/api/v1/plan/configs?subjectKey=%s";

    private static final String PLAN_PAST_DATA = "/api/v1/query/get_plan_past_data";
    private static final String PROD_COMPARISON_CHART = "/api/v1/prodComparisonChart";
    @Inject
    public PlanRestServiceImpl( final WSClient wsClient){
        this.wsClient = wsClient;
    }

    @Override
    public CompletionStage<PlanListingResponseV2> planListing(
            final String subjectKey,
            final String planName,
            final Long startPlannedTime,
            final Long endPlannedTime) {
        // Arguments are passed in placeholder order, not signature order; for subject "S", plan
        // "P", start 10 and end 20 the path ends in
        // "?subjectKey=S&startPlannedTime=10&endPlannedTime=20&planName=P".
        final String url = serviceUrl() + format( PLAN_LISTING , subjectKey, startPlannedTime, endPlannedTime, planName);
        return wsClient.url(url)
                .get()
                .thenApply( response ->
                        new ObjectMapper().convertValue(response.asJson(), PlanListingResponseV2.class)
                );
    }

    @Override
    public CompletionStage<PlanTemplate> getPlanTemplate(
            final String subjectKey,
            final String planName
    ){
        final String url = serviceUrl() + format(PLAN_CONFIG, subjectKey, planName);
        return wsClient.url( url )
                .get().thenApply(
                        response -> new ObjectMapper().convertValue( response.asJson(), PlanTemplate.class )
                );
    }

    @Override
    public CompletionStage<InsertOrUpdatePlanResponseDTO> insertOrUpdatePlanItems(PlanInputDTO planInputDTO) {
        // The plan path has no query parameters; all input goes in the POST body.
        final String url = serviceUrl() +INSERT_UPDATE_PLAN;
        return wsClient.url( url )
                .post( Json.toJson( planInputDTO ) )
                .thenApply( response -> new ObjectMapper()
                                .convertValue( response.asJson(), InsertOrUpdatePlanResponseDTO.class ));
    }

    @Override
    public CompletionStage< Map< PlanNameVariant, PlanTemplate > > getPlanTemplates( final String subjectKey ) {
        // An anonymous TypeReference keeps the map's generic key and value types, which erasure
        // would otherwise hide from Jackson, so JSON object keys become PlanNameVariant values.
        final TypeReference< HashMap<  PlanNameVariant, PlanTemplate > > typeRef =
            new TypeReference<HashMap< PlanNameVariant, PlanTemplate >>() {
        };
        final String url = serviceUrl() + String.format( PLAN_CONFIGS, subjectKey );
        return wsClient.url( url ).get().thenApply(
            response -> new ObjectMapper().convertValue( response.asJson(), typeRef)
        );
    }

    @Override
    public CompletionStage< List< PlanPastDataResponse > > getPlanPastData(
            final PlanPastDataRequest planPastDataRequest ) {
        final String url = serviceUrl() + PLAN_PAST_DATA;
        // The reply is first read as an envelope whose result stays raw JSON, and only that result
        // is then converted to the target list type.
        final TypeReference< QueryResponseDTO< JsonNode > > queryRespTypeRef = new TypeReference<QueryResponseDTO< JsonNode >>() {};
        final TypeReference<List<PlanPastDataResponse>> planRespTypeRef = new TypeReference<List<PlanPastDataResponse>>(){};
        // Wrapping the conversion in completedFuture inside thenCompose behaves like a plain
        // thenApply here, since the future is already complete.
        return wsClient.url(url).post(Json.toJson(planPastDataRequest))
            .thenCompose(r-> completedFuture(new ObjectMapper().convertValue(r.asJson(), queryRespTypeRef)))
            .thenApply(r->new ObjectMapper().convertValue(r.getResult(), planRespTypeRef));
    }

    @Override
    public CompletionStage<ProdComparisonChartResponse> getProductionChartResponse(
        final ProdComparisonChartRequest prodChartRequest) {
        final String url = serviceUrl() + PROD_COMPARISON_CHART;
        // Uses the same envelope unwrapping as getPlanPastData, with the chart DTO as the final
        // target.
        final TypeReference< QueryResponseDTO< JsonNode > > queryRespTypeRef = new TypeReference<QueryResponseDTO< JsonNode >>() {};
        final TypeReference< ProdComparisonChartResponse > chartRespTypeRef = new TypeReference<ProdComparisonChartResponse>(){};
        return wsClient.url(url).post(Json.toJson(prodChartRequest))
            .thenCompose(r-> completedFuture(new ObjectMapper().convertValue(r.asJson(), queryRespTypeRef)))
            .thenApply(r->new ObjectMapper().convertValue(r.getResult(), chartRespTypeRef));
    }
    /**
     * Reads the configured host on every call and appends a fixed path, so each endpoint constant
     * is resolved relative to that shared service root.
     */
    private String serviceUrl() {
        return Configurations.getString("n-data-integrations-service-url") + "/blz/core_platform_services";
    }
}
