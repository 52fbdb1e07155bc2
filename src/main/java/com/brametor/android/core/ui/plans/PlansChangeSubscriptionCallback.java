/*
 * Receives the account's current subscription bundle; this fetch runs alongside the catalog fetch.
 * On success it replaces the activity's base plans and monthly duration info, sets bit 1 in the
 * handler's mask, and asks the handler to try the discount step. That step waits until the catalog
 * and delayed-subscription bits are also set.
 */
package com.brametor.android.core.ui.plans;

import android.app.Activity;

import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.model.SubscriptionInformationRecord;

import java.util.List;

class PlansChangeSubscriptionCallback extends ProviderCallbackHandlerUI<List<SubscriptionInformationRecord>> {

    final PlansChangeStateHandler handler;

    PlansChangeSubscriptionCallback(PlansChangeStateHandler handler, Activity activity) {
        super(activity);
        this.handler = handler;
    }

    @Override
    public void onSuccessUI(List<SubscriptionInformationRecord> result) {
        // Mark good data.
        handler.completedMask |= 1;

        // Clearing first keeps entries from a cached result or an earlier call out of the list.
        handler.activity.basePlans.clear();
        handler.activity.basePlans.addAll(Utilities.populateBaseSubscriptions(result));

        handler.activity.parcelableMonthlyDurationInfo = Utilities.getMonthlyDurationInfoSIRs(handler.activity.activity, result);

        handler.fetchSubscriptionDiscountInfos();
    }

    @Override
    public void onCachedUI(List<SubscriptionInformationRecord> records) {
        // Clear the list
        handler.activity.basePlans.clear();
    }

    @Override
    public void onFailureUI(ClientError clientError) {
        // The bit is still set after the log, so loading goes on with whatever basePlans holds.
        PlansChangeActivity.LOG.error("Couldn't get the usage information: error code(" + clientError.getErrorCode() + ") " + clientError.getMessage());
        handler.completedMask |= 1;
        handler.fetchSubscriptionDiscountInfos();
    }
}
