/*
 * Supplies the premium services section header with an add-money action: tapping it resolves the
 * wallet catalog deeplink from the hosting activity. It registers with the updater under key 0, so
 * it receives the shared balance adapter and the update callbacks.
 */
package com.brametor.android.core.ui.track;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.views.SeparatedListWithButtonedSectionAdapter;
import com.brametor.android.core.util.Utilities;

import sa.ixsabex.app2.R;

public class ExtraServiceWithButton extends ExtraServiceObserver {

    private SeparatedListWithButtonedSectionAdapter.HeaderData headerData;
    private ItsOnActivity parentActivity;

    public ExtraServiceWithButton(ExtraServiceUpdater updater, final Fragment fragment, ExtraServiceUpdater.IUpdateExtraServiceSection updateSection) {
        super(updateSection,updater);
        // The cast requires the fragment's host activity to be an ItsOnActivity, and the fragment
        // must be attached when this runs.
        parentActivity = (ItsOnActivity) fragment.getActivity();
        final String premiumServicesTitle = parentActivity.getString(R.string.premium_services);
        headerData = new SeparatedListWithButtonedSectionAdapter.HeaderData(new SeparatedListWithButtonedSectionAdapter.HeaderData.Handler() {
            @Override
            public View getView(ViewGroup parent) {
                View headerView = Utilities.getListHeaderView(parentActivity, parent,
                        Utilities.ListHeaderActionType.ADD_MONEY,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The deeplink string comes from resources; the true flag and the
                                // two nulls are passed to the helper as they are.
                                ContextSingleton.getDeeplinkHelper().resolveDeeplink(parentActivity,
                                        parentActivity.getString(R.string.deeplink_catalog_bwallet),
                                        true,
                                        null, null);
                            }
                        },
                        premiumServicesTitle);
                return headerView;
            }
        }, premiumServicesTitle);


        // Key 0 differs from the no-button key 1, so both observers can be attached to the same
        // updater and both receive updates.
        getExtraServiceUpdater().attach(HeaderWithButtonKey, this);
    }

    @Override
    public SeparatedListWithButtonedSectionAdapter.HeaderData getHeaderData() {
        return headerData;
    }
}
