/*
 * Shared string constants and small enums that let separate Android components and apps agree on
 * how to reach the service and how to label what they exchange. The constants cover the package,
 * class, permission and interface names used to bind to the service, the broadcast actions it
 * sends, and the extra keys under which values ride inside those intents. Nothing here is computed
 * at run time, so a sender and a receiver only pair up when both use the same constant.
 * CURRENT_APP is the one static field that is not final; the rest are fixed at class load.
 */
package com.brametor.android.api;

public class ServiceConstants {

    /**
     * The constant names are what name() and valueOf() use, so renaming a value changes any string
     * form built from it and makes older strings fail to parse.
     */
    public enum AuthenticationRequestType {
    	ACCOUNT_ACCESS, CHANGE_PASSWORD;
    }

    /**
     * Four porting modes; code that switches on this enum or stores name() strings has to be
     * updated when a value is added or renamed.
     */
    public enum PortingType {
        PORTING_NORMAL,
        PORTING_CROSS_CSA_FIRST,
        PORTING_CROSS_CSA_FINAL,
        ACTIVATE_IN_ZIP
    }
    
    /**
     * SERVICE_PACKAGE and SERVICE_CLASS together name the component to bind. The class sits under
     * a different package path than the application package, which Android allows because a
     * component's class name need not start with its app's package.
     */
    public static final String SERVICE_PACKAGE = "com.brametor.android.itsonservice";
    public static final String SERVICE_CLASS = "com.brametor.android.core.service.ItsOnService";
    public static final String SERVICE_PERMISSION = "com.brametor.android.permission.USE_ITSON_SERVICE";
    /**
     * Holds a fully qualified interface name as a plain string, so it can be compared with the
     * interface descriptor that a received binder reports.
     */
    public static final String SERVICE_STUB = "com.brametor.android.api.IItsOnService";
    public static final String SERVICE_UPDATER_CLASS = "com.brametor.android.core.updater.ItsOnUpdaterService";
    public static final String UPDATER_SERVICE_PACKAGE = "com.brametor.android.core.updater";
    
    /**
     * Extra keys like these are bare, case-sensitive Bundle keys with no package prefix, so the
     * putter and the getter must use the same constant.
     */
    public static final String PURCHASE_RESPONSE = "PURCHASE_RESPONSE";
    public static final String SUBSCRIPTION_INFORMATION = "SUBSCRIPTION_INFORMATION";
    public static final String CATALOG_FINGERPRINT = "CATALOG_FINGERPRINT";
    
    /**
     * Receivers match on the string value, which names an account-join screen rather than the
     * field name, so filters must use this constant and not a literal built from the field name.
     */
    public static final String INTENT_SIGNOUT = "com.brametor.android.INTENT_SHOW_ACCOUNT_JOIN";
    public static final String INIT_CATALOG = "INIT_CATALOG";
    public static final String SUBSCRIBER_IDENTITY = "SUBSCRIBER_IDENTITY";
    public static final String SUPPRESS_INTERVAL_SEC = "SUPPRESS_INTERVAL_SEC";

    /**
     * Broadcast actions are matched by exact string equality in IntentFilter, so changing any
     * value here breaks the link between a sender and a receiver that were built against different
     * values.
     */
    public static final String INTENT_INIT_STATUS = "com.brametor.android.INIT_STATUS";
    public static final String INTENT_PARENTAL_CONTROL_FETCHED = "com.brametor.android.INTENT_PARENTAL_CONTROL_FETCHED";
    public static final String INTENT_APP_LIST_FETCHED = "com.brametor.android.INTENT_APP_LIST_FETCHED";
    public static final String INTENT_SUBSCRIBER_LIST = "com.brametor.android.INTENT_SUBSCRIBER_LIST";
    public static final String INTENT_APP_LOCALE_CHANGED = "com.brametor.android.INTENT_APP_LOCALE_CHANGED";
    public static final String INTENT_CATALOG = "com.brametor.android.CATALOG";
    public static final String INTENT_PLAN_SELECTION = "com.brametor.android.PLAN_SELECTION";
    public static final String INTENT_BASE_SUBSCRIPTION_SET = "com.brametor.android.BASE_SUBSCRIPTION_SET";
    public static final String INTENT_NOTIFICATION = "com.brametor.android.NOTIFICATION";
    public static final String INTENT_NOTIFICATION_RESULT = "com.brametor.android.NOTIFICATION_RESULT";
    public static final String INTENT_INELIGIBLE_SUBSCRIBER = "com.brametor.android.INELIGIBLE_SUBSCRIBER";
    public static final String INTENT_UI_ERROR = "com.brametor.android.UI_ERROR";
    public static final String INTENT_CURFEW_STATUS = "com.brametor.android.CURFEW_STATUS";
    public static final String INTENT_CURFEW_LAUNCHER = "com.brametor.android.CURFEW_LAUNCHER";
    public static final String INTENT_CURFEW_EDIT_COMPLETE = "com.brametor.android.INTENT_CURFEW_EDIT_COMPLETE";

