package com.brametor.client.core.providers;

import com.brametor.client.core.CallbackHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Provides access to audio resources within the server.
 * 
 */
public interface AudioServiceProvider {

    /**
     * Retrieves the audio resource with the given identifier.
     * 
     * Asynchronous.
     * 
     * @param audibleId the identifier of an audio resource
     * @param callback the request will post its result to this callback handler
     */
    public void getAudible(final String audibleId, final CallbackHandler<byte[]> callback);

    /**
     * Pre-fetches the audio resources for the given list of audible IDs.
     * 
     * Asynchronous.
     * 
     * @param audibleIdList the list of audible IDs to pre-fetch resources for
     * @param callback the request will post its result to this callback handler
     */
    public void prefetchAudibles(ArrayList<String> audibleIdList,
            final CallbackHandler<HashMap<String, byte[]>> callback);
}
