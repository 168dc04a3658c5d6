/*
 * Declares the plan operations the client forwards to a remote plan service: listing plans in a
 * time window, saving plan items, fetching one or all plan templates, and querying past plan data
 * and production-comparison charts. Every method returns a CompletionStage that completes when the
 * remote call answers.
 */
package draberen.client.plan;

import com.google.inject.ImplementedBy;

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

/**
 * Guice uses PlanRestServiceImpl whenever no other binding is given.
 */
@ImplementedBy(PlanRestServiceImpl.class)
public interface PlanRestService {
    /**
     * Takes the planned-time bounds as nullable Long values together with the subject key and plan
     * name.
     */
    CompletionStage<PlanListingResponseV2> planListing(final String subjectKey,
                                                   final String planName,
                                                   final Long startPlannedTime,
                                                   final Long endPlannedTime);

    CompletionStage<InsertOrUpdatePlanResponseDTO> insertOrUpdatePlanItems(final PlanInputDTO planInputDTO);

    CompletionStage<PlanTemplate> getPlanTemplate(
        final String subjectKey,
        final String planName
    );

    /**
     * Returns templates keyed by plan name variant for one subject key.
     */
    CompletionStage< Map< PlanNameVariant, PlanTemplate > > getPlanTemplates( final String subjectKey );

    /**
     * The request travels as a request body, and the answer is a list of past-data rows.
     */
    CompletionStage< List< PlanPastDataResponse > > getPlanPastData(
            final PlanPastDataRequest planPastDataRequest
    );

    CompletionStage< ProdComparisonChartResponse > getProductionChartResponse(
            final ProdComparisonChartRequest prodChartRequest);
}