    public static final String INTENT_APP_DATA = "com.brametor.android.APP_DATA";

    public static final String INTENT_NOTIF_HISTORY = "com.brametor.android.NOTIF_HISTORY";
    public static final String INTENT_TRANSACTION_HISTORY = "com.brametor.android.TRANSACTION_HISTORY";
    public static final String INTENT_ICON_AVAILABLE = "com.brametor.android.INTENT_ICON_AVAILABLE";

    public static final String INTENT_PLAN_ALERT = "com.brametor.android.PLAN_ALERT";
    public static final String INTENT_TRANSACTION_STATUS = "com.brametor.android.TRANSACTION_STATUS";
    public static final String INTENT_AUDIBLE_NOTIFICATION = "com.brametor.android.INTENT_AUDIBLE_NOTIFICATION";

    /**
     * The porting dialog actions pair with PORTING_DONE_ERROR_EXTRA, PORTING_DONE_RESULT_EXTRA and
     * TRIGGER_PORTING_DIALOG_TYPE further down, which carry their details.
     */
    public static final String INTENT_DIAL_SCRTN_DIALOG = "com.brametor.android.INTENT_DIAL_SCRTN_DIALOG";
    public static final String INTENT_PORTING_DONE_DIALOG = "com.brametor.android.INTENT_PORTING_DONE_DIALOG";
    public static final String INTENT_TRIGGER_PORTING_DIALOG = "com.brametor.android.INTENT_TRIGGER_PORTING_DIALOG";

    public static final String INTENT_ASSIGN_SUBSCRIPTION_RESULT = "com.brametor.android.INTENT_ASSIGN_SUBSCRIPTION_RESULT";
    public static final String INTENT_SHARE_SUBSCRIPTION_RESULT = "com.brametor.android.INTENT_SHARE_SUBSCRIPTION_RESULT";
    public static final String INTENT_REALLOCATE_SUBSCRIBER_ALLOWANCES_RESULT = "com.brametor.android.INTENT_REALLOCATE_SUBSCRIBER_ALLOWANCES_RESULT";
    
    public static final String INTENT_PURCHASE_REPONSE = "com.brametor.android.PURCHASE_RESPONSE";
    public static final String INTENT_WIFI_DISPLAY_UI = "com.brametor.android.INTENT_WIFI_DISPLAY_UI";
    public static final String INTENT_WIFI_DISPLAY_HISTOGRAM = "com.brametor.android.INTENT_WIFI_DISPLAY_HISTOGRAM"; 
    public static final String INTENT_WIFI_DISPLAY_AP_DISABLE = "com.brametor.android.INTENT_WIFI_DISPLAY_AP_DISABLE";

    public static final String INTENT_PAIRING_CODE = "com.brametor.android.INTENT_PAIRING_CODE";
    public static final String INTENT_TRIGGER_WIFI_AUTOACCEPT = "com.brametor.android.INTENT_TRIGGER_WIFI_AUTOACCEPT";
    public static final String INTENT_REMOVE_SUBSCRIBER_RESULT = "com.brametor.android.INTENT_ADD_SUBSCRIBER_RESULT";
    public static final String INTENT_UPDATE_SUBSCRIBER_ROLE_RESULT = "com.brametor.android.INTENT_UPDATE_SUBSCRIBER_ROLE_RESULT"; 
    public static final String INTENT_UPDATE_SUBSCRIBER_NICKNAME_RESULT = "com.brametor.android.INTENT_UPDATE_SUBSCRIBER_NICKNAME_RESULT"; 
    /**
     * These three are extra keys, not actions, even though they carry the same package-style
     * prefix as the action strings.
     */
    public static final String UPDATE_SUBSCRIBER_NICKNAME_IDENTITY = "com.brametor.android.UPDATE_SUBSCRIBER_NICKNAME_IDENTITY";
    public static final String UPDATE_SUBSCRIBER_NICKNAME_NEW_NAME = "com.brametor.android.UPDATE_SUBSCRIBER_NICKNAME_NEW_NAME";
    public static final String UPDATE_SUBSCRIBER_NICKNAME_RESULT = "com.brametor.android.UPDATE_SUBSCRIBER_NICKNAME_RESULT";
    public static final String INTENT_FETCH_ACCOUNT_RESULT = "com.brametor.android.INTENT_FETCH_ACCOUNT_RESULT"; 
    public static final String INTENT_SECURITY_QUESTIONS_UPDATED = "com.brametor.android.INTENT_SECURITY_QUESTIONS_UPDATED";
    public static final String INTENT_UPDATE_ACCOUNT_RESULT = "com.brametor.android.INTENT_UPDATE_ACCOUNT_RESULT"; 
    public static final String INTENT_UPLOAD_LOGS_REQUEST = "com.brametor.android.INTENT_UPLOAD_LOGS_REQUEST";
    public static final String INTENT_USER_CONFIGURABLE_FEATURE = "com.brametor.android.INTENT_USER_CONFIGURABLE_FEATURE";
    /**
     * Bare key under which the feature list travels in an intent, paired here with
     * INTENT_USER_CONFIGURABLE_FEATURE above it.
     */
    public static final String USER_CONFIGURABLE_FEATURE_LIST = "USER_CONFIGURABLE_FEATURE_LIST";
    
