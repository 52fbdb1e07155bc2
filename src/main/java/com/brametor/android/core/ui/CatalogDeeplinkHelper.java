/*
 * Turns a catalog deeplink into a queue of screen definitions that lead to the linked category or
 * product. The public constructDeeplinkTransactionQueue first rewrites a bare catalog link to the
 * default store link. It then splits the link into a category path and an "#" anchor, shows a
 * spinner and fetches the root category tree through catalogProvider. If that fetch fails, it
 * tries the default catalog once. When a tree arrives, the package-private overload walks the path
 * segments through subcategories and products, falling back to depth-first searches of the whole
 * tree. It picks one of three target screens and appends definitions to the inherited
 * deeplinkTransactionsQueue, which the handler then passes to the caller's callback.
 */
package com.brametor.android.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brametor.android.api.OfferType;
import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.api.ParcelableReferrer;
import com.brametor.android.core.converter.PlanConverter;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.catalog.ConfirmPurchaseActivity;
import com.brametor.android.core.ui.catalog.ExternalProductDetailActivity;
import com.brametor.android.core.ui.catalog.IneligibleConfirmPurchaseActivity;
import com.brametor.android.core.ui.catalog.IneligibleExternalProductDetailActivity;
import com.brametor.android.core.ui.catalog.ViewSectionFragment;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.model.ClientCategory;
import com.brametor.client.core.op.model.ClientProduct;
import com.brametor.client.core.op.model.helper.ClientCategoryDisplayComparator;
import com.brametor.client.core.op.model.helper.ClientProductDisplayComparator;
import com.brametor.client.core.providers.CatalogProvider;
import com.brametor.client.core.util.Deeplink;
import com.brametor.client.core.util.DeeplinkDefinition;
import com.brametor.client.core.util.DeeplinkProduct;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Class structure to handle catalog deeplinks using templated deeplinks and specifying the children and final product categories
 * as URI path elements.
 */
public class CatalogDeeplinkHelper extends UriExtractorDeeplinkHelper {

    /**
     * The three targets the queue builder chooses between; the choice decides which definitions
     * are added to the queue and in what order.
     */
    private enum DeeplinkScreen {
        ROOT_CATALOG_SCREEN,
        SEE_ALL_SCREEN,
        PRODUCT_DETAILS_SCREEN,
    }

    private static final Logger LOG = LoggerFactory.getLogger(CatalogDeeplinkHelper.class);

    /**
     * Prefix that updateBundle strips from the subscheme, so "/catalog/plans#x" reaches the
     * superclass as "/plans#x".
     */
    public static final String DEEPLINK_CATALOG_URI_ROOT = "/catalog";

    /**
     * Read from ContextSingleton when the helper is constructed. Used to fetch the root category
     * tree by URL and to look up category id and guid by default SKU when an offer is built.
     */
    protected CatalogProvider catalogProvider;

    public CatalogDeeplinkHelper(Context context,
                                 Deeplink deeplinkResolver,
                                 Queue<DeeplinkDefinition> deeplinkTransactionsQueue,
                                 DeeplinkMapHelper deeplinkMapHelper) {
        super(context, deeplinkResolver, deeplinkTransactionsQueue, deeplinkMapHelper);
        catalogProvider = ContextSingleton.getContext().getCatalogProvider();
    }

    /**
     * Parses the deeplink to retrieve the category part of the URL
     *
     * @param deeplink Deeplink to parse to retrieve category part for
     * @return The category uri
     */
    protected String getDeeplinkCategoryPath(String deeplink) {
        // Keeps only the text before the first '#', so "/plans/data#sku1" becomes "/plans/data"; a
        // string without '#' is returned unchanged.
        if (deeplink.contains("#")) {
            return StringUtils.substringBefore(deeplink, "#");
        }
        return deeplink;
    }


    @Override
    public void updateBundle(Fragment fragment, Intent incomingIntent, String subscheme) {
        // StringUtils.substringAfter returns an empty string when the subscheme has no "/catalog",
        // so the superclass then gets "" rather than the full subscheme.
        String category = StringUtils.substringAfter(subscheme, DEEPLINK_CATALOG_URI_ROOT);
        super.updateBundle(fragment, incomingIntent, category);
    }

    @Override
    public void clearDeeplinkExtras(Intent intent) {
        LOG.debug("clearDeeplinkExtras");
        // Removes the "offer" key, which is the same key the product-details bundles built here
        // use. getExtras() returns null for an intent without extras, which is why the next line
        // checks for null.
        intent.removeExtra("offer");
        if (intent.getExtras() != null)
            intent.getExtras().remove("offer");
    }

