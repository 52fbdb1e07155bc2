package com.brametor.client.core.persistence;

import com.brametor.client.core.charging.PlanUsageSummary;
import com.brametor.client.core.model.PlanKey;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

/**
 * One plan key/usage pair of PersistablePlanUsageMap, written to JSON as an object with the fields
 * planKey and planUsageSummary.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class PersistablePlanUsageMapEntry {

  private PlanKey planKey;

  private PlanUsageSummary planUsageSummary;

  /**
   * Bean constructor
   */
  public PersistablePlanUsageMapEntry() {
  }

  public PersistablePlanUsageMapEntry(PlanKey planKey, PlanUsageSummary planUsageSummary) {
    this.planKey = planKey;
    this.planUsageSummary = planUsageSummary;
  }

  public PlanKey getPlanKey() {
    return planKey;
  }

  public PlanUsageSummary getPlanUsageSummary() {
    return planUsageSummary;
  }
}
