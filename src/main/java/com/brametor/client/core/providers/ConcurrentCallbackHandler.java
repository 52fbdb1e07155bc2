package com.brametor.client.core.providers;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.model.ClientError;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets several callers wait on one shared list of handlers. Whichever instance receives the result
 * delivers it to every handler in that list. checkPending tells a caller whether it joined a list
 * that already had handlers waiting. The tag is opaque and is only returned by getTag.
 */
public class ConcurrentCallbackHandler<T> implements CallbackHandler<T> {

    private final List<CallbackHandler<T>> pendingList;

    /***
     * Any useful data for callers who want to identify the callback.
     */
    private Object tag;

    private CallbackHandler<T> callback;

    private boolean isSynchronous;

    private boolean isFirstCallback;


    /**
     *
     * @param pendingList the shared list of pending callbacks
     * @param callback the callback to dispatch the result to
     * @param tag a useful object to identify and tag the callbacks
     * @param isSynchronous indicates if the callback is wrapped for synchronous processing when other callbacks are pending
     */
    public ConcurrentCallbackHandler(List<CallbackHandler<T>> pendingList, CallbackHandler<T> callback, Object tag, boolean isSynchronous) {
        this.pendingList = pendingList;
        this.tag = tag;
        this.callback = callback;
        this.isSynchronous = isSynchronous;

        // The check for an empty list and the add happen under one lock, so two concurrent
        // constructors cannot both see themselves as first.
        synchronized (pendingList) {
            isFirstCallback = pendingList.isEmpty();
            if (!isFirstCallback && isSynchronous) {
                // Only a handler that joins a non-empty list is wrapped in
                // SynchronousCallbackHandler. The first handler is stored as given.
                this.callback = isSynchronous ? new SynchronousCallbackHandler<T>(callback) : callback;
            }
            // The list holds the delegate handler, possibly wrapped, not this wrapper.
            pendingList.add(this.callback);
        }
    }

    @Override
    public void onSuccess(final T response) {

        dispatchCallbacks(
                new Callback<CallbackHandler<T>>() {
                                      @Override
                                      public void run(CallbackHandler<T> callback) {
                                          callback.onSuccess(response);
                                      }
                                  }
        );
    }

    @Override
    public void onFailure(final ClientError error) {

        dispatchCallbacks(
                new Callback<CallbackHandler<T>>() {
                    @Override
                    public void run(CallbackHandler<T> callback) {
                        callback.onFailure(error);
                    }
                }
        );
    }


    /***
     * @return the tag
     */
    public Object getTag() {
        return tag;
    }

    public CallbackHandler<T> getCallback() {
        return callback;
    }

    public boolean isSynchronous() {
        return isSynchronous;
    }

    /***
     * Checks if the pending callback list already had entries
     *
     * @return true if there were other pending callbacks
     */
    public boolean checkPending() {
        return !isFirstCallback;
    }

    protected void dispatchCallbacks(Callback<CallbackHandler<T>> callback) {
        List<CallbackHandler<T>> tempList  = null;

        // Repeats until the list is empty, so handlers added while a batch runs still get the same
        // result. Each handler runs once, in the order it was added. The list ends empty, so the
        // next constructor becomes first again.
        while (true) {

            synchronized (pendingList) {
                if (pendingList.isEmpty()) {
                    return;
                }

                if (tempList == null) {
                    tempList = new ArrayList<CallbackHandler<T>>();
                }

                // Example: with [A,B,C] pending, A and B run while C stays in the list, so a
                // newcomer D sees a non-empty list. The next round runs C, then D.
                tempList.addAll(pendingList);
                pendingList.clear();

                // Keep the last element in the list so we will know there has been a dispatch
                if (tempList.size() > 1) {
                    int lastIndex = tempList.size() - 1;
                    pendingList.add(tempList.remove(lastIndex));
                }

            }

            // Handlers run outside the lock, so they may construct new handlers on this list
            // without deadlock. Null entries are skipped.
            for(CallbackHandler<T> c : tempList) {
                if(c != null) {
                    callback.run(c);
                }
            }
            tempList.clear();
        }
    }

    private static interface Callback<H extends CallbackHandler<?>> {

        public void run(H callback);

    }
}
