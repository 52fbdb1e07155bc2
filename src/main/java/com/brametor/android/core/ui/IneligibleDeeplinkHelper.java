/*
 * Deeplink helper whose feature map routes only the IneligibleMainCatalogFragment class name to an
 * IneligibleCatalogDeeplinkHelper.
 */
package com.brametor.android.core.ui;

import android.content.Context;

import com.brametor.android.core.ui.catalog.IneligibleMainCatalogFragment;
import com.brametor.client.core.util.Deeplink;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IneligibleDeeplinkHelper extends DeeplinkHelper {

    private static final Logger LOG = LoggerFactory.getLogger(IneligibleDeeplinkHelper.class.getName());

    public IneligibleDeeplinkHelper(Context context) {
        super(context);
    }

    @Override
    protected void initializeDeeplinkNameToFeatureSpecificDeeplinkHelperMap(Context context, Deeplink deeplinkResolver) {
        LOG.debug("initializeDeeplinkNameToFeatureSpecificDeeplinkHelperMap");
        // The catalog helper gets the inherited queue and map helper by reference, so it adds to
        // the same queue this helper holds; the map is then replaced, dropping any earlier
        // entries.
        IneligibleCatalogDeeplinkHelper ineligibleCatalogDeeplinkHelper = new IneligibleCatalogDeeplinkHelper(context, deeplinkResolver, deeplinkTransactionsQueue, deeplinkMapHelper);
        deeplinkNameToFeatureSpecificDeeplinkHelperMap = new HashMap<>();
        deeplinkNameToFeatureSpecificDeeplinkHelperMap.put(IneligibleMainCatalogFragment.class.getName(), ineligibleCatalogDeeplinkHelper);
    }


}
