package com.brametor.client.core.providers;

import com.brametor.client.core.CallbackHandler;

/**
 * Adds onCached, so a stored result can be delivered alongside onSuccess or onFailure.
 */
public interface CachingProviderCallbackHandler<T> extends CallbackHandler<T> {

    /**
     * Called by providers that support caching with the cached result.
     */
    void onCached(T cachedResult);
}