    public static final String TRANSACTION_TYPE = "TRANSACTION_TYPE";
    public static final String TRANSACTION_STATUS = "TRANSACTION_STATUS";
    public static final String TRANSACTION_PRIMARY_SKU = "TRANSACTION_PRIMARY_SKU";

    public static final String NOTIF_HISTORY_SPAN = "NOTIF_HISTORY_SPAN";
    public static final String NOTIF_HISTORY_LIST = "NOTIF_HISTORY_LIST";
    
    public static final String CURFEW_STATUS = "CURFEW_STATUS";
    
    public static final String ID = "ID";
    /**
     * Uses mixed case, "isOK"; a lookup with "ISOK" or "isOk" finds nothing because Bundle keys
     * are case-sensitive.
     */
    public static final String ISOK = "isOK";

    public static final String ADD_SUBSCRIBER_RESULT = "ADD_SUBSCRIBER_RESULT";
    /**
     * Unlike most result keys, this one carries the package-style prefix, so it does not follow
     * the bare-key pattern of ADD_SUBSCRIBER_RESULT just above.
     */
    public static final String CURFEW_EDIT_RESULT = "com.brametor.android.CURFEW_EDIT_RESULT";

    public static final String INITIALIZATION_STATUS = "INITIALIZATION_STATUS";
    public static final String PASSWORD_QUERY_SHOW_QUERY = "PASSWORD_QUERY_SHOW_QUERY";
    public static final String PASSWORD_QUERY_DATA = "PASSWORD_QUERY_DATA";
    public static final String NEW_PASSWORD_SET_TYPE = "NEW_PASSWORD_SET_TYPE";

    public static final String APP_USAGE_DATA = "APP_USAGE_DATA";

    public static final String PLAN_SELECTION_NODE = "PLAN_SELECTION_NODE";
    public static final String PORT_CARRIER_LIST = "PORT_CARRIER_LIST";
 
    public static final String UI_ERROR_PARCELABLE = "UI_ERROR_PARCELABLE";

    public static final String UI_NOTIFICATION_EVENT_EXTRA = "UI_NOTIFICATION_EVENT_EXTRA";
    public static final String PORTING_DONE_ERROR_EXTRA = "com.brametor.android.PORTING_DONE_ERROR_EXTRA";
    public static final String PORTING_DONE_RESULT_EXTRA = "com.brametor.android.PORTING_DONE_RESULT_EXTRA";
    public static final String TRIGGER_PORTING_DIALOG_TYPE = "TRIGGER_PORTING_DIALOG_TYPE";
    public static final String TRANSACTION_HISTORY_EXTRA = "com.brametor.android.TRANSACTION_HISTORY_EXTRA";
    public static final String FORCE_CLOSE_ACTION = "com.brametor.android.FORCE_CLOSE_ACTION";

    /**
     * Includes the trailing colon, so a startsWith test with it matches "itson:abc" but not "itson
     * abc".
     */
    public static final String SMS_PREFIX = "itson:";
    
    /**
     * Mixed-case key; callers must copy it exactly.
     */
    public static final String FORCE_RECONNECT = "force2Reconnect";
    
    public static final String WIFI_OFFLOADING_ENABLED = "WIFI_OFFLOADING_ENABLED";
    public static final String WIFI_OFFLOADING_INITIAL_VALUE = "WIFI_OFFLOADING_INITIAL_VALUE";
    public static final String WIFI_OFFLOADING_SET_AS = "WIFI_OFFLOADING_SET";

    public static final String WIFI_DISABLED_AP = "WIFI_DISABLED_AP";
    public static final String WIFI_DISABLED_AP_ID = "WIFI_DISABLED_AP_ID";
    
    public static final String SILENT = "SILENT";
    public static final String NOTIFICATION_EXTRA = "NOTIFICATION";
    public static final String NOTIF_TEXT = "NOTIF_TEXT";
    public static final String TIMESTAMP = "TIMESTAMP";
    public static final String DONT_SHOW_AGAIN = "DONT_SHOW_AGAIN";

