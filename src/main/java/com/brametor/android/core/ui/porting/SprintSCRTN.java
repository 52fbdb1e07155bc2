package com.brametor.android.core.ui.porting;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.sprintproxy.SprintProxyConnection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provide common SCRTN and programming check methods.
 * 
 */
public class SprintSCRTN {
    private static final Logger LOG = LoggerFactory.getLogger(SprintSCRTN.class);

    /**
     * Uses the proxy app if it is installed. Otherwise it sends a broadcast that
     * UpdatePhoneReceiver turns into SCRTNDialog.
     */
    public static void doSCRTN(Context context) {
        if (ContextSingleton.getContext().getAppInfoService()
                .isPackageInstalled("com.brametor.android.sprintproxy")) {
            SprintProxyConnection sprintProxyConnection = new SprintProxyConnection(context);
            sprintProxyConnection.safelyDoScrtn();
        } else {
            // Without the Sprint proxy installed, fall back to dialing to initiate SCRTN.
            Intent dialIntent = new Intent("com.brametor.android.INTENT_DIAL_SCRTN_DIALOG");
            context.sendBroadcast(dialIntent);
        }
    }

    /**
     * Check whether or not we believe a phone is programmed. The phone number is not read,
     * so the phone is reported as not programmed.
     * 
     * @param context
     * @return true if programmed
     */
    public static boolean isProgrammed(Context context) {
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Casting to Object selects the single-argument overload, so the placeholder prints
            // "null".
            LOG.debug("PENDING_PORTING: Phone number: {}", (Object) null);
            // Fixed at false, so UpdatePhoneReceiver always takes its update-profile branch.
            boolean programmed = false;
            LOG.debug("PENDING_PORTING: isProgrammed: " + programmed);
            return programmed;
        } catch (SecurityException e) {
            // Without the permission, assume the phone is programmed
            LOG.error("No permissions for getLine1Number, assuming programmed");
            return true;
        }
    }

}
