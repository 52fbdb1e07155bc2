package com.brametor.client.core.security;

import com.brametor.client.core.model.ServicePlanBundle;

/**
 * ThirdPartyAppVerifier can verify if a third party apk is using the correct signature.
 * Also if its configuration is pushed from the server, those configurations will be parsed.
 */
public interface ThirdPartyAppVerifier {

  /**
   * Check all the signature of installed third party apks.
   */
  void checkApkSignatures();

  /**
   * Parse the servicePlanBundle. The bundle could include the package name and signature of 
   * a third party apk. All those information will be stored in order to check the apk's signature.
   * 
   * @param servicePlanBundle 
   */
  public void parseServicePlanBundleNewThread(ServicePlanBundle servicePlanBundle);

}
