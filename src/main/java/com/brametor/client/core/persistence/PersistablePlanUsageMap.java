/*
 * Stores per-plan usage summaries in a form that can be rebuilt later by replacing each Plan key
 * with a PlanKey. setPlanUsageMap turns a Plan-to-summary map into a set of PlanKey/summary
 * entries. getPersistableString writes that set as encrypted JSON, and reconstruct decrypts and
 * parses it back into the set. getPlanUsageMap then matches each stored key against the plans of a
 * given ServicePlanBundle to rebuild a Plan-keyed map, leaving out entries whose plan is not
 * found. The entry set stays null until setPlanUsageMap or reconstruct has run.
 */
package com.brametor.client.core.persistence;

import com.brametor.client.core.charging.PlanUsageSummary;
import com.brametor.client.core.model.Plan;
import com.brametor.client.core.model.PlanKey;
import com.brametor.client.core.model.ServicePlanBundle;
import com.brametor.client.core.model.Subscription;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PersistablePlanUsageMap  implements Persistable
{
  private static final Logger LOG = LoggerFactory.getLogger(PersistablePlanUsageMap.class);

  private Long id;

  private Set<PersistablePlanUsageMapEntry> planUsageEntrySet;
    
  @Override
  public Long getPersistenceId()
  {
    return id;
  }

  @Override
  public void setPersistenceId( Long id )
  {
    this.id = id;
  }

  public PersistablePlanUsageMap()
  {
  }

  public void setPlanUsageMap(Map<Plan, PlanUsageSummary> planUsageMap)
  {
    // Each call starts a fresh set, so entries from an earlier call or from reconstruct are
    // discarded.
    planUsageEntrySet = new HashSet<>();

    for (Plan plan : planUsageMap.keySet()) {
      // The key is taken from the plan so it can later be matched against Plan objects in a
      // different bundle.
      PlanKey key = new PlanKey(plan);
      PlanUsageSummary value = planUsageMap.get(plan);
      PersistablePlanUsageMapEntry entry = new PersistablePlanUsageMapEntry(key, value);
      planUsageEntrySet.add(entry);
    }
  }
  
  public Map<Plan, PlanUsageSummary> getPlanUsageMap(ServicePlanBundle servicePlanBundle)
  {
    Map<Plan, PlanUsageSummary> planUsageMap = new HashMap<>();

    for (PersistablePlanUsageMapEntry entry : planUsageEntrySet) {
      // Each entry triggers a full scan of every subscription's plans, so the cost grows with
      // entries times plans.
      Plan plan = locatePlan(entry.getPlanKey(), servicePlanBundle);

      // An entry with no matching plan is logged and skipped, so the result can hold fewer entries
      // than were stored.
      if ( plan == null )
      {
          LOG.warn( "Dropping usage for {} as it is not in the current SPB", entry.getPlanKey() );
      }
      else
      {
          // If two stored keys resolve to the same plan, the entry met later in set iteration
          // replaces the earlier one.
          planUsageMap.put (plan, entry.getPlanUsageSummary());
      }
    }

    return planUsageMap;
  }

  @Override
  public String getPersistableString(PersistableContext context)
  {
    try
    {
      ObjectMapper writer = context.getJsonObjectMapper();
      String persistableString = writer.writeValueAsString(planUsageEntrySet);

      return Encrypter.encrypt(persistableString, context.getEncryptionKey());
    }
    catch (Exception e)
    {
      LOG.error("Error serializing PersistablePlanUsageMap to JSON", e);
    }
	// Reached only after a logged serialization or encryption failure, so callers get null instead
	// of an exception.
	return null;
  }

  @Override
  public void reconstruct(String persistableString, PersistableContext context) throws Exception
  {
    persistableString = Encrypter.decrypt(persistableString, context.getEncryptionKey());
    
    ObjectMapper reader = context.getJsonObjectMapper();

    // The anonymous TypeReference keeps the element type, so Jackson builds
    // PersistablePlanUsageMapEntry objects rather than generic maps.
    TypeReference<Set<PersistablePlanUsageMapEntry>> typeRef = new TypeReference<Set<PersistablePlanUsageMapEntry>>(){};
    this.planUsageEntrySet = reader.readValue(persistableString, typeRef);
  }

  /**
   * Returns the first plan, in subscription order and then offer-plan order, for which
   * planKey.matches is true, or null if none does. The flag carries the inner break out to the
   * outer loop.
   */
  private Plan locatePlan(PlanKey planKey, ServicePlanBundle servicePlanBundle)
  {
    Plan foundPlan = null;

    boolean found = false;
    for ( Subscription subscription : servicePlanBundle.getSubscriptions() ) {
      for ( Plan plan : subscription.getOffer().getPlans() ) {
        if (planKey.matches(plan))
        {
          foundPlan = plan;
          found = true;
          break;
        }
      }

      if (found) {
        break;
      }
    }

    return foundPlan;
  }


  @Override
  public int getVersion()
  {
    return 0;
  }

}
