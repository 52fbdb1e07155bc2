package com.brametor.android.core.ui.catalog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import sa.ixsabex.app2.R;

/**
 * The Catalog Fragment for the in-app eligibility check mode.
 *
 */
public class IneligibleMainCatalogFragment extends MainCatalogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Suppress the super class's automatic showing of the swipey tabs tip for the ineligible flow
        showedSwipeyTabsTip = true;

        // The balance row is looked up after the superclass has inflated the view, and its click
        // handler is removed.
        View currentBalanceLayout = v.findViewById(R.id.current_balance_layout);
        if (currentBalanceLayout != null) {
            currentBalanceLayout.setOnClickListener(null);
        }

        return v;
    }

    @Override
    protected void setupActionbarTitle() {
        setActionBarTitle(R.string.catalog_title);
    }

    /**
     * clearCache has no effect here. This always requests the specialized catalog from the static
     * root URI.
     */
    @Override
    protected void fetchPlanCatalog(boolean clearCache) {
        // Use static catalog fetch
        catalogProvider.getSpecializedPlanCatalog(getRootCategoryUri(), callbackHandler);
    }

    /**
     * The root comes from a string resource rather than from the regular catalog source.
     */
    @Override
    protected String getRootCategoryUri() {
        // Use static catalog root uri
        return getString(R.string.static_catalog_url);
    }
}
