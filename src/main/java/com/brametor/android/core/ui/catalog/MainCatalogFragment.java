package com.brametor.android.core.ui.catalog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.LongSparseArray;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.brametor.android.api.OfferType;
import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.api.ParcelablePlanCatalogTab;
import com.brametor.android.api.ParcelablePromotionalBanner;
import com.brametor.android.api.ParcelableReferrer;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.FontsOverride;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.ItsOnEventSubscriberUI;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.ui.PopupHelper;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.account.AccountCurrentBalanceView;
import com.brametor.android.core.ui.views.ItsOnTabLayout;
import com.brametor.android.core.ui.views.PromoSliderView;
import com.brametor.android.core.ui.views.WarningHeaderView;
import com.brametor.android.core.ui.views.swipeytabs.SwipeyTabs;
import com.brametor.android.core.ui.views.swipeytabs.SwipeyTabsAdapter;
import com.brametor.android.core.util.DisplayOrderableComparator;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.analytics.AnalyticsEventIds;
import com.brametor.client.core.analytics.AnalyticsLogger;
import com.brametor.client.core.event.ClearCacheSuccessfulEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.IconAvailableEvent;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.InitializationStatus;
import com.brametor.client.core.op.ItsOnEventSubscriber;
import com.brametor.client.core.op.discover.InitializationProvider;
import com.brametor.client.core.op.model.ClientCategory;
import com.brametor.client.core.op.model.helper.ClientCategoryDisplayComparator;
import com.brametor.client.core.op.model.helper.ClientProductDisplayComparator;
import com.brametor.client.core.providers.CatalogProvider;
import com.brametor.client.core.ui.InitializationStatusEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * The MainCatalogFragment constructs the top level View for vertical and standard plan
 * catalogs. It hosts dynamically-created CatalogFeaturedPlansFragment(s), one for each tab
 * in the catalog - both vertical and standard catalogs use this same fragment.
 */

public class MainCatalogFragment extends ItsOnFragment implements CatalogFeaturedPlansFragment.CatalogFeaturedPlansDataGetter {
    private static final Logger LOG = LoggerFactory.getLogger(MainCatalogFragment.class);

    // Tabs currently shown by the pager, copied from tabList on update.
    private ArrayList<ParcelablePlanCatalogTab> tabs = new ArrayList<ParcelablePlanCatalogTab>();

    // This is the top description that applies to the root catalog category and is blank in most cases
    private TextView topDescriptionView = null;

    // True while a pull-to-refresh request is in progress.
    private boolean isRefresh = false;

    // The pager holding one page per catalog tab.
    private ViewPager mViewPager;

    // The adapter for mViewPager
    private SwipeyTabsPagerAdapter pagerAdapter;

    private ParcelableReferrer mReferrer;

    private static final String CATALOG_URL_DEFAULT = "/special";

    // Callback handler for getting the catalog heirarchy
    protected ProviderCallbackHandlerUI<ClientCategory> callbackHandler;

    private Context context;

    private String catalogUri;

    private ClientCategory fullClientCategory;

    private AccountCurrentBalanceView accountCurrentBalanceView;

    private ItsOnTabLayout mTabs;

    private PromoSliderView rootCategoryBanner;

    protected boolean showedSwipeyTabsTip;

    private View storePlaceholderView;

    // Tab position resolved from the catalog URI, applied on the next update
    private Integer catalogUriTabPosition = null;

    // Each tab named by tab.getName and contains id, url, and displayOrder
    private List<ParcelablePlanCatalogTab> tabList = new ArrayList<ParcelablePlanCatalogTab>();

    // Flattened offer collection....
    // SparseArray integer key is same as tab.id
    // Collection<ParcelableOffer> contains divider, top-level category, or offer
    private LongSparseArray<Collection<ParcelableOffer>> tabOfferMap = new LongSparseArray<Collection<ParcelableOffer>>();

    private LongSparseArray<List<ParcelablePromotionalBanner>> promoBannersMap = new LongSparseArray<List<ParcelablePromotionalBanner>>();

    private Map<Long, ClientCategory> tabIdToClientCategory = new HashMap<Long, ClientCategory>();

    // Reference wrapper for snackbar to prompt retry loading when refresh timed out error occurs
    protected Snackbar timedOutSnackbar;

    // Store URLs and their relative positions in adapters defined in content recyclerviews(or/and their adapters). This map
    // is passed in CatalogFeaturedPlansFragment, and then into the corresponding CatalogListView's handler,
    // and then into the corresponding content recyclerview's adapter. The positions information is
    // needed in the corresponding adapter.
    private HashMap<String, Integer> categoryUriToVerticalCatalogListPositionMap = new HashMap<String, Integer>();

    private DisplayOrderableComparator displayComparator = new DisplayOrderableComparator();

    protected CatalogProvider catalogProvider = ContextSingleton.getContext().getCatalogProvider();

    private InitializationProvider intializationProvider = ContextSingleton.getContext().getInitializationProvider();

    private ItsOnEventSubscriberUI initStatusReceiver = null;

    private String rootCatalogUri = CATALOG_URL_DEFAULT;

    private int currentTabIndex = 0;

    protected Set<TimedOutKey> timedOutKeySet = new HashSet<TimedOutKey> ();

    private enum TimedOutKey {
        GET_PLAN_CATALOG_BY_URL
    }

