/*
 * Static SMS helpers: parseSms joins the bodies of raw PDUs in order and skips any the platform
 * cannot parse, returning an empty string for an empty array. isItsOnSms checks for the "itson:"
 * marker.
 */
package com.brametor.android.core.service;

import android.telephony.SmsMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmsHelper {
    public static final Logger LOG = LoggerFactory.getLogger(SmsHelper.class);

    public static String parseSms(Object[] pdus){
        String msg = "";
        for(int i=0; i < pdus.length; i++){
            SmsMessage smsMessage = SmsMessage.createFromPdu((byte[])pdus[i]);
            if(smsMessage != null)
                msg += smsMessage.getMessageBody();
        }

        return msg;
    }

    public static boolean isItsOnSms(String smsMsg) {
        return smsMsg.contains("itson:"); //Don't localize string def
    }
}
