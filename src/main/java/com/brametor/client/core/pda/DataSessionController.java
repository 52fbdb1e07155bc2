package com.brametor.client.core.pda;

import com.brametor.services.api.partner.PartnerModel;

/**
 * Controls establishing data sessions through the OS
 *
 */
public interface DataSessionController {
  
  /**
   * Is data allowed for the given PDP provided by mcc/mnc
   * @param mcc
   * @param mnc
   * @return whether data is allowed
   */
  boolean isDataAllowed(int mcc, int mnc);
  
  /**
   * Ask the environment to try to establish data
   */
  void trySetupData();
  
  /**
   * Force setup data, allowing a connection for a short window even if the current policy blocks it.
   */
  void forceSetupData();
  
  /**
   * Check if the data session attempt was recently blocked due to current policy
   */
  boolean isRecentlyBlocked();
  
  /**
   * Notify the controller the trigger occurred to be used to check if it applies and if
   * we need to establish data.  
   * 
   * @param trigger
   */
  void dataSessionTriggerOccurred(PartnerModel.DataSessionAllowTrigger trigger);
}
