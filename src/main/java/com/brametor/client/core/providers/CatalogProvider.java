package com.brametor.client.core.providers;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.catalog.CatalogAgent;
import com.brametor.client.core.catalog.CatalogType;
import com.brametor.client.core.model.ClientPlanUx;
import com.brametor.client.core.op.OperatorPlatformEventProvider;
import com.brametor.client.core.op.model.ClientCategory;
import com.brametor.client.core.op.model.ClientProduct;

import java.util.List;

/**
 * Catalog provider that fetches Catalog/Category from the Catalog server.
 */
public interface CatalogProvider extends OperatorPlatformEventProvider {

    /**
     * Fetches the base Catalog from the Catalog Server.
     */
    void fetchCatalog();

    /**
     * Get the base Category.
     *
     * @return the Category for the base catalog or null if none
     */
    public ClientCategory getBaseCategory(String oobProductId);

    /**
     * Get the Category associated with the exchangeable category.
     */
    public void getExchangeableCategory(CatalogType catalogType, final CallbackHandler<ClientCategory> callback);

    /**
     * Get the Category associated with the exchangeable category.
     */
    public void getExchangeableCategory(final CachingProviderCallbackHandler<ClientCategory> callback, boolean useLocalCache);

    /**
     * Get a Plan category by the URL.
     * @param catalogServiceUrl
     * @param callback
     * @param getDefault
     */
    public void getPlanCatalogByUrl(String catalogServiceUrl, final CachingProviderCallbackHandler<ClientCategory> callback, boolean getDefault);

    /**
     * Get a Plan category from the MoneyProduct catalog .
     * @param callback
     */
    public void getMoneyProductPlanCatalog(final CachingProviderCallbackHandler<ClientCategory> callback);

    /**
     * Get a Banner category from the Banner catalog .
     * @param callback
     */
    public void getBannersPlanCatalog(final CachingProviderCallbackHandler<ClientCategory> callback, final boolean useLocalCache);

    /**
     * Get Specialized plan catalog specified by the id of the top level plan catalog.
     *
     * @param oobId
     * @param callback
     */
    public void getSpecializedPlanCatalog(final String oobId, final CachingProviderCallbackHandler<ClientCategory> callback);

    /**
     * Get Specialized plan catalog. This API will only retrieve the data from the cache.
     *
     * @param callback
     */
    public void getSpecializedPlanCatalogCachedOk(final CachingProviderCallbackHandler<ClientCategory> callback);

    /**
     * Get Specialized plan catalog for the configured catalog
     *
     * @param callback
     * @param useLocalCache
     */
    public void getSpecializedPlanCatalog(final CachingProviderCallbackHandler<ClientCategory> callback, boolean useLocalCache);

    /**
     * Get Specialized plan catalog for the configured catalog
     *
     * @param callback
     */
    public void getSpecializedPlanCatalog(final CachingProviderCallbackHandler<ClientCategory> callback);

    /**
     * This method determines the category type from the default SKU.
     *
     * @param defSku
     * @return the category type for the sku, or null
     */
    public String getParentCategoryTypeByDefaultSku(String defSku);

    /**
     * Synchronous lookup by default SKU, unlike getProductBySkuId, which can go through a callback
     * and a cache flag.
     */
    public ClientProduct getProductByDefaultSku(String defSku);

    public CatalogAgent.ProductInfo getUpsellProductByDefaultSku(String defSku);

    /**
     * Returns a boxed Long, so the result can be null and must be checked before unboxing.
     */
    public Long getCategoryIdByDefaultSku(String defSku);

    public String getCategoryNameByDefaultSku(String defSku);

    public String getCategoryGuidByDefaultSku(String defSku);

    /**
     * Get the product information.
     *
     * @param productId
     * @param callback  - Handle returning the Client Product
     * @param useLocalCache
     */
    public void getProductBySkuId(String productId, final CallbackHandler<ClientProduct> callback, boolean useLocalCache);

    /**
     * Returns raw image bytes synchronously for the given path.
     */
    public byte[] getIcon(String path);

    /**
     * Get orderable and/or replaceable categories
     * @param callback
     */
    public void getReplaceableCategories(final CachingProviderCallbackHandler<List<ClientCategory>> callback, boolean useLocalCache);

    /*
    * Returns products for which uxs are associated based on offerId
    * @param offerId
    * @param callback
    */
    void getUxsByOfferId(String offerId, CallbackHandler<List<ClientPlanUx>> callback);

    /*
     * Returns products for which uxs are associated based on offerId from local cache
     * @param offerId
    * @param callback
    */
    void getUxsByOfferIdFromCache(String offerId, CallbackHandler<List<ClientPlanUx>> callback);

    /**
     * Clears the last refreshed time for a category. After this a new fetch of the category could be done.
     * @param categoryId
     */
    public void clearLastRefreshTime(String categoryId);


    /**
     * This method processes the image url for downloading.
     *
     * @param url the url of the image
     */
    public void processImageUrl(String url);

    /**
     * Check if a catalog category is accordion
     *
     * @param categoryId, category id of the catalog
     *
     * @return true if it is an accordion catalog
     */
    public boolean isAccordionCategory(String categoryId);

    /**
     * Check if a catalog category is carousel
     *
     * @param categoryId, category id of the catalog
     *
     * @return true if it is an carousel catalog
     */
    public boolean isCarouselCategory(String categoryId);

    /**
     * Indicates if a rule is present in the Catalog.
     *
     * @return boolean
     */
    public boolean isRulePresent();

    /**
     * Interface fields are implicitly public, static and final, so this is a compile-time constant
     * that every implementation shares.
     */
    final static String ACCORDION_PLANS_CATEGORY_ID = "ACCORDION";
    /**
     * Same kind of shared constant as the accordion id. The two values are distinct strings.
     */
    final static String CAROUSEL_PLANS_CATEGORY_ID = "CAROUSEL";
}
