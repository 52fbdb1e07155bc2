package com.brametor.client.core.push;

/**
 * Holds at most one pending work item. Setting an item replaces one that was not taken yet, so
 * only the latest item is worked on; taking it empties the box.
 *
 * @param <T> the work item type
 */
public class Workbox<T> {

    private T workItem;

    private boolean hasWorkItem = false;

    /**
     * Stores the item, replacing any item not yet taken. The item may be null, which is a work item
     * of its own.
     */
    public synchronized void setWorkItem(T workItem) {
        this.workItem = workItem;
        this.hasWorkItem = true;
    }

    /**
     * @return true if an item was set and not taken yet
     */
    public synchronized boolean hasWorkItem() {
        return hasWorkItem;
    }

    /**
     * Takes the pending item and empties the box.
     *
     * @return the item, or null if the box is empty
     */
    public synchronized T takeWorkItem() {
        T item = workItem;
        workItem = null;
        hasWorkItem = false;
        return item;
    }
}
