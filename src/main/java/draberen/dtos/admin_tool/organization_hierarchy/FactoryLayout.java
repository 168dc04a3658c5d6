/*
 * Layout node types, looked up by name ignoring case; an unknown or null name gives an empty
 * Optional.
 */
package draberen.dtos.admin_tool.organization_hierarchy;

import java.util.Arrays;
import java.util.Optional;

public class FactoryLayout {

  public enum NodeType {
    FACTORY, LINE;

    public static Optional<NodeType> fromString(String name) {
      return Arrays.stream(values()).filter(type -> type.name().equalsIgnoreCase(name)).findFirst();
    }
  }
}
