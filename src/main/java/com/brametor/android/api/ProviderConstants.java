/*
 * Defines the content-provider authorities, path segments and full content URIs for the plan
 * catalog, promo banner and active plan providers, along with string keys for extras. Each URI is
 * first built as a string from its authority and path, then parsed once into a Uri when the class
 * loads, so the string and Uri forms always match.
 */
package com.brametor.android.api;

import android.net.Uri;

public class ProviderConstants {
    public static final String AUTHORITY_DISCOVERY = "com.brametor.android.core.provider.discovery";
    public static final String AUTHORITY_PROMO_BANNER = "com.brametor.android.core.provider.promobanners";
    public static final String AUTHORITY_ACTIVE_PLANS = "com.brametor.android.core.provider.activeplans";
    
    public static final String freePlansPath         = "freeplans";
    public static final String paidPlansPath         = "paidplans";
    public static final String promoBannerIdsPath    = "banners";
    public static final String activePlansPath       = "plans";
    
    public static final String freePlansCatalogUri = "content://" + AUTHORITY_DISCOVERY +"/" + freePlansPath;
    public static final String paidPlansCatalogUri = "content://" + AUTHORITY_DISCOVERY +"/" + paidPlansPath;
    public static final String promoBannerIdsUri = "content://" + AUTHORITY_PROMO_BANNER +"/" + promoBannerIdsPath;
    public static final String promoBannerUri = promoBannerIdsUri + "/*";
    public static final String activePlansUri = "content://" + AUTHORITY_ACTIVE_PLANS +"/" + activePlansPath;
    
    /**
     * The strings above are parsed once during static initialization, so they must be declared
     * before these fields.
     */
    public static final Uri FREE_CATALOG_URI = Uri.parse(freePlansCatalogUri);
    public static final Uri PAID_CATALOG_URI = Uri.parse(paidPlansCatalogUri);
    public static final Uri PROMO_BANNER_IDS_URI = Uri.parse(promoBannerIdsUri);
    public static final Uri PROMO_BANNER_URI = Uri.parse(promoBannerUri);
    public static final Uri ACTIVE_PLANS_URI = Uri.parse(activePlansUri);

    /**
     * Extra key names are separate from the path constants, even though PLAN_EXTRA and
     * activePlansPath share the value "plans".
     */
    public static final String PLAN_EXTRA = "plans";
    public static final String PROMO_BANNER_EXTRA = "promo_banner";
    public static final String PLAN_INFORMATION_RECORDS_EXTRA = "planInfoRecords";
    public static final String PROMO_BANNER_IDS_EXTRA = "banner_ids";

}
