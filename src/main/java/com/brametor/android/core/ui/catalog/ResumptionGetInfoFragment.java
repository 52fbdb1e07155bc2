/*
 * Shows the static resumption info layout, inflating it into the container without attaching, with
 * no arguments, state or other behaviour.
 */
package com.brametor.android.core.ui.catalog;

import android.os.Bundle;
import android.support.v4.app.FixedFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import sa.ixsabex.app2.R;

public class ResumptionGetInfoFragment extends FixedFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.resumption_get_info_fragment, container, false);
    }
}
