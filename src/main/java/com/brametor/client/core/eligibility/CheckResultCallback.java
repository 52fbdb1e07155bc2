package com.brametor.client.core.eligibility;

import com.brametor.client.core.eligibility.model.BootstrapperConstants;
import com.brametor.client.core.eligibility.model.ServiceDiscoveryResponse;

/**
 * A callback mechanism to communicate asynch results and the response to UI layer
 *
 */
public interface CheckResultCallback {
  
  /**
   * Called with each new check result together with the discovery response it came with.
   */
  public void onNewCheckResult(BootstrapperConstants.CheckResult result, ServiceDiscoveryResponse response);

}
