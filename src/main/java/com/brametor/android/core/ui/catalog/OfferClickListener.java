/*
 * Routes a selected catalog offer to the next screen. A list click is mapped to an adapter item
 * and handed to the static onOfferClicked, which first logs a screen-display analytics event and
 * then picks a destination. Offers that bypass the details page and carry an external URL go
 * either to the deeplink resolver or to a web link launch. External products open a product detail
 * screen, and any other offer opens a purchase confirmation screen. For both of these screens,
 * ContextSingleton's ineligible mode selects the Ineligible variant, and only the purchase
 * confirmation intent receives the restore id and type.
 */
package com.brametor.android.core.ui.catalog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.brametor.android.api.OfferType;
import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.api.ParcelableReferrer;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.analytics.AnalyticsEventIds;
import com.brametor.client.core.analytics.AnalyticsLogger;
import com.brametor.client.core.analytics.AnalyticsParamId;
import com.brametor.client.core.util.Deeplink;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Listener class for an offer selection
 */
public class OfferClickListener implements AdapterView.OnItemClickListener {
    // Logger for this class
    private static final Logger LOG = LoggerFactory.getLogger(OfferClickListener.class);

    BaseAdapter mAdapter;
    Context mContext;
    /**
     * Subtracted from the list position before the adapter lookup, so rows placed ahead of the
     * adapter's items are skipped; with offset 1, list position 3 reads adapter item 2.
     */
    int mOffset;
    ParcelableReferrer mReferrer;
    
    
    public OfferClickListener(Context context, BaseAdapter adapter, int offset, ParcelableReferrer referrer) {
        mAdapter = adapter;
        mContext = context;
        mOffset = offset;
        mReferrer = referrer;
    }
    
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // The click position is shifted by mOffset to get the adapter index; the view, row id and
        // AdapterView arguments are not used.
        Object item = mAdapter.getItem(position - mOffset);
        // Items that are not a ParcelableOffer, null included, are ignored, so the click starts no
        // screen.
        if (item instanceof ParcelableOffer) {
            ParcelableOffer offer = (ParcelableOffer) item;
            onOfferClicked(offer, mContext, mReferrer);
        }
    }
    

    /**
     * Starts the matching activity when a catalog user selects an offer.
     * 
     * @param offer
     *            the offer selected
     * @param context
     *            the context
     */
    public static void onOfferClicked(ParcelableOffer offer, Context context, ParcelableReferrer referrer) {
        // Passes a null restore id and restore type -1; because the id is null, neither restore
        // extra is added to the confirmation intent.
        onOfferClicked(offer, context, referrer, null, -1);
    }

    /**
     * Starts the matching activity when a catalog user selects an offer.
     * 
     * @param offer
     *            the offer selected
     * @param context
     *            the context
     * @param restoreId
     *            id to restore on success
     * @param restoreType
     *            type of restore
     */
    public static void onOfferClicked(ParcelableOffer offer, Context context, ParcelableReferrer referrer, String restoreId, int restoreType) {

        // The activity only matters in the external-link branch; if it is not an ItsOnActivity, a
        // null result included, the implicit intent fallback is used instead.
        Activity activity = Utilities.getActivityFromContext(context);
        
        // Logging happens before any routing, so every selected offer records a SCREEN_DISPLAY
        // event whichever screen it opens.
        logViewItem(offer);
        // If the offer's bypassProductDetailsPage flag is set then
        // we skip to the external url page if there is one for this offer;
        // also this may be a deeplink
        if (offer.isBypassProductDetailsPage() && offer.getExternalUrl() != null) {
            
            String deeplinkDomainUrl =  context.getResources().getString(R.string.deeplink_domain);
            String targetUrl = offer.getExternalUrl();
            // A URL is handled as a deeplink when Deeplink recognises it against the app's
            // deeplink domain string resource; otherwise it is opened as an external link.
            if(Deeplink.isDeeplinkUrl(deeplinkDomainUrl, targetUrl)) {
                // Deeplink
                ContextSingleton.getDeeplinkHelper().resolveDeeplink(context, targetUrl, true, referrer, null);
            } else {
                // External Link
                if (activity instanceof ItsOnActivity) {
                    ((ItsOnActivity) activity).launchUrl(offer.getExternalUrl(),
                            offer.isSsoEnabled(),
                            new ParcelableReferrer(ParcelableReferrer.ReferrerType.Deeplink, null, offer.getOfferSku()));
                } else {
                    // Without an ItsOnActivity, an implicit LAUNCH_WEB_LINK intent is limited by
                    // setPackage to this app, carrying the SSO flag and URL under the keys the
                    // receiving screen reads.
                    Intent intent = new Intent();
                    intent.setAction("com.brametor.android.LAUNCH_WEB_LINK");
                    intent.setPackage(context.getPackageName());
                    intent.putExtra("key_uri_sso_enabled", offer.isSsoEnabled());
                    intent.putExtra("key_external_url", targetUrl);
                    Utilities.startActivity(context, intent);
                }
            }
        } else {
            
                // Reached when the offer does not bypass the details page, or bypasses it but has
                // no external URL.
                if (offer.getOfferType() == OfferType.EXTERNAL_PRODUCT) {
                    LOG.debug("external product - name {} externalUrl {} buttonLabel: {} offerType: {} bypassProductDetailPage: {}",
                            offer.getName(), offer.getExternalUrl(), offer.getButtonLabel(), offer.getOfferType(), offer.isBypassProductDetailsPage());
                    
                    Intent intent;
                    if (!ContextSingleton.isIneligibleMode()) {
                        intent = new Intent(context, ExternalProductDetailActivity.class);
                    } else {
                        intent = new Intent(context, IneligibleExternalProductDetailActivity.class);
                    }
                    
                    // Only the offer is bundled here; the referrer and restore extras are not
                    // added on the external product path.
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("offer", offer);
                    intent.putExtras(bundle);
                    Utilities.startActivity(context, intent);
                } else {
                    Intent intent;
                    if (!ContextSingleton.isIneligibleMode()) {
                        intent = new Intent(context, ConfirmPurchaseActivity.class);
                    } else {
                        intent = new Intent(context, IneligibleConfirmPurchaseActivity.class);
                    }
                    
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("offer", offer);
                    // Always set on the confirmation path, whichever confirmation activity was
                    // chosen.
                    intent.putExtra("show_wallet_on_confirm_plan_page", true);
                    if (referrer != null) {
                        bundle.putParcelable("referrer", referrer);
                    }
                    // Restore id and type are added together, only when an id is given;
                    // restoreType alone is ignored, so the -1 from the shorter overload never
                    // reaches the intent.
                    if (restoreId != null) {
                        intent.putExtra("RESTORE_ID", restoreId);
                        intent.putExtra("RESTORE_TYPE", restoreType);
                    }
                    intent.putExtras(bundle);
                    Utilities.startActivity(context, intent);
                }
            }
    }
    
    private static void logViewItem(ParcelableOffer offer) {
        if (offer == null) {
            return;
        }
        String offerSku = offer.getOfferSku();
        LOG.debug("Logging view item {} {}", offerSku, offer.getName());
        Map<Enum<? extends AnalyticsParamId>, String> params = new HashMap<>();
        params.put(AnalyticsEventIds.ScreenDisplayParams.SCREEN_NAME, AnalyticsEventIds.ScreenNames.CATALOG_DETAIL.getValue());
        params.put(AnalyticsEventIds.ScreenDisplayParams.PRODUCT_SKU, offerSku);
        params.put(AnalyticsEventIds.ScreenDisplayParams.PRODUCT_NAME, offer.getName());
        // When the offer has no catalog name but has a SKU, the category is looked up by default
        // SKU; when the SKU is also null, the null catalog name is stored.
        if (offer.getCatalogName() == null && offerSku != null) {
            String catalogName = ContextSingleton.getContext().getCatalogProvider().getCategoryNameByDefaultSku(offerSku);
            params.put(AnalyticsEventIds.UserActionParams.PRODUCT_CATEGORY, catalogName);
        } else {
            params.put(AnalyticsEventIds.UserActionParams.PRODUCT_CATEGORY, offer.getCatalogName());
        }
        // The price is sent as Double.toString text, so 9.5 becomes "9.5".
        params.put(AnalyticsEventIds.ScreenDisplayParams.PRICE, Double.toString(offer.getCurrentPrice()));
        // Product type is added only when set, so the map has no PRODUCT_TYPE entry otherwise.
        if (offer.getOfferType() != null) {
            params.put(AnalyticsEventIds.ScreenDisplayParams.PRODUCT_TYPE, offer.getOfferType().name());
        }
        AnalyticsLogger.getInstance().logEvent(AnalyticsEventIds.SCREEN_DISPLAY, params);

    } 
    
}
