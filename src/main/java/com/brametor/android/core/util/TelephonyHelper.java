/*
 * Collects the SIMs reported by scanSims into a set of TelephonySubscriptionInfo and returns it.
 */
package com.brametor.android.core.util;

import android.content.Context;

import com.brametor.client.core.config.TelephonySubscriptionInfo;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TelephonyHelper extends TelephonyHelperBase {

    private static final Logger LOG = LoggerFactory.getLogger(TelephonyHelper.class);

    public static Set<TelephonySubscriptionInfo> getSubscriptionInfos(Context context, String primaryMdn) {
        final Set<TelephonySubscriptionInfo> subs = new HashSet<>();
        // The callback's country ISO is dropped; the other fields go to the constructor in its own
        // order, with subscription and slot ids ahead of mccMnc.
        scanSims(context, primaryMdn, (mdn, name, mName, mccMnc, countryIso, slotId, subscriptionId)
                -> subs.add(new TelephonySubscriptionInfo(mdn, subscriptionId, slotId, mccMnc, name,
                                                          mName)));
        LOG.debug("Subs size {}", subs.size());
        return subs;
    }
}
