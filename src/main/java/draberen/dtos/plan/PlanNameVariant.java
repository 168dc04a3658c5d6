/*
 * Plan variants that key the map of plan templates for a subject.
 */
package draberen.dtos.plan;

public enum PlanNameVariant {
  DAILY, WEEKLY
}
