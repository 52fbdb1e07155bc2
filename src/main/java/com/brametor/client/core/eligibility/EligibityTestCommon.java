/*
 * Builds fixed SIMs, enrollment data, a software-update manifest response and
 * EligibilityCheckResult values for the eligibility flow. Each result maker creates a new
 * ServiceDiscoveryResponse in one state. Those that look at the SIM pick the subscriber network id
 * from its number, and most attach enrollment data from makeEnrollmentData. Nothing is cached, so
 * every call returns fresh objects that callers may change.
 */
package com.brametor.client.core.eligibility;

import com.brametor.client.core.config.TelephonySubscriptionInfo;
import com.brametor.client.core.eligibility.model.ServiceData;
import com.brametor.client.core.eligibility.model.ServiceDiscoveryResponse;
import com.brametor.client.core.eligibility.model.ServiceEnrollment;
import com.brametor.client.core.model.SoftwareUpdateAction;
import com.brametor.client.core.model.SoftwareUpdateManifest;
import com.brametor.client.core.model.SoftwareUpdateManifestResponse;

/**
 * Canned discovery results for eligibility tests
 */
public class EligibityTestCommon {
  
  /**
   * The operators, subscriber network ids and numbers come in pairs: the values ending in 1 go
   * together, and so do those ending in 2, as the makers below match them.
   */
  public static final String OPERATOR_1 = "310120";
  public static final String OPERATOR_2 = "310410";
  
  public static final String SNID_1 = "SSSSSSSNNNNNNNNIIIIIIIIDDDDDDDDD";
  public static final String SNID_2 = "SSSSSSSNNNNNNNNIIIIIIIIDDDDDDZZZ";
 
  public static final String HARDWARE_ID_1 = "98902329032902309";
  public static final String HARDWARE_ID_2 = "98902329032902123";
  
  public static final String MDN_1 = "15555550147";
  public static final String MDN_2 = "15555550148";
  /**
   * SID_1 and SID_2 hold the same numbers as MDN_1 and MDN_2, so a SIM from makeSimTel1 matches
   * SID_1 in the checks that use it.
   */
  public static final String SID_1 = "15555550147";
  public static final String SID_2 = "15555550148";
  
  // ENROLLMENT DATA
  final static boolean ENROLLMENT_FULL_SCREEN = true;
  
  /**
   * Package-private enrollment values, copied into each new ServiceEnrollment by
   * makeEnrollmentData.
   */
  final static String ENROLLMENT_KEY = "zzzzzzzz-zzzzzzzzzz";
  final static String ENROLLMENT_TENANT_ID = "weee-wooo-foo-bar";
  final static String ENROLLMENT_TITLE = "Welcome to carrierRus";
  final static String ENROLLMENT_URL = "http://gizmodo.com";

  public static TelephonySubscriptionInfo makeSimTel1() {
    // Pairs MDN_1 with OPERATOR_1; the remaining constructor arguments are zeros and nulls.
    return new TelephonySubscriptionInfo(MDN_1, 0, 0, OPERATOR_1, null, null);
  }
  
  public static TelephonySubscriptionInfo makeSimTel2() {
    return new TelephonySubscriptionInfo(MDN_2, 0, 0, OPERATOR_2, null, null);
  }
  
  /**
   * Only the phone number is set, and it is the same number as in makeSimTel1.
   */
  public static SimCardInfo makeSimInfo1() {
    SimCardInfo info = new SimCardInfo();
    info.setPhoneNumber(MDN_1);
    return info;
  }
    
  public static ServiceEnrollment makeEnrollmentData()
  {
      ServiceEnrollment response = new ServiceEnrollment();
      response.setContentUrl(ENROLLMENT_URL);
      response.setTenantId(ENROLLMENT_TENANT_ID);
      response.setTitle(ENROLLMENT_TITLE);
      response.setEnrollmentKey(ENROLLMENT_KEY);
      response.setFullScreen(ENROLLMENT_FULL_SCREEN);
      return response;
  }
 