    public static final String PREVENT_BACK_KEY = "preventBack";
    public static final String CLOSE_HELP = "CLOSE_HELP";
    public static final String EMAIL_CHANGED = "email_changed";

    public static final String SHOW_TIME_OUT_POPUP = "show_timedout_popup";
    
    public static final String INIT_ERROR = "INIT_ERROR";

    /**
     * Two fallbacks that differ only in case, "UNKNOWN" and "unknown"; comparisons with equals
     * treat them as different values.
     */
    public static final String UNKNOWN_NUMBER = "UNKNOWN";
    public static final String UNKNOWN_APP = "unknown";

	/**
	 * Feature identifiers are lowercase, unlike the uppercase extra keys around them.
	 */
	public static final String FEATURE_CONN_OPT = "connection_optimizer";
	
	public static final String FEATURE_WIFI_AUTO_ACCEPT = "wifi_auto_accept";

	/**
	 * Spelled out as the feature name plus a suffix: "wifi_auto_accept" + ".data_retention_ms".
	 * Since it is a literal and not built from FEATURE_WIFI_AUTO_ACCEPT, renaming that feature
	 * does not update this key.
	 */
	public static final String AUTO_ACCEPT_DATA_RETENTION_MS = "wifi_auto_accept.data_retention_ms";
	
	/**
	 * An extra key inside the intent, separate from the intent's own action string set through
	 * setAction.
	 */
	public static final String ACTION = "ACTION"; // parameter in intent
	
    public static final String HISTOGRAM_SSIDS = "HISTOGRAM_SSIDS";

    /**
     * Role name compared as a plain string; the value differs from the field name, so match on the
     * constant.
     */
    public static final String SUBSCRIBER_ROLE_MANAGE = "MANAGE_SUBSCRIBERS";

    /**
     * Three app variants. CURRENT_APP, declared just after, starts as PARENTAL_APP and is not
     * final, so any code may reassign it and every reader in the same process sees the latest
     * assignment.
     */
    public enum APP_TYPE {
        ZACT_APP,
        PARENTAL_APP,   //Mobile Parental Control apk
        HOTSPOT_APP;    //Mobile Hotspot apk
    }

    //This is to know which of the apps is running
    public static APP_TYPE CURRENT_APP = APP_TYPE.PARENTAL_APP;
    
    public static final String PAYMENT_PAYMENT_ID = "payment_id";
    public static final String PAYMENT_ADD_ACTION = "com.brametor.android.add.payment.method";
    public static final String PAYMENT_EDIT_ACTION = "com.brametor.android.add.payment.method";
    public static final String PAYMENT_DELETE_ACTION = "com.brametor.android.delete.payment.method";
    
    // TEB related 
    public static final String TEB_MANAGER_SERVICE_STUB = "com.brametor.android.api.teb.ITEBManagerService";
    /**
     * These share the "com.brametor.android.api.teb" prefix with the interface names their binders
     * use.
     */
    public static final String TEB_NOTIFICATION_CALLBACK_STUB = "com.brametor.android.api.teb.ITEBNotificationCallback";

    /**
     * Reuses the same class and interface names as SERVICE_CLASS and SERVICE_STUB but a different
     * package, so only the package tells the two bindings apart.
     */
    public static final String CONTROL_SERVICE_PACKAGE = "com.brametor.android.zact.control";
    public static final String CONTROL_SERVICE_CLASS = "com.brametor.android.core.service.ItsOnService";
    public static final String CONTROL_SERVICE_STUB = "com.brametor.android.api.IItsOnService";
    /**
     * Null rather than a string; code that checks or requests a permission before binding must
     * test for null first.
     */
    public static final String CONTROL_SERVICE_PERMISSION = null; // no permission required for the control service

    /**
     * A boxed Long, so compare it with equals or unbox it; == against another Long compares
     * references.
     */
    public static final Long ACCORDION_ID = 0L;
    public static final String ACCORDION_GUID = "_Accordion";

    /**
     * Tag text that catalog entries are matched against to pick featured plans.
     */
    public static final String FEATURED_PLANS_CATALOG_TAG = "ITSON_FEATURED";
    
    /**
     * Bare key for a single boolean outcome carried in an intent or bundle.
     */
    public static final String BOOLEAN_RESULT = "BOOLEAN_RESULT";

    /**
     * The key text keeps the same spelling as the field name, so the stored key and the constant
     * match.
     */
    public static final String ACCOUNT_BALANCE_CURRENTCY_CODE = "ACCOUNT_BALANCE_CURRENTCY_CODE";
    public static final String ACCOUNT_BALANCE_FROM_SERVER = "ACCOUNT_BALANCE_FROM_SERVER";
    public static final String ACCOUNT_BALANCE_DATE = "ACCOUNT_BALANCE_DATE";
}
