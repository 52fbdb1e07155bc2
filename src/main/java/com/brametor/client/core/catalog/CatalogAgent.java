/*
 * Keeps a client-side plan catalog. Categories fetched over REST are cached in memory under ids,
 * names and URLs, persisted, and sent back with their stored ETag so the server can answer 304
 * NOT_MODIFIED or 204 NO_CONTENT. The lifecycle runs onCreate first, which wires services and
 * subscribes to bus events. onStart then restores persisted catalogs, replaceable categories,
 * ETags and plan UX lists, and marks ON_START_COMPLETED_EVENT ready; onDestroy ends it. Each
 * fetched category rebuilds the default-SKU lookup maps and queues its images, which a background
 * thread downloads, persists and announces with IconAvailableEvent. Most requests go through
 * conditionHandlerHelper, gated on named readiness events, and a per-key last-refresh time limits
 * how often a cached category is fetched again.
 */
package com.brametor.client.core.catalog;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.OperatorPlatformContext;
import com.brametor.client.core.account.RestHelperInitializedEvent;
import com.brametor.client.core.agent.OperatorPlatformAgent;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.config.SystemConfiguration;
import com.brametor.client.core.event.AccountAssociatedEvent;
import com.brametor.client.core.event.BannersPlanCatalogEvent;
import com.brametor.client.core.event.ClassificationAndEnforcementDeployedEvent;
import com.brametor.client.core.event.ClearCacheEvent;
import com.brametor.client.core.event.ClearCacheSuccessfulEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.IconAvailableEvent;
import com.brametor.client.core.event.RestHelperSubscriberAuthInitializedEvent;
import com.brametor.client.core.event.SystemConfigCompletedEvent;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientPlanUx;
import com.brametor.client.core.model.ClientPlanUxs;
import com.brametor.client.core.model.ClientSubscriberNetworkId;
import com.brametor.client.core.op.BaseOperatorPlatformEventProvider;
import com.brametor.client.core.op.OperatorPlatformConfigurationEvent;
import com.brametor.client.core.op.auth.AccountSessionChangeEvent;
import com.brametor.client.core.op.event.LocaleChangedEvent;
import com.brametor.client.core.op.model.ClientCategories;
import com.brametor.client.core.op.model.ClientCategory;
import com.brametor.client.core.op.model.ClientFeaturedProduct;
import com.brametor.client.core.op.model.ClientProduct;
import com.brametor.client.core.op.model.ClientSkuMedia;
import com.brametor.client.core.op.rest.OperatorPlatformRestHelper;
import com.brametor.client.core.persistence.PersistableReplaceableCategoryList;
import com.brametor.client.core.persistence.PersistableServicePlanCatalog;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.providers.AccountServiceProvider;
import com.brametor.client.core.providers.CachingProviderCallbackHandler;
import com.brametor.client.core.providers.CatalogProvider;
import com.brametor.client.core.providers.ConcurrentCallbackHandler;
import com.brametor.client.core.time.TimeService;
import com.brametor.client.core.util.concurrent.ConcurrentHandlerTag;
import com.brametor.client.core.util.concurrent.ConditionHandlerHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Acts as lifecycle agent, bus subscriber and CatalogProvider at once. The provider methods read
 * the same caches that the event handlers wipe and refill, so a change to a cache key must be made
 * on both sides.
 */
