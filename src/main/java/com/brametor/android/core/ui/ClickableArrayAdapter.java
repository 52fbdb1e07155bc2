package com.brametor.android.core.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * Operator services specific adapter that supports {@link ClickableArrayAdapter.ClickableItem clickable items}
 */
public class ClickableArrayAdapter extends ArrayAdapter<ClickableArrayAdapter.ClickableItem> {

    /**
     * Resource id 0 is passed because each item builds its own view.
     */
    public ClickableArrayAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // View creation is delegated to the item, along with convertView for reuse.
        return getItem(position).getView(convertView, parent);
    }

    /**
     * Item that supplies its own view and click listener
     */
    public static interface ClickableItem {

        View getView(View convertView, ViewGroup parent);
        View.OnClickListener getOnClickListener();
    }
}
