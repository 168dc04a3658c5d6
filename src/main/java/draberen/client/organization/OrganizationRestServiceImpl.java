/*
 * Serves organization data for a factory from a periodically refreshed in-memory store keyed by
 * subject key, not from a remote call. Every method reads the store's entry for the key and turns
 * the Scala future into a Java CompletionStage. getOrganizationInfo narrows that entry to
 * requested subjects. getOrganizationLayout rebuilds a parent/child tree from the flat subject map
 * and returns the node named by the key's leading prefix. All three share the single injected
 * store, and calls need no particular order.
 */
package draberen.client.organization;

import static java.util.stream.Collectors.groupingBy;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.CompletionStage;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import draberen.dtos.admin_tool.organization_hierarchy.FactoryLayout.NodeType;
import draberen.dtos.models.OrganizationLevelDTOs.Subject;
import draberen.dtos.models.OrganizationLevelDTOs.SubjectKey;
import draberen.dtos.query_response.OrganisationDTOs.OrganizationDetails;
import draberen.dtos.query_response.OrganisationDTOs.OrganizationInfo;
import draberen.dtos.query_response.OrganisationDTOs.OrganizationLayoutConfig;

import scala.compat.java8.FutureConverters;
import scala.concurrent.ExecutionContext;

import util.periodically_refreshed_store.multi_value.PeriodicallyRefreshedReadableMultiValueStore;

/**
 * One instance per injector, so every caller reads through the same store.
 */
@Singleton
class OrganizationRestServiceImpl implements OrganizationRestService {

    /**
     * Refreshes on its own schedule; a read may return data as old as the last refresh.
     */
    private final PeriodicallyRefreshedReadableMultiValueStore< SubjectKey, OrganizationInfo > cacheStore;

    @Inject
    public OrganizationRestServiceImpl(final PeriodicallyRefreshedReadableMultiValueStore< SubjectKey, OrganizationInfo > cacheStore){
        this.cacheStore = cacheStore;
    }

    /**
     * Returns all subjects associated to a factory
     */
    @Override
    public CompletionStage< OrganizationInfo > getOrganizationInfoForFactory(
            final SubjectKey subjectKey ) {
        // Runs the store lookup on Scala's global execution context and adapts the resulting
        // Future to a CompletionStage; a failed lookup surfaces as a failed stage.
        return FutureConverters.toJava( cacheStore.get( subjectKey, ExecutionContext.Implicits$.MODULE$.global() ) );
    }

    /**
     * Returns organization information for the given subjects for a factory
     */
    @Override
    public CompletionStage< OrganizationInfo > getOrganizationInfo(
            final SubjectKey subjectKey, final List< Subject > subjects ) {
        // Reuses the full factory lookup and filters after it completes, so only one store read
        // happens per call.
        return getOrganizationInfoForFactory( subjectKey ).thenApply(
            organizationInfo -> {
                // Keeps an entry only when its key is in the requested list; with details for
                // subjects A, B and C and a request for [B, D], the result holds just B, and D is
                // silently absent.
                final Map< Subject, OrganizationDetails > subjectToOrganizationDetails = organizationInfo.getSubjectToOrganizationDetails().entrySet().stream().filter(
                    entrySet -> subjects.contains(entrySet.getKey())
                ).collect( Collectors.toMap(
                    Entry::getKey, Entry::getValue
                ));
                // The returned info carries only the filtered map; any other fields of the cached
                // info are left to the builder's defaults.
                return OrganizationInfo.builder().subjectToOrganizationDetails( subjectToOrganizationDetails ).build();
            }
        );
    }

    /**
     * Returns the organization layout tree whose root is the node matching the part
     * of the subjectKey before the first "-".
     * Shape of the subjectKey reaching this point: "<prefix>-FACTORY-<id>"
     */
    @Override
    public CompletionStage< OrganizationLayoutConfig > getOrganizationLayout(
            final SubjectKey subjectKey ) {
        // Takes the text before the first "-"; for "ABC-FACTORY-7" the prefix is "ABC", which must
        // equal the factory node's subject.
        String factoryPrefix = Stream.of( subjectKey.getSubjectKey().split( "-" ) ).findFirst().get();
        // Reads the store directly, which gives the same data as getOrganizationInfoForFactory.
        return FutureConverters.toJava( cacheStore.get( subjectKey, ExecutionContext.Implicits$.MODULE$.global() ) ).thenApply( organizationInfo -> {
                // Each subject becomes a layout node with no children yet; a node type that
                // NodeType.fromString does not recognise falls back to LINE.
                final List< OrganizationLayoutConfig > organizationLayoutConfigs = organizationInfo.getSubjectToOrganizationDetails()
                    .entrySet().stream()
                    .map( entry -> {
                        final OrganizationDetails organizationDetails = entry.getValue();
                        return new OrganizationLayoutConfig(
                            organizationDetails.getSubject(), NodeType.fromString( organizationDetails.getNodeType() ).orElse(NodeType.LINE),
                            organizationDetails.getName(),organizationDetails.getDisplayName(),
                            organizationDetails.getDisplayOrder(), Collections.emptyList(),
                            organizationDetails.getParentSubject() );
                    } )
                    .collect( Collectors.toList() );
                //Create a map of parent subject as key and list of children nodes
                final Map< String, List< OrganizationLayoutConfig > > organizationLayoutConfigWithChildren =
                    organizationLayoutConfigs.stream().collect( groupingBy( OrganizationLayoutConfig::getParentId ) );
                // Stays null when no node matches the prefix, so the stage then completes with
                // null rather than failing.
                OrganizationLayoutConfig factoryConfig = null;
                for(final OrganizationLayoutConfig organizationLayoutConfig: organizationLayoutConfigs){
                    // Only nodes that are someone's parent get children; leaves keep the empty
                    // list. The children lists hold the same node objects, so children set on a
                    // node later in the loop still appear inside its parent's list, and the full
                    // tree forms whatever the iteration order.
                    if(organizationLayoutConfigWithChildren.containsKey( organizationLayoutConfig.getSubject() )){
                        organizationLayoutConfig.setChildNodes(organizationLayoutConfigWithChildren.get( organizationLayoutConfig.getSubject()));
                        // The prefix is checked only for nodes that have children, so a factory
                        // node with no children is never returned; if several nodes match, the
                        // last one visited wins.
                        if (organizationLayoutConfig.getSubject().equals(factoryPrefix)) {
                            factoryConfig = organizationLayoutConfig;
                        }
                    }
                }
                return factoryConfig;
            }
        );
    }

}
