package com.brametor.client.core;

import com.brametor.client.core.model.ClientError;

/**
 * CallbackHandler receives the result or the error of an operation.
 * 
 */
public interface CallbackHandler<T> {
    
    /**
     * Receives the operation's result. Failures arrive through onFailure as a ClientError rather
     * than a thrown exception.
     */
    public void onSuccess(T result);
    public void onFailure(ClientError clientError);

}
