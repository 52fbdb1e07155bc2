/*
 * Applies exchange-credit prices to the offers of the account's current package when the tall
 * catalog is shown. The state handler builds a SKU-to-offer map, passes in the current package,
 * and gets back a SKU-to-money map. For each returned SKU that matches the top, middle or bottom
 * offer, a discounted copy replaces that offer both in basePlanContext's current package and in
 * the matching offers map. Success or failure, bit 8 is set and updateUI runs, which moves to
 * CUSTOMIZE only when all four bits are set.
 */
package com.brametor.android.core.ui.plans;

import android.app.Activity;

import com.brametor.android.api.ParcelableBasePlanPackage;
import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.model.ClientMoney;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

class PlansChangeDiscountCallback extends ProviderCallbackHandlerUI<Map<String, ClientMoney>> {

    final PlansChangeStateHandler handler;

    // Offers of the current package keyed by SKU, and the current package itself.
    final Map offerMap;
    final ParcelableBasePlanPackage basePlanPackage;

    PlansChangeDiscountCallback(PlansChangeStateHandler handler, Activity activity, Map offerMap, ParcelableBasePlanPackage basePlanPackage) {
        super(activity);
        this.handler = handler;
        this.offerMap = offerMap;
        this.basePlanPackage = basePlanPackage;
    }

    @Override
    public void onSuccessUI(Map<String, ClientMoney> moneyMap) {

        for (String sku : moneyMap.keySet()) {
            ClientMoney newPriceDiscount = moneyMap.get(sku);

            ParcelableOffer offer = (ParcelableOffer) offerMap.get(sku);

            /**
             * Generate the corresponding offer copy with the new price info
             */
            ParcelableOffer newOffer = Utilities.createDiscountCopyOffer(offer, newPriceDiscount);
            
            // Only a non-null copy is applied; if one SKU matches several slots, each matching
            // slot gets the same copy.
            if (newOffer != null) {
                // Slots are matched against the package captured when the request was made, but
                // the replacement is written into whatever basePlanContext now holds as the
                // current package.
                ParcelableOffer topOffer = basePlanPackage.getTopOffer();
                if (topOffer != null && StringUtils.equals(sku, topOffer.getOfferSku())) {
                    handler.activity.basePlanContext.getCurrentPackage().setTopOffer(newOffer);
                    handler.activity.topOffers.put(newOffer.getOfferSku(), newOffer);
                }

                ParcelableOffer middleOffer = basePlanPackage.getMiddleOffer();
                if (middleOffer != null && StringUtils.equals(sku, middleOffer.getOfferSku())) {
                    handler.activity.basePlanContext.getCurrentPackage().setMiddleOffer(newOffer);
                    handler.activity.middleOffers.put(newOffer.getOfferSku(), newOffer);
                }

                ParcelableOffer bottomOffer = basePlanPackage.getBottomOffer();
                if (bottomOffer != null && StringUtils.equals(sku, bottomOffer.getOfferSku())) {
                    handler.activity.basePlanContext.getCurrentPackage().setBottomOffer(newOffer);
                    handler.activity.bottomOffers.put(newOffer.getOfferSku(), newOffer);
                }
            }
        }
        // Subscription discount info fetch completed
        handler.completedMask |= 8;
        handler.updateUI();
    }

    @Override
    public void onFailureUI(ClientError clientError) {
        // On failure the offers keep their original prices, but loading still completes.
        handler.completedMask |= 8;
        handler.updateUI();
    }
}