    // ItsOn event for an observable which is triggered when a new offer image is loaded....
    private ItsOnEventSubscriber iconAvailableReceiver = new ItsOnEventSubscriberUI(this) {

        @Override
        public void onEventUI(Event event) {
            /**
             * If a new image is loaded, notify the adapter so it will load the data that is
             * now available
             */
            if (pagerAdapter != null) {
                // Event 3 lets child pages pick up newly loaded offer images.
                pagerAdapter.updateDataSet();
            }
        }
    };


    /**
     * The ItsOn event for refreshing the current catalog after the cache has been cleared
     */
    private ItsOnEventSubscriberUI clearCacheReceiver = new ItsOnEventSubscriberUI(this) {
        @Override
        public void onEventUI(Event v) {
            // Only clear-cache events trigger a refresh, and the timeout snackbar is kept.
            if(featuredPlanViewHandler != null && v instanceof ClearCacheSuccessfulEvent) {
                featuredPlanViewHandler.onRefresh(false);
            }
        }
    };

    /**
     * The ViewPager calls us back when the active tab changes. We track the current tab,
     * drop the deep-link URI when the tab changes, and log the view.
     */
    private ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        /**
         * When the new page is selected, log the event for analytics
         *
         * @param position - the selected item position
         */
        @Override
        public void onPageSelected(int position) {
            int previousTabIndex = currentTabIndex;
            currentTabIndex = position;

            // If tab index has changed, remove EXTRA_URI from getBundle because it is needed to look
            // up position within the newly selected tab matching URI, not within the prev tab which no longer applies
            if (previousTabIndex != currentTabIndex) {
                LOG.debug("viewPagerPageChangeListener:onPageSelected - getBundle().remove(EXTRA_URI) since the current tab position != previous tab position");
                getBundle().remove("com.brametor.android.extra.EXTRA_URI");
                catalogUri = null;
            }

            logCategoryView(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    };




    /**
     * Supplies the child CatalogListView components with the catalog data held by this fragment
     * and handles their offer clicks and refresh requests.
     */
    CatalogListView.Handler featuredPlanViewHandler = new CatalogListView.Handler() {
        /**
         * Opens the clicked offer, passing the suspended id and suspension type if any
         */
        @Override
        public void onClick(ParcelableOffer offer) {
            String suspendedId = null;
            int suspensionType = -1;

            // Account suspension is checked before subscriber suspension. Type 0 means account, 1
            // means subscriber, and -1 with a null id means neither.
            if (accountServiceProvider.isAccountSuspended()) {
                suspendedId = initializationProvider.getAccountId();
                suspensionType = 0;
            } else if (accountServiceProvider.isSubscriberSuspended(initializationProvider.getSubscriberNetworkId())) {
                suspendedId = initializationProvider.getSubscriberNetworkId();
                suspensionType = 1;
            }
            OfferClickListener.onOfferClicked(offer, getActivity(), mReferrer, suspendedId, suspensionType);
        }

        /**
         * Called from children to get the list of offer views for their list view
         */
        @Override
        public Collection<ParcelableOffer> getOfferList(long key) {
            // A missing key never yields null. Children get a fresh empty list instead.
            Collection<ParcelableOffer> result = MainCatalogFragment.this.tabOfferMap.get(key);
            if (result == null) {
                result = new ArrayList<ParcelableOffer>();
            }
            return result;
        }

        /**
         * Called from children to get the category of a tab
         */
        @Override
        public ClientCategory getTabCategory(long key) {
            return MainCatalogFragment.this.tabIdToClientCategory.get(key);
        }

        /**
         * Called from children to get the id of the tab at a position
         */
        @Override
        public long getTabId(int position) {
            // An out-of-range position yields id 0. getOfferList then returns an empty list unless
            // a tab really has id 0.
            if (position < MainCatalogFragment.this.tabList.size()) {
                return MainCatalogFragment.this.tabList.get(position).getId();
            }
            else {
                LOG.debug("getTabId: tabPosition {} beyond tabList size {}", position, MainCatalogFragment.this.tabList.size());
                return 0;
            }
        }

        /**
         * Called from children to get the description; none is provided here
         */
        @Override
        public String getDescription() {
            return null;
        }

        /**
         * Called from children to get the list of banners
         */
        @Override
        public List<ParcelablePromotionalBanner> getPromoBanners(long key) {
            return MainCatalogFragment.this.promoBannersMap.get(key);
        }

        /**
         * Called from children to get the string for the topmost description
         */
        @Override
        public String getTabDescription(long key) {
            // This returns the tab category's name, or null for an unknown id.
            ClientCategory category = tabIdToClientCategory.get(key);
            return category == null ? null : category.getName();
        }

        /**
         * Pull to refresh will trigger a new call to fetchPlanCatalog and entire catalog will be updated.
         */
        @Override
        public void onRefresh(final boolean dismissSnackbar) {

            // The refresh is posted to run later on this thread's looper, not inside the caller's
            // callback.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // The clear-cache path passes false, so an existing timeout snackbar stays
                    // visible.
                    if (dismissSnackbar && timedOutSnackbar != null) {
                        timedOutSnackbar.dismiss();
                    }

                    // isRefresh stays true until a success or failure callback clears it, so
                    // repeated pulls start only one request. Refresh is skipped until
                    // initialization is complete.
                    if (!isRefresh) {
                        // check to see if the initialization status is completed before doing the pull to refresh
                        if (intializationProvider.getInitializationStatus() == InitializationStatus.INIT_INITIALIZATION_COMPLETE) {
                            isRefresh = true;
                            fetchPlanCatalog(true);
                            if (isEnablePullRefreshAccountBalance()) {
                                accountServiceProvider.refreshAccountBalanceWithLimitAttempt();
                            }
                        } else {
                            LOG.warn("Skip pull to refresh as initialization is not completed");
                        }
                    }
                }
            });
        }

        @Override
        public List<String> getRestrictionMessages(long key) {
            ClientCategory clientCategory = tabIdToClientCategory.get(key);
            // This always returns a new list, empty when the category or its messages are null.
            List<String> restrictionMessages = new ArrayList<>();
            if (clientCategory != null && clientCategory.getRestrictionMessages() != null) {
                restrictionMessages.addAll(clientCategory.getRestrictionMessages());
            }
            return restrictionMessages;
        }

        @Override
        public String getRootCategory() {
            return getRootCategoryUri();
        }
    };

    /**
     * Builds served catalog hierarchy
     */
    protected void fetchPlanCatalog(boolean forceRefresh) {
        catalogProvider.getPlanCatalogByUrl(rootCatalogUri, callbackHandler, forceRefresh);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        //callback to get the Catalog heirarchy
        callbackHandler = new ProviderCallbackHandlerUI<ClientCategory>(this) {
            @Override
            public void onCachedUI(ClientCategory planCatalog) {
                updateUI(planCatalog);
            }

            @Override
            public void onSuccessUI(ClientCategory planCatalog) {

                updateUI(planCatalog);

                // Event 1 is sent only when this result answers a pull-to-refresh. The flag is
                // cleared afterwards so the next refresh can start.
                if (isRefresh) {
                    pagerAdapter.updateFragments(1);
                    resetRefreshStatus();
                }

                // The snackbar is dismissed only once no request is still marked as timed out.
                timedOutKeySet.remove(TimedOutKey.GET_PLAN_CATALOG_BY_URL);

                if (timedOutKeySet.isEmpty() && timedOutSnackbar != null) {
                    timedOutSnackbar.dismiss();
                }

            }

            /**
             * Common logic of onCachedUI and onSuccessUI
             * @param planCatalog -- the catalog of latest information
             */
            private void updateUI(ClientCategory planCatalog) {
                boolean isHorizontalCatalog = getResources().getBoolean(R.bool.horizontal_catalog);

                // Cached and fresh results both rebuild from scratch. Clearing every lookup first
                // stops tabs, offers and positions from an earlier catalog from lingering.
                tabOfferMap.clear();
                tabList.clear();
                tabIdToClientCategory.clear();
                categoryUriToVerticalCatalogListPositionMap.clear();


                MainCatalogFragment.this.fullClientCategory = planCatalog;

                // Set a top description for the entire store that is at the top level of the
                // planCatalog, if we have one.
                if (topDescriptionView != null) {
                    if (StringUtils.isNotBlank(planCatalog.getDescription())) {
                        topDescriptionView.setVisibility(View.VISIBLE);
                        topDescriptionView.setText(Html.fromHtml(planCatalog.getDescription()));
                        topDescriptionView.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                    else {
                        topDescriptionView.setVisibility(View.GONE);
                    }
                }

                // With no subcategories the whole catalog becomes one tab keyed by the root id.
                // The tab strip is hidden and the root banner slider is cleared.
                if (planCatalog.getSubcategories().isEmpty()) {
                    mTabs.setVisibility(View.GONE);

                    // No subcategories, add a tab for the top level category.
                    addTab(planCatalog);
                    addPlansToTab(planCatalog.getId(), planCatalog);
                    // Store the top-level id in a LUT for getting the ClientCategory
                    tabIdToClientCategory.put(planCatalog.getId(), planCatalog);
                    rootCategoryBanner.clearBanners();

                }

                else {
                    List<ParcelablePromotionalBanner> promoBanners = PromoSliderView.getPromoBanners(context, planCatalog);
                    rootCategoryBanner.update(promoBanners);

                    // Set up the tabs and map the display position to the tab we care about.
                    mTabs.setVisibility(View.VISIBLE);
                    for (ClientCategory clientCategory : planCatalog.getSubcategories()) {
                        tabIdToClientCategory.put(clientCategory.getId(), clientCategory);
                        addTab(clientCategory);
                        // In a horizontal catalog only promo banners are prepared for each tab,
                        // and nothing is put in tabOfferMap. getOfferList then returns an empty
                        // list for those tabs.
                        if (isHorizontalCatalog) {
                            preparePromoBanner(clientCategory);
                        } else {
                            addPlansToTab(clientCategory.getId(), clientCategory);
                        }
                    }

                    // Sort tabList according the displayOrder
                    Collections.sort(tabList, displayComparator);
                }

                // update() copies tabList into the pager's snapshot and rebuilds the adapter.
                // pagerAdapter.update() then notifies the child fragments with event 2.
                update();
                if (pagerAdapter != null) {
                    pagerAdapter.update();
                }

                showProgressStatus(false);
            }

            /**
             * Add a tab from the plan catalog data associated with the category....
             */
            private void addTab(ClientCategory category) {
                ParcelablePlanCatalogTab tab = new ParcelablePlanCatalogTab();
                tab.setName(category.getName());
                tab.setId(category.getId());
                tab.setUrl(category.getUrl());
                tab.setDisplayOrder(category.getDisplayOrder());
                tabList.add(tab);
            }


            @Override
            public void onFailureUI(ClientError clientError){

                // isRefresh is read before resetRefreshStatus clears it. Reversing the two lines
                // would skip the event 1 notification after a failed refresh.
                if (isRefresh && pagerAdapter != null) {
                    pagerAdapter.updateFragments(1);
                }

                resetRefreshStatus();

                showProgressStatus(false);

                // When refresh action hits timeout error, prompt view with warning message by snackbar
                if (Utilities.isRequestTimedOutError(clientError)) {
                    timedOutKeySet.add(TimedOutKey.GET_PLAN_CATALOG_BY_URL);

                    if (timedOutSnackbar != null) {
                        timedOutSnackbar.show();
                    }
                }
            }

            /**
             * Add plans -- at this point the topic was the one for us to use.
             */
            private void addPlansToTab(Long tabId, ClientCategory topic) {
                preparePromoBanner(topic);

                // Map each category to the top of the current swipetab....
                if (topic.getUrl() != null) {
                    categoryUriToVerticalCatalogListPositionMap.put(topic.getUrl(),
                            0);
                }

                // Each category will also get an additional divider row....
                int categoryOffset = 0;

                // Add the plans for the topmost category (the root category)
                categoryOffset += topic.getProducts().size();
                // The root section gets no divider (its sectionDivider is null), so the offset
                // advanced just above counts only its products. The root URL was already mapped to
                // row 0.
                addPlansToTabWithDivider(tabId, topic, null, topic.getId(), topic.getDescription());

                List<ParcelablePlanCatalogTab> subTabs = new ArrayList<>();
                LongSparseArray<ClientCategory> subCategoryMap = new LongSparseArray<>();
                // For each sub-category add divider row plus name with the plans.
                for (ClientCategory category : topic.getSubcategories()) {

                    ParcelablePlanCatalogTab tab = new ParcelablePlanCatalogTab();
                    tab.setName(category.getName());
                    tab.setId(category.getId());
                    tab.setUrl(category.getUrl());
                    tab.setDisplayOrder(category.getDisplayOrder());
                    subTabs.add(tab);
                    subCategoryMap.put(category.getId(), category);
                }

                // Subcategories are sorted by display order before offsets are assigned. The
                // offsets must follow the same order as the rows appended below, or the
                // URL-to-position map points at the wrong rows.
                Collections.sort(subTabs, displayComparator);

                for (ParcelablePlanCatalogTab tab : subTabs) {

                    // Every id in subTabs was put into subCategoryMap in the loop above, so this
                    // lookup finds a category unless two subcategories share an id. In that case
                    // the later one wins.
                    ClientCategory category = subCategoryMap.get(tab.getId());

                    if (category.getUrl() != null) {
                        categoryUriToVerticalCatalogListPositionMap.put(category.getUrl(),
                                categoryOffset);
                    }

                    // Each subcategory section takes its product rows plus one divider row, so the
                    // next section starts that many rows further down. For example, with 3 root
                    // products and sorted subcategories A with 2 products and B with 4, A maps to
                    // 3 and B maps to 3 + 2 + 1 = 6. Description rows are not counted here.
                    categoryOffset += category.getProducts().size() + 1;
                    addPlansToTabWithDivider(tabId, category, tab, topic.getId(), category.getDescription());
                }
            }


            /**
             * Add the plans associated with the category....
             */
            private void addPlansToTabWithDivider(Long tabId, ClientCategory category, ParcelablePlanCatalogTab sectionDivider, Long parentTabId, String description) {

                // All sections of one tab share a single collection keyed by the tab id. Sections
                // are appended in call order: root first, then the sorted subcategories.
                Collection<ParcelableOffer> offerCollection = tabOfferMap.get(tabId);
                if (offerCollection == null) {
                    offerCollection = new ArrayList<ParcelableOffer>();
                    tabOfferMap.put(tabId, offerCollection);
                }

                if (sectionDivider != null) {
                    // We had a category already, so add a re-used divider item....
                    ParcelableOffer offer = new ParcelableOffer();
                    offer.setName(sectionDivider.getName());
                    offer.setDivider(true);
                    offer.setOfferType(OfferType.INTERNET);
                    offer.setOfferClass(ParcelableOffer.OfferClass.PAID);
                    offerCollection.add(offer);
                }

                // For the category, they will need a row with the description in it....
                if (StringUtils.isNotBlank(description)) {
                    ParcelableOffer offer = new ParcelableOffer();
                    offer.setDescription(description);
                    offer.setDescriptionItem(true);
                    offer.setOfferType(OfferType.INTERNET);
                    offer.setOfferClass(ParcelableOffer.OfferClass.PAID);
                    offerCollection.add(offer);
                }

                // And then add the products as new purchaceable items in the array....
                List<ParcelableOffer> dataModels = new ArrayList<>();
                // Only the root section uses getCategoryOffers. Subcategory sections, which have a
                // divider, use the flattened form.
                if (sectionDivider == null) {
                    Utilities.getCategoryOffers(context, dataModels, category, new ClientCategoryDisplayComparator(), new ClientProductDisplayComparator());
                }
                else {
                    Utilities.flattenCategoryOffers(context, dataModels, category, new ClientCategoryDisplayComparator(), new ClientProductDisplayComparator());
                }
                offerCollection.addAll(dataModels);
            }

            private void preparePromoBanner(ClientCategory category) {
                // Now generate the banner set for the promo banner we render at the top
                List<ParcelablePromotionalBanner> banners = PromoSliderView.getPromoBanners(context, category);
                promoBannersMap.put(category.getId(), banners);
            }
        };
    }


    private void setCatalogUriInfo() {
        Bundle bundle = getBundle();
        LOG.debug("setCatalogUriInfo: Before setting catalogUri and rootCatalogUri, catalogUri = {} rootCatalogUri = {}", catalogUri, rootCatalogUri);
        if (bundle != null && bundle.getString("com.brametor.android.extra.EXTRA_URI") != null) {
            // Received the deeplink uri
            catalogUri = bundle.getString("com.brametor.android.extra.EXTRA_URI");
        }
        boolean launchFromInAppDeepLink = getActivity().getIntent()
                .getBooleanExtra("com.brametor.android.extra.EXTRA_IS_IN_APP_DEEPLINK", false);

        // The root catalog changes only for a new intent or an in-app deep link that carries a
        // URI. Otherwise a recreated view keeps the previous root. Clearing the new-intent flag
        // makes this happen once per intent.
        if ((isNewIntent() || launchFromInAppDeepLink) && catalogUri != null) {
            // Only set rootCatalogUri when we have a new deep link intent...
            LOG.debug("setCatalogUriInfo setting rootCatalogUri");
            resetRefreshStatus();
            clearIsNewIntent();

            String tmpUri = getCatalogPath(catalogUri);
            String[] stringArray = tmpUri.split("/");

            // The root URI is the first path segment. For "/special/SomeCategory/#20" the path
            // "/special/SomeCategory/" splits to "", "special", "SomeCategory" (trailing empty
            // strings are dropped), giving "/special". A URI without a leading slash gives one
            // segment and falls back to the default.
            String newRootCatalogUri = stringArray.length > 1 ? "/" + stringArray[1] : CATALOG_URL_DEFAULT;

            rootCatalogUri = newRootCatalogUri;
        }
        LOG.debug("setCatalogUriInfo: after setting catalogUri and rootCatalogUri, catalogUri = {} rootCatalogUri = {}", catalogUri, rootCatalogUri);
    }


    protected void setupActionbarTitle() {
        // The rewards title is chosen when catalogUri is non-empty and appears inside the rewards
        // deep-link string.
        if (!StringUtils.isEmpty(catalogUri) && getString(R.string.deeplink_rewards).contains(catalogUri)) {
            setActionBarTitle(R.string.rewards);
        }
        else {
            setActionBarTitle(R.string.catalog_title);
        }
    }

    /**
     * Called to initialize the MainCatalogFragment for the Activity
     *
     * @param savedInstanceState
     * @param inflater
     * @param container
     * @return The view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LOG.debug("onCreateView");

        context = getActivity();

        // Get referrer if present
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            mReferrer = (ParcelableReferrer) bundle.getParcelable("referrer");
        }

        View rootView = inflater.inflate(R.layout.main_catalog_fragment, container, false);

        // Find the parent view to anchor the timed out snackbar
        View parentView = getActivity().findViewById(R.id.coordinator_layout);

        if (parentView != null) {
            // Without a coordinator layout no snackbar is made, and every later use checks it for
            // null.
            timedOutSnackbar = Snackbar.make(parentView, R.string.refresh_timed_out_snackbar_message, Snackbar.LENGTH_INDEFINITE);
            timedOutSnackbar.setAction(R.string.generic_retry, new RetryOnClickListener());
            timedOutSnackbar.setActionTextColor(getResources().getColor(R.color.snackbar_action_text_color));
            ((TextView) timedOutSnackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(getResources().getColor(R.color.snackbar_message_color));
        }
        else {
            LOG.debug("snackbar disabled");
        }

        // Set up the ViewPager containing information for each tab displayed by
        // the Swipetabs control at the top of the page.
        mViewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        mViewPager.addOnPageChangeListener(viewPagerPageChangeListener);

        // Create the tabs to use for our pages; they follow the adapter set on the view pager.
        mTabs = (ItsOnTabLayout) rootView.findViewById(R.id.swipeytabs);
        mTabs.setVisibility(View.GONE);

        // Create an adapter that knows which fragment should be shown on each page
        // Set up the ViewPager with the sections adapter.
        pagerAdapter = new SwipeyTabsPagerAdapter(getContext(), getChildFragmentManager(), 0);

        mViewPager.setAdapter(pagerAdapter);

        mTabs.setupWithViewPager(mViewPager);

        topDescriptionView = (TextView) rootView.findViewById(R.id.list_description);

        rootCategoryBanner = (PromoSliderView) rootView.findViewById(R.id.root_cat_promoView);

        suspendedView = (WarningHeaderView)rootView.findViewById(R.id.suspension_warnning_view);

        accountCurrentBalanceView = (AccountCurrentBalanceView) rootView.findViewById(R.id.current_balance_layout);

        checkSuspension();

        storePlaceholderView = rootView.findViewById(R.id.storePlaceholder);

        // storePlaceholderView and mViewPager must be found before showProgressStatus, which
        // changes their visibility.
        storePlaceholderView.setVisibility(View.VISIBLE);

        // Show the progress status.
        showProgressStatus(true);

        // setCatalogUriInfo runs before setupActionbarTitle because the title depends on
        // catalogUri.
        setCatalogUriInfo();

        setupActionbarTitle();

        return rootView;
    }

    /**
     * Maps a given catalog URI to a tab index by performing a search against
     * the array of tab URLs for a match the third segment of the given uri
     * @param uri
     * @return tab index to switch to or null if a the uri could not be matched to any tab url
     */
    private Integer catalogUriToTabIndex(String uri) {
        String tmpUri = getCatalogPath(uri);
        String [] tmpUriArray = tmpUri.split("/");

        String category = null;

        // deeplinking with uri looks like this: /special/SomeCategory/#20
        if (tmpUriArray.length > 2) {
            category = tmpUriArray[2];
        }
        // uri with only a root segment, the category may follow '#'
        else if (tmpUriArray.length == 2) {
            // For a root-only URI such as "/special#Foo" the category is taken from the text after
            // '#', here "Foo". An empty fragment yields no match.
            category = StringUtils.substringAfter(uri, "#");
            if (category.isEmpty()) {
                category = null;
            }
        }
        if (category != null) {
            for (int i=0 ; i<tabList.size() ; i++) {
                String tabUrl = tabList.get(i).getUrl();
                if (tabUrl != null) {
                    String [] tabUrlArray = tabUrl.split("/");
                    if (tabUrlArray.length > 2 && tabUrlArray[2].equals(category)) {
                        return Integer.valueOf(i);
                    }
                }
            }
        }

        return null;
    }

    /******
     * catalogUri looks like this: /special/SomeCategory/#20
     * This function is mainly to return /special/SomeCategory
     */
    private String getCatalogPath(String uri) {
        // Everything from the first '#' onward is dropped. A URI without '#' is returned
        // unchanged.
        if (uri.contains("#")) {
            return StringUtils.substringBefore(uri, "#");
        }

        return uri;
    }


    @Override
    protected void checkSuspension() {
        super.checkSuspension();

        // Account suspension takes precedence. If neither applies, the status is left unchanged.
        if(suspendedView != null){
            if(accountServiceProvider.isAccountSuspended()){
                suspendedView.setStatus(getString(R.string.suspension_warning_suspended_account_store));
            } else if(accountServiceProvider.isThisSubscriberSuspended()){
                suspendedView.setStatus(getString(R.string.suspension_warning_suspended_this_subscriber_store));
            }
        }

    }

    /**
     * Called to refresh the display when the data changes
     */
    @Override
    public void update() {
        checkSuspension();
        if (tabList.size() == 0) {
            return;
        }

        // catalogUri is mapped to a tab on every update until a page change clears it. A deep link
        // therefore keeps winning over the current tab across cached and fresh results.
        if (catalogUri != null) {
            catalogUriTabPosition = catalogUriToTabIndex(catalogUri);
        }

        // Check for new position from the catalog URL requested during update
        if (catalogUriTabPosition != null) {
            // The resolved position is used once and then cleared. Without a match, the current
            // tab index is kept.
            currentTabIndex = catalogUriTabPosition;
            catalogUriTabPosition = null;
        }

        // Add all the items if we have done the initial population of the tabList data
        tabs.clear();
        tabs.addAll(tabList);

        int scrollTo = getMoveToTabIndex(currentTabIndex);

        // scrollTo is -1 only when there are no tabs, which the early return above already
        // excludes. An index past the end falls back to 0.
        if (scrollTo >= 0) {
            // The adapter's fragment list is replaced with nulls, so every page is rebuilt through
            // getItem with the current catalogUri.
            pagerAdapter.updateAdapter(scrollTo, catalogUri, tabs.size());
            scrollTabToPosition(scrollTo);
        }

        if(fullClientCategory != null) {
            // This copies the root category's restriction messages so the restriction fragment
            // gets its own list.
            List<String> restrictionMessages = new ArrayList<>();
            if (fullClientCategory.getRestrictionMessages() != null) {
                restrictionMessages.addAll(fullClientCategory.getRestrictionMessages());
            }

            String query = fullClientCategory.getName() != null ? fullClientCategory.getName() : "";
            // The current action bar title is passed along, so it must already be set.
            // setupActionbarTitle runs in onCreateView.
            CharSequence actionBarTitle = ((AppCompatActivity) getActivity()).getSupportActionBar().getTitle();
            CatalogFeaturedPlansFragment.updateRestrictionFragment(getChildFragmentManager(), R.id.restriction_fragment_container, restrictionMessages, query, actionBarTitle);
        }
    }


    @Override
    public void onDestroyView() {
        LOG.debug("onDestroyView");

        if (timedOutSnackbar != null) {
            // An indefinite snackbar would otherwise outlive this view.
            timedOutSnackbar.dismiss();
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LOG.debug("onDestroy");
        super.onDestroy();

        if (mViewPager != null) {
            // The listener added in onCreateView is removed here.
            mViewPager.removeOnPageChangeListener(viewPagerPageChangeListener);
        }
    }

    /**
     * Called when the fragment is paused
     */
    @Override
    public void onPause() {
        LOG.debug("onPause");
        super.onPause();

        if (initStatusReceiver != null) {
            intializationProvider.unsubscribe(InitializationStatusEvent.class, initStatusReceiver);
        }

        // These unsubscribes match the subscriptions made in onResume.
        catalogProvider.unsubscribe(ClearCacheSuccessfulEvent.class, clearCacheReceiver);

        catalogProvider.unsubscribe(IconAvailableEvent.class, iconAvailableReceiver);
    }

    @Override
    public void onResume() {
        LOG.debug("onResume");
        super.onResume();
        // Update the display
        if (intializationProvider.getInitializationStatus() == InitializationStatus.INIT_INITIALIZATION_COMPLETE) {
            fetchPlanCatalog(false);

        }
        else {
            // Subscribe to Initialization status so the planCatalog is requested
            // once initialization completes.
            initStatusReceiver = new ItsOnEventSubscriberUI(this) {
                /**
                 * Fetch the plan catalog upon a successful initialization.
                 */
                @Override
                public void onEventUI(Event event) {
                    if (event instanceof InitializationStatusEvent) {
                        InitializationStatusEvent statusEvent = (InitializationStatusEvent) event;
                        if (statusEvent.getStatus() == InitializationStatus.INIT_INITIALIZATION_COMPLETE) {
                            fetchPlanCatalog(false);
                        }
                    }
                }
            };
            intializationProvider.subscribe(InitializationStatusEvent.class, initStatusReceiver);
        }

        //Register the subscribers for cleaning cache
        catalogProvider.subscribe(ClearCacheSuccessfulEvent.class, clearCacheReceiver);

        //Register the subscriber for the ItsOn observable for displaying images when loaded.
        catalogProvider.subscribe(IconAvailableEvent.class, iconAvailableReceiver);

        // The swipe tip shows only once for each fragment instance.
        if (!showedSwipeyTabsTip) {
            showedSwipeyTabsTip = true;
            PopupHelper popupHelper = new PopupHelper(mTabs, R.layout.swipey_tabs_tip);
            popupHelper.show();
        }

    }

    /**
     * Return true if this is a new intent otherwise false
     */
    private boolean isNewIntent() {

        if (getActivity() instanceof ItsOnActivity) {
            // Check if this a new intent.
            return ((ItsOnActivity) getActivity()).isNewIntent();
        }
        return false;
    }

    private void clearIsNewIntent() {
        if (getActivity() instanceof ItsOnActivity) {
            // Clear the new intent flag.
            ((ItsOnActivity) getActivity()).clearIsNewIntent();
        }
    }

    /**
     * Returns the hosting activity as the context.
     *
     * @return The activity for the fragment.
     */
    @Override
    public Context getContext() {
        return this.getActivity();
    }

    /**
     * Implement getFeaturedPlanViewHandler so we can fill in the data for our CatalogListView
     */
    @Override
    public CatalogListView.Handler getFeaturedPlanViewHandler() {
        return featuredPlanViewHandler;
    }

    /**
     * Scroll a tab into position...
     *
     * @param tabIndex - the index of the tab to scroll to
     */
    private void scrollTabToPosition(final int tabIndex) {
        if (tabIndex >= 0) {
            // Just in case we are asked to scroll quickly, hop these onto the swipeytabs and the viewpager
            // message queue to be sure that they will get called in order....
            mTabs.post(new Runnable() {
                @Override
                public void run() {
                    mTabs.setScrollPosition(tabIndex, 0.0f, true);
                }
            });
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    mViewPager.setCurrentItem(tabIndex);
                }
            });

            // The view is logged right away, before the posted moves run.
            logCategoryView(tabIndex);
        }
    }

    /**
     * Reset the isRefresh flag back to false
     */
    private void resetRefreshStatus() {
        // Clearing the flag lets the next pull-to-refresh start a request.
        if (isRefresh) {
            isRefresh = false;
        }
    }

    /**
     * Get the index of the tab to be displayed
     *
     * @param position - position of the current tab
     * @return a valid position of a tab or -1 if no tabs are available
     */
    private int getMoveToTabIndex(int position) {
        // -1 means no tabs. A position past the end, such as 5 with 3 tabs, becomes 0.
        if (tabs.size() == 0) {
            return -1;
        }
        return (position >= tabs.size()? 0: position);
    }

    protected String getRootCategoryUri() {
        return rootCatalogUri;
    }

    /**
     * Show whether we should display the progress spinner or the resulting swipetab contents.
     *
     * @param inProgress if we are still running a load request.
     */
    private void showProgressStatus(boolean inProgress) {
        if (inProgress) {
            // If a progress handler already shows its bar, start is not requested again. The pager
            // is hidden either way.
            if (handler instanceof ItsOnProgressFragmentHandler) {
                ItsOnProgressFragmentHandler progressFragmentHandler = (ItsOnProgressFragmentHandler) handler;
                if (!progressFragmentHandler.isShowingProgressBar()) {
                    handler.onStartStopProgress(true);
                    storePlaceholderView.setVisibility(View.VISIBLE);
                }
            }
            else {
                handler.onStartStopProgress(true);
                storePlaceholderView.setVisibility(View.VISIBLE);
            }

            mViewPager.setVisibility(View.GONE);
        }
        else {
            // Stop the progress spinner to hide the progress bar
            handler.onStartStopProgress(false);

            storePlaceholderView.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * To log category view related metrics into GA
     *
     * @param currentTabPosition, the current tab position
     */
    private void logCategoryView(int currentTabPosition) {
        // The position is read from tabList, which matches the pager pages after each update.
        ParcelablePlanCatalogTab tab = tabList.get(currentTabPosition);
        if (tab != null) {
            LOG.debug("Logging view item list {} {}", tab.getId(), tab.getName());
            final Map logArgs = new HashMap<>();
            logArgs.put(AnalyticsEventIds.ScreenDisplayParams.SCREEN_NAME, AnalyticsEventIds.ScreenNames.CATALOG_TAB.getValue());
            logArgs.put(AnalyticsEventIds.ScreenDisplayParams.CATALOG_TAB, tab.getName());
            logArgs.put(AnalyticsEventIds.ScreenDisplayParams.PRODUCT_CATEGORY, tab.getName());
            AnalyticsLogger.getInstance().logEvent(AnalyticsEventIds.SCREEN_DISPLAY, logArgs);
        }
        else {
            LOG.error("No tab to log at {}", currentTabPosition);
        }
    }

    /**
     * The Adapter providing the pages of catalog categories
     */
    private class SwipeyTabsPagerAdapter extends FragmentPagerAdapter implements SwipeyTabsAdapter {

        /**
         * The context used to inflate the tab views
         **/
        private final Context mContext;
        private ArrayList<CatalogFeaturedPlansFragment> fragments;

        /**
         * Java fragment observer that will notify when a new dataset or a refresh occurs
         **/
        private Observable mObservers = new CatalogUpdateObserver();

        private Integer catalogUriTabIndex = null;
        
        private String catalogUri = null;

        public SwipeyTabsPagerAdapter(Context context, FragmentManager fm, int initialSize) {
            super(fm);

            mContext = context;
            fragments = new ArrayList<CatalogFeaturedPlansFragment>(Collections.nCopies(initialSize, (CatalogFeaturedPlansFragment) null));
        }

        public void updateAdapter (Integer catalogUriTabIndex, String catalogUri, int size) {
            this.catalogUriTabIndex = catalogUriTabIndex;
            this.catalogUri = catalogUri;
            fragments = new ArrayList<CatalogFeaturedPlansFragment>(Collections.nCopies(size, (CatalogFeaturedPlansFragment) null));

            notifyDataSetChanged();
        }

        /**
         * Ping the fragments for the pager to force a contents refresh...
         * This needs to be called from the UI thread to be really effective...
         */
        public void update() {
            updateFragments(2);
        }

        /**
         * Ping the fragments for the pager to force a refresh of the data...
         * This needs to be called from the UI thread to be really effective...
         */
        public void updateDataSet() {
            updateFragments(3);
        }

        /**
         * Get the CatalogFeaturedPlansFragment to be rendered for the currently active page
         *
         * @param position - the current page position of the fragment
         */
        @Override
        public Fragment getItem(int position) {
            // Fragments are created lazily and cached per position. updateAdapter resets every
            // slot to null, which forces re-creation.
            if (fragments.get(position) == null) {
                boolean isHorizontalCatalog = getResources().getBoolean(R.bool.horizontal_catalog);

                CatalogFeaturedPlansFragment fragment = CatalogFeaturedPlansFragment.newInstance(position,
                        catalogUri, categoryUriToVerticalCatalogListPositionMap, isHorizontalCatalog);

                fragments.set(position, fragment);
            }

            return fragments.get(position);
        }

        /**
         * On create - we observe the new fragment from the superclass...
         *
         * @param container - the container for the fragment
         * @param position - the current fragment position
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter may return a fragment already held by the FragmentManager
            // rather than the one from getItem. Observable ignores an observer that is already
            // registered.
            Object newFragment = super.instantiateItem(container, position);

            // Subscribe the fragment to refresh events...
            mObservers.addObserver((CatalogFeaturedPlansFragment) newFragment);

            return newFragment;

        }

        /**
         * Override detach the observed fragment...
         *
         * @param container - the container that is being deleted
         * @param position - the position of the fragment being deleted....
         * @param oldFragment - the fragment being deleted
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object oldFragment) {
            //Detach the observer....
            mObservers.deleteObserver((CatalogFeaturedPlansFragment) oldFragment);

            // Call the superclass
            super.destroyItem(container, position, oldFragment);
        }

        /**
         * Return the count of fragments...
         */
        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Get the tab for the swipetabs handling. This is where we register our onClickListener and
         * set the text for the tab.
         *
         * @param position of the current tab view being requested
         * @param swipeyTabs the parent set of tabs at the header of the screen
         * @return the TaextView to be used for this tab
         */
        @Override
        public TextView getTab(final int position, SwipeyTabs swipeyTabs) {
            TextView result = (TextView) LayoutInflater.from(mContext).inflate(R.layout.swipey_tab_indicator, swipeyTabs, false);
            // Titles come from the tabs snapshot, not tabList, so they match the page count the
            // adapter last reported.
            result.setText(tabs.get(position).getName());
            result.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            return (result);
        }

        /**
         * Set the page title for the view.
         *
         * @param position - the current position of the tab requested
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return (FontsOverride.getFontOverrideCharSequence(mContext, tabs.get(position).getName()));
        }

        /**
         * Updates the child CatalogFeaturedPlansFragment observers with the given event type
         *
         * @param eventType
         */
        public void updateFragments(int eventType) {
            // Event codes in use: 1 after a refresh result, 2 for a content refresh, 3 when new
            // offer images arrive.
            mObservers.notifyObservers(eventType);
        }
    }

    public class RetryOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Retry forces a reload but does not set isRefresh, so its success sends no event 1.
            fetchPlanCatalog(true);

            if (isEnablePullRefreshAccountBalance()) {
                accountCurrentBalanceView.showProgressBarIfNeeded();
                accountServiceProvider.refreshAccountBalanceWithLimitAttempt();
            }
        }
    }

    /**
     * Balance refresh is tied to the balance view being present and visible.
     */
    private boolean isEnablePullRefreshAccountBalance() {
        return (accountCurrentBalanceView != null && accountCurrentBalanceView.getVisibility() == View.VISIBLE);
    }
}
