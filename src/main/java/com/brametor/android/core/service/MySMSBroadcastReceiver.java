/*
 * Receives SMS Retriever broadcasts from Google Play services and forwards either the message text
 * or a timeout to the listener set by initOTPListener. The listener is held in a static field, so
 * any instance's initOTPListener replaces it for every instance. Broadcasts that arrive before a
 * listener is set are dropped.
 */
package com.brametor.android.core.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MySMSBroadcastReceiver extends BroadcastReceiver {

    private static final Logger LOG = LoggerFactory.getLogger(MySMSBroadcastReceiver.class);
    private static OTPReceiveListener otpReceiver = null;

    public void initOTPListener(OTPReceiveListener receiver){
        MySMSBroadcastReceiver.otpReceiver = receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LOG.debug("onReceive SMS");
        // Other actions are ignored.
        if("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
            if(otpReceiver == null){
                return;
            }
            Bundle extras = intent.getExtras();
            Status smsRetrieverStatus = null;
            if (extras != null) {
                smsRetrieverStatus = (Status) extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");
            }

            // A missing status, or any status code other than SUCCESS or TIMEOUT, produces no
            // callback.
            if (smsRetrieverStatus != null) {
                switch(smsRetrieverStatus.getStatusCode()) {
                    case CommonStatusCodes.SUCCESS:
                        // Get SMS message contents
                        String otp = (String) extras.get("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
                        LOG.debug("OTP code received");
                        otpReceiver.onOTPReceived(otp);
                        break;
                    case CommonStatusCodes.TIMEOUT:
                        // Waiting for SMS timed out (5 minutes)
                        LOG.debug("Get OTP code TIMEOUT (5 minutes)");
                        otpReceiver.onOTPTimeOut();
                        break;
                }
            }
        }
    }

    public interface OTPReceiveListener{
        void onOTPReceived(String otp);
        void onOTPTimeOut();
    }
}
