/*
 * Organization shapes. OrganizationInfo maps each Subject to its flat details, where parentSubject
 * links a node to its parent. OrganizationLayoutConfig is the tree form, with a NodeType enum and
 * a list of children.
 */
package draberen.dtos.query_response;

import java.util.List;
import java.util.Map;

import draberen.dtos.admin_tool.organization_hierarchy.FactoryLayout.NodeType;
import draberen.dtos.models.OrganizationLevelDTOs.Subject;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.Builder;

public class OrganisationDTOs {

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @Builder
  public static class OrganizationInfo {
    private Map<Subject, OrganizationDetails> subjectToOrganizationDetails;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class OrganizationDetails {
    private String subject;
    /**
     * Free text in any case, such as factory or LINE; the organization test expects factory to
     * become FACTORY and cell to become LINE.
     */
    private String nodeType;
    private String name;
    private String displayName;
    private Integer displayOrder;
    private String parentSubject;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class OrganizationLayoutConfig {
    private String subject;
    private NodeType nodeType;
    private String name;
    private String displayName;
    private Integer displayOrder;
    private List<OrganizationLayoutConfig> childNodes;
    private String parentId;
  }
}
