package com.brametor.client.core.util.concurrent;

/**
 * When used as a tag, a constant is compared by identity, so each one keys exactly one pending
 * list and one ready envelope. Operations that reuse a constant share that state, so an
 * independent operation needs its own constant.
 */
public enum ConcurrentHandlerTag {
    
    //-----------------------------------------------------------------------------------------
    //----- For subscription information retrieval from the subscription Rest service.
    
	REST_HELPER_GET_ACCOUNT_SUBSCRIPTIONS,
	REST_HELPER_GET_SUBSCRIBER_SUBSCRIPTIONS,
    REST_HELPER_GET_SUBSCRIPTION_HISTORY,
    REST_HELPER_GET_ACCOUNT_SUBSCRIBERS,
    REST_HELPER_GET_ACCOUNT_SUBSCRIPTIONS_USAGE,
    REST_HELPER_GET_ACCOUNT_WALLET_BALANCE,
	REST_HELPER_GET_ACCOUNT_COMBINED_WALLET_BALANCE,
	
    //-----------------------------------------------------------------------------------------
    //----- For customer information retrieval from the account/customer Rest service.
    
    REST_HELPER_GET_CUSTOMER_BY_SAAS_ID,
    REST_HELPER_GET_CUSTOMER,
    
    //-----------------------------------------------------------------------------------------
    //----- For catalog information retrieval from the catalog Rest service.
    
    REST_HELPER_GET_CATALOG,
    REST_HELPER_GET_CATALOG_BY_URL,
    REST_HELPER_GET_EXCHANGEABLE_CATALOG,
	REST_HELPER_GET_REPLACEABLE_CATALOG,
	
	//-----------------------------------------------------------------------------------------
	//----- For SubscriptionBundle information retrieval.
	
	FETCH_ACCOUNT_SUBSCRIPTION_BUNDLE_LIST,
	FETCH_SUBSCRIBER_SUBSCRIPTION_BUNDLE_LIST,
	FETCH_ACCOUNT_SUBSCRIPTION_HISTORY_LIST,
	CHECK_CONTENT_SYNC_SUBSCRIPTIONS,
	
    //-----------------------------------------------------------------------------------------
    //----- For catalog information retrieval.
    CATALOG_UXS_BY_OFFER_ID,
    CATALOG_UXS_BY_OFFER_ID_FROM_CACHE,
    
    UPDATE_SUBSCRIBER_LOCALE,
    FETCH_DISPLAY_INSTANCES,
    GET_AUDIBLE

}
