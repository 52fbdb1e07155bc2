/*
 * Holds shared constants: intent action names and extra keys, placeholder values for unknown SIM
 * data, preference names, time units in seconds, retry and backoff settings, dialog type codes,
 * and the enum of actions to take once a SIM card is detected.
 */
package com.brametor.client.core.eligibility.model;

public class BootstrapperConstants {
    // Intent constants
    public static final String INTENT_ALARM = "com.brametor.android.ELIGIBILITY_CHECK_ALARM";
    public static final String SECRET_CHECK_ACTION = "com.brametor.android.SECRET_CHECK";
    public static final String SMART_QUERY_RESPONSE_ACTION = "com.brametor.android.SMART_QUERY_RESPONSE";
    public static final String SIM_SELECT_RESPONSE_ACTION = "com.brametor.android.SIM_SELECT_RESPONSE";
    public static final String INTENT_CANCEL_SMART_QUERY = "com.brametor.android.CANCEL_SMART_QUERY";

    public static final String BS_LITE_PACKAGE = "com.brametor.android.bootstrapper";

    // Extras and other strings
    public static final String DT_ACTION = "DT_ACTION";
    public static final String EXTRA_SIMS = "EXTRA_SIMS";
    public static final String EXTRA_SIM_SELECT = "EXTRA_SIM_SELECT";
    public static final String EXTRA_MDN = "EXTRA_MDN";
    public static final String EXTRA_USER_ACCEPT = "EXTRA_USER_ACCEPT";

    public static final String UNKNOWN_MDN = "UNKNOWN_MDN";
    public static final String UNKNOWN_SUB_ID = "UNKNOWN_SUB";
    public static final String UNKNOWN_SIM_OP = "UNKNOWN_SIM_OP";
    public static final String BS_PREFS_NAME = "BOOTSTRAPPERLITE_SAVE";
    public static final String BS_BLACK_LIST = "SIM_CARD_INFO";
    public static final String BS_PREFERRED_SIM = "PREFERRED_SIM";

    // Time constants
    public static final long MINUTES_PER_HOUR = 60L;
    public static final long HOURS_PER_DAY = 24L;
    /**
     * A month is a fixed 30 days whatever the calendar month, so month-based values are exact
     * multiples of a day.
     */
    public static final long DAYS_PER_MONTH = 30L;

    public static final long SECONDS_PER_MINUTE = 60L;
    /**
     * Units are derived from one another: SECONDS_PER_HOUR is 60 * 60 = 3600, SECONDS_PER_DAY is
     * 24 * 3600 = 86400 and SECONDS_PER_MONTH is 30 * 86400 = 2592000.
     */
    public static final long SECONDS_PER_HOUR = MINUTES_PER_HOUR * SECONDS_PER_MINUTE;
    public static final long SECONDS_PER_DAY = HOURS_PER_DAY * SECONDS_PER_HOUR;
    public static final long SECONDS_PER_MONTH = DAYS_PER_MONTH*SECONDS_PER_DAY;

    // Retry constants
    public static final int retryMax = 3;
    /**
     * 12 hours, that is 12 * 3600 = 43200 seconds.
     */
    public static final long ENROLLMENT_TIMEOUT = 12 * SECONDS_PER_HOUR;
    public static final long RETRY_DELAY = 5;
    public static final long RECHECK_PROVISIONING_DELAY = 60;

    // Delay before retrying transient errors
    public static final long INITIAL_TRANSIENT_ERROR_DELAY_SEC = 5;
    /**
     * The cap on the transient error delay is one hour, 3600 seconds, against a start of 5
     * seconds.
     */
    public static final long MAX_TRANSIENT_ERROR_DELAY_SEC = SECONDS_PER_HOUR;
    /**
     * Declared as a float, so arithmetic that mixes it with the long delays is done in floating
     * point.
     */
    public static final float TRANSIENT_ERROR_BACKOFF = 1.4f;

    /**
     * The denied and operator-ineligible defaults are 2592000 seconds (30 days); the error default
     * below is 86400 seconds (one day).
     */
    public static final long DEFAULT_DENIED_RETRY_TIME = SECONDS_PER_MONTH;
    public static final long DEFAULT_OPERATOR_INELIGIBLE_RETRY_TIME = SECONDS_PER_MONTH;
    public static final long DEFAULT_ERROR_RETRY_TIME = SECONDS_PER_DAY;

    /**
     * Dialog types
     */
    public static final int DT_UNKNOWN = 0;
    /**
     * The dialog codes are distinct ints from 0 through 7, so a new type needs an unused value to
     * stay distinguishable.
     */
    public static final int DT_SUBSCRIBER_INELIGIBLE = 1;
    public static final int DT_OPERATOR_INELIGIBLE = 2;
    public static final int DT_REBOOT = 3;
    public static final int DT_ERROR = 4;
    public static final int DT_INSUFFICIENT_DISK_SPACE = 5;
    public static final int DT_DEVICE_ERROR = 6;
    public static final int DT_PERM_ERROR = 7;

    /**
     * 
     * Define the action to perform once a Sim card has been detected.
     */
    public enum CheckResult {
        /** User provisioned but with the wrong branding.*/
        DEACTIVATE_INELIGIBLE_WRONG_BRANDING,
        
        /** User not eligible for Smart Services.*/
        DEACTIVATE_INELIGIBLE,

        /** User opted out of Smart Services.*/
        DEACTIVATE_USER_OPT_OUT,
        
        /** Permissions requested have been denied. */
        DEACTIVATE_PERMS_DENIED,

        /** User eligible for Smart Services.*/
        ACTIVATE,

        /** No action to perform.*/
        NO_ACTION
    }

}
