/*
 * Handles the result of the delayed-subscription fetch, which the category callback starts once it
 * has handled the catalog. On success it matches the account's purchases against the offers
 * already loaded, using the tall-catalog lookup or the plain base-package lookup according to
 * doesCarouselCatalogExist, and records any delayed package on the activity. Success or failure,
 * it sets bit 4 in the handler's completedMask and asks the handler to fetch discounts, which goes
 * ahead only once the subscription, catalog and delayed-subscription bits are all set.
 */
package com.brametor.android.core.ui.plans;

import android.app.Activity;

import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientPurchases;

class PlansChangeDelayedCallback extends ProviderCallbackHandlerUI<ClientPurchases> {

    final PlansChangeCategoryCallback callback;

    PlansChangeDelayedCallback(PlansChangeCategoryCallback callback, Activity activity) {
        super(activity);
        this.callback = callback;
    }

    @Override
    public void onSuccessUI(ClientPurchases clientPurchases) {
        // The category callback sets this flag, if it sets it at all, before starting this fetch,
        // so it matches the catalog just handled.
        if (callback.handler.activity.doesCarouselCatalogExist) {
            callback.handler.activity.delayedPackage = Utilities.populateDelayedPackage(
                    callback.handler.activity,
                    callback.handler.activity.topOffers,
                    callback.handler.activity.middleOffers,
                    callback.handler.activity.bottomOffers,
                    callback.handler.activity.basePackages,
                    clientPurchases.getPurchaseList());
        } else {
            callback.handler.activity.delayedPackage = Utilities.populateDelayedPackage(callback.handler.activity, callback.handler.activity.basePackages, clientPurchases.getPurchaseList());
        }

        // Check on the delayed package
        if (callback.handler.activity.delayedPackage != null) {
            callback.handler.activity.hasDelayedPackage = true;
            callback.handler.activity.basePlanContext.setDelayedPackage(callback.handler.activity.delayedPackage);
            // The delayed package becomes the preselected package; fetchSubscriptionDiscountInfos
            // repeats this check after rebuilding basePlanContext, because that rebuild replaces
            // the context updated here.
            callback.handler.activity.selectedPackage = callback.handler.activity.delayedPackage;
        } else {
            callback.handler.activity.hasDelayedPackage = false;
        }

        // Delayed subscriptions fetch completed
        callback.handler.completedMask |= 4;
        callback.handler.fetchSubscriptionDiscountInfos();
    }

    @Override
    public void onFailureUI(ClientError clientError) {
        // A failed fetch still sets the bit so that loading can finish, and delayedPackage keeps
        // whatever value it already had.
        callback.handler.completedMask |= 4;
        callback.handler.fetchSubscriptionDiscountInfos();
    }
}
