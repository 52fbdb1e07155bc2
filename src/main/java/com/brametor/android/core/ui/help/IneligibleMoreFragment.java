/*
 * Shows the More tab for users who are not eligible by reusing the parent fragment's layout and
 * hiding the account entries: sign-out, sign-in, register and controlled-purchase settings. It
 * also hides the device card and skips the device-info fetch that the parent would otherwise
 * trigger.
 */
package com.brametor.android.core.ui.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Fragment that represents the More tab for when the user is ineligible
 */
public class IneligibleMoreFragment extends MoreFragment {

    private static final Logger LOG = LoggerFactory.getLogger(IneligibleMoreFragment.class.getName());

    /**
     * Ids of views hidden for ineligible users; an id not present in the inflated layout is
     * skipped by the null check below.
     */
    private int[] viewIdsToDisable = {
            R.id.cardviewSignOut,
            R.id.signoutText,
            R.id.moreSignOut,
            R.id.cardviewSignIn,
            R.id.signinText,
            R.id.moreSignIn,
            R.id.cardviewRegister,
            R.id.registerText,
            R.id.moreRegister,
            R.id.controlledPurchaseSettingsListDivider,
            R.id.moreControlledPurchaseSettings};

    @Override
    protected void fetchDeviceInfoData() {
        // Device info is not fetched for ineligible users
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent must inflate the full layout first so the ids below can be found in it and
        // hidden.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        LOG.debug("Loading...");
        for (int viewIndex = 0; viewIndex < viewIdsToDisable.length; viewIndex++) {
            View disabledView = view.findViewById(viewIdsToDisable[viewIndex]);
            if (disabledView != null)
                disabledView.setVisibility(View.GONE);
        }
        // cardviewDevice comes from the parent and may be null, for example if the parent did not
        // find it in the layout.
        if (cardviewDevice != null)
            cardviewDevice.setVisibility(View.GONE);

        return view;
    }
}
