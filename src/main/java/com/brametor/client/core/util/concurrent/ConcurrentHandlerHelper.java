package com.brametor.client.core.util.concurrent;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.providers.ConcurrentCallbackHandler;
import com.brametor.client.core.providers.SynchronousCallbackHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class to handle common task of ensuring the uniqueness of a pending 
 * request.
 * 
 * The class ConcurrentCallbackHandler holds a reference to the original 
 * callback, and the helper class allows handlers to be added to a pending request.
 * The helper class also waits for a pending synchronous operation before its
 * callback is dispatched.
 *   
 */
public class ConcurrentHandlerHelper {
    
    private static final Logger LOG = LoggerFactory.getLogger(ConcurrentHandlerHelper.class);
    
    /**
     * Entries are added on the first use of a tag and are never removed here. All handlers created
     * for one tag therefore share a single list instance.
     */
    private Map<Object, List<CallbackHandler<?>>> pendingHandlersMap = new HashMap<Object, List<CallbackHandler<?>>>();
    
    public ConcurrentHandlerHelper() {
    }
    
    /**
     * Instantiate a ConcurrentCallbackHandler based on the parameter values.
     * 
     * @param tag Tag reference to use for this operation.
     * @param callback CallbackHandler of the asynchorous callback.
     * @param checkPending Boolean flag to indicate whether the call should check for other handlers with the same
     *     tag/checkPending associations.
     * 
     * @return A ConcurrentCallbackHandler instance.
     */
    public <T> ConcurrentCallbackHandler<T> instantiateCallbackHandler(Object tag, CallbackHandler<T> callback, boolean checkPending) {
        // The same tag yields the same list even for a different T, because the raw cast in
        // getPendingHandlerList leaves this unchecked.
        List<CallbackHandler<T>> pendingHandlerList = getPendingHandlerList(tag);
        return new ConcurrentCallbackHandler<T>(pendingHandlerList, callback, tag, checkPending);
    }
    

    /**
     * Initiate a operation based on a handler and runnable reference.
     * 
     *  The checkPending flag indicates whether an existing operation with the tag value should be used.
     *  
     * Any errors associated with attempting the operation are not be expected to be handled by this method.
     * 
     * @param handler A ConcurrentCallbackHandler instance.
     * @param runnable A fully instantiated Runnable reference. It will be ensured the reference will not be 
     *     called if handler.checkPending is set for a different running operation associated with handler.tag.
     */
    public <T> void startOperation(ConcurrentCallbackHandler<T> handler, Runnable runnable) {
        Object tag = handler.getTag();
        boolean checkPending = handler.checkPending();
        
        // On this path the runnable is neither started nor stored.
        if (checkPending && !handler.isSynchronous()) {
            // Another pending async operation exists. The callback will be called after successful retrieve.
            LOG.debug("Pending handler for tag {} already exists. Queue handler.", tag);
            return;
        }

        // The runnable runs only when no existing synchronous callback was waited on in its place.
        if (!handleWaitPendingOperation(handler, runnable, tag, checkPending)) {
            startRunnable(runnable, handler.isSynchronous());
        }
    }

    /**
     * Returns true only when checkPending is set and the callback is a SynchronousCallbackHandler.
     * The caller then blocks on that callback, and the runnable must not run.
     */
    protected <T> boolean handleWaitPendingOperation(ConcurrentCallbackHandler<T> handler, Runnable runnable, Object tag, boolean checkPending) {
        boolean callbackIsSynchronous = handler.getCallback() instanceof SynchronousCallbackHandler;
        if (checkPending && callbackIsSynchronous) {
            // Wait for the pending synchronous operation and dispatch its callback.
            if (((SynchronousCallbackHandler) handler.getCallback()).waitAndRunCallback()) {
                LOG.debug("Synchronous handler ready for tag {} and with callback dispatched for runnable {}.", tag, runnable);
            } else {
                LOG.debug("Synchronous handler ready for tag {} and without callback for runnable {}.", tag, runnable);
            }
            return true;
        }
        return false;
    }

    private <T> List<CallbackHandler<T>> getPendingHandlerList(Object tag) {
        // HashMap is not thread-safe, so the lookup and the insert share one lock. This keeps
        // exactly one list per tag.
        synchronized(pendingHandlersMap) {
            List list = pendingHandlersMap.get(tag);
            if (list == null) {
                list = new ArrayList<CallbackHandler<T>>();
                pendingHandlersMap.put(tag, list);
            }
            return list;
        }
    }
    
    /**
     * A synchronous runnable runs on the caller's thread, so its exceptions reach the caller.
     * Otherwise every call starts a new, unpooled thread.
     */
    protected void startRunnable(Runnable runnable, boolean synchronous) {
        if (synchronous) {
            runnable.run();
        } else {
            Thread thread = new Thread(runnable);
            thread.start();
        }
    }
}