    /**
     * Finds a child subcategory matching the provided final category path.
     *
     * @param parentCategory Category to look for children in
     * @param finalCategoryPath URI path for child category to find under parent category
     * @return ClientCategory instance for the matching subcategory; null if none
     */
    private ClientCategory findSubcategory(ClientCategory parentCategory, String finalCategoryPath) {
        // Only direct children are checked, in list order, and the first match wins. A match is
        // any non-null child URL contained in the path: the equality test is a special case of
        // containment. For example, path "/plans/data/5g" matches a child whose URL is
        // "/plans/data".
        List<ClientCategory> categories = parentCategory.getSubcategories();

        for (ClientCategory cc : categories) {
            if (cc.getUrl() != null && (finalCategoryPath.contains(cc.getUrl())
                    || cc.getUrl().equals(finalCategoryPath))) {
                LOG.debug("findSubcategory: {} is a child category inside category ({})", finalCategoryPath,
                        parentCategory.getUrl());
                return cc;
            }
        }
        return null;
    }

    /**
     * Finds a child product matching the provided default SKU.
     *
     * @param category Category to look for children in
     * @param defaultSku Default SKU for product to find under category
     * @return ClientProduct instance for the matching product; null if none
     */
    private ClientProduct findProduct(ClientCategory category, String defaultSku) {
        List<ClientProduct> products = category.getProducts();

        for (ClientProduct product : products) {
            // Compares the string form of each direct product's default SKU exactly with the given
            // segment, without recursing into subcategories; the first match wins.
            if (product.getDefaultSku().toString().equals(defaultSku)) {
                LOG.debug("findProduct: {} is a product inside category ({})", defaultSku,
                        category.getUrl());
                return product;
            }
        }
        return null;
    }

    /**
     * Recursively finds a product matching the provided default SKU.
     *
     * @param parentCategory Category to look for children in
     * @param finalCategoryPath Default SKU of the product to find under parent category
     * @return DeeplinkProduct instance for the matching product
     */
    private DeeplinkProduct findDeeplinkProduct(ClientCategory parentCategory, String finalCategoryPath) {
        // Depth-first search: a category's own products are checked before its subcategories. The
        // result is never null. On a hit it holds the product and the URL of the category that
        // directly owns it. On a miss its product is null, either from a fresh object or from the
        // last child's failed search.
        DeeplinkProduct deeplinkProduct = new DeeplinkProduct();
        List<ClientProduct> products = parentCategory.getProducts();
        for (ClientProduct product : products) {
            if (product.getDefaultSku().toString().equals(finalCategoryPath)) {
                deeplinkProduct.setDeeplinkProduct(product);
                deeplinkProduct.setFinalCategoryUri(parentCategory.getUrl());
                return deeplinkProduct;
            }
        }

        List<ClientCategory> categories = parentCategory.getSubcategories();
        for (ClientCategory category : categories) {
            // Each child's result overwrites the previous one until a child returns a product; the
            // loop then stops, so the first hit in depth-first order is kept.
            deeplinkProduct = findDeeplinkProduct(category, finalCategoryPath);
            if (deeplinkProduct != null && deeplinkProduct.getDeeplinkProduct() != null) {
                break;
            }
        }
        return deeplinkProduct;
    }

    /**
     * Depth-first search for the first category whose URL contains the given segment, testing the
     * category itself before its children, starting at the root. level is 1 for the root, 2 for
     * its children and 3 for grandchildren. parentName is the name of the category one level up;
     * the caller passes the catalog title for the root. For example, with root "/plans" and child
     * "/plans/data", searching "data" matches the child at level 2, and the parent is the root's
     * name.
     */
    private DeeplinkProduct findDeeplinkCategory(String parentName, ClientCategory parentCategory, String finalCategoryPath, int level) {
        DeeplinkProduct deeplinkCategory = new DeeplinkProduct();
        if (parentCategory.getUrl() != null && parentCategory.getUrl().contains(finalCategoryPath)) {
            deeplinkCategory.setCurrentLevelCategory(parentCategory);
            deeplinkCategory.setFinalCategoryUri(parentCategory.getUrl());
            deeplinkCategory.setNextLevel(level);
            deeplinkCategory.setParentCategory(parentName);
            return deeplinkCategory;
        }

        // A non-matching category recurses into each subcategory with level + 1 and stops at the
        // first result that carries a category. Otherwise it returns the last child's empty
        // result, or a fresh empty object when there are no children.
        List<ClientCategory> categories = parentCategory.getSubcategories();
        for (ClientCategory category : categories) {
            deeplinkCategory = findDeeplinkCategory(parentCategory.getName(), category, finalCategoryPath, level + 1);
            if (deeplinkCategory != null && deeplinkCategory.getCurrentLevelCategory() != null) {
                break;
            }
        }
        return deeplinkCategory;
    }


