/*
 * Deprecated subclass that adds nothing: its one constructor passes the context to
 * SeparatedListWithButtonedSectionAdapter.
 */
package com.brametor.android.core.ui.views;

import android.content.Context;

/**
 * @deprecated Please, use SeparatedListWithButtonedSectionAdapter class instead.
 */
@Deprecated
public class SeparatedListAdapter extends SeparatedListWithButtonedSectionAdapter {

    public SeparatedListAdapter(Context context) {
        super(context);
    }

}
