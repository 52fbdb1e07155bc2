/*
 * Base for the premium services section observers. It holds the updater they register with, the
 * callback that refreshes their section, and the shared list adapter. The updater injects that
 * adapter on attach and again before each notification, while subclasses provide the section
 * header.
 */
package com.brametor.android.core.ui.track;

import com.brametor.android.core.ui.ClickableArrayAdapter;
import com.brametor.android.core.ui.views.SeparatedListWithButtonedSectionAdapter;

public abstract class ExtraServiceObserver {
    private ExtraServiceUpdater extraServiceUpdater;
    private ExtraServiceUpdater.IUpdateExtraServiceSection updateExtraServiceSectionImpl;
    /**
     * Null until ExtraServiceUpdater.attach sets it; the updater reassigns it before each update
     * call.
     */
    private ClickableArrayAdapter extraServiceAdapter;
    /**
     * Keys for attaching to the updater; its map holds one observer per key.
     */
    protected final int HeaderWithButtonKey = 0;
    protected final int HeaderNoButtonKey = 1;

    protected ExtraServiceObserver(ExtraServiceUpdater.IUpdateExtraServiceSection updateExtraServiceSection,
                                   ExtraServiceUpdater extraServiceUpdater ) {
        updateExtraServiceSectionImpl = updateExtraServiceSection ;
        this.extraServiceUpdater = extraServiceUpdater;
    }

    protected ExtraServiceUpdater.IUpdateExtraServiceSection getUpdateExtraServiceSection() {
        return updateExtraServiceSectionImpl;
    }

    protected ClickableArrayAdapter getExtraServiceAdapter() {
        return extraServiceAdapter;
    }

    protected void setExtraServiceAdapter(ClickableArrayAdapter adapter) {
        extraServiceAdapter = adapter;
    }

    protected ExtraServiceUpdater getExtraServiceUpdater() {
        return this.extraServiceUpdater;
    }

    public abstract SeparatedListWithButtonedSectionAdapter.HeaderData getHeaderData();
}
