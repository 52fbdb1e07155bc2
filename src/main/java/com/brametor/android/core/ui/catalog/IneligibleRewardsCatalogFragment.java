/*
 * Reuses IneligibleGenericFragment's view unchanged and only sets the rewards action bar title
 * after the superclass has built that view.
 */
package com.brametor.android.core.ui.catalog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brametor.android.core.ui.account.IneligibleGenericFragment;

import sa.ixsabex.app2.R;

public class IneligibleRewardsCatalogFragment extends IneligibleGenericFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        setActionBarTitle(R.string.rewards);
        return v;
    }
}