    /**
     * Uses the catalog structure to construct a Deeplinking queue that navigates properly to the target offer (product or category).
     */
    void constructDeeplinkTransactionQueue(FragmentActivity activity,
                                           Deeplink.DeeplinkResolutionResponse deeplinkResolutionResponse,
                                           String deeplinkCategoryPath,
                                           String deeplinkAnchorTagValue,
                                           ClientCategory rootCategory,
                                           boolean isHandlingInAppDeeplink) {
        // The path must start with '/' and have at least one segment. "/plans/data/5g" splits into
        // ["", "plans", "data", "5g"]: element 0 is empty and element 1 is the root segment. A
        // path without a segment leaves element 1 missing, and the array access throws.
        String[] deeplinkCategoryPathElements = deeplinkCategoryPath.split("/");
        // The public caller passes "" when the link has no '#', so an empty anchor becomes null
        // and later checks only need to test for null.
        if (deeplinkAnchorTagValue.isEmpty()) {
            deeplinkAnchorTagValue = null;
        }
        String initialCategoryUrl = "/" + deeplinkCategoryPathElements[1];
        String finalCategoryUri = initialCategoryUrl;
        ClientCategory categoryFromTree = rootCategory;
        // i lives outside the loop because its final value is used later. If the loop ends without
        // a break, i equals length - 1 ("/plans/data/5g" ends with i = 3). If a product stops the
        // walk, i keeps the value at which it stopped.
        int i = 1;
        ClientProduct product = null;
        ClientCategory secondLevelCategory = null;
        ClientCategory thirdLevelCategory = null;
        boolean isSubCategoryFound;
        ClientCategory subCategory;

        for (i = 1; i < deeplinkCategoryPathElements.length - 1; i++) {
            // The URI grows one segment per iteration: "/plans/data" when i = 1, then
            // "/plans/data/5g" when i = 2.
            finalCategoryUri += "/" + deeplinkCategoryPathElements[i + 1];
            subCategory = null;
            if (categoryFromTree != null) {
                subCategory = findSubcategory(categoryFromTree, finalCategoryUri);
            }
            isSubCategoryFound = (subCategory != null);

            // The first iteration looks up the root's child (level 2) and the second looks up the
            // grandchild (level 3). Deeper levels are walked but not kept, and a lookup that fails
            // stores null.
            if (i + 1 == 2) { // only save the second level
                secondLevelCategory = subCategory;
            } else if (i + 1 == 3) { // only save the third level
                thirdLevelCategory = subCategory;
            }

            // Find the product if we cannot find the category
            if (!isSubCategoryFound) {
                // Once a level is missing, categoryFromTree becomes null, so later iterations skip
                // both the subcategory lookup and the product lookup.
                if (categoryFromTree != null) {
                    product = findProduct(categoryFromTree, deeplinkCategoryPathElements[i + 1]);
                }
            }

            // If product was found, then we should stop searching in the sub-categories
            if (product != null) {
                break;
            }
            // Descends one level. A null here leaves the rest of the walk with nothing to search
            // in.
            categoryFromTree = subCategory;
        }
        if (product == null) {
            // If the walk found no product, the last path segment is tried as a default SKU
            // anywhere in the tree. On a hit, finalCategoryUri becomes the URL of the category
            // that owns the product, while the saved second and third levels keep what the walk
            // set.
            DeeplinkProduct deeplinkProduct = findDeeplinkProduct(rootCategory, deeplinkCategoryPathElements[deeplinkCategoryPathElements.length - 1]);
            if (deeplinkProduct != null && deeplinkProduct.getDeeplinkProduct() != null) {
                LOG.debug("constructDeeplinkTransactionQueue: product.getFinalCategoryUri {}", deeplinkProduct.getFinalCategoryUri());
                LOG.debug("constructDeeplinkTransactionQueue: product.getDeeplinkProduct.getName {}", deeplinkProduct.getDeeplinkProduct().getName());
                product = deeplinkProduct.getDeeplinkProduct();
                finalCategoryUri = deeplinkProduct.getFinalCategoryUri();
            } else {
                // reset the state to push the root catalog
                finalCategoryUri = null;
                secondLevelCategory = null;
                thirdLevelCategory = null;
            }
        }
        String parentCategoryName = null;
        if (product == null) {
            // If there is still no product, the last segment is searched as part of a category
            // URL. A level-2 hit fills secondLevelCategory. A level-3 hit fills thirdLevelCategory
            // and takes its parent's name from the search, because secondLevelCategory was reset
            // to null. A hit on the root itself or deeper than level 3 leaves both levels null.
            DeeplinkProduct productCategory = findDeeplinkCategory(activity.getString(R.string.catalog_title), rootCategory, deeplinkCategoryPathElements[deeplinkCategoryPathElements.length - 1], 1);
            if (productCategory != null && productCategory.getCurrentLevelCategory() != null) {
                LOG.debug("constructDeeplinkTransactionQueue: product.getFinalCategoryUri {}", productCategory.getFinalCategoryUri());
                LOG.debug("constructDeeplinkTransactionQueue: product.getCurrentLevelCategory.getName {}", productCategory.getCurrentLevelCategory().getName());
                LOG.debug("constructDeeplinkTransactionQueue: product.getNextLevel {}", productCategory.getNextLevel());
                LOG.debug("constructDeeplinkTransactionQueue: product.getParentCategory {}", productCategory.getParentCategory());
                finalCategoryUri = productCategory.getFinalCategoryUri();
                if (productCategory.getNextLevel() == 2) {
                    secondLevelCategory = productCategory.getCurrentLevelCategory();
                } else if (productCategory.getNextLevel() == 3) {
                    thirdLevelCategory = productCategory.getCurrentLevelCategory();
                    parentCategoryName = productCategory.getParentCategory();
                }
            } else {
                // reset the state to push the root catalog
                finalCategoryUri = null;
                secondLevelCategory = null;
                thirdLevelCategory = null;
            }
        }


        // check if the last category leaf node also contains the #anchor portion, then those deplinks needs to be handled
        String deeplinkAnchorTagCategoryUri = null;
        // The anchor is tried only when the walk ran every iteration, no product is known and an
        // anchor exists. categoryFromTree is then the last category the walk reached. The anchor
        // is first tried as a subcategory URL under finalCategoryUri, then as a product SKU. If it
        // resolves to a product, the anchor stays set, which later selects the see-all screen
        // scrolled to that SKU.
        if (i == deeplinkCategoryPathElements.length - 1
                && product == null
                && !StringUtils.isEmpty(deeplinkAnchorTagValue)) {
            subCategory = null;
            if (categoryFromTree != null) {
                subCategory = findSubcategory(categoryFromTree, finalCategoryUri + "/" + deeplinkAnchorTagValue);
            }
            if (subCategory == null && categoryFromTree != null) {
                product = findProduct(categoryFromTree, deeplinkAnchorTagValue);
            }
            if (subCategory != null) {
                deeplinkAnchorTagCategoryUri = subCategory.getUrl();
            }
        }
        LOG.debug("constructDeeplinkTransactionQueue: finalCategoryUri = {}, currentLevel = {}, deeplinkProduct = {}, tabCategory = {}, subCategory = {}, deeplinkAnchorTagValue = {}, anchorTagCategory = {}",
                finalCategoryUri, i,
                product != null ? product.getDefaultSku() : null,
                secondLevelCategory != null ? secondLevelCategory.getUrl() : null,
                thirdLevelCategory != null ? thirdLevelCategory.getUrl() : null,
                deeplinkAnchorTagValue,
                deeplinkAnchorTagCategoryUri);

        // The anchor counts as unresolved only when it matched neither a product nor a category. A
        // product found from the path with an anchor still present keeps the anchor.
        boolean isDeeplinkAnchorTagNotResolved = ((deeplinkAnchorTagValue != null) && (product == null) && deeplinkAnchorTagCategoryUri == null);

        // If Deplink Anchor tag value is NOT resolved, then use the 'tab name', which has already been resolved
        if (isDeeplinkAnchorTagNotResolved) {
            LOG.debug("constructDeeplinkTransactionQueue: isDeeplinkAnchorTagNotResolved = true so null out deeplinkAnchorTagValue");
            deeplinkAnchorTagValue = null;
        }

        // fallback to /rootCat#tab when the anchor tag did not resolve to a category
        if (i == 2) {
            if (deeplinkAnchorTagValue == null || deeplinkAnchorTagCategoryUri == null) {
                product = null;
                finalCategoryUri = "/" + deeplinkCategoryPathElements[i - 1];
                deeplinkAnchorTagValue = deeplinkCategoryPathElements[i];
                LOG.debug("constructDeeplinkTransactionQueue: fallback to /rootCat#tab");
            }
        }

        // This resource flag decides whether see-all screens are queued as the ViewSectionFragment
        // definition.
        boolean horizontalCatalog = activity.getResources().getBoolean(R.bool.horizontal_catalog);

        // A product without an anchor goes to product details, and a product with an anchor goes
        // to see-all. Without a product, see-all is chosen only when there is no anchor and the
        // URI has more than one '/' ("/plans/data" has two, "/plans" has one).
        // StringUtils.countMatches returns 0 for a null URI, so that case stays on the root
        // catalog.
        DeeplinkScreen deeplinkScreen = DeeplinkScreen.ROOT_CATALOG_SCREEN;

        if (product != null) {
            deeplinkScreen = deeplinkAnchorTagValue == null ? DeeplinkScreen.PRODUCT_DETAILS_SCREEN : DeeplinkScreen.SEE_ALL_SCREEN;
        } else if (deeplinkAnchorTagValue == null && StringUtils.countMatches(finalCategoryUri, "/") > 1) {
            deeplinkScreen = DeeplinkScreen.SEE_ALL_SCREEN;
        }

        ClientCategory currentCategory;
        String currentCatalog;
        // The deepest saved level becomes the current category. Its parent's name becomes the
        // catalog label; for a third level found by the tree search, that name comes from
        // parentCategoryName because secondLevelCategory is null there.
        if (thirdLevelCategory != null) {
            currentCatalog = secondLevelCategory != null ? secondLevelCategory.getName() : parentCategoryName; // This is the Parent of thirdLevel
            currentCategory = thirdLevelCategory;
        } else if (secondLevelCategory != null) {
            currentCategory = secondLevelCategory;
            currentCatalog = currentCategory.getName();
        } else { // rootCatg level
            currentCategory = rootCategory;
            currentCatalog = activity.getString(R.string.catalog_title);
        }

        // fetch the offers from the current catalog; for product card
        ArrayList<ParcelableOffer> offers = new ArrayList<>();
        // Fills offers from currentCategory using the two display comparators; the list goes into
        // the see-all bundle.
        Utilities.getCategoryOffers(activity,
                offers,
                currentCategory,
                null,
                new ClientCategoryDisplayComparator(),
                new ClientProductDisplayComparator());

        ParcelableOffer offer = null;
        // An offer is built only for a product without an anchor, which is exactly the
        // PRODUCT_DETAILS_SCREEN case. getProductDetailsDeeplinkDefinitionWithBundle dereferences
        // the offer and is only called for that screen. Category id and guid are looked up by the
        // product's default SKU.
        if (product != null && deeplinkAnchorTagValue == null) {
            offer = PlanConverter.convert(activity,
                    product,
                    catalogProvider.getCategoryIdByDefaultSku(product.getDefaultSku().toString()),
                    catalogProvider.getCategoryGuidByDefaultSku(product.getDefaultSku().toString()));
            offer.setCatalogName(currentCategory.getName());
        }
        // For example, "/plans" with anchor "data" becomes "/plans#data", which goes into the main
        // catalog bundle.
        if (deeplinkAnchorTagValue != null) { // if there is the anchor tag then append to the finalCategoryUri
            finalCategoryUri += "#" + deeplinkAnchorTagValue;
        }
        Bundle bundle = new Bundle(); // carries finalCategoryUri for the main catalog screen
        // For in-app deeplinks the category uri is only set for the root catalog screen; other screens are launched directly.
        if (!isHandlingInAppDeeplink || deeplinkScreen == DeeplinkScreen.ROOT_CATALOG_SCREEN) {
            LOG.debug("constructDeeplinkTransactionQueue: Setting finalCategoryUri ({}) to bundle for MainCatalogFragment", finalCategoryUri);
            bundle.putString("com.brametor.android.extra.EXTRA_URI", finalCategoryUri);
        }

        // Need to construct deeplink definition for view section fragment.
        Bundle seeAllBundle = new Bundle();
        // Filled in every case, although it is queued only on the see-all paths that use the
        // horizontal catalog.
        putSeeAllFragmentArguments(seeAllBundle, currentCategory, currentCatalog, offers, deeplinkAnchorTagValue, rootCategory.getUrl());

        // Pairs the resolved definition with the bundle that may carry finalCategoryUri.
        DeeplinkHelper.DeeplinkDefinitionWithBundle deeplinkDefinitionWithBundle = new DeeplinkHelper.DeeplinkDefinitionWithBundle(deeplinkResolutionResponse.getDeeplinkDefinition(), bundle);

        // Copies the main definition's name, activity, bottom-bar tab, manage flag, path and data,
        // but uses ViewSectionFragment as the fragment and seeAllBundle as its arguments.
        DeeplinkHelper.DeeplinkDefinitionWithBundle bundleForViewSectionFragment = new DeeplinkHelper.DeeplinkDefinitionWithBundle(
                new DeeplinkDefinition(deeplinkDefinitionWithBundle.getDeeplinkName(),
                        deeplinkDefinitionWithBundle.getActivityString(), ViewSectionFragment.class.getName(),
                        deeplinkDefinitionWithBundle.getBottomBarTabId(),
                        deeplinkDefinitionWithBundle.isManage(), null,
                        deeplinkDefinitionWithBundle.getDeeplinkPath(), deeplinkDefinitionWithBundle.getData()),
                seeAllBundle);

        LOG.debug("constructDeeplinkTransactionQueue: isHandlingInAppDeeplink = {}, deeplinkScreen = {}", isHandlingInAppDeeplink, deeplinkScreen);
        // If deeplink being handled in app, we only want to add the specific screen that we need to go to
        if (isHandlingInAppDeeplink) {
            // For an in-app link exactly one definition is queued: product details, the see-all
            // screen or the root catalog.
            if (deeplinkScreen == DeeplinkScreen.PRODUCT_DETAILS_SCREEN) {
                // Product details screen
                deeplinkTransactionsQueue.add(getProductDetailsDeeplinkDefinitionWithBundle(activity, deeplinkDefinitionWithBundle, offer));
            } else if (deeplinkScreen == DeeplinkScreen.SEE_ALL_SCREEN) {
                // Existing behavior for horizontal catalog
                if (horizontalCatalog) {
                    deeplinkTransactionsQueue.add(bundleForViewSectionFragment);
                } else {
                    deeplinkTransactionsQueue.add(deeplinkDefinitionWithBundle);
                }
            } else {
                // Root catalog
                deeplinkTransactionsQueue.add(deeplinkDefinitionWithBundle);
            }
        } else {
            // This is for externally launched deeplinks
            deeplinkTransactionsQueue.add(deeplinkDefinitionWithBundle);

            // add the SeeAll screen if horizontal catalog
            if ((deeplinkScreen == DeeplinkScreen.SEE_ALL_SCREEN
                    || (deeplinkScreen == DeeplinkScreen.PRODUCT_DETAILS_SCREEN && i > 3))
                    && horizontalCatalog) {
                deeplinkTransactionsQueue.add(bundleForViewSectionFragment);
            }

            // if there is a product, then load the product details screen
            if (deeplinkScreen == DeeplinkScreen.PRODUCT_DETAILS_SCREEN) {
                // Product details screen
                deeplinkTransactionsQueue.add(getProductDetailsDeeplinkDefinitionWithBundle(activity, deeplinkDefinitionWithBundle, offer));
            }
        }
    }

