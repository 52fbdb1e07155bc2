package com.brametor.client.core.charging;

import com.brametor.client.core.model.ClientPolicy;
import com.brametor.client.core.model.Filter;
import com.brametor.client.core.model.VoiceUsageReport;

/**
 * Narrow view of the charging agent for components that report voice usage or need AVA policy.
 */
public interface ChargingManager {

  /**
   * Add a voice report for the charging subsystem to process
   * 
   * @param voiceUsageReport
   */
  public void addRecords(VoiceUsageReport voiceUsageReport);
  
  /**
   * Return the Advanced Voice Accounting policy for the supplied filter
   * @param filter
   * @return Avap Policy
   */
  public ClientPolicy getAvaPolicy(Filter filter);


}
