package com.brametor.android.api;

/**
* Type of an offer. VOICE, MESSAGING, INTERNET, BUNDLE, EXTERNAL_PRODUCT, FEE, MONEY_PRODUCT, ENTITLEMENT,
* VAS_PRODUCT, COUPON_PRODUCT, PRODUCT or UNKNOWN
*/

public enum OfferType {
    VOICE,
    MESSAGING,
    INTERNET,
    BUNDLE,
    EXTERNAL_PRODUCT,
    FEE,
    MONEY_PRODUCT,
    ENTITLEMENT,
    VAS_PRODUCT,
    COUPON_PRODUCT,
    PRODUCT,
    /**
     * UNKNOWN gives callers a value for offers that match none of the named types.
     */
    UNKNOWN
}