    /**
     * The offer must be non-null. There are three cases. A product that bypasses its details page
     * and has an external URL gets no activity. External products open
     * ExternalProductDetailActivity, and all other products open ConfirmPurchaseActivity; in
     * ineligible mode each is swapped for its Ineligible variant. Every case carries a Deeplink
     * referrer with the offer's SKU. The definition sets no fragment or bottom-bar tab.
     */
    private DeeplinkHelper.DeeplinkDefinitionWithBundle getProductDetailsDeeplinkDefinitionWithBundle(FragmentActivity activity, DeeplinkDefinition deeplinkDefinition, ParcelableOffer offer) {
        String activityName = null;
        Intent intent = null;
        String url = null;
        Bundle productDetailsBundle = new Bundle();

        ParcelableReferrer referrer = new ParcelableReferrer(ParcelableReferrer.ReferrerType.Deeplink, null, offer.getOfferSku());

        // If the product is configured to bypass product details page
        if (offer.isBypassProductDetailsPage() && offer.getExternalUrl() != null) {
            String deeplinkSchemeAndHostPrefix = activity.getResources().getString(R.string.deeplink_domain);
            url = offer.getExternalUrl();
            // Non-deeplink urls outside ItsOnActivity are launched through a web link intent
            if (!Deeplink.isDeeplinkUrl(deeplinkSchemeAndHostPrefix, url) && !(activity instanceof ItsOnActivity)) {
                intent = new Intent();
                intent.setAction("com.brametor.android.LAUNCH_WEB_LINK");
                intent.setPackage(activity.getPackageName());
                intent.putExtra("key_uri_sso_enabled", offer.isSsoEnabled());
                intent.putExtra("key_external_url", url);
                url = null;
            }
        } else if (offer.getOfferType() == OfferType.EXTERNAL_PRODUCT) {
            activityName = (!ContextSingleton.isIneligibleMode()) ? ExternalProductDetailActivity.class.getName()
                    : IneligibleExternalProductDetailActivity.class.getName();
            productDetailsBundle.putParcelable("offer", offer);
        } else {
            activityName = (!ContextSingleton.isIneligibleMode()) ? ConfirmPurchaseActivity.class.getName()
                    : IneligibleConfirmPurchaseActivity.class.getName();
            productDetailsBundle.putParcelable("offer", offer);
            productDetailsBundle.putBoolean("show_wallet_on_confirm_plan_page", true);
            productDetailsBundle.putInt("RESTORE_TYPE", -1);
        }

        productDetailsBundle.putParcelable("referrer", referrer);

        DeeplinkDefinition productDetailsDefinition = new DeeplinkDefinition(deeplinkDefinition.getDeeplinkName(),
                activityName, null, null,
                deeplinkDefinition.isManage(), null,
                deeplinkDefinition.getDeeplinkPath(), deeplinkDefinition.getData());

        return new DeeplinkHelper.DeeplinkDefinitionWithBundle(productDetailsDefinition, intent, productDetailsBundle, url, offer.isSsoEnabled());
    }


