package com.brametor.client.core.pda;

import com.brametor.client.core.devinfo.DevInfoService;
import com.brametor.client.core.model.ClassificationAndEnforcement;
import com.brametor.client.core.model.ClassificationAndEnforcementServiceActivity;
import com.brametor.client.core.model.ControlPolicy;
import com.brametor.client.core.model.ControlPolicyCompoundKey;
import com.brametor.client.core.model.ControlPolicyMap;
import com.brametor.client.core.model.enums.ClientServicePolicyType;

import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Takes a CAE that's enforceable from the service policy engine
 * and modifies it so that it can be enforceable on this device
 *
 */
public class EnforcementAdapter {
  DevInfoService devInfo;
  
  static Logger LOG = LoggerFactory.getLogger(EnforcementAdapter.class);
  
  public EnforcementAdapter(DevInfoService devInfo) {
    this.devInfo = devInfo;
  }
  
  /**
   * Changes cae in place. Only DATA service activities are adapted, and only when the device is
   * not app state capable.
   */
  public void adaptCAE(ClassificationAndEnforcement cae) {
    Iterator<ClassificationAndEnforcementServiceActivity> it = cae.getServiceActivities().iterator();
    
    while (it.hasNext()) {
      ClassificationAndEnforcementServiceActivity csa = it.next();
      
      // Ignore everything that isn't data
      if (csa.getServicePlanType() != ClientServicePolicyType.DATA) {
        continue;
      }
      
      // Look through the CPs and deal with app visibility
      Iterator<Map.Entry<ControlPolicyCompoundKey, ControlPolicy>> cpIt = csa.getControlPolicies().entrySet().iterator();
      
      // Re-keyed policies are collected here and added after the loop, so the map changes only
      // through cpIt.remove while it is being iterated.
      ControlPolicyMap toPush = new ControlPolicyMap();
      
      while (cpIt.hasNext()) {
        Map.Entry<ControlPolicyCompoundKey, ControlPolicy> controlPolicyEntry = cpIt.next();
        ControlPolicyCompoundKey controlPolicyCompoundKey = controlPolicyEntry.getKey();
        ControlPolicy controlPolicy = controlPolicyEntry.getValue();
        
        // Skip CP if appvisibility is present but we don't support app visibility
        if (!devInfo.isAppStateCapable() && controlPolicyCompoundKey.getApplicationVisibility() != null) {
          // Only ALLOW and THROTTLE get special treatment
          switch (controlPolicyEntry.getValue().getAction()) {
          case ALLOW:
          case THROTTLE:
            if (controlPolicy != null) {
              // Re-add the CP under a key without app visibility
              LOG.debug("Dropping app visibility from CP {} {} {} {}", 
                  controlPolicy.getId(),
                  controlPolicyCompoundKey.getActiveNetwork(), 
                  csa.getFilters().size(),
                  controlPolicy.getPlan() != null ? controlPolicy.getPlan().getName() : "null");
              
              // Re-adds the policy under the same network and APN with no application visibility,
              // so it applies to all apps.
              toPush.put(controlPolicyCompoundKey.getActiveNetwork(), 
                  null,
                  controlPolicyCompoundKey.getApn(),
                  controlPolicy);
            }
            else {
              LOG.debug("Null CP??? ");
            }
            // Remove the original CP
            cpIt.remove();
            break;
          // Drop block control policies when we can't do app visibility
          case BLOCK:
          case DISALLOW_FOR_PLAN:
            LOG.debug("Dropping CP {} {}", controlPolicy.getId(), 
                controlPolicy.getComponent() != null ? controlPolicy.getComponent().getName() : "");
            cpIt.remove();
            break;
          // Any other action keeps its app-visibility key unchanged.
          default:
            break;
          }

        }
      }
      
      // Stash some virtual apn-less CPs 
      if (!toPush.isEmpty()) {
        csa.getControlPolicies().putAll(toPush);
      }
      
      // Check if all control polices are removed due to no app visibility support
      if (csa.getControlPolicies().isEmpty()) {
        LOG.debug("Dropping CAESA with no CP chId {}", csa.getChargingPolicyId());
        it.remove();
      }
    }
  }
}
