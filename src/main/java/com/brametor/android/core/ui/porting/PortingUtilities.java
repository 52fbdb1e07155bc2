package com.brametor.android.core.ui.porting;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class for interacting with Porting.
 * 
 */
public class PortingUtilities {
    private static final Logger LOG = LoggerFactory.getLogger(UpdatePhoneActivity.class);
    static final String DATE_TIME_FORMAT = "MM/dd/yyyy hh:mm:ss a";
    static final String PORTING_MDN_PREF_KEY = "porting_mdn_pref_key";
    static final String PORTING_DIALOG_LAST_SHOWN = "porting_dialog_last_shown";

    static final String ACTIVATE_IN_CSA_PREF_KEY = "activate_in_csa_pref_key";


    /**
     * 1 minute timespan for suppressing dialogs that popup too close upon SCRTN/program
     */
    public final static long SUPPRESS_INTERVAL = 60 * 1000;
    
    /**
     * Strip off any country code from the phone number passed in
     * 
     * @param phoneNumber
     * @return last 10 digits of the phone number
     */
    public static String stripPhoneNumber(String phoneNumber) {
        // Keeps only the dialable part, then the last 10 characters. For example, "+15551234567"
        // becomes "5551234567". Shorter results are returned as is.
        String basePhoneNumber = PhoneNumberUtils.extractNetworkPortion(phoneNumber);
        if (basePhoneNumber.length() > 10) {
            basePhoneNumber = basePhoneNumber.substring(basePhoneNumber.length()-10);
        }
        return basePhoneNumber;
    }

    /**
     * The device phone number is not read; always returns an empty string.
     * 
     * @param context
     * @return phoneNumber
     */
    public static String getPhoneNumber(Context context) {
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String phoneNumber = "";
        return phoneNumber;
    }

    public static void clearPortingNumber(Context context) {
        SharedPreferences.Editor sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        sharedPrefs.remove(PORTING_MDN_PREF_KEY);
        // commit writes synchronously, so the removal is on disk before this returns.
        sharedPrefs.commit();
    }

    /**
     * Returns null when no porting number has been stored.
     */
    public static String retrievePortingNumber(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PORTING_MDN_PREF_KEY,
                null);
    }

    public static void storePortingNumber(Context context, String portInNumber) {
        SharedPreferences.Editor sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        sharedPrefs.putString(PORTING_MDN_PREF_KEY, portInNumber);
        sharedPrefs.commit();
    }

    /**
     * Must parse with the same full date and time format that storeLastShown writes, or the full
     * date alone that it wrote before. Missing or unparseable values give null.
     */
    public static Date retrieveLastShown(Context context) {
        String dateStr = PreferenceManager.getDefaultSharedPreferences(context).getString(
                PORTING_DIALOG_LAST_SHOWN, null); 
        if (dateStr != null) {
            DateFormat df = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL);

            try {
                return df.parse(dateStr);
            } catch (ParseException e) {
                // A value stored before the time of day was kept holds the full date alone.
                try {
                    return DateFormat.getDateInstance(DateFormat.FULL).parse(dateStr);
                } catch (ParseException e2) {
                    return null;
                }
            }
        }
        
        return null;
    }

    public static void storeLastShown(Context context, Date date) {
        SharedPreferences.Editor sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL);
        sharedPrefs.putString(PORTING_DIALOG_LAST_SHOWN, df.format(date));
        sharedPrefs.commit();
    }

    /**
     * Get a formatted date/time for display purposes
     * 
     * @param milliseconds
     * @return the formatted date
     */
    public static String getFormattedDateTime(long milliseconds)
    {
        // Formats in the device's default locale and time zone on a 12-hour clock with an AM/PM
        // marker.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_FORMAT);
        Date d = new Date(milliseconds);
        return sdf.format(d);
    }
}
