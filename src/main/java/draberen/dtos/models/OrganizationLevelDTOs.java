/*
 * Single-string wrappers. Subject keys the maps of organization nodes, so Lombok's field-based
 * equals and hashCode decide lookups; SubjectKey keys the organization store.
 */
package draberen.dtos.models;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

public class OrganizationLevelDTOs {

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class Subject {
    private String subject;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class SubjectKey {
    private String subjectKey;
  }
}
