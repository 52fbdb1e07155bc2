package com.brametor.android.core.ui.catalog;

import java.util.Observable;

/**
 * Observable that the catalog pager uses to pass refresh events to its page fragments. A plain
 * Observable only notifies after setChanged, which is protected, so every notifyObservers call here
 * marks the observable changed first and each event reaches all registered fragments.
 */
public class CatalogUpdateObserver extends Observable {

    @Override
    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }
}