    /**
     * The title key gets the current category's name, while the category key gets currentCatalog,
     * which is the parent's name for a third-level category. The scroll-to-SKU key holds the
     * anchor, or null when there is none.
     */
    private void putSeeAllFragmentArguments(Bundle bundle, ClientCategory currentCategory, String currentCatalog, ArrayList<ParcelableOffer> offers, String deeplinkAnchorTagValue, String rootCategoryUrl) {
        bundle.putSerializable("offerListKey", offers);
        bundle.putString("offerTitleKey", currentCategory.getName());
        bundle.putString("offerCategoryKey", currentCatalog);
        bundle.putString("offerRootCategoryUrl", rootCategoryUrl);
        bundle.putString("offerCategoryGuid", currentCategory.getGuid());
        bundle.putString("offerCategoryDescKey", currentCategory.getDescription());
        bundle.putBoolean("offerRootCategoryKey", currentCategory.isRootCategory());
        bundle.putString("com.brametor.android.extra.EXTRA_SCROLL_TO_SKU", deeplinkAnchorTagValue);
    }

    /**
     * Use this to encode a "default" deeplink for the store that can be used in place of the default catalog deeplink, that
     * encodes the root URI for the store.
     *
     * @param activity The current activity
     * @param deeplink The original deeplink string to transform
     * @return The deeplink string to be used to extract default store
     */
    String checkDefaultCatalogDeeplink(FragmentActivity activity, String deeplink) {
        // The link is replaced only when its parsed path equals the catalog deeplink string
        // exactly. The replacement is the default catalog link plus the original '#' fragment, if
        // any; the rest of the original link, query included, is dropped.
        Uri uri = Uri.parse(deeplink);

        if (StringUtils.equals(uri.getPath(), activity.getString(R.string.deeplink_catalog))) {
            /**
             * Default catalog deeplink for custom stores use the uri of the landing page, when
             * in fact should route to home screen of partner's default store url.
             */
            deeplink = activity.getString(R.string.deeplink_catalog_default);

            String anchor = uri.getFragment();
            if (anchor != null) {
                deeplink += "#" + anchor;
            }
        }
        return deeplink;
    }

