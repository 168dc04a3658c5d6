/*
 * Declares the organization lookups the client offers, each answering asynchronously for a
 * factory's subject key: full organization info, info narrowed to chosen subjects, and the
 * factory's layout tree.
 */
package draberen.client.organization;

import com.google.inject.ImplementedBy;

import java.util.List;
import java.util.concurrent.CompletionStage;

import draberen.dtos.models.OrganizationLevelDTOs.Subject;
import draberen.dtos.models.OrganizationLevelDTOs.SubjectKey;
import draberen.dtos.query_response.OrganisationDTOs;

/**
 * Guice binds this interface to OrganizationRestServiceImpl by default, so injection points need
 * no explicit module binding.
 */
@ImplementedBy(OrganizationRestServiceImpl.class)
public interface OrganizationRestService {
    CompletionStage<OrganisationDTOs.OrganizationInfo> getOrganizationInfoForFactory( SubjectKey subjectKey );
    CompletionStage<OrganisationDTOs.OrganizationInfo> getOrganizationInfo( SubjectKey subjectKey, List< Subject > subjects );
    CompletionStage< OrganisationDTOs.OrganizationLayoutConfig > getOrganizationLayout( SubjectKey subjectKey );
}
