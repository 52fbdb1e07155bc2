/*
 * Fetches one catalog category as JSON from a URL the caller gives, on a background thread, then
 * parses and validates it and reports it to a caching callback handler. getPlanCatalogByUrl uses
 * isLoading so only one fetch runs at a time and clears cached plan data before each fetch.
 * getUrlResponse then reads the URL through restClient and calls back into the parsing handler.
 * The last valid category and its URL are kept, so a repeat request for the same URL can be
 * answered from cache. Both getSpecializedPlanCatalog overloads and onEvent either delegate or do
 * nothing.
 */
package com.brametor.client.core.catalog;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.factory.ObjectMapperFactory;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientPlanUx;
import com.brametor.client.core.op.model.ClientCategory;
import com.brametor.client.core.op.rest.OperatorPlatformRestHelper;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.providers.CachingProviderCallbackHandler;
import com.brametor.client.core.rest.SimpleRestClient;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IneligibleCatalogAgent extends CatalogAgent {

    /**
     * Fixed value given to the inherited base URL and partner id; requests use the URL passed on
     * each call instead.
     */
    private static final String DUMMY_URL = "DUMMY_URL";
    /**
     * Name passed to the inherited processClientCategory for every parsed category.
     */
    private static final String INELIGIBLE_CATEGORY = "INELIGIBLE";
    
    private static final Logger LOG = LoggerFactory.getLogger(IneligibleCatalogAgent.class);
    
    /**
     * Last parsed and validated category, or null before the first success, after clearCache and
     * after a failed validation; it is written on the fetch thread and read on the caller's
     * thread.
     */
    private ClientCategory category;
    /**
     * URL of the category held in category, set only after validation passes; a failed fetch keeps
     * the old URL but leaves category null, so the next request for that URL refetches.
     */
    private String currentCatalogUrl = null;
    private HashMap<String,byte[]> iconsMap = new HashMap<String,byte[]>();
    /**
     * True while a fetch is in flight; compareAndSet lets one caller through, and each callback
     * path resets it.
     */
    private AtomicBoolean isLoading = new AtomicBoolean(false);
    
    /**
     * Reads the whole resource at the URI into one string; a malformed URL surfaces as
     * URISyntaxException.
     */
    private SimpleRestClient restClient = new SimpleRestClient() {
        @Override
        public Object invokeGet(String url) throws URISyntaxException, IOException {
            URI uri = new URI(url);
            return IOUtils.toString(uri);
        }
    };

    public IneligibleCatalogAgent(PersistenceManager persistenceManager, OperatorPlatformRestHelper restHelper) {
        this.persistenceManager = persistenceManager;
        this.restHelper = restHelper;
        this.baseUrl = DUMMY_URL;
        this.partnerId = DUMMY_URL;
    }

    @Override
    public void getPlanCatalogByUrl(String catalogUrl, final CachingProviderCallbackHandler<ClientCategory> handler,
        boolean getAllData) {
        // A call made while another fetch runs returns at once and never invokes its handler.
        if (!isLoading.compareAndSet(false, true)) {
            return;
        }
        LOG.debug("getPlanCatalogByUrl: catalogUrl = {}", catalogUrl);
                
        // If catalog has not changed (same URL) we do not need to refetch
        if (category != null && catalogUrl.equals(currentCatalogUrl)) {
            // With the same URL and a cached category, onCached fires first; if getAllData is true
            // the code falls through and refetches, so the handler then also gets onSuccess or
            // onFailure.
            handler.onCached(category);
            if (! getAllData) {
                isLoading.set(false);
                return;
            }          
        }

        // Cleared before every fetch, so during a fetch and after any failure no category or plan
        // data is cached, and persisted ClientPlanUx data is removed by class.
        clearCache();
        // This callback runs on the thread started by getUrlResponse, not on the caller's thread.
        getUrlResponse(catalogUrl, new CallbackHandler<String>() {
            
            @Override
            public void onSuccess(String content) {
                // Null or empty content counts as a failure.
                if (!StringUtils.isEmpty(content)) {
                    ObjectMapper om = ObjectMapperFactory.getOpObjectMapper();
                    try {
                        // readValue throws before the assignment on bad JSON, so category stays
                        // null from clearCache.
                        IneligibleCatalogAgent.this.category = om.readValue(content, ClientCategory.class);
                        
                        // Only a category with a start date, id, name and guid is processed and
                        // has its URL remembered.
                        if (validateCatalogContent(category)) {
                            processClientCategory(INELIGIBLE_CATEGORY, category, null);
                            currentCatalogUrl = catalogUrl;
                            handler.onSuccess(category);
                        } else {
                            LOG.error("getPlanCatalogByUrl:CallbackHandler.onSuccess: Could not process static content");
                            // Dropped so the next same-URL call cannot serve an invalid category
                            // from cache.
                            IneligibleCatalogAgent.this.category = null;
                            handler.onFailure(new ClientError(-1L, ""));
                        }
                    } catch (JsonParseException e) {
                        LOG.error("getPlanCatalogByUrl:CallbackHandler.onSuccess: Could not parse static content: {}", e);
                        handler.onFailure(new ClientError(-1L, ""));
                    } catch (JsonMappingException e) {
                        LOG.error("getPlanCatalogByUrl:CallbackHandler.onSuccess: Could not parse static content: {}", e);
                        handler.onFailure(new ClientError(-1L, ""));
                    } catch (IOException e) {
                        LOG.error("getPlanCatalogByUrl:CallbackHandler.onSuccess: Could not parse static content: {}", e);
                        handler.onFailure(new ClientError(-1L, ""));
                    }
                    
                } else {
                    LOG.warn("getPlanCatalogByUrl:CallbackHandler.onSuccess: Empty static content");
                    handler.onFailure(new ClientError(-1L, ""));
                }
                // Reset only after the handler has been told the outcome, so a handler that starts
                // a new fetch from inside its callback is turned away by the guard.
                isLoading.set(false);
            }

            @Override
            public void onFailure(ClientError e) {
                LOG.error("getPlanCatalogByUrl:CallbackHandler.onFailure: Could not retrieve static content: {}", e.getMessage());
                handler.onFailure(e);
                isLoading.set(false);
            }
        });
    }

    /**
     * Returns false if the active start date or id is null, or if the name or guid is null or
     * empty.
     */
    private boolean validateCatalogContent(ClientCategory category) {
        if (category.getActiveStartDate() == null || StringUtils.isEmpty(category.getName()) 
                || category.getId() == null || StringUtils.isEmpty(category.getGuid())) {
            return false;
        }
        return true;
    }

    @Override
    public void getSpecializedPlanCatalog(String url, CachingProviderCallbackHandler<ClientCategory> handler) {
        LOG.debug("getSpecializedPlanCatalog: url = {}", url);
        // getAllData is false, so a repeat of the cached URL only calls onCached and does not
        // refetch.
        getPlanCatalogByUrl(url, handler, false);
    }
    
    /**
     * Starts a new thread for each call; any exception from the client, including a cast failure
     * when it returns a non-String, becomes onFailure with a generic ClientError.
     */
    private void getUrlResponse(final String urlString, final CallbackHandler<String> handler) {
        LOG.debug("getUrlResponse: Fetching catalog from url {}", urlString);
        (new Thread(new Runnable() {
            public void run() {
                try {
                    String catalog = (String) restClient.invokeGet(urlString);
                    handler.onSuccess(catalog);
                } catch (Exception e) {
                    LOG.error("getUrlResponse: Unable to retrieve string", e);
                    handler.onFailure(new ClientError(-1L, ""));
                }
            }
        })).start();
    }
    
    private void clearCache() {
        category = null;
        planUxs.clear();
        persistenceManager.removeAllBytes(ClientPlanUx.class);
        defaultSkuIdToPlanMap.clear();
    }
    
    /**
     * Package-private, so code in the same package can swap in another client.
     */
    void setRestClient(SimpleRestClient restClient) {
        this.restClient = restClient;
    }

    @Override
    public void getSpecializedPlanCatalog(CachingProviderCallbackHandler<ClientCategory> handler) {
        // Nothing to do
    }

    @Override
    public void onEvent(Event event) {
        // Not subscribing to anything at the moment
    }
    
}
