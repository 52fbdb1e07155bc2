package com.brametor.android.core.util;

import com.brametor.android.api.ParcelableBasePlanPackage;
import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.api.ParcelablePlan;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlanUtils {

    private static final Logger LOG = LoggerFactory.getLogger(PlanUtils.class);

    /**
     * Gets the total number of changed base plans between two base plan offers
     */
    public static int getTotalChangedBasePlans(ParcelableBasePlanPackage origBasePlanPackage, ParcelableBasePlanPackage newBasePlanPackage) {

        int total = 0;

        if (!ParcelableOffer.isOfferEqual(origBasePlanPackage.getTopOffer(),newBasePlanPackage.getTopOffer())) {
            total++;
        }
        if (!ParcelableOffer.isOfferEqual(origBasePlanPackage.getMiddleOffer(),newBasePlanPackage.getMiddleOffer())){
            total++;
        }

        if (!ParcelableOffer.isOfferEqual(origBasePlanPackage.getBottomOffer(),newBasePlanPackage.getBottomOffer())){
            total++;
        }

        return total;
    }


    /**
     * For offers that have at least 1 difference, checks to see if all changed offers were free before change
     */
    public static boolean areAllChangedBasePlansFromFreePlans(ParcelableBasePlanPackage origBasePlanPackage, ParcelableBasePlanPackage updatedBasePlanPackage) {
        Collection<ParcelableOffer> originalOfferList = origBasePlanPackage.getOffers();
        Collection<ParcelableOffer> updatedOfferList = updatedBasePlanPackage.getOffers();

        Iterator<ParcelableOffer> updatedIter = updatedOfferList.iterator();

        for (Iterator<ParcelableOffer> originalIter = originalOfferList.iterator(); originalIter.hasNext() && updatedIter.hasNext();) {
            ParcelableOffer originalOffer = originalIter.next();
            ParcelableOffer updatedOffer = updatedIter.next();
            if (updatedOffer != null && originalOffer != null){
                if (ParcelableOffer.isOfferEqual(originalOffer,updatedOffer)){
                    continue; //these 2 offers are the same
                } else if (!originalOffer.isShowFree()){
                    return false; //original offer wasn't free
                }

            }
        }

        return true;
    }

    /**
     * Gets the SaaS ID for an offer.  If the offer has a base SaaS ID use that, but in the case the offer is a Basic Bundle
     * go through the list of plans in the bundle until we find the first visible one
     *
     * @return SaaS ID of the first plan in the offer or null
     */
    public static String getFirstSaasId(ParcelableOffer offer){
        String saasId;
        if(offer.getSaasId() == null && (offer.isBundle())){
            ParcelablePlan plan = offer.getFirstVisiblePlan();
            if (plan != null){
              saasId = plan.getSaasId();
            }
            else {
              LOG.error("Basic bundle Offer {} with SKU {} does not have any SAAS ID", offer.getName(), offer.getOfferSku());
              saasId = null;
            }
        }
        else {
            saasId = offer.getSaasId();
        }

        return saasId;
    }
}
