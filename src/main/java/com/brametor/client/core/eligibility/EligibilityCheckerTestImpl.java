/*
 * Answers discovery from the fixed results in EligibityTestCommon without any network call;
 * executeServiceDiscovery returns the ineligible result for whatever SIM it is given.
 */
package com.brametor.client.core.eligibility;

import com.brametor.client.core.config.TelephonySubscriptionInfo;

public class EligibilityCheckerTestImpl implements EligibilityChecker {

  /**
   * Returns provisioned for the SIM whose number equals SID_1, which holds the same number as
   * MDN_1, and eligible for any other SIM.
   */
  EligibilityCheckResult simOneProvisionedSim2Eligible(TelephonySubscriptionInfo sim) {

    if (sim.getMdn().equals(EligibityTestCommon.SID_1)) {
      return EligibityTestCommon.makeProvisionedResult(sim);
    }
    return EligibityTestCommon.makeEligibleResult(sim);
  }

  /**
   * Same split as above, but any SIM other than SID_1 gets the ineligible result.
   */
  EligibilityCheckResult simOneProvisionedSimTwoInEligible(TelephonySubscriptionInfo sim) {

    if (sim.getMdn().equals(EligibityTestCommon.SID_1)) {
      return EligibityTestCommon.makeProvisionedResult(sim);
    }
    return EligibityTestCommon.makeIneligibleResult(sim);
  }

  @Override
  public EligibilityCheckResult executeServiceDiscovery(
      TelephonySubscriptionInfo sim,
      EligibilityContext context 
      ) {

    return EligibityTestCommon.makeIneligibleResult(sim);

  }


}
