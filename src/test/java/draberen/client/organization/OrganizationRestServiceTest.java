/*
 * Tests the organization client without any HTTP server. The application binds the organization
 * store to a map from SubjectKey to one shared OrganizationInfo, so every result is computed from
 * the four nodes built here: factory P1 with children L1 and L2, and L11 under L1. Node types come
 * in mixed case, and one of them, cell, is no enum name.
 */
package draberen.client.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.inject.AbstractModule;
import com.google.inject.TypeLiteral;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import draberen.dtos.admin_tool.organization_hierarchy.FactoryLayout.NodeType;
import draberen.dtos.models.OrganizationLevelDTOs.Subject;
import draberen.dtos.models.OrganizationLevelDTOs.SubjectKey;
import draberen.dtos.query_response.OrganisationDTOs.OrganizationDetails;
import draberen.dtos.query_response.OrganisationDTOs.OrganizationInfo;
import draberen.dtos.query_response.OrganisationDTOs.OrganizationLayoutConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import play.Application;
import play.inject.guice.GuiceApplicationBuilder;

import scala.concurrent.Future;

import util.periodically_refreshed_store.multi_value.PeriodicallyRefreshedReadableMultiValueStore;

public class OrganizationRestServiceTest {

  /**
   * The two keys differ only in prefix: P1 is the factory node's subject, while L2 is a node
   * without children.
   */
  private static final SubjectKey FACTORY = new SubjectKey("P1-FACTORY-7");
  private static final SubjectKey LINE = new SubjectKey("L2-FACTORY-7");

  private OrganizationInfo organization;
  private Application app;

  @Before
  public void startApplicationWithStore() {
    // LinkedHashMap keeps the nodes in the order listed; the assertions index the children as L1
    // first and L2 second.
    Map<Subject, OrganizationDetails> details = new LinkedHashMap<>();
    for (OrganizationDetails node : List.of(
        new OrganizationDetails("P1", "factory", "Plant 1", "Plant One", 1, "COMPANY"),
        new OrganizationDetails("L1", "LINE", "Line 1", "Line One", 1, "P1"),
        new OrganizationDetails("L2", "cell", "Line 2", "Line Two", 2, "P1"),
        new OrganizationDetails("L11", "LINE", "Line 1.1", "Line One.One", 1, "L1"))) {
      details.put(new Subject(node.getSubject()), node);
    }
    organization = OrganizationInfo.builder().subjectToOrganizationDetails(details).build();
    // Both keys map to the same organization; any other key gives null from Map.get, wrapped in a
    // completed future.
    Map<SubjectKey, OrganizationInfo> organizations = Map.of(FACTORY, organization, LINE, organization);
    app = new GuiceApplicationBuilder().overrides(new AbstractModule() {
      @Override
      protected void configure() {
        bind(new TypeLiteral<PeriodicallyRefreshedReadableMultiValueStore<SubjectKey, OrganizationInfo>>() {})
            .toInstance((key, ec) -> Future.successful(organizations.get(key)));
      }
    }).build();
  }

  @After
  public void stopApplication() {
    play.api.Play.stop(app.asScala());
  }

  private OrganizationRestService service() {
    return app.injector().instanceOf(OrganizationRestService.class);
  }

  @Test
  public void organizationInfoIsReadFromStoreAndFilteredToSubjects() {
    // The factory key is expected to give the stored organization unchanged.
    assertEquals(organization, service().getOrganizationInfoForFactory(FACTORY).toCompletableFuture().join());
    // X is not in the map, so the filtered info holds only L2.
    OrganizationInfo filtered = service().getOrganizationInfo(FACTORY, List.of(new Subject("L2"), new Subject("X")))
        .toCompletableFuture().join();
    assertEquals(List.of(new Subject("L2")), List.copyOf(filtered.getSubjectToOrganizationDetails().keySet()));
  }

  @Test
  public void layoutIsTreeRootedAtSubjectKeyPrefix() {
    OrganizationLayoutConfig factory = service().getOrganizationLayout(FACTORY).toCompletableFuture().join();
    assertEquals(NodeType.FACTORY, factory.getNodeType());
    // The comparison ignores order; L2's type cell is expected to become LINE as well.
    assertEquals(Map.of("L1", NodeType.LINE, "L2", NodeType.LINE), factory.getChildNodes().stream()
        .collect(Collectors.toMap(OrganizationLayoutConfig::getSubject, OrganizationLayoutConfig::getNodeType)));
    // The first child, L1, is expected to hold L11, so the tree nests below one level.
    assertEquals("L11", factory.getChildNodes().get(0).getChildNodes().get(0).getSubject());
    // L2 has no children and is expected to get an empty list, not null.
    assertEquals(List.of(), factory.getChildNodes().get(1).getChildNodes());
  }

  @Test
  public void layoutIsNullWhenNoNodeWithChildrenMatchesPrefix() {
    // L2's key prefix names a node without children, so the layout is expected to be null.
    assertNull(service().getOrganizationLayout(LINE).toCompletableFuture().join());
  }
}
