/*
 * Maps each analytics event constant to the string id returned by getId. Nested enums supply
 * parameter keys, which implement AnalyticsParamId, and fixed parameter values, which implement
 * AnalyticsParamValue. AnalyticsLogger.logInstallReferrer, for example, keys its map with
 * InstallReferrerParams.REFERRER and logs INSTALL_REFERRER. Each constant keeps its string in a
 * field set by its constructor and returns it through getId or getValue.
 */
package com.brametor.client.core.analytics;

/**
 * 
 * Definitions for analytics event ids.
 */
public enum AnalyticsEventIds implements AnalyticsEventId {
    
    /**
     * Every event id here is the constant's name in lowercase. Nothing enforces this or checks
     * that ids are unique, so a new constant must have its string written out by hand.
     */
    INSTALL_REFERRER("install_referrer"),
    ADD_TO_CART("add_to_cart"),
    BEGIN_CHECKOUT("begin_checkout"),
    PURCHASE("purchase"),
    SCREEN_DISPLAY("screen_display"),
    SYSTEM_ACTION("system_action"),
    
    /**
     * The OOBE_ constants form three prefix groups, TE, SV and UA, and each string repeats its
     * prefix in lowercase.
     */
    OOBE_TE_START("oobe_te_start"),
    OOBE_TE_ELIGIBLE_YES("oobe_te_eligible_yes"),
    OOBE_TE_ELIGIBLE_NO("oobe_te_eligible_no"),
    OOBE_TE_HE_IDENTIFIED("oobe_te_he_identified"),
    OOBE_TE_HE_UNIDENTIFIED("oobe_te_he_unidentified"),
    OOBE_TE_OTP_REQUEST("oobe_te_otp_request"),
    OOBE_TE_OTP_GENERATED("oobe_te_otp_generated"),
    OOBE_TE_OTP_AUTORECEIVED("oobe_te_otp_autoreceived"),
    OOBE_TE_SUBID_COMPLETED("oobe_te_subid_completed"),
    OOBE_TE_CART_CREATED("oobe_te_cart_created"),
    OOBE_TE_CHECKOUT_COMPLETED("oobe_te_checkout_completed"),
    OOBE_TE_CONFIGURATION_TIMEOUT("oobe_te_configuration_timeout"),
    
    /**
     * Every id in the SV group ends in _display.
     */
    OOBE_SV_TUTORIAL_DISPLAY("oobe_sv_tutorial_display"),
    OOBE_SV_PHONESTATEPERM_DISPLAY("oobe_sv_phonestateperm_display"),
    OOBE_SV_OSPHONEPERM_DISPLAY("oobe_sv_osphoneperm_display"),
    OOBE_SV_PHONEPERMREQUIRED_DISPLAY("oobe_sv_phonepermrequired_display"),
    OOBE_SV_INELIGIBLEMCCMNC_DISPLAY("oobe_sv_ineligiblemccmnc_display"),
    OOBE_SV_MDNENTRY_DISPLAY("oobe_sv_mdnentry_display"),
    OOBE_SV_INELIGIBLEMDN_DISPLAY("oobe_sv_ineligiblemdn_display"),
    OOBE_SV_SMSPERM_DISPLAY("oobe_sv_smsperm_display"),
    OOBE_SV_OSSMSPERM_DISPLAY("oobe_sv_ossmsperm_display"),
    OOBE_SV_OTPENTRY_DISPLAY("oobe_sv_otpentry_display"),
    OOBE_SV_TANDC_DISPLAY("oobe_sv_tandc_display"),
    OOBE_SV_EXCHANGE_DISPLAY("oobe_sv_exchange_display"),
    OOBE_SV_CARTCONFIRMATION_DISPLAY("oobe_sv_cartconfirmation_display"),
    OOBE_SV_HOMESIGNEDINEXP_DISPLAY("oobe_sv_homesignedinexp_display"),
    OOBE_SV_HOMESIGNEDOUTEXP_DISPLAY("oobe_sv_homesignedoutexp_display"),
    OOBE_SV_HOMEDEFAULTEXP_DISPLAY("oobe_sv_homedefaultexp_display"),
    OOBE_SV_HOMECOMPLETED_DISPLAY("oobe_sv_homecompleted_display"),
    OOBE_SV_CONNTIMEOUT_DISPLAY("oobe_sv_conntimeout_display"),
    
