package com.brametor.android.core.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brametor.client.core.analytics.AnalyticsLogger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  Receives the install referrer broadcast so that it can be recorded with Analytics
 */
public class InstallReferrerReceiver extends BroadcastReceiver {
    private static final Logger LOG = LoggerFactory.getLogger(InstallReferrerReceiver.class);

    /**
     * Receives the install referrer and records with Analytics
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The extra is forwarded unchecked, as null when the broadcast carries no referrer.
        String referrer = intent.getStringExtra("referrer");

        // This forwards the install referrer to Analytics
        AnalyticsLogger.getInstance().logInstallReferrer(referrer);
    }
}
