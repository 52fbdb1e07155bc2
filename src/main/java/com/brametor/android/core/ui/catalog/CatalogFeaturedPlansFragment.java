/*
 * Shows one catalog tab's offers inside a fragment, with a restriction panel above them, and on
 * creation scrolls the list to the position a deep-link URI points at. All data comes from a
 * CatalogListView.Handler that onAttach obtains from the host activity or parent fragment, so
 * onAttach must run before onCreateView, which uses that handler for the tab id, restriction
 * messages and tab category. The deep-link URI is first checked against the tab category's URL. It
 * is then resolved either horizontally, by matching subcategories and product SKUs in the category
 * tree, or vertically, through a cached URI-to-list-position map in the arguments plus the
 * handler's offer list. As an Observer, the fragment turns integer messages into a refresh stop, a
 * full reload or a redraw.
 */
package com.brametor.android.core.ui.catalog;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FixedFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.util.ServiceConnector;
import com.brametor.client.core.op.model.ClientCategory;
import com.brametor.client.core.op.model.ClientProduct;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class CatalogFeaturedPlansFragment extends ItsOnFragment implements Observer {

    private static final Logger LOG = LoggerFactory.getLogger(CatalogFeaturedPlansFragment.class);

    /**
     * Argument key for a serializable HashMap from catalog URI path to list index, read by
     * getVerticalCatgScrollPositionInternal; fragments made with the short newInstance have no
     * map, so their vertical lookups always come back empty.
     */
    static final String ARG_CATALOG_URI_TO_LIST_POSITION_MAP = "ARG_CATALOG_URI_TO_LIST_POSITION_MAP";
    static final String ARG_TAB_POSITION = "ARG_TAB_POSITION";
    static final String ARG_IS_HORIZONTAL_STORE = "ARG_IS_HORIZONTAL_STORE";
    /**
     * Added to the iterator index of an offer whose SKU matched during the vertical search, so an
     * offer found at index 7 is reported as position 8.
     */
    private static final int CATALOG_SCROLL_OFFSET = 1;

    /**
     * Message codes understood by update(Observable, Object); each is compared against the Integer
     * the observed object passes in.
     */
    public static final int HIDE_REFRESH_PROGRESS_INDICATOR = 1;
    public static final int UPDATE_FRAGMENT = 2;
    public static final int UPDATE_DATASET = 3;

    /**
     * Handed to CatalogFeaturedListView when onCreateView builds the list.
     */
    protected ServiceConnector serviceConnector;
    /**
     * Source of tab ids, offers, categories and restriction data, and target of refresh requests;
     * set in onAttach and used by onCreateView without a null check.
     */
    protected CatalogListView.Handler handler = null;
    protected CatalogFeaturedListView catalogListView = null;
    protected Context context;

    /**
     * Contract that the host activity, or failing that the parent fragment, implements so that
     * onAttach can fetch the handler.
     */
    public interface CatalogFeaturedPlansDataGetter {
        CatalogListView.Handler getFeaturedPlanViewHandler();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        CatalogFeaturedPlansDataGetter dataSupplier;
        // The activity is tried first and the parent fragment only after a ClassCastException; if
        // neither cast succeeds, attaching fails with a ClassCastException that names the required
        // interface.
        try {
            dataSupplier = (CatalogFeaturedPlansDataGetter) activity;
        } catch (ClassCastException e) {
            try {
                dataSupplier = (CatalogFeaturedPlansDataGetter) getParentFragment();
            } catch (ClassCastException ex) {
                throw new ClassCastException(activity.toString()
                        + " must implement " + CatalogFeaturedPlansDataGetter.class.getName());
            }
        }
        // Kept as the context for building the list view later in onCreateView.
        context = activity;
        handler = dataSupplier.getFeaturedPlanViewHandler();
    }

    @Override
    protected SwipeRefreshLayout.OnRefreshListener getPullToRefreshListener() {
        // A pull-to-refresh gesture asks the handler for a forced refresh; with no handler set,
        // the gesture has no effect here.
        return new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (handler != null) {
                    handler.onRefresh(true);
                }
            }
        };
    }

    /**
     * Helper method that understands about all of the different flavors of restriction fragments
     * and thus will properly update the fragmentContainerId to hold the right flavor of restriction fragment.
     *
     * @param fragmentManager         The fragmentManger through which the code will run the corresponding
     *                                fragment transaction.
     * @param fragmentContainerId     The placeholder in the layout to add the restriction fragment.
     * @param restrictionMessages     The restriction messages to be displayed for the single or multiple restriction fragment.
     * @param restrictionFragmentType The description passed to the multiple restriction fragment.
     * @param actionBarTitle          The corresponding action bar title to be used when given the chance to be shown within the
     *                                given multiple restriction view HTML markup.
     */
    public static void updateRestrictionFragment(FragmentManager fragmentManager, int fragmentContainerId,
                                                 List<String> restrictionMessages, String restrictionFragmentType, CharSequence actionBarTitle) {
        FixedFragment restrictionFragment;
        // Fewer than two messages, including an empty list, selects the single-restriction layout;
        // two or more select the multiple layout, which is also given the description and the
        // action-bar title.
        if (restrictionMessages.size() < 2) {
            restrictionFragment = SingleRestrictionFragment.newInstance(R.layout.restriction_single_restriction_fragment,
                    restrictionMessages);
        } else {
            restrictionFragment = MultipleRestrictionFragment.newInstance(R.layout.restriction_multiple_restriction_why_fragment,
                    restrictionMessages, restrictionFragmentType, actionBarTitle);
        }
        // commitAllowingStateLoss lets the replace happen even after the host has saved its state,
        // at the cost that such a change may not survive a state restore.
        fragmentManager.beginTransaction()
                .replace(fragmentContainerId, restrictionFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root =  inflater.inflate(R.layout.catalog_featured_plans_fragment, container, false);

        // The tab position from the arguments is turned into a tab id, and that id keys every
        // handler lookup below.
        int tabPosition = getArguments().getInt(ARG_TAB_POSITION);
        Long tabId = handler.getTabId(tabPosition);
        List<String> restrictionMessages = handler.getRestrictionMessages(tabId);
        // A null tab description is passed on as an empty string.
        String restrictionFragmentType = handler.getTabDescription(tabId) != null ?
                handler.getTabDescription(tabId) : "";
        //Get ActionBarTitle for the multiple restrictions layout header
        CharSequence actionBarTitle = ((AppCompatActivity) getActivity()).getSupportActionBar().getTitle();
        // replace swaps out whatever is already in the child container, so creating the view again
        // installs a fresh restriction fragment rather than stacking a second one.
        updateRestrictionFragment(getChildFragmentManager(), R.id.restriction_fragment_container,
                restrictionMessages, restrictionFragmentType, actionBarTitle);

        LinearLayout list = (LinearLayout) root.findViewById(R.id.listview);
        catalogListView = new CatalogFeaturedListView(context, serviceConnector, handler, tabPosition);
        catalogListView.update();
        list.addView(catalogListView);

        // Vertical scrolling
        ClientCategory tabCategory = handler.getTabCategory(tabId);
        // The deep-link URI is read from getBundle() under the same key that the long newInstance
        // writes; a null URI produces an empty scroll result and the list keeps its default
        // position.
        String catalogScrollUri = getBundle().getString("com.brametor.android.extra.EXTRA_URI");
        CatalogScroll tabCategoryDeeplinkPosition = getTabCategoryDeeplinkPosition(tabCategory, catalogScrollUri);

        LOG.debug("onCreateView: catalogUri = {} , catalogScroll.verticalPosition = {} , catalogScroll.baseCategoryUri = {}, catalogScroll.productSku = {}",
                catalogScrollUri, tabCategoryDeeplinkPosition.getVerticalPosition(),
                tabCategoryDeeplinkPosition.getBaseCategory() != null ? tabCategoryDeeplinkPosition.getBaseCategory().getUrl() : null,
                tabCategoryDeeplinkPosition.getProductSku());

        // Only a non-null vertical position moves the list; the matched SKU and base category are
        // logged above and not used further here.
        if (tabCategoryDeeplinkPosition.getVerticalPosition() != null) {
            setCurrentPosition(tabCategoryDeeplinkPosition.getVerticalPosition());
        }
        return root;
    }

    /**
     * Creates the fragment with only a tab position and a store-layout flag, and no position map
     * or deep-link URI in its arguments.
     */
    public static CatalogFeaturedPlansFragment newInstance(final int tabPosition, boolean isHorizontalStore) {
        final CatalogFeaturedPlansFragment fragment = new CatalogFeaturedPlansFragment();
        final Bundle args = new Bundle();
        args.putInt(ARG_TAB_POSITION, tabPosition);
        args.putBoolean(ARG_IS_HORIZONTAL_STORE, isHorizontalStore);
        fragment.setArguments(args);
        return fragment;
    }

    public static CatalogFeaturedPlansFragment newInstance(final int tabPosition, String catalogUri,
                                                           HashMap<String, Integer> catalogUriToListPositionMap,
                                                           boolean isHorizontalStore) {
        // Builds on the short form and adds the position map and the deep-link URI to the same
        // arguments Bundle.
        final CatalogFeaturedPlansFragment fragment = newInstance(tabPosition, isHorizontalStore);
        final Bundle args = fragment.getArguments();
        args.putSerializable(ARG_CATALOG_URI_TO_LIST_POSITION_MAP, catalogUriToListPositionMap);
        args.putString("com.brametor.android.extra.EXTRA_URI", catalogUri);
        return fragment;
    }

    /**
     * Result of a deep-link lookup: the list position to select, plus the category and product SKU
     * it was matched on when known; a null position means no scrolling.
     */
    private class CatalogScroll {
        private Integer verticalPosition; // verticalScroll
        private String productSku; // productScroll
        private ClientCategory baseCategory; // categoryScroll

        public CatalogScroll(Integer verticalPosition, String productSku) {
            this(verticalPosition, null, productSku);
        }
        
        public CatalogScroll(Integer verticalPosition, ClientCategory baseCategory, String productSku) {
            this.verticalPosition = verticalPosition;
            this.productSku = productSku;
            this.baseCategory = baseCategory;
        }

        public Integer getVerticalPosition() {
            return verticalPosition;
        }

        public String getProductSku() {
            return productSku;
        }

        public ClientCategory getBaseCategory() {
            return baseCategory;
        }
    }

    /**
     * Strips the '#' part, cuts the path off before its fourth slash and looks that up. If nothing
     * is found and the path still has two or more slashes, it retries with the last segment split
     * off and used as the anchor tag. For example, '/cat/tab/12/sub#99' becomes '/cat/tab/12'
     * looked up with the given anchor; on a miss, '/cat/tab' is looked up with anchor '12'.
     */
    private CatalogScroll getVerticalCatalogScrollPosition(String catalogScrollUri, String scrollUriAnchorTag) {
        String scrollUriPath = StringUtils.substringBefore(catalogScrollUri, "#");
        // Cut the path off at its fourth slash
        int catalogCategoryOrItem4thSlashIndex = StringUtils.ordinalIndexOf(scrollUriPath, "/", 4);
        if (catalogCategoryOrItem4thSlashIndex > 0) {
            scrollUriPath = StringUtils.substring(scrollUriPath, 0, catalogCategoryOrItem4thSlashIndex);
        }
        CatalogScroll verticalScroll = getVerticalCatgScrollPositionInternal(scrollUriPath, scrollUriAnchorTag);

        // The retry also runs when the first lookup found index 0, because the internal method
        // reports 0 as an empty scroll.
        if (verticalScroll.getVerticalPosition() == null &&
                verticalScroll.getProductSku() == null &&
                StringUtils.countMatches(scrollUriPath, "/") >= 2) {
            // take off last item in segment and try again
            String scrollUriItemOrCategoryAnchorTag = StringUtils.substringBeforeLast(scrollUriPath, "/");
            String scrollUriItemOrCategoryPath = StringUtils.substringAfterLast(scrollUriPath, "/");
            verticalScroll = getVerticalCatgScrollPositionInternal(scrollUriItemOrCategoryAnchorTag,
                    scrollUriItemOrCategoryPath);
        }

        return verticalScroll;
    }

    /**
     * Looks the path up in the argument map, and a miss gives an empty scroll. With an anchor tag,
     * it searches the offers from the cached index up to the next divider for a SKU equal to the
     * anchor and returns that index plus the offset. Otherwise it returns the cached index itself,
     * except that 0 is reported as no scroll.
     */
    private CatalogScroll getVerticalCatgScrollPositionInternal(String scrollUriPath, String scrollUriAnchorTag) {
        // Retrieve the vertical position mapping
        final Bundle args = getArguments();
        @SuppressWarnings("unchecked")
        HashMap<String, Integer> catalogUriToListPositionMap = (HashMap<String, Integer>)
                args.getSerializable(ARG_CATALOG_URI_TO_LIST_POSITION_MAP);
        Integer verticalPosition = null;
        if (catalogUriToListPositionMap != null) {
            verticalPosition = catalogUriToListPositionMap.get(scrollUriPath);
        }

        if (verticalPosition == null) {
            final CatalogScroll EMPTY_HOST_CATSCROLL = new CatalogScroll(null, null);
            return EMPTY_HOST_CATSCROLL;
        }

        // Retrieve the associated value offer list
        int tabPosition = args.getInt(ARG_TAB_POSITION);

        long tabId = handler.getTabId(tabPosition);
        Collection<ParcelableOffer> offerList = handler.getOfferList(tabId);

        /*
        Sanity check:
        if the offerlist grew smaller since our index was last cached,
        use index instead of itemPath to jump to value instead
         */
        if (scrollUriAnchorTag != null && offerList.size() >= verticalPosition) {
            Iterator<ParcelableOffer> offerIterator = offerList.iterator();
            int iteratorPosition = 0;
            while (iteratorPosition != verticalPosition) {
                offerIterator.next();
                iteratorPosition++;
            }
            // isFirst lets the entry at the cached index be a divider, such as the category
            // header, without ending the search; the next divider after it marks the end of that
            // category.
            boolean isFirst = true;
            while (offerIterator.hasNext()) {
                ParcelableOffer parcelableOffer = offerIterator.next();
                if (parcelableOffer.isDivider() && !isFirst) {
                    break; // end of category
                } else {
                    if (scrollUriAnchorTag.equals(parcelableOffer.getOfferSku())) { // offerlist Sku match
                        // Example: with a cached index of 5 and a match on the third entry walked,
                        // iteratorPosition is 7 and the result is 8; the anchor is kept as the
                        // SKU.
                        return new CatalogScroll(iteratorPosition + CATALOG_SCROLL_OFFSET, scrollUriAnchorTag);
                    }
                }
                iteratorPosition++;
                isFirst = false;
            }
        }

        // Found subcategory vertical position
        if (verticalPosition == 0) {
            return new CatalogScroll(null, null);
        } else {
            return new CatalogScroll(verticalPosition, scrollUriAnchorTag);
        }
    }

    /**
     * For the given uri, do a series of checks to determine whether the uri based vertical scroll position
     * corresponds to a subcategory or product sku within the given tab category.
     * @param catalogUri The catalog loaded uri.
     * @param tabCategory The category that corresponds to the given tab.
     * @return catsScroll The scroll position to be traverse to if a scroll position was possible.
     */
    private CatalogScroll getHorizontalCatalogScrollPosition(Uri catalogUri, ClientCategory tabCategory) {
        String tabCategoryUrl = tabCategory.getUrl();
        String scrollUriAnchorTag = catalogUri.getFragment();
        String scrollUriPath = catalogUri.getPath();

        // Check to see if the tabCategory's subcategory matches the second catalogUri segment or the anchor tag of the catalogUri.
        if (!tabCategory.getSubcategories().isEmpty()) {
            LOG.debug("getHorizontalCatalogScrollPosition: Checking to see if the scrollUriPath ({}) or the scrollUriAnchorTag ({}) " +
                    "corresponds to a subcategory within the tab.", scrollUriPath, scrollUriAnchorTag);

            for (ClientCategory subCat : tabCategory.getSubcategories()) {
                String subCatUrl = subCat.getUrl();

                // Subcategories without a URL are skipped, so Uri.parse and the path comparisons
                // below never see a blank string.
                if (StringUtils.isBlank(subCatUrl)) {
                    LOG.debug("getHorizontalCatalogScrollPosition: subCategory ({}) contains empty or null url. " +
                            "Please see if the url is set on SDC.", subCat.getName());
                    continue;
                }

                Uri subCatUri = Uri.parse(subCatUrl);
                // The last path segment of the subcategory URL acts as its anchor tag; a URL with
                // no path segments yields null, and that subcategory is skipped.
                String subCatPathAnchorTag = subCatUri.getLastPathSegment();
                if (subCatPathAnchorTag != null) {
                    /*
                     Check to see if the second catalogUri segment corresponds to the subcategory anchor tag.
                     The two checks are so that it handles catalog feature based uri path such as 'cat/tab/id/category-anchor-tag'
                     and 'cat/tab/id/category-path-segment'.
                     */
                    if (catalogUri.getPathSegments().size() == 2 && subCatPathAnchorTag.equals(scrollUriAnchorTag)) {
                        LOG.debug("getHorizontalCatalogScrollPosition: The scrollUriAnchorTag ({}) corresponds to subCat ({}) within the tab ({})", scrollUriAnchorTag, subCatUrl, tabCategoryUrl);
                        return new CatalogScroll(catalogListView.getCurrentPosition(subCat), subCat, null);
                    }
                    // Try to check if the scrollUriPath will correspond to the subCatUrl
                    if (scrollUriPath.equals(subCatUrl) || scrollUriPath.startsWith(subCatUrl + "/")) {
                        LOG.debug("getHorizontalCatalogScrollPosition: The subCat ({}) within the tab ({}) is matched with the " +
                                "scrollUriPath ({})", subCatUrl, tabCategoryUrl, scrollUriPath);
                        String nextPathSegmentAfterSubCat = null;

                        /*
                        For deeplinks below the subcategory path,
                        the nextPathSegmentAfterSubCat should be the path segment with index 3.
                         */
                        if (scrollUriPath.startsWith(subCatUrl + "/") && catalogUri.getPathSegments().size() >= 4) {
                            // Index 3 is the fourth path segment, for example 'd' in '/a/b/c/d'
                            // below a subcategory '/a/b/c'.
                            nextPathSegmentAfterSubCat = catalogUri.getPathSegments().get(3);
                        }

                        // Check to see if the catalog uri could be the subcategory path
                        if (scrollUriAnchorTag == null && nextPathSegmentAfterSubCat == null) {
                            LOG.debug("getHorizontalCatalogScrollPosition: scrollUriAnchorTag and " +
                                    "nextPathSegmentAfterSubCat are null");
                            // If both of these values are null, we are probably passing in just the subcategory url.
                            return new CatalogScroll(catalogListView.getCurrentPosition(subCat), subCat, null);
                        }

                        // Check to see if the scrollUriAnchorTag or nextPathSegmentAfterSubCat corresponds to a product sku in subcategory
                        for (ClientProduct product : subCat.getProducts()) {
                            // The SKU is turned into text so that it can be compared with the
                            // anchor and path-segment strings.
                            String productSku = String.valueOf(product.getDefaultSku());
                            // Check if anchor tag is a sku
                            if (productSku.equals(scrollUriAnchorTag) || productSku.equals(nextPathSegmentAfterSubCat)) {
                                if (scrollUriAnchorTag != null) {
                                    LOG.debug("getHorizontalCatalogScrollPosition: scrollUriAnchorTag ({}) is a productSku within " +
                                            "the subcategory ({})", scrollUriAnchorTag, subCatUrl);
                                } else {
                                    LOG.debug("getHorizontalCatalogScrollPosition: nextPathSegmentAfterSubCat ({}) is a productSku " +
                                            "within " + "the subcategory ({})", nextPathSegmentAfterSubCat, subCatUrl);
                                }
                                return new CatalogScroll(catalogListView.getCurrentPosition(subCat), subCat, productSku);
                            }
                        }

                        if (scrollUriAnchorTag != null) {
                            LOG.debug("getHorizontalCatalogScrollPosition: scrollUriAnchorTag ({}) is NOT a productSku " +
                                    "within the subcategory ({})", scrollUriAnchorTag, subCatUrl);
                        } else {
                            LOG.debug("getHorizontalCatalogScrollPosition: nextPathSegmentAfterSubCat ({}) is NOT a productSku" +
                                    " within the subcategory ({})", nextPathSegmentAfterSubCat, subCatUrl);
                        }
                        // A matched subcategory path whose anchor or next segment is not a known
                        // SKU still scrolls to the subcategory, just without a SKU.
                        return new CatalogScroll(catalogListView.getCurrentPosition(subCat), subCat, null);
                    }
                }
            }
        }

        LOG.debug("getHorizontalCatalogScrollPosition: Since the scrollUriPath ({}) / scrollUriAnchorTag ({}) was not a subcategory within " +
                "the tab, check to see if it is a product sku within the tab.", scrollUriPath, scrollUriAnchorTag);

        // Check to see if the path of the deeplink corresponds to a product sku in the tabCategory.
        for (ClientProduct product : tabCategory.getProducts()) {
            String productSku = String.valueOf(product.getDefaultSku());

            if (productSku.equals(scrollUriAnchorTag) || productSku.equals(catalogUri.getLastPathSegment())) {
                LOG.debug("getHorizontalCatalogScrollPosition: AnchorTag ({}) or scrollUri.lastPathSegment ({}) is a " +
                        "product sku within the tab ({}).", scrollUriAnchorTag, catalogUri.getLastPathSegment(), tabCategoryUrl);
                // The position is that of the tab category itself, with the matched SKU attached.
                return new CatalogScroll(catalogListView.getCurrentPosition(tabCategory), tabCategory, productSku);
            }
        }

        LOG.debug("getHorizontalCatalogScrollPosition: Couldn't find subcategory or product sku in scrollUri.lastPathSegment / scrollUriAnchorTag. " +
                "Therefore not scrolling");
        return new CatalogScroll(null, null);
    }

    /**
     * Returns an empty scroll when either input is null or the URI does not belong to this tab;
     * otherwise the horizontal-store flag from the arguments picks the lookup strategy.
     */
    private CatalogScroll getTabCategoryDeeplinkPosition(ClientCategory tabCategory, String catalogUri) {
        if (catalogUri == null || tabCategory == null) {
            LOG.debug("getTabCategoryDeeplinkPosition: Not scrolling since catalogScrollUri ({}) or tabCategory ({}) is null", catalogUri, tabCategory);
            final CatalogScroll EMPTY_HOST_CATSCROLL = new CatalogScroll(null, null);
            return EMPTY_HOST_CATSCROLL;
        }

        Uri catalogScrollUri = Uri.parse(catalogUri);
        Uri tabCategoryUri = Uri.parse(tabCategory.getUrl());
        List<String> catalogPathSegments = catalogScrollUri.getPathSegments();
        List<String> categoryPathSegments = tabCategoryUri.getPathSegments();
        String scrollUriAnchorTag = catalogScrollUri.getFragment();

        /*
         * The scroll uri belongs to the tab category when its second path segment matches the
         * second path segment of the two-segment tab category url.
         */
        Boolean catalogScrollUriCorrectlyFormatted = catalogPathSegments.size() >= 2 && categoryPathSegments.size() == 2 &&
                catalogPathSegments.get(1).equals(categoryPathSegments.get(1));
        // Example: '/cat/tab/12#99' against a tab URL of '/cat/tab' passes, because both have
        // 'tab' at index 1 and the tab URL has exactly two segments.
        if (catalogScrollUriCorrectlyFormatted) {
            final Bundle args = getArguments();
            boolean isHorizontalStore = args.getBoolean(ARG_IS_HORIZONTAL_STORE);
            if (isHorizontalStore) {
                // Horizontal store only allows for subcategory and product sku verification.
                return getHorizontalCatalogScrollPosition(catalogScrollUri, tabCategory);
            } else {
                // Without a '#' part, the vertical lookup uses the last path segment as the
                // anchor; for example, '/cat/tab/12/99' uses '99'.
                if (scrollUriAnchorTag == null) {
                    scrollUriAnchorTag = catalogScrollUri.getLastPathSegment();
                }

                // Now let us check for vertical catalog scroll.
                return getVerticalCatalogScrollPosition(catalogUri, scrollUriAnchorTag);
            }
        }

        LOG.debug("getTabCategoryDeeplinkPosition: scrollUri doesn't corresponds to tabCategory, so we do not do vertical " +
                        "scrolling for that particular tab");
        final CatalogScroll EMPTY_HOST_CATSCROLL = new CatalogScroll(null, null);
        return EMPTY_HOST_CATSCROLL;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the handler on every resume, so data that changed while the fragment was
        // paused is shown.
        update();
    }

    @Override
    public void update() {
        // Before onCreateView has built the list view, both the reload and the redraw are skipped.
        if (catalogListView != null) {
            catalogListView.update();
            catalogListView.notifyDataSetChanged();
        }
    }

    /**
     * Redraws the current adapter contents without asking the handler for new data.
     */
    public void notifyDataSetChanged() {
        if (catalogListView != null) {
            catalogListView.notifyDataSetChanged();
        }
    }

    private void setCurrentPosition(Integer selection) {
        if (catalogListView != null && catalogListView instanceof CatalogFeaturedListView) {
            catalogListView.setCurrentPosition(selection);
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        if (o instanceof Integer) {
            int message = (int) o;
            switch (message) {
                case HIDE_REFRESH_PROGRESS_INDICATOR:
                    onFinishRefreshing();
                    break;
                case UPDATE_FRAGMENT:
                    update();
                    break;
                case UPDATE_DATASET:
                    notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }
}