public class CatalogAgent extends BaseOperatorPlatformEventProvider
        implements OperatorPlatformAgent, EventSubscriber, CatalogProvider {


    /**
     * The services below are taken from the context in onCreate and stay null until then. No
     * method that uses them may run before onCreate.
     */
    private EventBus eventBus;
    protected OperatorPlatformRestHelper restHelper;
    private AccountServiceProvider accountServiceProvider;
    private TimeService timeService;
    private ConditionHandlerHelper conditionHandlerHelper;
    protected PersistenceManager persistenceManager;
    /**
     * Set together by OperatorPlatformConfigurationEvent. Until both are non-null, fetched
     * categories are still cached and persisted, but their product and banner images are not
     * queued for download.
     */
    protected String baseUrl = null;
    protected String partnerId = null;

    public static final Logger LOG = LoggerFactory.getLogger(CatalogAgent.class);

    /**
     * Holds one category under several keys: the id constants such as SPECIAL, restored category
     * names, request URLs, and the URL of every subcategory. The same object may therefore appear
     * under more than one key.
     */
    private Map<String, ClientCategory> categoryCache;

    /**
     * Holds the last ETag per cache key, sent back on the next request for that key. Carousel and
     * accordion share the CAROUSEL entry. The whole map is persisted as one record, which onStart
     * looks up with id 1L.
     */
    private PersistableEtagMap categoryETagMap;
    /**
     * These ids double as cache keys, ETag keys and last-refresh keys. The ones passed to
     * getCategory are also sent as the category name in restHelper.getCatalogCategory.
     */
    public static final String SPECIALIZED_PLANS_CATEGORY_ID = "SPECIAL";
    public static final String MONEY_PRODUCT_PLANS_CATEGORY_ID = "MONEY";
    public static final String CAROUSEL_PLANS_CATEGORY_ID = "CAROUSEL";
    public static final String ACCORDION_PLANS_CATEGORY_ID = "ACCORDION";
    public static final String REPLACEABLE_PLANS_CATEGORIES_ID = "REPLACEABLE";
    public static final String BANNERS_PLANS_CATEGORY_ID = "BANNERS";

    public static final String SPECIALIZED_PLANS_CATEGORY_URL = "/special";
    public static final String CAROUSEL_PLANS_CATEGORY_URL = "/carousel";
    public static final String ACCORDION_PLANS_CATEGORY_URL = "/accordion";
    /**
     * Routes well-known URLs in getPlanCatalogByUrl. A value equal to SPECIAL goes to the
     * specialized catalog, every other value goes to the exchangeable catalog, and URLs missing
     * from the map are fetched by URL. The map is built once in an initializer block and is only
     * read afterwards.
     */
    private static final Map<String, String> catalogByUrlAndByNameMap = new HashMap<String, String>() {
        {
            put(SPECIALIZED_PLANS_CATEGORY_URL, SPECIALIZED_PLANS_CATEGORY_ID);
            put(CAROUSEL_PLANS_CATEGORY_URL, CAROUSEL_PLANS_CATEGORY_ID);
            put(ACCORDION_PLANS_CATEGORY_URL, CAROUSEL_PLANS_CATEGORY_ID);
        }
    };

    /**
     * Keyed by Long.toString of a product's default SKU, so SKU 42 is stored as "42". The default
     * map collects products from every processed category and is read by the ByDefaultSku getters.
     * The upsell map is cleared and refilled from the specialized category on each SPECIAL fetch.
     */
    public Map<String, ProductInfo> defaultSkuIdToPlanMap;
    public Map<String, ProductInfo> defaultUpsellSkuIdToPlanMap;

    /**
     * Maps each plan UX id to its UX. It is filled from persisted ClientPlanUxs in onStart and
     * from getUxsByOfferId, and getIcon reads a UX's asset id from here.
     */
    public Map<String, ClientPlanUx> planUxs;

    /**
     * Result of the last exchangeable-category map update. It is true when some product in that
     * tree is ineligible or its eligibility differs from the entry it replaced.
     */
    private boolean rulePresent;

    /**
     * Serializes multi-step cache updates with their persistence calls, so a snapshot is not
     * written halfway through an update. Plain reads of categoryCache do not take this lock.
     */
    private final Object categoryCacheWriteLock = new Object();
    // keep track of last refresh time for the stored categories
    private final Map<String, Long> lastRefreshTimeMap;
    /**
     * Minimum age before a cached key is refetched without an override. The default is 20 * 60 *
     * 1000 = 1,200,000 ms; handleSystemConfigCompletedEvent replaces it using a value given in
     * seconds.
     */
    private long catalogMinimumFetchIntervalInMillis;

    // PlanOfferId and its UX mapping
    private final Map<String, List<String>> planOfferUxIdsMap;

    /**
     * Null until restored in onStart or fetched, and set back to null on NO_CONTENT. While it is
     * null, getReplaceableCategories skips onCached and always goes to the server.
     */
    private List<ClientCategory> replaceableCategoriesList;

    /**
     * Immutable lookup record linking a product to the category it was found in.
     * parentCategoryType is the top-level type passed down the tree by
     * updateDefaultSkuIdToPlanMap, not the type of the direct parent.
     */
    public static class ProductInfo {
        private final ClientProduct product;
        private final Long categoryId;
        private final String categoryGuid;
        private final String parentCategoryType;
        private final String categoryName;

        public ProductInfo(ClientProduct product, Long categoryId, String categoryGuid, String categoryType, String categoryName) {
            this.product = product;
            this.categoryId = categoryId;
            this.categoryGuid = categoryGuid;
            this.parentCategoryType = categoryType;
            this.categoryName = categoryName;
        }

        public ClientProduct getProduct() {
            return product;
        }

        public Long getCategoryId() {
            return categoryId;
        }

        public String getCategoryGuid() {
            return categoryGuid;
        }

        public String getParentCategoryType() {
            return parentCategoryType;
        }

        public String getCategoryName() {
            return categoryName;
        }
    }

    /**
     * When false, fetchCatalog requests only the specialized catalog. The exchangeable getters can
     * still be called directly.
     */
    private boolean enableExchangeableCategories = true;
    /**
     * Readiness name private to this class. onCreate provides it, onStart marks it ready as its
     * last step, and the UX lookups wait on it so they see restored data.
     */
    private final String ON_START_COMPLETED_EVENT = CatalogAgent.class.getName() + ".onStartCompleted";
    /**
     * Every category of a carousel or accordion tree, nested ones included, keyed by guid. These
     * maps back isCarouselCategory, isAccordionCategory and getBaseCategory.
     */
    private final Map<String, ClientCategory> carouselCategoryMap;
    private final Map<String, ClientCategory> accordianCategoryMap;

    /**
     * Builds empty state only. Collaborators arrive later in onCreate, so nothing here may touch
     * the bus, persistence or the REST helper.
     */
    public CatalogAgent() {
        this.categoryCache = new ConcurrentHashMap<>();
        this.lastRefreshTimeMap = new HashMap<>();

        categoryETagMap = new PersistableEtagMap();

        defaultSkuIdToPlanMap = new HashMap<>();
        defaultUpsellSkuIdToPlanMap = new HashMap<>();
        planUxs = new HashMap<>();
        carouselCategoryMap = new HashMap<>();
        accordianCategoryMap = new HashMap<>();

        rulePresent = false;
        replaceableCategoriesList = null;
        catalogMinimumFetchIntervalInMillis = 20 * 60 * 1000L;
        planOfferUxIdsMap = new HashMap<>();

        // Declares the three UI event types that this agent later sends through publishUIEvent.
        provideUIEvent(IconAvailableEvent.class);
        provideUIEvent(ClearCacheSuccessfulEvent.class);
        provideUIEvent(BannersPlanCatalogEvent.class);
    }

    /**
     * Lifecycle method for when an agent's create method is invoked.
     *
     * @param context {@link OperatorPlatformContext} for this agent instance
     */
    @Override
    public void onCreate(OperatorPlatformContext context) {
        this.eventBus = context.getEventService();
        this.restHelper = context.getRestHelper();
        this.timeService = context.getTimeService();
        this.accountServiceProvider = context.getAccountServiceProvider();
        this.persistenceManager = context.getPersistenceManager();
        this.conditionHandlerHelper = context.getConditionHandlerHelper();

        // Registers the start-completed name before any request can wait on it; onStart marks it
        // ready later.
        conditionHandlerHelper.provideEvents(ON_START_COMPLETED_EVENT);

        // Every type subscribed here is routed by onEvent. onDestroy unsubscribes the same eight
        // types, so the two lists must change together.
        eventBus.subscribe(ClassificationAndEnforcementDeployedEvent.class, this);
        eventBus.subscribe(OperatorPlatformConfigurationEvent.class, this);
        eventBus.subscribe(LocaleChangedEvent.class, this);
        eventBus.subscribe(RestHelperInitializedEvent.class, this);
        eventBus.subscribe(ClearCacheEvent.class, this);
        eventBus.subscribe(AccountSessionChangeEvent.class, this);
        eventBus.subscribe(SystemConfigCompletedEvent.class, this);
        eventBus.subscribe(AccountAssociatedEvent.class, this);
    }

    @Override
    public void onDestroy() {
        // Mirrors onCreate one for one, so that after destroy this agent no longer receives these
        // events.
        eventBus.unsubscribe(ClassificationAndEnforcementDeployedEvent.class, this);
        eventBus.unsubscribe(OperatorPlatformConfigurationEvent.class, this);
        eventBus.unsubscribe(LocaleChangedEvent.class, this);
        eventBus.unsubscribe(RestHelperInitializedEvent.class, this);
        eventBus.unsubscribe(ClearCacheEvent.class, this);
        eventBus.unsubscribe(AccountSessionChangeEvent.class, this);
        eventBus.unsubscribe(SystemConfigCompletedEvent.class, this);
        eventBus.unsubscribe(AccountAssociatedEvent.class, this);
    }

    /**
     * Lifecycle method for when an agent's start method is invoked.
     */
    @Override
    public void onStart() {
        LOG.debug("onStart");

        // Restores the root categories written by persistCatalog. It returns null when nothing was
        // stored, and then the caches stay empty until a fetch fills them.
        List<ClientCategory> restoredCatalog = restoreCatalog();
        if (restoredCatalog != null) {
            LOG.debug("Loaded service plan catalog with {} items", restoredCatalog.size());
            // Both maps start from the whole restored catalog. The upsell map is narrowed to the
            // specialized category only when a later SPECIAL fetch clears and refills it.
            updateDefaultSkuIdToPlanMap(restoredCatalog, defaultSkuIdToPlanMap);
            updateDefaultSkuIdToPlanMap(restoredCatalog, defaultUpsellSkuIdToPlanMap);

            for (ClientCategory category : restoredCatalog) {
                // Restored categories are keyed by their name, and their URL aliases are rebuilt
                // here because persistCatalog stores only root keys.
                categoryCache.put(category.getName(), category);
                updateCacheWithSubcategoryKeys(category);
                String categoryStructure =  category.getStructure();

                // A restored tree whose structure is CAROUSEL or ACCORDION refills the matching
                // guid map. This lets isCarouselCategory and getBaseCategory work before any
                // network fetch.
                if (categoryStructure != null) {
                    if (CAROUSEL_PLANS_CATEGORY_ID.equals(categoryStructure)) {
                        populateMapWithCategories(carouselCategoryMap, category);
                    } if (ACCORDION_PLANS_CATEGORY_ID.equals(categoryStructure)) {
                        populateMapWithCategories(accordianCategoryMap, category);
                    }
                }

            }
        }

        // Restored separately from the catalog, because persistReplaceableCategories writes its
        // own record type.
        replaceableCategoriesList = restoreReplaceableCategories();

        // The ETag map is replaced only when a persisted copy exists; otherwise the empty map from
        // the constructor stays.
        PersistableEtagMap restoredETagMap = persistenceManager.find(PersistableEtagMap.class, 1L);
        if (restoredETagMap != null) {
            categoryETagMap = restoredETagMap;
        }

        // findAllBytes yields one ClientPlanUxs per offer, whose persistence id is the offer id.
        // Each UX is indexed and its icon queued, but the queue is drained only by a later
        // fetchNextImageFromServer call.
        Collection<ClientPlanUxs> planUxsList = persistenceManager.findAllBytes(ClientPlanUxs.class);
        if (planUxsList != null) {
            LOG.info("Restored {} ux id lists", planUxsList.size());
            for (ClientPlanUxs clientPlanUxs : planUxsList) {
                String planOfferId = clientPlanUxs.getPersistenceId();
                List<String> uxs = new ArrayList<>();
                for (ClientPlanUx u : clientPlanUxs.getPlanUxsList()) {
                    ensureIconIsAvailable(u.getAssetId());
                    planUxs.put(u.getId(), u);
                    uxs.add(u.getId());
                }
                planOfferUxIdsMap.put(planOfferId, uxs);
            }
        }

        // Set last, so requests waiting on this name find the UX maps fully restored.
        conditionHandlerHelper.setReady(ON_START_COMPLETED_EVENT);
    }

    /**
     * Supports LifecycleAware method for when an agent's stop method is invoked.
     */
    @Override
    public void onStop() {
        LOG.debug("onStop");

    }

    @Override
    public void onEvent(Event event) {
        // Dispatches on the concrete event type and ignores any other type.
        if (event instanceof ClassificationAndEnforcementDeployedEvent) {
            handleClassificationAndEnforcementDeployedEvent();

        } else if (event instanceof OperatorPlatformConfigurationEvent) {
            OperatorPlatformConfigurationEvent configurationEvent = (OperatorPlatformConfigurationEvent) event;
            // These values gate image queuing in processClientCategory and
            // processExchangeCategory.
            this.baseUrl = configurationEvent.getOperatorEndpoint();
            this.partnerId = configurationEvent.getPartnerId();
        } else if (event instanceof LocaleChangedEvent) {
            // A new locale makes every cached category and UX stale, so all of them are dropped
            // and fetched again.
            wipeCatalogAndRefetch();
        } else if (event instanceof RestHelperInitializedEvent) {
            // Only lifts the guard in fetchCatalog; no fetch is started here.
            restHelperInitialized = true;
        } else if (event instanceof ClearCacheEvent) {
            // ClearCacheSuccessfulEvent is published as soon as wipeCatalogAndRefetch returns,
            // which is after the refetch requests have been handed off, not after they finish.
            wipeCatalogAndRefetch();
            publishUIEvent(new ClearCacheSuccessfulEvent());
        } else if (event instanceof AccountSessionChangeEvent) {
            handleAccountSessionChangeEvent();
        } else if (event instanceof SystemConfigCompletedEvent) {
            handleSystemConfigCompletedEvent(((SystemConfigCompletedEvent) event).getSystemConfig());
        } else if (event instanceof AccountAssociatedEvent) {
            // Fetches whatever is not cached yet; categories that are already cached are left
            // alone.
            fetchCatalog();
        }
    }

    /**
     * When exchangeable categories are enabled, fetchCatalog also fetches the exchangeable
     * categories if none are cached. If disabled, fetchCatalog skips them.
     * 
     * @param isEnabled flag to enable or disable the feature
     */
    public void setEnableExchangeableCategories(boolean isEnabled) {
        enableExchangeableCategories = isEnabled;
    }

    /**
     * A key starting with "/" is split into path sections, for example "/special/x" into ["",
     * "special", "x"]. Any other key, such as "SPECIAL", stays a single section.
     */
    private String[] getRootsHelperGetStringSections(String root) {
        String[] sections;

        if (root.startsWith("/")) {
            sections = root.split("/");
        } else {
            sections = new String[] {root};
        }
        return sections;
    }

    /**
     * Returns the keys that do not lie under another key. A key is dropped when some other key has
     * fewer sections and matches it on all of them. Example: for {"SPECIAL", "/special",
     * "/special/x"}, "/special/x" matches ["", "special"] and is dropped, while "/special" stays
     * because "" differs from "SPECIAL". The cost grows with the square of the number of keys.
     */
    Set<String> getRoots(Collection<String> keys) {
        Set<String> roots = new HashSet<>();

        for (String iKey : keys) {
            String[] iSections = getRootsHelperGetStringSections(iKey);
            boolean isRoot = true;

            for (String jKey : keys) {
                if (iKey.equals(jKey)) {
                    continue;
                }

                String[] jSections = getRootsHelperGetStringSections(jKey);
                boolean iIsSubjSection = true;

                // Only a strictly longer key can lie under another one, so keys with the same
                // number of sections all remain roots.
                if (iSections.length > jSections.length) {
                    for (int k = 0; k < jSections.length; k++) {
                        if (iSections[k].equals(jSections[k])) {
                            continue;
                        }
                        iIsSubjSection = false;
                        break;
                    }

                    if (iIsSubjSection) {
                        isRoot = false;
                        break;
                    }
                }
            }
            if (isRoot) {
                roots.add(iKey);
            }
        }
        return roots;
    }

    /**
     * Writes one record per root key, using the category's id as the persistence id. Subcategory
     * URL aliases are not written, because onStart rebuilds them from their roots.
     */
    private void persistCatalog() {
        synchronized (categoryCacheWriteLock) {
            Set<String> roots = getRoots(categoryCache.keySet());
            List<PersistableServicePlanCatalog> persistables = new ArrayList<>();
            for (String iRoot : roots) {
                ClientCategory category = categoryCache.get(iRoot);
                PersistableServicePlanCatalog servicePlanCatalog = 
                        new PersistableServicePlanCatalog(category, category.getId());
                persistables.add(servicePlanCatalog);
            }
            // Replaces the stored records instead of merging them, so a category removed from the
            // cache also leaves storage. The ETag map is written inside the same locked block so
            // both stay in step.
            persistenceManager.removeAll(PersistableServicePlanCatalog.class);
            persistenceManager.persistAll(persistables);
            persistenceManager.persist(categoryETagMap);
        }
    }
    
    /**
     * Returns null, not an empty list, when nothing is stored, so onStart can skip all restore
     * work.
     */
    private List<ClientCategory> restoreCatalog() {
        List<PersistableServicePlanCatalog> restoredCatalogs = 
                persistenceManager.findAll(PersistableServicePlanCatalog.class);
        if (restoredCatalogs == null || restoredCatalogs.size() <= 0) {
            return null;
        }
        List<ClientCategory> catalogs = new ArrayList<>();
        for (PersistableServicePlanCatalog servicePlanCatalog : restoredCatalogs) {
            catalogs.add(servicePlanCatalog.getServicePlanCatalog());
        }

        return catalogs;
    }

    /**
     * Records the ETag, replaces the single stored replaceable list, and persists the ETag map
     * under the cache lock, so the list and its ETag are written together.
     */
    private void persistReplaceableCategories(ClientCategories categories, String eTag) {

        synchronized (categoryCacheWriteLock) {
            categoryETagMap.put(REPLACEABLE_PLANS_CATEGORIES_ID, eTag);
            persistenceManager.removeAll(PersistableReplaceableCategoryList.class);
            persistenceManager
                .persist(new PersistableReplaceableCategoryList(categories.getCategories()));
            persistenceManager.persist(categoryETagMap);
        }
    }



    private List<ClientCategory> restoreReplaceableCategories() {
        List<PersistableReplaceableCategoryList> restoredReplaceableCategories =
            persistenceManager.findAll(PersistableReplaceableCategoryList.class);

        if (restoredReplaceableCategories != null && restoredReplaceableCategories.size() > 0) {
            if (restoredReplaceableCategories.size() > 1) {
                LOG.warn(
                    "PersistableReplaceableCategoriesList unexpectedly found more than one PersistableReplaceableCategoriesList instance");
            }
            // Only the first PersistableReplaceableCategoriesList is used
            return restoredReplaceableCategories.get(0).getCategoryList();
        }
        return null;
    }

    // Support to manage download image/icon queue
    static class DownloadableAsset {
        /**
         * Work item for the fetch thread. An icon has assetId set and a promo banner has only url.
         * hash is the key the downloaded bytes are persisted under and announced with.
         */
        private String url;
        private String assetId;
        private String hash;
        
        public DownloadableAsset(String url, String assetId, String hash) {
            this.url = url;
            this.assetId = assetId;
            this.hash = hash;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAssetId() {
            return assetId;
        }

        public void setAssetId(String assetId) {
            this.assetId = assetId;
        }

        public String getHash() {
            return hash;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        /**
         * Equality and hash cover all three fields through reflection. fetchQueue.contains
         * therefore treats two items with the same url, assetId and hash as one and skips the
         * duplicate.
         */
        @Override
        public int hashCode() {
            return HashCodeBuilder.reflectionHashCode(this, false);
        }

        @Override
        public boolean equals(Object that) {
            return EqualsBuilder.reflectionEquals(this, that, false);
        }
    }

    /**
     * Static, so every CatalogAgent in the process shares one download queue and one failure set.
     * inQueue, by contrast, belongs to each instance.
     */
    private final static List<DownloadableAsset> backingFetchQueue = new ArrayList<>();
    private static final List<DownloadableAsset> fetchQueue =
        Collections.synchronizedList(backingFetchQueue);
    // queue of all asset ID's that couldn't be fetched
    private static final Set<String> failureAssetsQueue =
        Collections.synchronizedSet(new TreeSet<>());
    /**
     * True while this instance's fetch loop runs. It is checked and set under synchronized(this),
     * so a second call returns at once instead of starting another loop.
     */
    private volatile boolean inQueue = false;

    /**
     * Starts a background thread that drains fetchQueue from the head, downloading each item
     * through the REST helper's current-thread methods. The caller never blocks.
     */
    public void fetchNextImageFromServer() {
        synchronized (this) {
            if (fetchQueue.isEmpty() || inQueue) {
                // If it's already queued, nothing to do.
                return;
            }
            inQueue = true;
        }
        Thread fetchThread = new Thread(() -> {
            while (!fetchQueue.isEmpty()) {
                // Each item stays at the head until its outcome is known, and every branch below
                // removes it, so the loop always advances.
                DownloadableAsset asset = fetchQueue.get(0);
                String assetId = asset.getAssetId();
                String hash = asset.getHash();
                byte[] icon = null;
                // An asset id means an icon download; otherwise the url is fetched as a promo
                // banner.
                if (assetId != null) {
                    icon = restHelper.downloadIconCurrentThread(assetId);
                } else {
                    // appears to be promo banner, fetch it.
                    String bannerUrl = asset.getUrl();
                    if (bannerUrl != null) {
                        icon = restHelper.downloadPromoBannerCurrentThread(bannerUrl);
                    } else {
                        // Skip the asset if it has neither asset ID nor url
                        fetchQueue.remove(asset);
                        continue;
                    }
                    
                }
                // A null or empty body counts as a failure. Icon ids are kept for a retry only
                // when the account cannot manage; handleAccountSessionChangeEvent requeues them
                // once it can.
                if (icon == null || icon.length <= 0) {
                    if (!accountServiceProvider.isCanManage() && assetId != null) {
                        // only add to failureAssetQueue if the trying to fetch
                        // a asset that is not a promotion banner image, which
                        // would not have an assetId
                        failureAssetsQueue.add(assetId);
                    }
                    LOG.error("Unable to fetch {}", hash);
                    fetchQueue.remove(asset);
                } else {
                    // The item is removed before persisting, so the bytes are stored under hash
                    // and IconAvailableEvent(hash) tells listeners which image is now readable.
                    fetchQueue.remove(asset);
                    persistenceManager.persistIcon(hash, icon);
                    publishUIEvent(new IconAvailableEvent(hash));
                    LOG.debug("Fetched {}", hash);
                }
            }
            // inQueue is reset and the method is called again. This picks up items queued after
            // the loop saw an empty queue; with nothing new it returns at once.
            inQueue = false;
            fetchNextImageFromServer();
        }, "Fetch Images");
        fetchThread.start();
    }

    /**
     * Queues an icon only when no image is stored under its asset id and an equal item is not
     * already waiting. The asset id also serves as the hash, so getImage(assetId) finds the bytes
     * once they are fetched.
     */
    protected void ensureIconIsAvailable(String assetId) {
        if (assetId != null) {
            if (persistenceManager.getImage(assetId) == null) {
                DownloadableAsset downloadableAsset = new DownloadableAsset(null, assetId, assetId);
                if (!fetchQueue.contains(downloadableAsset)) {
                    LOG.debug("Adding {} to fetchQueue", assetId);
                    fetchQueue.add(downloadableAsset);
                }
            }
        }
    }

    /**
     * Checks whether a media or plan exists or not. If not then adds it to the image fetch queue.
     * 
     * @param url to download the media from
     */
    private void ensureImageIsAvailable(String url) {
        if (url != null) {
            if (persistenceManager.getImage(url) == null) {
                // The url is both the download address and the storage key. The null asset id
                // sends this item down the promo banner branch of the fetch thread.
                DownloadableAsset downloadableAsset = new DownloadableAsset(url, null, url);
                if (!fetchQueue.contains(downloadableAsset)) {
                    LOG.debug("Adding {} to fetchQueue", downloadableAsset.getHash());
                    fetchQueue.add(downloadableAsset);
                }
            }
        }
    }

    /**
     * Queues every image reachable from a category. It is called only after the category is cached
     * and persisted.
     */
    private void processTab(ClientCategory category) {
        int i = processTab(category, 0);
        LOG.debug("Total {} top-level products {} ux", category.getProducts().size(), i);
    }

    /**
     * Walks the tree depth first and queues product icons, featured plan images and their SKU
     * media images for every subcategory.
     */
    private int processTab(ClientCategory category, int i) {
        for (ClientProduct p : category.getProducts()) {
            ensureImageIsAvailable(p.getIconUrl());
        }
        for (ClientFeaturedProduct featuredProduct : category.getFeaturedPlans()) {
            ensureImageIsAvailable(featuredProduct.getUrl());
            for (ClientSkuMedia skuMedia : featuredProduct.getSkuMedias()) {
                ensureImageIsAvailable(skuMedia.getUrl());
            }
        }
        for (ClientCategory c : category.getSubcategories()) {
            i = processTab(c, i);
        }
        return i;
    }

    /**
     * This method is used to process image url either for product or for promotion banner.
     */
    @Override
    public void processImageUrl(String iconUrl) {
        // Null or empty urls are ignored. Otherwise the image is queued and a fetch loop is
        // started if none is running.
        if (StringUtils.isNotEmpty(iconUrl)) {
            ensureImageIsAvailable(iconUrl);
            fetchNextImageFromServer();
        }
    }

    /**
     * When SPECIAL is cached, only onCached fires, with no freshness check and no request, so
     * onSuccess never follows. When it is not cached, the catalog is fetched without an override.
     */
    @Override
    public void getSpecializedPlanCatalogCachedOk(final CachingProviderCallbackHandler<ClientCategory> handler) {

        ClientCategory cachedCategory = categoryCache.get(SPECIALIZED_PLANS_CATEGORY_ID);
        if (cachedCategory != null) {
            {
                LOG.debug("getPlanCatalog {}: got from cache", SPECIALIZED_PLANS_CATEGORY_ID);
                handler.onCached(cachedCategory);
            }
        } else {
            getSpecializedPlanCatalog(handler, false);
        }
    }

    @Override
    public void getSpecializedPlanCatalog(String specializedCatalogURL,
            final CachingProviderCallbackHandler<ClientCategory> handler) {
        // the specializedCatalogURL is ignored here
        getSpecializedPlanCatalog(handler, false);

    }

    @Override
    public void getSpecializedPlanCatalog(CachingProviderCallbackHandler<ClientCategory> handler) {

        // Same as the two-argument form with no override, so a fresh cached copy suppresses the
        // request.
        this.getCategory(SPECIALIZED_PLANS_CATEGORY_ID, handler);
    }

    @Override
    public void getSpecializedPlanCatalog(CachingProviderCallbackHandler<ClientCategory> handler,
            boolean reFetch) {

        this.getCategory(SPECIALIZED_PLANS_CATEGORY_ID, handler, reFetch);
    }

    @Override
    public void getBannersPlanCatalog(CachingProviderCallbackHandler<ClientCategory> handler,
            boolean reFetch) {

        // BANNERS uses the same getCategory path; getCategory additionally publishes
        // BannersPlanCatalogEvent for it.
        this.getCategory(BANNERS_PLANS_CATEGORY_ID, handler, reFetch);
    }

    /**
     * Resolves a category by its URL. The URLs of the special, carousel and accordion categories are
     * mapped to their dedicated lookups; any other URL is fetched by URL and cached under it.
     *
     * @param categoryLocation URL of the category
     * @param handler receives the cached and the fetched category
     * @param reloadOverride fetch even if the category was refreshed recently
     */
    @SuppressWarnings("unchecked")
    @Override
    public void getPlanCatalogByUrl(String categoryLocation, final CachingProviderCallbackHandler<ClientCategory> handler,
                                    boolean reloadOverride) {
        // try to get the category from the cache by its URL
        ClientCategory cachedCategory = categoryCache.get(categoryLocation);

        // look up to see if the URL is one of the special categories (special, carousel, accordion)
        String internalCategoryId = catalogByUrlAndByNameMap.get(categoryLocation);

        // Mapped URLs never use the URL cache or URL ETags; their freshness and ETags are tracked
        // under the mapped id.
        if (internalCategoryId != null) {
            // if it is a special category...
            if (SPECIALIZED_PLANS_CATEGORY_ID.equals(internalCategoryId)) {
                getSpecializedPlanCatalog(handler, reloadOverride);
            } else {
                // treat anything that is not a special category as a load on the exchangeable category
                getExchangeableCategory(handler, reloadOverride);
            }
        } else {
            // else it is a "normal" category that is looked up by URL
            // if category found in the cache return immediately
            if (cachedCategory != null && handler != null) {
                {
                    LOG.debug("getPlanCatalogByUrl {}: got from cache", categoryLocation);
                    handler.onCached(cachedCategory);
                    // A cached copy has already been delivered. The request goes on only when the
                    // override is set or the interval since the last refresh has passed.
                    if (!isFetchCatalog(reloadOverride, categoryLocation)) {
                        return;
                    }
                }
            } else {
                LOG.debug("getPlanCatalogByUrl {}: cannot get from cache", categoryLocation);
            }

            String eTag = null;

            // An ETag is sent only when a cached copy exists, so a 304 reply always has a category
            // to return.
            if (cachedCategory != null) {
                eTag = categoryETagMap.get(categoryLocation);
            }

            final String fETag = eTag;
            // The identifier combines the tag, the location and any ETag. For location "/foo" with
            // ETag "x" it ends in "-/foo-x", so requests for different URLs or ETags are told
            // apart.
            String callbackIdentifier = ConcurrentHandlerTag.REST_HELPER_GET_CATALOG_BY_URL.toString() + "-" + categoryLocation
                    + (eTag != null ? "-"+eTag : "");

            ConcurrentCallbackHandler<ResponseEntity<ClientCategory>> callback = conditionHandlerHelper.instantiateCallbackHandler(
                    callbackIdentifier, new CallbackHandler<ResponseEntity<ClientCategory>>() {

                @Override
                public void onSuccess(ResponseEntity<ClientCategory> response) {

                    // Responses are applied to the cache only when a handler was given. With a
                    // null handler the reply is dropped.
                    if (handler != null) {
                        // 304 keeps the cached copy and restarts its refresh interval.
                        if (response.getStatusCode() == HttpStatus.NOT_MODIFIED) {
                            lastRefreshTimeMap.put(categoryLocation, timeService.getTime().getTime());
                            handler.onSuccess(cachedCategory);
                        } else if (response.getStatusCode() == HttpStatus.NO_CONTENT) {
                            LOG.debug("getPlanCatalogByUrl: Got NO_CONTENT for category {} - removing from cache", categoryLocation);
                            lastRefreshTimeMap.remove(categoryLocation);
                            categoryCache.remove(categoryLocation);
                            categoryETagMap.remove(categoryLocation);
                            persistCatalog();
                            handler.onFailure(new ClientError(Long.valueOf(HttpStatus.NO_CONTENT.value()), ""));
                        } else {
                            // A full reply is cached under the requested location together with
                            // its new ETag before the caller sees it.
                            if (response.getBody() != null) {
                                lastRefreshTimeMap.put(categoryLocation, timeService.getTime().getTime());
                                ClientCategory category = response.getBody();

                                LOG.debug("getPlanCatalogByUrl: success fetching category = {}", categoryLocation);
                                processClientCategory(categoryLocation, category, extractETag(response));
                                handler.onSuccess(category);
                            } else {
                                LOG.debug("Fetching plan catalog returned a response with an empty body");
                                handler.onFailure(new ClientError(-1L, "no response body"));
                            }
                        }
                    }
                }

                // Notify the outer handler that request failed
                @Override
                public void onFailure(ClientError clientError) {
                    LOG.debug("getPlanCatalogByUrl: Fetching plan catalog failed!");
                    if (handler != null) handler.onFailure(clientError);
                }
            }, false);

            Runnable operation = () -> {
                restHelper.getCatalogCategoryByUrl(categoryLocation, callback, fETag);
            };

            // The REST call runs through conditionHandlerHelper, gated on
            // RestHelperInitializedEvent's name.
            conditionHandlerHelper.startOperationAfterAnyEventsReady(callback, operation,
                    RestHelperInitializedEvent.class.getName());
        }
    }

    /**
     * Caches a fetched category under the requested key and folds its products into the SKU maps.
     * categoryName is the cache key, while the category's own name becomes the parent type.
     */
    protected void processClientCategory(String categoryName, ClientCategory category, String eTag) {
        synchronized (categoryCacheWriteLock) {
            String parentCategoryType = category.getName();
            // Only a SPECIAL fetch rebuilds the upsell map from scratch; the default map is
            // updated in place.
            if (SPECIALIZED_PLANS_CATEGORY_ID.equals(categoryName)) {
                defaultUpsellSkuIdToPlanMap.clear();
                updateDefaultSkuIdToPlanMap(category, parentCategoryType, defaultUpsellSkuIdToPlanMap);
            }
            updateDefaultSkuIdToPlanMap(category, parentCategoryType, defaultSkuIdToPlanMap);

            categoryCache.put(categoryName, category);
            updateCacheWithSubcategoryKeys(category);

            // A reply without an ETag leaves the previous ETag for this key untouched.
            if (eTag != null) {
                categoryETagMap.put(categoryName, eTag);
            }
            persistCatalog();
        }

        // Images are queued outside the lock, because downloads do not touch the category maps.
        if(baseUrl != null && partnerId != null) {
            processTab(category);
            fetchNextImageFromServer();
        }
    }

    /**
     * Caches an exchangeable tree under its structure, CAROUSEL or ACCORDION. Its ETag, like its
     * refresh time, is kept under CAROUSEL for both structures.
     */
    private void processExchangeCategory(ClientCategory category, String eTag) {
        synchronized (categoryCacheWriteLock) {
            String categoryName = category.getStructure();    
            categoryETagMap.put(CAROUSEL_PLANS_CATEGORY_ID, eTag);

            if (CAROUSEL_PLANS_CATEGORY_ID.equals(categoryName)) {
                populateMapWithCategories(carouselCategoryMap, category);
            } else if (ACCORDION_PLANS_CATEGORY_ID.equals(categoryName)) {
                populateMapWithCategories(accordianCategoryMap, category);
            }

            // Sets rulePresent from this tree alone, with parent type equal to the structure.
            rulePresent = updateDefaultSkuIdToPlanMap(category, categoryName, defaultSkuIdToPlanMap);
            categoryCache.put(categoryName, category);
            persistCatalog();
        }

        if (baseUrl != null && partnerId != null) {
            processTab(category);
            fetchNextImageFromServer();
        }
    }

    /**
     * Adds a URL alias for the category and every descendant that has a URL. A subcategory with
     * url "/special/x" can then be served straight from the cache by getPlanCatalogByUrl.
     */
    private void updateCacheWithSubcategoryKeys(ClientCategory category) {
        synchronized (categoryCacheWriteLock) {
            // Add the category url as a key if it's not null
            if (category.getUrl() != null) {
                this.categoryCache.put(category.getUrl(), category);
            }

            for (ClientCategory c : category.getSubcategories()) {
                updateCacheWithSubcategoryKeys(c);
            }
        }
    }

    /**
     * Fetched like any other named category, without an override.
     */
    @Override
    public void getMoneyProductPlanCatalog(CachingProviderCallbackHandler<ClientCategory> handler) {
        this.getCategory(MONEY_PRODUCT_PLANS_CATEGORY_ID, handler);
    }

    /**
     * Checks whether the given category id belongs to the carousel categories.
     *
     * @return true if the category is a carousel category
     */
    @Override
    public boolean isCarouselCategory(String categoryId) {
        return carouselCategoryMap.containsKey(categoryId);
    }

    /**
     * Checks the carousel map first and then the accordion map; returns null when the guid is in
     * neither.
     */
    @Override
    public ClientCategory getBaseCategory(String categoryId) {
        ClientCategory clientCategory = carouselCategoryMap.get(categoryId);

        if (clientCategory == null) {
            clientCategory = accordianCategoryMap.get(categoryId);
        }

        return clientCategory;
    }

    @Override
    public boolean isAccordionCategory(String categoryId) {
        return accordianCategoryMap.containsKey(categoryId);
    }

    /**
     * Adds the guid of the category and of every descendant to the set.
     */
    private void populateSetWithProductIds(Set<String> categoryIds, ClientCategory topLevelCategory) {
        categoryIds.add(topLevelCategory.getGuid());
        for (ClientCategory subcategory : topLevelCategory.getSubcategories()) {
            populateSetWithProductIds(categoryIds, subcategory);
        }
    }

    /**
     * Stores the category and every descendant under its guid. A guid that is already present is
     * overwritten.
     */
    private void populateMapWithCategories(Map<String, ClientCategory> categoryMap, ClientCategory topLevelCategory) {
        categoryMap.put(topLevelCategory.getGuid(), topLevelCategory);
        for (ClientCategory subcategory : topLevelCategory.getSubcategories()) {
            populateMapWithCategories(categoryMap, subcategory);
        }
    }

    /**
     * Fetches without an override, so a copy younger than the minimum interval suppresses the
     * request.
     */
    public void getCategory(final String categoryName,
            final CachingProviderCallbackHandler<ClientCategory> handler) {

        getCategory(categoryName, handler, false);
    }

    /**
     * Delivers a cached copy through onCached first and then decides whether to fetch. A fetch
     * sends the stored ETag and applies the reply to the cache, the ETag map and storage. For
     * BANNERS, BannersPlanCatalogEvent is published as (false, true) when the cached copy is
     * fresh, (true, false) after a 304 or a full reply, and (false, false) on 204, an empty body
     * or failure.
     */
    public void getCategory(final String categoryName, final CachingProviderCallbackHandler<ClientCategory> handler,
            boolean reloadOverride) {
        final ClientCategory cachedCategory = categoryCache.get(categoryName);

        // if category found in the cache return immediately
        if (cachedCategory != null && handler != null) {
            {
                LOG.debug("getCategory {}: got from cache", categoryName);
                handler.onCached(cachedCategory);

                // The fresh-cache return happens only when a handler was given. A null handler
                // always falls through to the request.
                if (!isFetchCatalog(reloadOverride, categoryName)) {
                    if(BANNERS_PLANS_CATEGORY_ID.equals(categoryName)){
                        publishUIEvent(new BannersPlanCatalogEvent(false, true));
                    }
                    return;
                }
            }
        } else {
            LOG.debug("getCategory {}: cannot get from cache", categoryName);
        }

        String eTag = null;

        // An ETag is sent only when a cached copy exists, so a 304 can be answered with
        // cachedCategory.
        if (cachedCategory != null) {
            eTag = categoryETagMap.get(categoryName);
        }

        final String fETag = eTag;
        // The identifier combines the tag, the category name and any ETag, so concurrent requests
        // for different names or ETags are told apart.
        String callbackIdentifier = ConcurrentHandlerTag.REST_HELPER_GET_CATALOG.toString() + "-" + categoryName
                + (eTag != null ? "-"+eTag : "");

        ConcurrentCallbackHandler<ResponseEntity<ClientCategory>> callback =
                conditionHandlerHelper.instantiateCallbackHandler(callbackIdentifier,
                        new CallbackHandler<ResponseEntity<ClientCategory>>() {

                    @Override
                    public void onSuccess(ResponseEntity<ClientCategory> response) {
                        // Responses are applied only when a handler was given. With a null handler
                        // the cache is not updated even on success.
                        if (handler != null) {
                            if (response.getStatusCode() == HttpStatus.NOT_MODIFIED) {
                                lastRefreshTimeMap.put(categoryName, timeService.getTime().getTime());
                                handler.onSuccess(cachedCategory);
                                if(BANNERS_PLANS_CATEGORY_ID.equals(categoryName)){
                                    publishUIEvent(new BannersPlanCatalogEvent(true, false));
                                }
                            } else if (response.getStatusCode() == HttpStatus.NO_CONTENT) {
                                // The category was withdrawn, so its cache entry, ETag and refresh
                                // time are removed and the remaining roots are persisted again.
                                LOG.debug("getPlanCatalogByUrl: Got NO_CONTENT for category {} - removing from cache", categoryName);
                                lastRefreshTimeMap.remove(categoryName);
                                categoryCache.remove(categoryName);
                                categoryETagMap.remove(categoryName);
                                persistCatalog();
                                if(BANNERS_PLANS_CATEGORY_ID.equals(categoryName)){
                                    publishUIEvent(new BannersPlanCatalogEvent(false, false));
                                }
                                handler.onFailure(new ClientError(Long.valueOf(HttpStatus.NO_CONTENT.value()), ""));
                            } else {
                            // A full reply restarts the refresh interval and is cached through
                            // processClientCategory before the handler sees it.
                            if (response.getBody() != null) {
                                lastRefreshTimeMap.put(categoryName, timeService.getTime().getTime());
                                ClientCategory category = response.getBody();
                                LOG.debug("getCategory: success fetching category = {}", categoryName);
                                processClientCategory(categoryName, category, extractETag(response));
                                handler.onSuccess(category);
                                if(BANNERS_PLANS_CATEGORY_ID.equals(categoryName)){
                                    publishUIEvent(new BannersPlanCatalogEvent(true, false));
                                }
                            } else {
                                LOG.debug("Fetching plan catalog returned a response with an empty body");
                                handler.onFailure(new ClientError(-1L, "no response body"));
                                if(BANNERS_PLANS_CATEGORY_ID.equals(categoryName)){
                                    publishUIEvent(new BannersPlanCatalogEvent(false, false));
                                }
                            }
                            }
                        }
                    }

                    // Notify the outer handler that request failed
                    @Override
                    public void onFailure(ClientError clientError) {
                        // Transport or server failures leave the cache as it was, so any cached
                        // copy stays available.
                        LOG.debug("getCategory: Fetching plan catalog failed!");
                        if (handler != null) handler.onFailure(clientError);
                        if(BANNERS_PLANS_CATEGORY_ID.equals(categoryName)){
                            publishUIEvent(new BannersPlanCatalogEvent(false, false));
                        }
                    }
                }, false);

        Runnable request = () -> {
            restHelper.getCatalogCategory(categoryName, callback, fETag);
        };

        // The REST call runs through conditionHandlerHelper, gated on RestHelperInitializedEvent's
        // name.
        conditionHandlerHelper.startOperationAfterAnyEventsReady(callback, request,
                RestHelperInitializedEvent.class.getName());
    }

    /**
     * Returns true when the override is set, when the key was never refreshed, or when now is not
     * before last refresh plus the interval. Example: last refresh at 1,000,000 ms with the
     * default 1,200,000 ms interval allows a fetch from 2,200,000 ms on.
     */
    private boolean isFetchCatalog(boolean reloadOverride, String categoryName) {
        if (reloadOverride) {
            return true;
        }

        Long lastRefreshTime = lastRefreshTimeMap.get(categoryName);
        if (lastRefreshTime != null) {
            return !timeService.getTime().before(new Date(lastRefreshTime + catalogMinimumFetchIntervalInMillis));
        }
        return true;
    }

    /**
     * Applies an exchangeable-catalog reply and reports to the caller. cachedCategory is the copy
     * that existed when the request was built, not whatever is cached when the reply arrives.
     */
    CallbackHandler<ResponseEntity<ClientCategories>> createExchangeCategoryHandler(
            final CallbackHandler<ClientCategory> handler, final ClientCategory cachedCategory) {
        return new CallbackHandler<ResponseEntity<ClientCategories>>() {

            @Override
            public void onSuccess(ResponseEntity<ClientCategories> response) {
                // 304 without a cached copy cannot be answered, so it is reported as a failure.
                if (response.getStatusCode() == HttpStatus.NOT_MODIFIED) {
                    if (cachedCategory != null) {
                        lastRefreshTimeMap.put(CAROUSEL_PLANS_CATEGORY_ID,
                                timeService.getTime().getTime());
                        handler.onSuccess(cachedCategory);
                    } else {
                        handler.onFailure(new ClientError(-1L,
                                "Cached eTag sent to server without matching Catalog in cache"));
                    }
                } else if (response.getStatusCode() == HttpStatus.NO_CONTENT) {
                    // 204 drops both the carousel and the accordion entries, because they share
                    // one ETag and one refresh key.
                    LOG.debug("getExchangeableCategory: Got NO_CONTENT for category {} - removing from cache", CAROUSEL_PLANS_CATEGORY_ID);
                    lastRefreshTimeMap.remove(CAROUSEL_PLANS_CATEGORY_ID);
                    categoryCache.remove(CAROUSEL_PLANS_CATEGORY_ID);
                    categoryCache.remove(ACCORDION_PLANS_CATEGORY_ID);
                    categoryETagMap.remove(CAROUSEL_PLANS_CATEGORY_ID);
                    persistCatalog();
                    handler.onFailure(new ClientError(Long.valueOf(HttpStatus.NO_CONTENT.value()), ""));
                } else {
                    if (response.getBody() != null) {
                        lastRefreshTimeMap.put(CAROUSEL_PLANS_CATEGORY_ID, timeService.getTime().getTime());
                        ClientCategories clientCategories = response.getBody();
                        ClientCategory category = null;
                        // Only the first category of the reply is used; an empty list is reported
                        // as a failure.
                        if (!clientCategories.getCategories().isEmpty()) {
                            category = clientCategories.getCategories().get(0);
                        }
                        if (category != null) {
                            processExchangeCategory(category, extractETag(response));
                            handler.onSuccess(category);
                        } else {
                            // Empty category returned from server
                            LOG.debug("Fetching plan catalog returned a response with an empty category");
                            handler.onFailure(new ClientError(-1L, "empty category"));
                        }
                    } else {
                        LOG.debug("Fetching plan catalog returned a response with an empty body");
                        handler.onFailure(new ClientError(-1L, "no response body"));
                    }
                }
            }

            // Notify the outer handler that request failed
            @Override
            public void onFailure(ClientError clientError) {
                LOG.debug("Fetching plan catalog failed!");
                handler.onFailure(clientError);
            }
        };

    }

    /**
     * Picks a subscriber count for the given account change, then requests the exchangeable
     * catalog with the cached ETag. JOIN_ACCOUNT, CREAT_ACCOUNT and UNJOIN_ACCOUNT start at once,
     * and every other type waits for RestHelperInitializedEvent.
     */
    @Override
    public void getExchangeableCategory(CatalogType catalogType,
            final CallbackHandler<ClientCategory> handler) {
        // The carousel copy is preferred, then the accordion copy; either one allows sending the
        // shared ETag.
        ClientCategory cachedOrNull = categoryCache.get(CAROUSEL_PLANS_CATEGORY_ID);

        if (cachedOrNull == null) {
            cachedOrNull = categoryCache.get(ACCORDION_PLANS_CATEGORY_ID);
        }

        String eTag = null;
        
        if (cachedOrNull != null) {
            eTag = categoryETagMap.get(CAROUSEL_PLANS_CATEGORY_ID);
        }

        final CallbackHandler<ResponseEntity<ClientCategories>> callback = createExchangeCategoryHandler(handler, cachedOrNull);

        // A final holder whose field is set after the lambda below is created. The lambda reads
        // the count at run time, which may be after an asynchronous subscriber lookup.
        class DataWrapper {
            Integer totalSubscribers;
        }

        final DataWrapper dataWrapper = new DataWrapper();


        final String fETag = eTag;
        // The identifier is built inside the request, so it includes the count known at run time.
        // Example: ETag "e" and count 4 give a suffix of "-4-e".
        Runnable request = () -> {
            String callbackIdentifier = ConcurrentHandlerTag.REST_HELPER_GET_EXCHANGEABLE_CATALOG.toString() 
                + "-" + catalogType.toString()
                + (dataWrapper.totalSubscribers != null ? "-" + dataWrapper.totalSubscribers : "") 
                + (fETag != null ? "-" + fETag : "");

            ConcurrentCallbackHandler<ResponseEntity<ClientCategories>> concurrentCallbackHandler
                = conditionHandlerHelper.instantiateCallbackHandler(
                    callbackIdentifier, callback, false);

            Runnable restGetCall = () -> restHelper.getExchangeableCategory(
                dataWrapper.totalSubscribers,
                concurrentCallbackHandler, fETag);

            EnumSet<CatalogType> noConfigurationOnStartUpSet = EnumSet.of(
                    CatalogType.JOIN_ACCOUNT, CatalogType.CREAT_ACCOUNT, CatalogType.UNJOIN_ACCOUNT);

            if (!noConfigurationOnStartUpSet.contains(catalogType)) {
                conditionHandlerHelper.startOperationAfterAnyEventsReady(concurrentCallbackHandler,
                        restGetCall, RestHelperInitializedEvent.class.getName());
            } else {
                conditionHandlerHelper.startOperation(concurrentCallbackHandler, restGetCall);
            }
        };

        // JOIN_ACCOUNT counts the current subscribers plus the one joining, so 3 becomes 4.
        // UNJOIN_ACCOUNT uses the total minus one, CREAT_ACCOUNT uses 1, and any other type sends
        // no count.
        switch (catalogType) {
            case JOIN_ACCOUNT:
                accountServiceProvider.getAccountSubscribers(new CallbackHandler<List<ClientSubscriberNetworkId>>() {
                    @Override
                    public void onSuccess(List<ClientSubscriberNetworkId> result) {
                        dataWrapper.totalSubscribers = result.size()+1;
                        request.run();
                    }

                    @Override
                    public void onFailure(ClientError clientError) {
                        LOG.debug("Fetching account subscriber list failed!.");
                        // A failed subscriber lookup ends the call; no catalog request is made.
                        handler.onFailure(clientError);
                    }});
                break;
            case UNJOIN_ACCOUNT:
                dataWrapper.totalSubscribers = accountServiceProvider.getTotalAccountSubscribers().intValue() - 1;
                request.run();
                break;
            case CREAT_ACCOUNT:
                dataWrapper.totalSubscribers = 1;
                request.run();
                break;
            default:
                dataWrapper.totalSubscribers = null;
                request.run();
        }
    }

    /**
     * Returns a cached carousel or accordion copy at once. The fetch is skipped unless the
     * override is set or the CAROUSEL refresh interval has passed.
     */
    @Override
    public void getExchangeableCategory(CachingProviderCallbackHandler<ClientCategory> handler, boolean reloadOverride) {
        ClientCategory cachedCategory = categoryCache.get(CAROUSEL_PLANS_CATEGORY_ID);
        if (cachedCategory == null) {
            cachedCategory = categoryCache.get(ACCORDION_PLANS_CATEGORY_ID);
        }

        if (cachedCategory != null) {
            // return cached value without waiting for server response
            handler.onCached(cachedCategory);

            if (!isFetchCatalog(reloadOverride, CAROUSEL_PLANS_CATEGORY_ID)) {
                return;
            }
        }

        // ALL is not one of the account types, so the request waits for RestHelperInitializedEvent
        // and sends no subscriber count.
        getExchangeableCategory(CatalogType.ALL, handler);
    }

    /**
     * Applies a replaceable-categories reply. cachedReplaceableCategories is the list held when
     * the request was built, returned as is on 304.
     */
    CallbackHandler<ResponseEntity<ClientCategories>> createReplaceableCategoryHandler(
            final CallbackHandler<List<ClientCategory>> handler,
            final List<ClientCategory> cachedReplaceableCategories) {
        return new CallbackHandler<ResponseEntity<ClientCategories>>() {
            
            @Override
            public void onSuccess(ResponseEntity<ClientCategories> response) {
                if (response.getStatusCode() == HttpStatus.NOT_MODIFIED) {
                    lastRefreshTimeMap.put(REPLACEABLE_PLANS_CATEGORIES_ID,
                            timeService.getTime().getTime());
                    handler.onSuccess(cachedReplaceableCategories);
                } else if (response.getStatusCode() == HttpStatus.NO_CONTENT) {
                    // 204 clears the in-memory list, the stored list record, its ETag and its
                    // refresh time, then persists the catalog roots and the ETag map again.
                    LOG.debug("getReplaceableCategories: Got NO_CONTENT for category {} - removing from cache",
                            REPLACEABLE_PLANS_CATEGORIES_ID);
                    lastRefreshTimeMap.remove(REPLACEABLE_PLANS_CATEGORIES_ID);
                    categoryCache.remove(REPLACEABLE_PLANS_CATEGORIES_ID);
                    replaceableCategoriesList = null;
                    persistenceManager.removeAll(PersistableReplaceableCategoryList.class);
                    categoryETagMap.remove(REPLACEABLE_PLANS_CATEGORIES_ID);
                    persistCatalog();
                    handler.onFailure(new ClientError(Long.valueOf(HttpStatus.NO_CONTENT.value()), ""));
                } else {
                    // The list is persisted with its ETag before the field is updated and the
                    // caller is called.
                    if (response.getBody() != null) {
                        lastRefreshTimeMap.put(REPLACEABLE_PLANS_CATEGORIES_ID,
                                timeService.getTime().getTime());
                        ClientCategories category = response.getBody();
                        persistReplaceableCategories(category, extractETag(response));
                        replaceableCategoriesList = category.getCategories();
                        handler.onSuccess(replaceableCategoriesList);
                    } else {
                        LOG.debug("Fetching replaceable category returned a response with an empty body");
                        handler.onFailure(new ClientError(-1L, ""));
                    }
                }
            }

            // Notify the outer handler that request failed
            @Override
            public void onFailure(ClientError clientError) {
                LOG.debug("Fetching plan catalog failed!");
                handler.onFailure(clientError);
            }
        };
    }

    /**
     * Returns the held list through onCached when there is one. The fetch is skipped unless reload
     * is requested or the REPLACEABLE interval has passed.
     */
    @Override
    public void getReplaceableCategories(
            CachingProviderCallbackHandler<List<ClientCategory>> cachedCallBackHandler,
            boolean isReload) {

        if (replaceableCategoriesList != null) {
            // return cached value without waiting for server response
            cachedCallBackHandler.onCached(replaceableCategoriesList);

            if (!isFetchCatalog(isReload, REPLACEABLE_PLANS_CATEGORIES_ID)) {
                return;
            }
        }
        getReplaceableCategories(cachedCallBackHandler);
    }

    /**
     * Always asks the server and sends the stored ETag when one exists.
     */
    public void getReplaceableCategories(
            final CachingProviderCallbackHandler<List<ClientCategory>> cachedCallBackHandler) {

        String eTag = categoryETagMap.get(REPLACEABLE_PLANS_CATEGORIES_ID);

        CallbackHandler<ResponseEntity<ClientCategories>> handler = createReplaceableCategoryHandler(
            cachedCallBackHandler, replaceableCategoriesList);

        final String fETag = eTag;
        String callbackIdentifier =
            ConcurrentHandlerTag.REST_HELPER_GET_REPLACEABLE_CATALOG.toString()
                + (fETag != null ? "-" + fETag : "");

        ConcurrentCallbackHandler<ResponseEntity<ClientCategories>> callback =
            conditionHandlerHelper.instantiateCallbackHandler(callbackIdentifier,
                handler, false);

        Runnable request = () -> {restHelper.getReplaceableCategory(callback, fETag); };

        conditionHandlerHelper.startOperationAfterAnyEventsReady(callback, request,
                RestHelperInitializedEvent.class.getName());
    }

    /**
     * A null name clears every refresh time, so the next request for any key fetches even without
     * an override.
     */
    @Override
    public void clearLastRefreshTime(String catalogName) {
        if (catalogName == null) {
            lastRefreshTimeMap.clear();
        } else {
            lastRefreshTimeMap.remove(catalogName);
        }
    }

    /**
     * Skips categories with no subcategories, products or featured plans. Each remaining category
     * is indexed with its structure, or its name when it has none, as parent type.
     */
    private void updateDefaultSkuIdToPlanMap(List<ClientCategory> categories,
            Map<String, ProductInfo> productTypeMap) {
        for (ClientCategory category : categories) {
            if (!category.getSubcategories().isEmpty() || !category.getProducts().isEmpty() ||
                    !category.getFeaturedPlans().isEmpty()) {
                String parentCategoryType = getParentCategoryType(category);
                updateDefaultSkuIdToPlanMap(category, parentCategoryType, productTypeMap);
            }
        }
    }

    private String getParentCategoryType(ClientCategory category) {
        String parentType;// Identifying the parent category type
        // of the category under evaluation: its structure, or its name if it has none
        if(category.getStructure() == null){
            parentType = category.getName();
        } else {
            parentType = category.getStructure();
        }
        return parentType;
    }

    // Evaluate the effect of a configuration change on the default SKU to plan fast lookup
    private boolean updateDefaultSkuIdToPlanMap(ClientCategory category, String parentCategoryType,
            Map<String, ProductInfo> productTypeMap) {
        // Indexes every product with a default SKU in this tree and reports whether eligibility
        // matters for the caller. The result is true when a new product is ineligible, or when a
        // replaced product is ineligible now or differs from its old entry.
        boolean serviceAvailabilityChange = false;

        for (ClientProduct product : category.getProducts()) {
            if (product.getDefaultSku() == null) {
                LOG.warn("Product {} has no sku", product.getName());
            } else {
                ProductInfo existingProduct =
                        productTypeMap.get(Long.toString(product.getDefaultSku()));
                if (existingProduct != null) {
                    // Example: eligible before and after gives stillEligible true and no change.
                    // Eligible before and ineligible now gives false. Ineligible both times is
                    // equal but not eligible, so it also gives false.
                    boolean stillEligible = existingProduct.product.isEligible() == product.isEligible()
                            && product.isEligible();
                    serviceAvailabilityChange |= !stillEligible;
                } else {
                    serviceAvailabilityChange |= !product.isEligible();
                }

                // A later product with the same default SKU overwrites the earlier entry,
                // including its category data.
                productTypeMap.put(Long.toString(product.getDefaultSku()),
                        new ProductInfo(product, category.getId(), category.getGuid(),
                                parentCategoryType, category.getName()));
            }

        }
        for (ClientCategory subcategory : category.getSubcategories()) {
            // The non-short-circuit "|" makes every subcategory be indexed even when a change is
            // already found.
            serviceAvailabilityChange =
                    serviceAvailabilityChange | updateDefaultSkuIdToPlanMap(subcategory,
                            parentCategoryType, productTypeMap);
        }
        return serviceAvailabilityChange;
    }

    /**
     * Looks first for the image of the UX's asset id. When there is none, planUxId itself is tried
     * as a storage key, which covers asset ids and icon urls. Any exception from persistence
     * yields null.
     */
    @Override
    public byte[] getIcon(String planUxId) {
        if (planUxId == null) {
            return null;
        }
        try {
            // See if its' data is an asset
            ClientPlanUx clientPlanUx = planUxs.get(planUxId);
            if (clientPlanUx != null && clientPlanUx.getAssetId() != null) {
                byte[] image = persistenceManager.getImage(clientPlanUx.getAssetId());
                if (image != null) {
                    return image;
                }
            }
            // If not, then try to return planUxId itself as asset id or icon url.
            return persistenceManager.getImage(planUxId);
        } catch (Exception e) {
            LOG.debug("Unable to get icon from persistence: {}", planUxId);
            return null;
        }
    }

    /**
     * Private method to check UX cache for a given offer ID. If info is not cached,
     * return null.
     * 
     * @param planOfferId offer ID to fetch UX from cache.
     * @return list of all UX's in cache for a given offer ID.
     */
    private List<ClientPlanUx> getUxsByOfferIdFromCache(String planOfferId) {
        // Returns the list only when the offer has UX ids and every one is still in planUxs. A
        // missing UX or an empty id list gives null, so callers refetch.
        List<String> uxIds = planOfferUxIdsMap.get(planOfferId);
        if (uxIds != null && uxIds.size() > 0) {
            List<ClientPlanUx> cache = new ArrayList<>();
            boolean allUxAreCached = true;
            for (String uxId : uxIds) {
                ClientPlanUx ux = planUxs.get(uxId);
                if (ux != null) {
                    cache.add(ux);
                } else {
                    allUxAreCached = false;
                    break;
                }
            }
            if (allUxAreCached) {
                LOG.debug("All ux for {} are cached", planOfferId);
                return cache;
            } else {
                LOG.debug("Not all Ux {} are cached", planOfferId);
            }
        }
        return null;
    }

    /**
     * Looks only at the cache, after onStart has restored it, and reports a 404 error when the
     * offer's UXs are not all cached.
     */
    @Override
    public void getUxsByOfferIdFromCache(final String planOfferId,
            final CallbackHandler<List<ClientPlanUx>> handler) {

        String callbackIdentifier =
            ConcurrentHandlerTag.CATALOG_UXS_BY_OFFER_ID_FROM_CACHE.toString() + "-" + planOfferId;

        final ConcurrentCallbackHandler<List<ClientPlanUx>> callback =
            conditionHandlerHelper.instantiateCallbackHandler(callbackIdentifier, handler, true);

        Runnable request = () -> {
            List<ClientPlanUx> uxs = getUxsByOfferIdFromCache(planOfferId);
            if (uxs != null) {
                callback.onSuccess(uxs);
            } else {
                callback.onFailure(
                    new ClientError((long) HttpStatus.NOT_FOUND.value(), "planOfferUxs not found"));
            }
        };
        conditionHandlerHelper.startOperationAfterAnyEventsReady(callback, request,
            ON_START_COMPLETED_EVENT);
    }

    /**
     * Answers from the cache synchronously when it can. Otherwise it fetches the offer's UXs,
     * indexes them, queues their icons and persists the ClientPlanUxs so onStart can restore them.
     */
    @Override
    public void getUxsByOfferId(final String planOfferId,
            final CallbackHandler<List<ClientPlanUx>> handler) {
        // See if already in cache
        List<ClientPlanUx> uxs = getUxsByOfferIdFromCache(planOfferId);

        if (uxs != null) {
            handler.onSuccess(uxs);
            return;
        }

        String callbackIdentifier =
            ConcurrentHandlerTag.CATALOG_UXS_BY_OFFER_ID.toString() + "-" + planOfferId;

        final ConcurrentCallbackHandler<List<ClientPlanUx>> callback =
            conditionHandlerHelper.instantiateCallbackHandler(callbackIdentifier, handler, true);

        Runnable request = () -> {
            LOG.debug("Fetching ux for {}", planOfferId);
            restHelper.getPlanUxByOfferIdCurrentThread(planOfferId,
                new CallbackHandler<ClientPlanUxs>() {

                    @Override
                    public void onSuccess(ClientPlanUxs planUxs) {
                        // A null reply or one without UXs leaves loadedPlanUxIds empty and ends in
                        // the code 0 failure below.
                        List<String> loadedPlanUxIds = new ArrayList<>();
                        if (planUxs != null) {
                            for (ClientPlanUx ux : planUxs.getPlanUxsList()) {
                                ensureIconIsAvailable(ux.getAssetId());
                                CatalogAgent.this.planUxs.put(ux.getId(), ux);
                                loadedPlanUxIds.add(ux.getId());
                            }
                            fetchNextImageFromServer();
                        }
                        // The offer is mapped to its UX ids only when at least one was loaded, so
                        // an empty reply does not hide the offer from later fetches.
                        if (loadedPlanUxIds.size() > 0) {
                            LOG.debug("Saving ux for {}", planOfferId);
                            planOfferUxIdsMap.put(planOfferId, loadedPlanUxIds);
                            persistenceManager.persist(planUxs);
                            callback.onSuccess(planUxs.getPlanUxsList());
                        } else {
                            LOG.warn("No plan ux found for offer {} ???", planOfferId);
                            callback.onFailure(new ClientError(0L, "No plan ux"));
                        }
                    }

                    @Override
                    public void onFailure(ClientError clientError) {
                        callback.onFailure(clientError);
                    }
                });
        };
        // Waits for both the restore in onStart and subscriber authentication before calling the
        // server.
        conditionHandlerHelper.startOperationAfterAllEventsReady(callback, request,
            ON_START_COMPLETED_EVENT, RestHelperSubscriberAuthInitializedEvent.class.getName());
    }

    /**
     * Queues the product's icon and starts a fetch loop before passing the product on, without
     * waiting for the image.
     */
    @Override
    public void getProductBySkuId(String skuId, final CallbackHandler<ClientProduct> callback,
            boolean fetchImages) {
        restHelper.getProductBySkuId(skuId, new CallbackHandler<ClientProduct>() {

            @Override
            public void onSuccess(ClientProduct product) {
                processImageUrl(product.getIconUrl());
                callback.onSuccess(product);
            }

            @Override
            public void onFailure(ClientError ce) {
                callback.onFailure(ce);
            }

        }, fetchImages);
    }

    /**
     * Returns null for a SKU that no processed specialized category holds.
     */
    @Override
    public ProductInfo getUpsellProductByDefaultSku(String defaultSkuId) {
        return defaultUpsellSkuIdToPlanMap.get(defaultSkuId);
    }

    /**
     * Each ByDefaultSku getter returns null when the SKU string, for example "42", has no entry.
     */
    @Override
    public ClientProduct getProductByDefaultSku(String defaultSkuId) {
        return defaultSkuIdToPlanMap.get(defaultSkuId) != null ? defaultSkuIdToPlanMap
                .get(defaultSkuId).getProduct() : null;
    }

    @Override
    public Long getCategoryIdByDefaultSku(String defaultSkuId) {
        return defaultSkuIdToPlanMap.get(defaultSkuId) != null ? defaultSkuIdToPlanMap
                .get(defaultSkuId).getCategoryId() : null;
    }

    @Override
    public String getCategoryGuidByDefaultSku(String defaultSkuId) {
        return defaultSkuIdToPlanMap.get(defaultSkuId) != null ? defaultSkuIdToPlanMap
                .get(defaultSkuId).getCategoryGuid() : null;
    }

    @Override
    public String getParentCategoryTypeByDefaultSku(String defaultSkuId) {
        return defaultSkuIdToPlanMap.get(defaultSkuId) != null ? defaultSkuIdToPlanMap
                .get(defaultSkuId).getParentCategoryType() : null;
    }


    @Override
    public boolean isRulePresent() {
        return rulePresent;
    }

    /**
     * Set by RestHelperInitializedEvent; until then fetchCatalog does nothing.
     */
    boolean restHelperInitialized = false;
    
    /**
     * Requests only what is missing: SPECIAL when it is not cached, and the exchangeable catalog
     * when enabled and neither carousel nor accordion is cached. The results are ignored, since
     * the requests fill the caches themselves.
     */
    @Override
    public void fetchCatalog() {
        if (!restHelperInitialized) {
            return;
        }

        ClientCategory category = categoryCache.get(SPECIALIZED_PLANS_CATEGORY_ID);
        if (category == null) {
            // Fetch from network, we don't do anything with result here.
            getSpecializedPlanCatalog(new CachingProviderCallbackHandler<ClientCategory>() {

                @Override
                public void onCached(ClientCategory category) {
                    // Ignore
                }

                @Override
                public void onSuccess(ClientCategory category) {
                    // Ignore
                }

                @Override
                public void onFailure(ClientError clientError) {
                    // Ignore
                }
            });
        }
        
        if (enableExchangeableCategories) {
            category = categoryCache.get(CAROUSEL_PLANS_CATEGORY_ID);

            if (category == null) {
                category = categoryCache.get(ACCORDION_PLANS_CATEGORY_ID);
            }

            if (category == null) {
                // then try getting from server
                getExchangeableCategory(CatalogType.ALL, new CallbackHandler<ClientCategory>() {
                    @Override
                    public void onSuccess(ClientCategory result) {
                        // nothing to do here, just trigger async update of cache
                    }

                    @Override
                    public void onFailure(ClientError clientError) {
                        // nothing to do here, just trigger async update of cache
                    }

                });
            }
        }
    }

    /**
     * Under the cache lock, drops stored and in-memory catalogs, plan UXs, the default SKU map,
     * ETags and refresh times. Because the ETags are gone, the refetch that follows outside the
     * lock asks for full replies.
     */
    private void wipeCatalogAndRefetch() {
        LOG.info("Refetching catalog");
        synchronized (categoryCacheWriteLock) {
            persistenceManager.removeAll(PersistableServicePlanCatalog.class);
            categoryCache.clear();
            planUxs.clear();
            persistenceManager.removeAllBytes(ClientPlanUx.class);
            persistenceManager.removeAllBytes(ClientPlanUxs.class);
            planOfferUxIdsMap.clear();
            defaultSkuIdToPlanMap.clear();
            categoryETagMap.clear();
            lastRefreshTimeMap.clear();
            persistenceManager.removeAll(PersistableEtagMap.class);
        }
        fetchCatalog();
    }

    // Returns the ETag header of the response, or null if there is none
    private String extractETag(ResponseEntity<?> response) {
        // Reads the ETag header as the server sent it, or null when the header is absent.
        HttpHeaders headers = response.getHeaders();
        return headers.getETag();
    }

    private void handleSystemConfigCompletedEvent(SystemConfiguration systemConfig) {
        // The configured value is in seconds; for example 600 becomes 600,000 ms. The new interval
        // applies at the next isFetchCatalog check.
        catalogMinimumFetchIntervalInMillis =
            systemConfig.getCatalogMinimumFetchInterval().intValue() * 1000;
    }

    /**
     * Replaces the backing map as a whole; every later read and write uses the given instance.
     */
    void setCategoryCache(Map<String, ClientCategory> categories) {
        this.categoryCache = categories;
    }

    void setCategoryETagMap(PersistableEtagMap etags) {
        this.categoryETagMap = etags;
    }
    
    /**
     * Retries failed icon downloads on a separate thread once the session can manage. Failed ids
     * are requeued, skipping any already stored, then the failure set is cleared and a fetch loop
     * started.
     */
    private synchronized void handleAccountSessionChangeEvent() {

        Thread compoundAssetsFetchingQueue = new Thread(() -> {
            if (accountServiceProvider.isCanManage()) {
                // need to check if there are any failures saved to the failureQueue
                
                if (failureAssetsQueue.size() > 0) {
                    LOG.info("handleAccountSessionChangeEvent");

                    // Failed fetches for cataogAssets fetchImages are stored in the failureAssetsQueue

                    // need to readd the items in the failureAssetsQueue to the
                    // fetchQueue to try and refetch the failed assets

                    // clone the failureAssetsQueue Set using an ArrayList
                    ArrayList<String> failuyreAssetList = new ArrayList<>(failureAssetsQueue);

                    // Iterates over a copy, so the synchronized failure set is not walked directly
                    // while it is being requeued.
                    Iterator<String> it = failuyreAssetList.iterator();
                    while (it.hasNext()) {
                        String assetId = it.next();
                        ensureIconIsAvailable(assetId);

                    }
                    failureAssetsQueue.clear();
                    fetchNextImageFromServer();
                }
            }
        });
        compoundAssetsFetchingQueue.start();
    }

    /**
     * Returns the name of the category in which the SKU's product was indexed, or null when the
     * SKU is unknown.
     */
    @Override
    public String getCategoryNameByDefaultSku(String defaultSkuId) {
        return defaultSkuIdToPlanMap.get(defaultSkuId) != null ? defaultSkuIdToPlanMap
                .get(defaultSkuId).getCategoryName() : null;
    }
    
    private void handleClassificationAndEnforcementDeployedEvent() {
        
    }
}
