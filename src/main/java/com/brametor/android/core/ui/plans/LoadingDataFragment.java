/*
 * Fragment whose view is the base_package_loading layout. It is inflated without a parent, so the
 * layout's root params are not applied, and the view is kept in loadingView.
 */
package com.brametor.android.core.ui.plans;

import android.os.Bundle;
import android.support.v4.app.FixedFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import sa.ixsabex.app2.R;

public class LoadingDataFragment extends FixedFragment {
    View loadingView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.loadingView = inflater.inflate(R.layout.base_package_loading, null);
        return this.loadingView;
    }
}
