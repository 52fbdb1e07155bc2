package com.brametor.client.core.event;

/**
 * Tells the UI how a read of the banners category ended: from the cache or the network, and
 * whether it succeeded.
 */
public class BannersPlanCatalogEvent implements Event {

    private final boolean success;
    private final boolean fromCache;

    public BannersPlanCatalogEvent(boolean success, boolean fromCache) {
        this.success = success;
        this.fromCache = fromCache;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFromCache() {
        return fromCache;
    }
}
