/*
 * Shows the generic ineligibility screen unchanged and then sets the action bar title to the
 * top-up title.
 */
package com.brametor.android.core.ui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import sa.ixsabex.app2.R;

public class IneligibleTopupInitialScreenFragment extends IneligibleGenericFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The title is set after the parent has built the view.
        setActionBarTitle(R.string.more_tab_top_up);

        return view;
    }
}
