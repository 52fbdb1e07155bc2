/*
 * Shows the generic ineligible screen under the My Plans title; the base class builds the view,
 * and this class sets the action bar title after that.
 */
package com.brametor.android.core.ui.track;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brametor.android.core.ui.account.IneligibleGenericFragment;

import sa.ixsabex.app2.R;

/**
 * A view of myPlans if the user is ineligible for myPlans.
 */
public class IneligibleMyPlansFragment extends IneligibleGenericFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = super.onCreateView(inflater, container, savedInstanceState);
        setActionBarTitle(R.string.main_dashboard_myplans);
        return root;
    }
}