    /**
     * The UA group, which runs up to the blank line before USER_ACTION.
     */
    OOBE_UA_APP_EXIT("oobe_ua_app_exit"),
    OOBE_UA_APP_RESUME("oobe_ua_app_resume"),
    OOBE_UA_PHONEPERM_GRANTED("oobe_ua_phoneperm_granted"),
    OOBE_UA_PHONEPERM_DENIED("oobe_ua_phoneperm_denied"),
    OOBE_UA_SMSPERM_GRANTED("oobe_ua_smsperm_granted"),
    OOBE_UA_SMSPERM_DENIED("oobe_ua_smsperm_denied"),
    OOBE_UA_RESENDSMS_REQUEST("oobe_ua_resendsms_request"),
    OOBE_UA_TIMEOUT_RETRY("oobe_ua_timeout_retry"),
    OOBE_UA_TANDC_ACCEPTED("oobe_ua_tandc_accepted"),
    OOBE_UA_OTP_SUCCESS("oobe_ua_otp_success"),
    OOBE_UA_OTP_FAIL("oobe_ua_otp_fail"),

    /**
     * The string "user_action" is also used by NotificationParams.USER_ACTION. One is an event id
     * and the other a parameter key, and they are different enum types.
     */
    USER_ACTION("user_action"),

    /**
     * The semicolon ends the constant list; the members that follow belong to the enum.
     */
    NOTIFICATION("notification");



    /**
     * Set only by the constructor and exposed through no setter, so each constant's id stays
     * fixed.
     */
    private String id;
    
