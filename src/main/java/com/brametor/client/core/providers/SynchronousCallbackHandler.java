package com.brametor.client.core.providers;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.model.ClientError;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class can be used from a callback context such that the callback is invoked synchronously on demand.
 * 
 * First a callback context will store the result of the request in this handler, and wait for another context to allow the callback to proceed
 *
 * @param <T>
 */
public class SynchronousCallbackHandler<T> implements CallbackHandler<T> {
    private static final Logger LOG = LoggerFactory.getLogger(SynchronousCallbackHandler.class);

    private CallbackHandler<T> callback;
    private volatile Runnable callbackRunnable;
    private volatile boolean hasNotified = false;
    
    /**
     * callback may be null; the stored runnable then does nothing, but waitAndRunCallback still
     * returns true.
     */
    public SynchronousCallbackHandler(CallbackHandler<T> callback){
    	this.callback = callback;
    }

	@Override
	public void onSuccess(final T response) {
		// Only the runnable is built here; the wrapped callback runs later, on the thread that
		// calls waitAndRunCallback. A second result replaces the first.
		this.callbackRunnable = new Runnable(){

			@Override
			public void run() {
				if(callback != null){
					callback.onSuccess(response);
				}
			}
			
		};
		//Notify we got the callback
		notifyReady();
	}

	@Override
	public void onFailure(final ClientError error) {
		this.callbackRunnable = new Runnable(){

			@Override
			public void run() {
				if(callback != null){
					callback.onFailure(error);
				}
			}
			
		};
		//Notify we got the callback
		notifyReady();
	}
	
	/**
	 * This will trigger the waiting thread to grab the runnable and execute it.
	 */
	private synchronized void notifyReady(){
		// Both the notify and the flag are under the lock, so the waiter cannot wake before
		// hasNotified is true.
		notify();
		hasNotified = true;
	}

	/**
	 * Method to allow thread to wait until another thread calls {@link #notifyReady ()}
	 */
	private synchronized void waitReady() {
		// Covers a result that arrived before anyone waited; without the flag, a late waiter would
		// block forever.
		if(hasNotified){
			return;
		}
		try {
			// wait is repeated until a result is stored, so only an interrupt ends the wait even if
			// no result has been stored.
			while(!hasNotified){
				wait();
			}
		} catch (InterruptedException e) {
			LOG.warn("Got interrupted while waiting for synchronous callback trigger for callback {}",callback);
			Thread.currentThread().interrupt();
		}
	}
	
	/**
	 * This will be called in a waiting context, so not in the callback context, that will wait (block) until the callback context sets up the callback {@link Runnable} in {@link #onSuccess(Object)} or {@link #onFailure(ClientError)} and then invoke that {@link Runnable}
	 * 
	 * @return {@code true} if the callback {@link Runnable} was run, {@code false} if no {@link Runnable} was set up
	 */
	public boolean waitAndRunCallback(){
		waitReady();
		// Null only when the wait ended without onSuccess or onFailure having run.
		if(callbackRunnable != null){
			callbackRunnable.run();
			return true;
		}
		return false;
	}


	
}