    @Override
    public boolean constructDeeplinkTransactionQueue(final FragmentActivity activity,
                                                     final Deeplink.DeeplinkResolutionResponse deeplinkResolutionResponse,
                                                     final String incomingDeeplink,
                                                     final boolean isHandlingInAppDeeplink,
                                                     ProviderCallbackHandlerUI<Queue<DeeplinkDefinition>> callbackHandler) {
        // The method returns true as soon as the fetch has started. The built queue reaches the
        // caller later through callbackHandler.onSuccessUI.
        boolean deeplinkProcessingSuccessful = true;
        String catalogsDeeplinkValue = activity.getString(R.string.deeplink_catalog);
        String deeplink = checkDefaultCatalogDeeplink(activity, incomingDeeplink);

        // The possibly rewritten link is resolved again, and this result, not the one passed in,
        // is what the tree walk pairs with its bundles.
        final Deeplink.DeeplinkResolutionResponse idr = deeplinkResolver.resolveDeeplink(deeplink);

        activity.getIntent().putExtra("com.brametor.android.extra.EXTRA_DEEPLINK_URI", deeplink);
        // The link must contain the catalog deeplink string followed by "/segment"; otherwise the
        // subscheme is "" and the segment lookup below throws. For example, subscheme
        // "/plans/data#sku1" gives anchor "sku1", path "/plans/data" and root "/plans". Without
        // '#', the anchor is "".
        String thisSubscheme = StringUtils.substringAfter(deeplink, catalogsDeeplinkValue);
        String deeplinkAnchorTagValue = StringUtils.substringAfter(thisSubscheme, "#");
        String deeplinkCategoryPath = getDeeplinkCategoryPath(thisSubscheme);
        String[] deeplinkCategoryPathElements = deeplinkCategoryPath.split("/");
        String rootCategoryUrl = "/" + deeplinkCategoryPathElements[1];
        // The dialog is shown just before the fetch and dismissed by the handler on both paths
        // that finish the queue.
        final Dialog waitDialog = DialogUtilities.createSpinnerProgressDialog(activity);

        // Fetch Catalog through API to get the categories tree
        final ProviderCallbackHandlerUI<ClientCategory> catalogFetchCallbackHandler = new ProviderCallbackHandlerUI<ClientCategory>(activity) {
            // Allows exactly one retry with the default catalog before giving up.
            private boolean hasTriedFallbackToDefaultCatalog = false;
            // Built from the third '/'-separated piece of the default catalog link, with '/'
            // prefixed. It is compared with tree URLs to tell whether a tree came from the
            // fallback.
            private final String DEFAULT_CATALOG_URI = "/" + activity.getString(R.string.deeplink_catalog_default).split("/")[2];
            // Set once a queue has been delivered. From then on, later cached, success or failure
            // callbacks do nothing, so the queue is built and reported at most once.
            private boolean isProcessed = false;

            @Override
            public void onCachedUI(ClientCategory item) {
                LOG.debug("constructDeeplinkTransactionQueue:catalogFetchCallbackHandler.onCachedUI");
                // Cached and fresh trees both go through processRootCategory, so whichever arrives
                // first builds the queue.
                processRootCategory(item);
            }

            @Override
            public void onSuccessUI(ClientCategory item) {
                LOG.debug("constructDeeplinkTransactionQueue:catalogFetchCallbackHandler.onSuccessUI");
                processRootCategory(item);
            }

            @Override
            public void onFailureUI(ClientError clientError) {
                // The first failure triggers the default-catalog fetch. A failure of that fetch
                // queues the my-account-plans definition and reports it as success. Failures after
                // processing are ignored.
                if (isProcessed) {
                    LOG.debug("constructDeeplinkTransactionQueue:catalogFetchCallbackHandler.onFailureUI: Already processed. returning");
                } else if (hasTriedFallbackToDefaultCatalog) {
                    LOG.debug("constructDeeplinkTransactionQueue:catalogFetchCallbackHandler.onFailureUI: Fetch of default catalog failed; therefore fallback to default deeplink screen");
                    deeplinkTransactionsQueue.add(deeplinkMapHelper.getFromPath(activity.getString(R.string.deeplink_my_account_plans)));
                    callbackHandler.onSuccessUI(deeplinkTransactionsQueue);
                    dismissProgressSpinner(waitDialog);

                    isProcessed = true;
                } else {
                    LOG.debug("constructDeeplinkTransactionQueue:catalogFetchCallbackHandler.onFailureUI: Failed to fetch deeplinked store. fallback to default store ({})", DEFAULT_CATALOG_URI);
                    hasTriedFallbackToDefaultCatalog = true;
                    // Passing this handler routes the fallback's results back through the same
                    // flags and processRootCategory.
                    catalogProvider.getPlanCatalogByUrl(DEFAULT_CATALOG_URI, this, false);
                }
            }

            private void processRootCategory(ClientCategory item) {
                if (isProcessed) {
                    LOG.debug("constructDeeplinkTransactionQueue:catalogFetchCallbackHandler.processRootCategory: Already processed. returning from processRootCategory");
                } else {
                    final boolean isDeeplinkUrlDefaultCatalog = (rootCategoryUrl.equals(DEFAULT_CATALOG_URI));

                    // A default-catalog tree for a link that targeted another root means the
                    // fallback was used. In that case the default catalog's own definition is
                    // queued instead of walking the original path.
                    if (item.getUrl().equals(DEFAULT_CATALOG_URI) && !isDeeplinkUrlDefaultCatalog) {
                        // If we need to fallback to default catalog, then need to set deeplink definition for default catalog
                        LOG.debug("constructDeeplinkTransactionQueue:catalogFetchCallbackHandler.processRootCategory: Add deeplinkDefinition for default catalog, since fetch of custom catalog failed");
                        deeplinkTransactionsQueue.add(deeplinkMapHelper.getFromPath(activity.getString(R.string.deeplink_catalog_default)));
                    } else {
                        LOG.debug("constructDeeplinkTransactionQueue:catalogFetchCallbackHandler.processRootCategory");
                        CatalogDeeplinkHelper.this.constructDeeplinkTransactionQueue(activity,
                                idr,
                                deeplinkCategoryPath, deeplinkAnchorTagValue,
                                item,
                                isHandlingInAppDeeplink);
                    }

                    // The handler marks itself processed, closes the spinner and only then hands
                    // the shared queue to the caller.
                    isProcessed = true;

                    dismissProgressSpinner(waitDialog);

                    callbackHandler.onSuccessUI(deeplinkTransactionsQueue);
                }
            }
        };

        showProgressSpinner(waitDialog);

        LOG.debug("constructDeeplinkTransactionQueue: Fetch category {}", rootCategoryUrl);

        // Starts the asynchronous fetch; every outcome is handled by catalogFetchCallbackHandler.
        catalogProvider.getPlanCatalogByUrl(rootCategoryUrl, catalogFetchCallbackHandler, false);

        return deeplinkProcessingSuccessful;
    }

}
