package com.brametor.android.core.ui.plans;

import android.app.Activity;

import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.model.ClientCategory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import sa.ixsabex.app2.R;

/**
 * Category data provider callback for this activity.
 */
class PlansChangeCategoryCallback extends ProviderCallbackHandlerUI<ClientCategory> {

    final PlansChangeStateHandler handler;

    PlansChangeCategoryCallback(PlansChangeStateHandler handler, Activity activity) {
        super(activity);
        this.handler = handler;
    }

    private void getAccountDelayedSubscriptions() {
        handler.activity.accountServiceProvider.getAccountDelayedSubscriptions(
                new PlansChangeDelayedCallback(this, handler.activity));
    }

    @Override
    public void onSuccessUI(ClientCategory category) {
        // A null category sets the catalog bit and starts the delayed-subscription fetch
        // without populating any offers.
        if (category == null) {
            handler.completedMask |= 2;
            getAccountDelayedSubscriptions();
            return;
        }

        // Mark that we're finished with the catalog data.
        handler.completedMask |= 2;

        // Are downgrades delayed?
        ClientCategory.FulfillmentOccursType downgradeFulfillment = category.getDowngradeFulfillmentOccurs();
        // Only ON_NEXT_ACCOUNT_CYCLE counts as delayed. A null or any other value gives false.
        handler.activity.isDowngradeDelayExchange = (downgradeFulfillment != null
                && downgradeFulfillment == ClientCategory.FulfillmentOccursType.ON_NEXT_ACCOUNT_CYCLE);

        // Are upgrades delayed?
        ClientCategory.FulfillmentOccursType upgradeFulfillment = category.getUpgradeFulfillmentOccurs();
        handler.activity.isUpgradeDelayExchange = (upgradeFulfillment != null
                && upgradeFulfillment == ClientCategory.FulfillmentOccursType.ON_NEXT_ACCOUNT_CYCLE);

        // Keep the carousel plan category description (for tall catalog).
        handler.activity.carouselDescription = category.getDescription();

        // If the category is a 'carousel' category, then populate the tall catalog offers.
        if (handler.activity.catalogProvider.isCarouselCategory(category.getGuid())) {
            // Display plan category description.
            if (handler.activity.textViewCarouselDescriprion != null && !StringUtils.isEmpty(handler.activity.carouselDescription)) {
                handler.activity.textViewCarouselDescriprion.setText(handler.activity.carouselDescription);
            }
            handler.activity.doesCarouselCatalogExist = true; // Indicate tall catalog
            handler.activity.rootCategoryGuid = category.getGuid();

            // For each category member populate the corresponding list of plans displayed in carousel view.
            Utilities.populateCarouselOffersWithRestrictionDatas(handler.activity,
                    Arrays.asList(new Map[]{handler.activity.topOffers, handler.activity.middleOffers,
                            handler.activity.bottomOffers}),
                    handler.activity.categoryRestrictionDatas, handler.activity.categoryDisplayComparator, handler.activity.productDisplayComparator, category);

            // For the carousel category itself, create a CategoryRestrictionData item and check if there are restriction messages for the carousel category.
            handler.activity.carouselCategoryRestrictionData = new CategoryRestrictionData(category.getName(), new ArrayList<String>(category.getRestrictionMessages()));
            // If the carousel category itself carries restriction messages, the per-member
            // restriction data just populated is dropped.
            if (handler.activity.carouselCategoryRestrictionData.getRestrictionMessages().size() > 0) {
                handler.activity.categoryRestrictionDatas.clear();
            }
        } else if (handler.activity.catalogProvider.isAccordionCategory(category.getGuid())) {
            // A category that is neither carousel nor accordion leaves doesCarouselCatalogExist
            // and the offer lists as they were.
            handler.activity.doesCarouselCatalogExist = false;
            Utilities.populateAccordionOffers(handler.activity, handler.activity.basePackages, category);
            handler.activity.setActionBarTitle(R.string.base_plans);
        }

        // Started only now because the delayed-package lookup reads the offer maps and
        // basePackages filled above.
        getAccountDelayedSubscriptions();
    }

    @Override
    public void onFailureUI(ClientError clientError) {
        // 2 is CATALOG_MASK. It is set even on failure so the load can still complete.
        handler.completedMask |= 2;

        // Carry onto fetch the ADS.
        getAccountDelayedSubscriptions();
    }
}
