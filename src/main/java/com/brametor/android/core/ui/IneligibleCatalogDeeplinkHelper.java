/*
 * Builds the deeplink transaction queue for a catalog deeplink by checking it against a static
 * store catalog. It normalizes the uri, writes it back to the source activity's intent, splits it
 * into a category path and an anchor, then fetches the static catalog asynchronously behind a
 * progress spinner. If that catalog's url matches the deeplink's root category, the inherited
 * queue builder takes over; otherwise the default catalog deeplink is queued, and if the fetch
 * fails the my-account plans deeplink is queued. The handler receives the queue in each case,
 * while the method itself returns true before any of this completes.
 */
package com.brametor.android.core.ui;

import android.app.Dialog;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.brametor.android.core.util.DialogUtilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.model.ClientCategory;
import com.brametor.client.core.util.Deeplink;
import com.brametor.client.core.util.DeeplinkDefinition;

import java.util.Queue;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class IneligibleCatalogDeeplinkHelper extends CatalogDeeplinkHelper {
    private static final Logger LOG = LoggerFactory.getLogger(IneligibleCatalogDeeplinkHelper.class);

    public IneligibleCatalogDeeplinkHelper(Context context, Deeplink deeplinkResolver, Queue<DeeplinkDefinition> deeplinkQueue, DeeplinkMapHelper deeplinkMapHelper) {
        super(context, deeplinkResolver, deeplinkQueue, deeplinkMapHelper);
    }

    @Override
    public boolean constructDeeplinkTransactionQueue(final FragmentActivity sourceActivity, final Deeplink.DeeplinkResolutionResponse deeplinkResolutionResponse, String deeplinkUri, final boolean handlingInAppDeeplink, final ProviderCallbackHandlerUI<Queue<DeeplinkDefinition>> handler) {

        LOG.debug("constructDeeplinkTransactionQueue");
        // Prefix stripped from the uri below to leave the catalog path.
        final String catalogURI = sourceActivity.getString(R.string.deeplink_catalog);//Catalog deeplink prefix

        //Check for a default-catalog-only deeplink; the possibly modified uri is used from here on
        deeplinkUri = checkDefaultCatalogDeeplink(sourceActivity, deeplinkUri);
        // Resolved from the uri after checkDefaultCatalogDeeplink may have changed it, so it can
        // differ from the response passed in.
        final Deeplink.DeeplinkResolutionResponse updatedDeeplinkResolutionResponse = deeplinkResolver.resolveDeeplink(deeplinkUri);

        //Use updated deeplink uri for deeplink extra
        sourceActivity.getIntent().putExtra("com.brametor.android.extra.EXTRA_DEEPLINK_URI", deeplinkUri);
        //Remove the catalog prefix from deeplink to get the remaining accessed catalog path including potential anchor tag fragment deeplink
        String deeplinkPath = StringUtils.substringAfter(deeplinkUri, catalogURI);
        //Anchor tag value after '#'
        String anchorTagPath = StringUtils.substringAfter(deeplinkPath, "#");
        // Example: for a uri made of the catalog prefix followed by /plans/basic#offers,
        // deeplinkPath is /plans/basic#offers and anchorTagPath is offers; without a '#',
        // substringAfter gives an empty anchor.
        final String categoryPath = getDeeplinkCategoryPath(deeplinkPath);
        // Expects the path to start with '/': /plans/basic splits into an empty first element,
        // plans and basic, so index 1 is plans and rootCategoryUri is /plans.
        final String rootCategoryPath = categoryPath.split("/")[1];
        final String rootCategoryUri = "/" + rootCategoryPath;
        final String deeplinkCategoryPath = categoryPath;
        final String deeplinkAnchorTagValue = anchorTagPath;

        final Dialog progressBar = DialogUtilities.createSpinnerProgressDialog(sourceActivity);

        final ProviderCallbackHandlerUI<ClientCategory> catalogFetchCallbackHandler = new ProviderCallbackHandlerUI<ClientCategory>(sourceActivity) {

            // Cached and fresh results can both arrive, and a failure can follow a cached result;
            // this flag lets only the first outcome touch the queue, spinner and handler.
            private boolean isProcessed = false;

            @Override
            public void onCachedUI(ClientCategory clientCategory) {
                LOG.debug("constructDeeplinkTransactionQueue:catalogFetchCallbackHandler.onCachedUI");
                processRootCategory(clientCategory);
            }

            @Override
            public void onSuccessUI(ClientCategory clientCategory) {
                LOG.debug("constructDeeplinkTransactionQueue:catalogFetchCallbackHandler.onSuccessUI");
                processRootCategory(clientCategory);
            }

            @Override
            public void onFailureUI(ClientError clientError) {
                if (isProcessed) {
                    LOG.debug("constructDeeplinkTransactionQueue:catalogFetchCallbackHandler.onFailureUI: Already processed. returning");
                    return;
                }

                LOG.debug("constructDeeplinkTransactionQueue:catalogFetchCallbackHandler.onFailureUI: Fetch of ineligible static store failed; therefore fallback to my plans");
                // A failed fetch still reports success to the handler, with the my-account plans
                // deeplink as the entry this callback adds.
                deeplinkTransactionsQueue.add(deeplinkMapHelper.getFromPath(sourceActivity.getString(R.string.deeplink_my_account_plans)));
                handler.onSuccessUI(deeplinkTransactionsQueue);
                dismissProgressSpinner(progressBar);
                isProcessed = true;
            }

            private void processRootCategory(ClientCategory clientCategory) {
                if (isProcessed) {
                    LOG.debug("constructDeeplinkTransactionQueue:catalogFetchCallbackHandler.processRootCategory: Already processed. returning from processRootCategory");
                    return;
                }

                /**
                 * Verify that the root category of the deep-linked category matches that of the ineligible static
                 * store catalog's root category
                 */
                if (!clientCategory.getUrl().equals(rootCategoryUri)) {
                    // A mismatch queues the default catalog deeplink instead of the requested
                    // category.
                    LOG.debug("constructDeeplinkTransactionQueue:catalogFetchCallbackHandler.processRootCategory: Add deeplinkDefinition for default catalog, since rootCategoryUri did not matched with that of the static store category's uri");
                    deeplinkTransactionsQueue.add(deeplinkMapHelper.getFromPath(sourceActivity.getString(R.string.deeplink_catalog_default)));
                } else {
                    LOG.debug("constructDeeplinkTransactionQueue:catalogFetchCallbackHandler.processRootCategory");
                    // Hands the updated resolution response, category path, anchor and fetched
                    // category to the inherited overload.
                    constructDeeplinkTransactionQueue(sourceActivity, updatedDeeplinkResolutionResponse, deeplinkCategoryPath, deeplinkAnchorTagValue, clientCategory, handlingInAppDeeplink);
                }
                isProcessed = true;
                dismissProgressSpinner(progressBar);
                handler.onSuccessUI(deeplinkTransactionsQueue);
            }
        };

        // Fetch ineligible static store category to check the deep-linked root category against it
        showProgressSpinner(progressBar);
        LOG.debug("constructDeeplinkTransactionQueue: Fetching ineligible static store category");
        // The spinner is shown before the fetch starts, so a callback that dismisses it cannot run
        // before it is up.
        catalogProvider.getPlanCatalogByUrl(sourceActivity.getResources().getString(R.string.static_catalog_url), catalogFetchCallbackHandler, false);

        // Returns true at once; the queue reaches the caller only through handler.
        return true;
    }
}
