package com.brametor.android.core.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.brametor.android.api.ParcelableShortcut;
import com.brametor.android.core.util.ServiceConnector;
import com.brametor.android.core.util.Utilities;

/**
 * Base Shortcut Adapter class for ShortcutView
 */
public class ShortcutAdapter extends ArrayAdapter<ParcelableShortcut> {

    private boolean isTappable;
    private ServiceConnector serviceConnector;

    /**
     * Constructor
     * @param context context
     * @param serviceConnector service connector passed to the icon views
     * @param isTappable True: image click will trigger shortcut action
     *                  False: No image click action
     */
    public ShortcutAdapter(Context context, ServiceConnector serviceConnector, boolean isTappable) {
        super(context, 0);
        this.isTappable = isTappable;
        this.serviceConnector = serviceConnector;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ParcelableShortcut shortcut = getItem(position);
        return Utilities.getIconView(shortcut, super.getContext(),
                isTappable, serviceConnector, Utilities.IconType.BIG, convertView);
    }
}