  /**
   * Returns an UPDATE action whose manifest holds an archive location, a size of 233 and a hash
   * string; of the result makers, only makeProvisionedResult attaches it.
   */
  public static SoftwareUpdateManifestResponse makeSoftwareUpdateManifestResponse() {
    
    SoftwareUpdateManifestResponse manifestResponse = new SoftwareUpdateManifestResponse();
    manifestResponse.setAction(SoftwareUpdateAction.UPDATE);
    SoftwareUpdateManifest manifest = new SoftwareUpdateManifest();
    manifest.setArchiveLocation("http://updatezzz.yyy");
    manifest.setArchiveSize(Long.valueOf(233));
    manifest.setArchiveHash("46234324");
    manifestResponse.setManifest(manifest);
    
    return manifestResponse;
  }
  
  
  
  
  public static EligibilityCheckResult makeProvisionedResult(TelephonySubscriptionInfo sim) {
    
  ServiceDiscoveryResponse response = new ServiceDiscoveryResponse();
  response.setState(ServiceDiscoveryResponse.ResponseState.Provisioned);

  ServiceData data = new ServiceData();
  
  // MDN_1 maps to SNID_1 and MDN_2 to SNID_2, and a SIM with any other number leaves the id unset;
  // for example a SIM from makeSimTel2 gets SNID_2.
  if (sim.getMdn().equals(MDN_1)) {
    data.setSubscriberNetworkId(SNID_1);
  }
  if (sim.getMdn().equals(MDN_2)) {
    data.setSubscriberNetworkId(SNID_2);
  }
  // The manifest response sets the provisioned result apart from the mandatory and eligible ones,
  // which carry the same network id and enrollment but no manifest.
  data.setManifestResponse(makeSoftwareUpdateManifestResponse());
  response.setServiceData(data);
  
  response.setEnrollment(makeEnrollmentData());
  
  return new EligibilityCheckResult(EligibilityCheckResult.Result.SUCCESSFUL,response);
  }
  
  public static EligibilityCheckResult makeMandatoryResult(TelephonySubscriptionInfo sim) {
    
  ServiceDiscoveryResponse response = new ServiceDiscoveryResponse();
  response.setState(ServiceDiscoveryResponse.ResponseState.Mandatory);

  ServiceData data = new ServiceData();
  
  if (sim.getMdn().equals(MDN_1)) {
    data.setSubscriberNetworkId(SNID_1);
  }
  if (sim.getMdn().equals(MDN_2)) {
    data.setSubscriberNetworkId(SNID_2);
  }

  response.setServiceData(data);
  
  response.setEnrollment(makeEnrollmentData());
  
  return new EligibilityCheckResult(EligibilityCheckResult.Result.SUCCESSFUL,response);
  }

  public static EligibilityCheckResult makeEligibleResult(TelephonySubscriptionInfo sim) {
    ServiceDiscoveryResponse response = new ServiceDiscoveryResponse();
    response.setState(ServiceDiscoveryResponse.ResponseState.Eligible);
  
    ServiceData data = new ServiceData();
    
    if (sim.getMdn().equals(MDN_1)) {
      data.setSubscriberNetworkId(SNID_1);
    }
    if (sim.getMdn().equals(MDN_2)) {
      data.setSubscriberNetworkId(SNID_2);
    }
  
    response.setServiceData(data);
  
    response.setEnrollment(makeEnrollmentData());
    
    return new EligibilityCheckResult(EligibilityCheckResult.Result.SUCCESSFUL,response);
    }
  
  /**
   * Ignores the SIM and returns DNS_NOT_FOUND with an Ineligible response whose branding flag is
   * false, with no service data or enrollment.
   */
  public static EligibilityCheckResult makeDnsFailResult(TelephonySubscriptionInfo sim) {
    
    ServiceDiscoveryResponse response = new ServiceDiscoveryResponse();
    response.setState(ServiceDiscoveryResponse.ResponseState.Ineligible);
    response.setBrandingOk(false);
    
    return new EligibilityCheckResult(EligibilityCheckResult.Result.DNS_NOT_FOUND,response);
    }

  /**
   * Also DNS_NOT_FOUND and independent of the SIM, but the response state is Unknown and it
   * carries a retry interval of 10.
   */
  public static EligibilityCheckResult makeUnknown10SecResult(TelephonySubscriptionInfo sim) {
    
    ServiceDiscoveryResponse response = new ServiceDiscoveryResponse();
    response.setState(ServiceDiscoveryResponse.ResponseState.Unknown);
    response.setRetryInterval(10);
    response.setBrandingOk(false);
    
    return new EligibilityCheckResult(EligibilityCheckResult.Result.DNS_NOT_FOUND,response);
    }

  
  public static EligibilityCheckResult makeIneligibleResult(TelephonySubscriptionInfo sim) {
  
    ServiceDiscoveryResponse response = new ServiceDiscoveryResponse();
    response.setState(ServiceDiscoveryResponse.ResponseState.Ineligible);
    
    ServiceData data = new ServiceData();
    
    if (sim.getMdn().equals(MDN_1)) {
      data.setSubscriberNetworkId(SNID_1);
    }
    if (sim.getMdn().equals(MDN_2)) {
      data.setSubscriberNetworkId(SNID_2);
    }
  
    response.setServiceData(data);
  
    response.setEnrollment(makeEnrollmentData());
    
    // A retry interval of 30, unlike the other SIM-based makers, which set none; the outer result
    // is still SUCCESSFUL, so the ineligibility shows only in the response state.
    response.setRetryInterval(30);
    
    return new EligibilityCheckResult(EligibilityCheckResult.Result.SUCCESSFUL,response);
    }
  
}
