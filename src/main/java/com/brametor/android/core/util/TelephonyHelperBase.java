/*
 * Supplies a SIM scan that reports exactly one SIM, built from the caller's MDN and fixed carrier
 * constants, in slot 0 with subscription id 0.
 */
package com.brametor.android.core.util;

import android.content.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TelephonyHelperBase {

    private static final Logger LOG = LoggerFactory.getLogger(TelephonyHelperBase.class);

    public static final String MCC_MNC = "42001";

    private static final String SIM_CARRIER_NAME = "STC";

    private static final String SIM_DISPLAY = "IXSABEX";

    static final String SIM_COUNTRY_ISO = "SA";

    static final int SIM_COUNTRY_CODE = 966;


    /**
     * Receives one call per reported SIM; scanSims here makes that call once, then logs the MDN.
     */
    protected interface AddSimCallback {
        void addSim(String mdn, String name, String displayName, String mccmnc, String countryIso, int slotId, int subscriptionId);
    }

    @SuppressWarnings("unused")
    static void scanSims(Context context, String primaryMdn, TelephonyHelperBase.AddSimCallback callback) {
        callback.addSim(primaryMdn, SIM_CARRIER_NAME, SIM_DISPLAY, MCC_MNC, SIM_COUNTRY_ISO, 0, 0);
        LOG.debug("scanSims mdn = {}", primaryMdn);
    }

}