    private AnalyticsEventIds(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
     
    /**
     * Container for valid parameter strings.
     */
    public static enum UserActionParams implements AnalyticsParamId {
        /**
         * ACTION_NAME has the same string as SystemActionParams.ACTION_NAME. As map keys they are
         * still distinct Enum objects, so a single map could hold both under the same string.
         */
        ACTION_NAME("action_name"),
        SOURCE("source"),
        /**
         * PRODUCT_SKU, PRODUCT_NAME and similar keys repeat with identical strings in
         * ScreenDisplayParams and NotificationParams.
         */
        PRODUCT_SKU("product_sku"),
        PRODUCT_NAME("product_name"),
        ORDER_ID("order_id"),
        PRODUCT_CATEGORY("product_category"),
        PRODUCT_TYPE("product_type"),
        PRICE("price"),
        CURRENCY("currency"),
        CART_ID("cart_id"),
        PERMISSION_TYPE("permission_type"),
        QUANTITY("quantity");

        private String paramId;
        
        private UserActionParams(String paramId) {
            this.paramId = paramId;
        }
        
        public String getId() {
            return paramId;
        }
    }
    
    public static enum ScreenDisplayParams implements AnalyticsParamId {
        SCREEN_NAME("screen_name"),
        /**
         * The key string "catalog_tab" differs from ScreenNames.CATALOG_TAB, whose value is
         * "catalogCatalog". The value enums use camelCase strings, while the key enums use
         * snake_case.
         */
        CATALOG_TAB("catalog_tab"),
        PRODUCT_SKU("product_sku"),
        PRODUCT_NAME("product_name"),
        ORDER_ID("order_id"),
        PRICE("price"),
        PRODUCT_CATEGORY("product_category"),
        PRODUCT_TYPE("product_type");

        private String paramId;
        
        private ScreenDisplayParams(String paramId) {
            this.paramId = paramId;
        }
        
        public String getId() {
            return paramId;
        }
    }
    
    public static enum SystemActionParams implements AnalyticsParamId {
        ACTION_NAME("action_name");

        private String paramId;
        
        private SystemActionParams(String paramId) {
            this.paramId = paramId;
        }
        
        public String getId() {
            return paramId;
        }
    }

    /**
     * Container for valid parameter strings.
     */
    public static enum IdParams implements AnalyticsParamId {
        /**
         * These constant names do not match their strings; SNID maps to "subscriber_id", for
         * example. Anything matching on the sent id must use getId, not name().
         */
        SNID("subscriber_id"),
        ACCOUNTID("account_id"),
        PARTNERID("partner_id"),
        TENANTID("tenant_id"),
        MCCMNC("mccmnc"),
        HOMESERVER("home_server");

        private String paramId;
        
        private IdParams(String paramId) {
            this.paramId = paramId;
        }
        
        public String getId() {
            return paramId;
        }
    }
    
    /**
     * These value strings are camelCase and differ from the constant names, for example
     * ADD_TO_CART gives "addItemToCart". This differs from the event id
     * AnalyticsEventIds.ADD_TO_CART, which is "add_to_cart".
     */
    public static enum ActionNames implements AnalyticsParamValue {
        ADD_TO_CART("addItemToCart"),
        BEGIN_CHECKOUT("beginCartCheckout"),
        ITEM_PURCHASE_COMPLETED("itemPurchaseCompleted"),
        CART_PURCHASE_COMPLETED("cartPurchaseCompleted"),
        SWITCH_TO_EMBEDDED("switchToEmbedded");

        private String paramValue;
        
        ActionNames(String paramValue) {
            this.paramValue = paramValue;
        }
        
        public String getValue() {
            return paramValue;
        }
    }
    
    /**
     * Two screen values, exposed through getValue rather than getId, as for every
     * AnalyticsParamValue enum here.
     */
    public static enum ScreenNames implements AnalyticsParamValue {
        CATALOG_TAB("catalogCatalog"),
        CATALOG_DETAIL("catalogProductDetail");

        private String paramValue;
        
        ScreenNames(String paramValue) {
            this.paramValue = paramValue;
        }
        
        public String getValue() {
            return paramValue;
        }
    }
    
    /**
     * Its single key, REFERRER, is the one AnalyticsLogger.logInstallReferrer puts in the map
     * before logging INSTALL_REFERRER.
     */
    public static enum InstallReferrerParams implements AnalyticsParamId {
        REFERRER("referrer");

        private String paramId;
        
        private InstallReferrerParams(String paramId) {
            this.paramId = paramId;
        }
        
        public String getId() {
            return paramId;
        }
    }
    
    public static enum OobeTeEligibleNoParams implements AnalyticsParamId {
        /**
         * The only key in this enum, with the id "ineligible_reason".
         */
        INELIGIBLE_REASON("ineligible_reason");

        private String paramId;
        
        private OobeTeEligibleNoParams(String paramId) {
            this.paramId = paramId;
        }
        
        public String getId() {
            return paramId;
        }
    }
    
    public static enum IneligibleReason implements AnalyticsParamValue {
        WRONG_BRANDING("wrong_branding"),
        /**
         * The value "mccmnc" is the same string as the key IdParams.MCCMNC, but here it is a
         * value, not a key.
         */
        MCCMNC("mccmnc"),
        OPT_OUT("opt_out");

        private String paramValue;
        
        IneligibleReason(String paramValue) {
            this.paramValue = paramValue;
        }
        
        public String getValue() {
            return paramValue;
        }
    }

    /**
     * Twelve keys. USER_ACTION and the product keys reuse strings found in other enums of this
     * file.
     */
    public static enum NotificationParams implements AnalyticsParamId {
        EVENT_TYPE("event_type"),
        NOTIFICATION_TEMPLATE_ID("notification_template_id"),
        NOTIFICATION_INSTANCE_ID("notification_instance_id"),
        NOTIFICATION_TYPE("notification_type"),
        FIXED_EVENT_NAME("fixed_event_name"),
        USER_ACTION("user_action"),
        ORDER_ID("order_id"),
        ORDER_VALUE("order_value"),
        PRODUCT_NAME("product_name"),
        PRODUCT_SKU("product_sku"),
        PRODUCT_TYPE("product_type"),
        PRODUCT_CATEGORY("product_category");

        private String paramId;

        private NotificationParams(String paramId) {
            this.paramId = paramId;
        }

        public String getId() {
            return paramId;
        }
    }

    /**
     * Four event-type values, each a lowercase form of its constant name.
     */
    public static enum NotificationEventType implements AnalyticsParamValue {
        RECEIPT("receipt"),
        DISPLAY("display"),
        INTERACTION("interaction"),
        CONVERSION("conversion");

        private String paramValue;

        NotificationEventType(String paramValue) {
            this.paramValue = paramValue;
        }

        public String getValue() {
            return paramValue;
        }
    }

    /**
     * Five values, each a lowercase form of its constant name, like NotificationEventType.
     */
    public static enum NotificationUserAction implements AnalyticsParamValue {
        DEEPLINK("deeplink"),
        EXTERNAL_LINK("external_link"),
        DISMISS("dismiss"),
        IGNORE("ignore"),
        OFFER("offer");

        private String paramValue;

        NotificationUserAction(String paramValue) {
            this.paramValue = paramValue;
        }

        public String getValue() {return paramValue;}
    }

}
