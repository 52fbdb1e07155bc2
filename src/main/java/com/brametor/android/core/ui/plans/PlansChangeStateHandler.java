package com.brametor.android.core.ui.plans;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.brametor.android.api.ParcelableBasePlanPackage;
import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.catalog.CatalogType;
import com.brametor.client.core.op.model.BigDecimalMoney;

import java.util.HashMap;
import java.util.Map;

import sa.ixsabex.app2.R;

/**
 * Drives the loading state. Three fetches set bits in completedMask, then a discount fetch
 * follows. Only after that does the activity move to CUSTOMIZE.
 */
class PlansChangeStateHandler implements PlansChangeActivity.StateHandler {

    private static final int ASB_MASK = 1 << 0;

    private static final int CATALOG_MASK = 1 << 1;

    private static final int ADS_MASK = 1 << 2;

    /**
     * 1 | 2 | 4 = 7: the subscription bundle, the catalog and the delayed subscriptions have all
     * reported.
     */
    private static final int COMPLETE_PLAN_LOADING_MASK = ASB_MASK | CATALOG_MASK | ADS_MASK;

    private static final int COMPLETE_SDI_MASK = 1 << 3;

    /**
     * 7 | 8 = 15: all of the above plus the discount info.
     */
    private static final int COMPLETE_MASK =  COMPLETE_PLAN_LOADING_MASK | COMPLETE_SDI_MASK;

    final PlansChangeActivity activity;

    /**
     * A bit mask used to represent which data fetches have completed
     */
    int completedMask;

    private boolean isNextSelected;

    PlansChangeStateHandler(PlansChangeActivity activity) {
        this.activity = activity;
        completedMask = 0;
        isNextSelected = false;
    }

    @Override
    public void onEnter() {
        // Initially disable the button on the lower action bar as we cannot proceed yet.
        activity.nextButton.setEnabled(false);
        activity.nextButton.setVisibility(View.INVISIBLE);

        activity.subtitle.setText(R.string.base_plan_customize);
        FragmentTransaction trans = activity.getSupportFragmentManager().beginTransaction();
        trans.add(R.id.detail_container, activity.loadingFragment);
        // Executed at once so the loading fragment is in place before the fetches start.
        trans.commitAllowingStateLoss();
        activity.getSupportFragmentManager().executePendingTransactions();

        PlansChangeActivity.LOG.debug("In loading...about to fetch data");
        fetchData();
    }

    /**
     * Callback for the different data fetch callbacks.  This will update the UI to new state if
     * all the fetches that are necessary have completed.
     */
    final void updateUI() {
        // Exact equality, so every bit must be set, including the discount bit. Failed fetches set
        // their bits too, so failures still reach this point.
        if (completedMask == COMPLETE_MASK) {
            activity.setupPriceFragment();
            ParcelableBasePlanPackage currentPackage = activity.basePlanContext.getCurrentPackage();
            if (currentPackage != null) {
                activity.priceFragment.setCurrPrice(new BigDecimalMoney(
                        currentPackage.getCurrentPrice(),
                        currentPackage.getPriceCurrency()));
            }
            // Once all this data has been fetched, mark the base plans as set.
            synchronized(activity.lock) {
                activity.basePlansSet = true;
            }

            // Reset so the bits start empty for any later load.
            completedMask = 0;
            activity.setNewState(PlansChangeActivity.State.CUSTOMIZE);
        }
    }

    /**
     * Called from both the subscription-bundle and delayed-subscription callbacks. Whichever
     * finishes second finds the mask at 7 and runs the body. Once the discount bit is set the mask
     * no longer equals 7, so the body does not run again.
     */
    final void fetchSubscriptionDiscountInfos() {
        // Only once the subscription bundle, the catalog and the delayed subscriptions finish, we can fetch discounts
        if (completedMask == COMPLETE_PLAN_LOADING_MASK) {

            // For the case of tall catalog, the carousel items are directly populated as plan offers. We need to
            // construct a plan context from top/middle/bottom offers and basepackage list.
            activity.basePlanContext = activity.doesCarouselCatalogExist ?
                    Utilities.populateBaseContext(activity, activity.topOffers, activity.middleOffers, activity.bottomOffers, activity.basePlans) : Utilities.populateBaseContext(activity, activity.basePackages, activity.basePlans);

            // Check on the delayed package
            if (activity.delayedPackage != null) {
                activity.hasDelayedPackage = true;
                // The context was just rebuilt, so the delayed package has to be set on it again
                // here.
                activity.basePlanContext.setDelayedPackage(activity.delayedPackage);
                activity.selectedPackage = activity.delayedPackage;
            } else {
                activity.hasDelayedPackage = false;
                // Without a delayed package, the current package starts out selected.
                activity.selectedPackage = activity.basePlanContext.getCurrentPackage();
            }

            activity.isHideBottomItemUsageBar = activity.basePlanContext.isHideBottomItemUsageBar();
            activity.isHideMiddleItemUsageBar = activity.basePlanContext.isHideMiddleItemUsageBar();
            activity.isHideTopItemUsageBar = activity.basePlanContext.isHideTopItemUsageBar();

            /**
             * Fetch the exchange credit for the offers of the current package, keyed by offer SKU.
             */
            if (activity.doesCarouselCatalogExist && activity.basePlanContext.getCurrentPackage() != null) {
                Map<String, String> inputMap = new HashMap<>();
                Map offerMap = new HashMap<String, ParcelableOffer>();
                ParcelableBasePlanPackage basePlanPackage = activity.basePlanContext.getCurrentPackage();

                for (ParcelableOffer o : basePlanPackage.getOffers()) {
                    if (o != null) {
                        // Keyed by SKU. Null offers are skipped, and a repeated SKU keeps the last
                        // offer.
                        inputMap.put(o.getOfferSku(), o.getSubscriptionId());
                        offerMap.put(o.getOfferSku(), o);
                    }
                }

                activity.accountUsageProvider.fetchSubscriptionExchangeCredit(inputMap, new PlansChangeDiscountCallback(this, activity, offerMap, basePlanPackage));

            } else {
                // No carousel catalog or no current package, so there is no discount to fetch.
                completedMask |= COMPLETE_SDI_MASK;
                // Bit 8 is set without a request, so completedMask can reach 15.
                updateUI();
            }
        }
    }

    private void fetchData() {
        // First, get the category.  This will also give us some hints about
        // whether the downgrades and upgrades should be delayed until the next account cycle.
        activity.catalogProvider.getExchangeableCategory(activity.isUnjoin ? CatalogType.UNJOIN_ACCOUNT : CatalogType.ADJUST_BASE_PLANS,
                new PlansChangeCategoryCallback(this, activity));

        // Retrieve the current base plans.
        activity.accountUsageProvider.fetchAccountSubscriptionBundle(new PlansChangeSubscriptionCallback(this, activity));
    }

    @Override
    public void onLeave() {
        // Swaps the loading fragment for priceFragment, which updateUI sets up before asking for
        // CUSTOMIZE.
        FragmentTransaction trans = activity.getSupportFragmentManager().beginTransaction();
        trans.remove(activity.loadingFragment);
        trans.add(R.id.price_container, activity.priceFragment);
        trans.commitAllowingStateLoss();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public void onPrevious() {
        activity.finish();
    }

    @Override
    public void onNext() {
        // No-op - implicitly moves to the CUSTOMIZE state once the data has been fetched.
    }
}
