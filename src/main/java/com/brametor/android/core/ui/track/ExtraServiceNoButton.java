/*
 * Supplies the premium services section header without an action: the header carries only the
 * title, and its click listener does nothing. It registers with the given updater under key 1. The
 * updater then hands it the shared adapter and calls its section callback after each balance load.
 */
package com.brametor.android.core.ui.track;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.brametor.android.core.ui.views.SeparatedListWithButtonedSectionAdapter;
import com.brametor.android.core.util.Utilities;

import sa.ixsabex.app2.R;

public class ExtraServiceNoButton extends ExtraServiceObserver {
    private SeparatedListWithButtonedSectionAdapter.HeaderData headerData;
    private Context context;

    public ExtraServiceNoButton(ExtraServiceUpdater updater, final Fragment fragment, ExtraServiceUpdater.IUpdateExtraServiceSection updateSection) {
        super(updateSection,updater);
        // The context comes from the fragment's activity at construction, so the fragment must
        // already be attached; the header handler reuses it every time it builds the view.
        context = fragment.getActivity();

        final String premiumServicesTitle = context.getString(R.string.premium_services);
        headerData = new SeparatedListWithButtonedSectionAdapter.HeaderData(new SeparatedListWithButtonedSectionAdapter.HeaderData.Handler() {
            @Override
            public View getView(ViewGroup parent) {
                return Utilities.getListHeaderView(context, parent,
                        Utilities.ListHeaderActionType.NONE,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        },
                        premiumServicesTitle);
            }
        },premiumServicesTitle);
        // Key 1 equals HeaderNoButtonKey in the base class, and attaching under a key replaces any
        // observer already registered under it.
        getExtraServiceUpdater().attach(1, this);
    }

    @Override
    public SeparatedListWithButtonedSectionAdapter.HeaderData getHeaderData() {
        return headerData;
    }
}
