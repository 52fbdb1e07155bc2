/*
 * Shows a list of applications, each row with a display name, an icon and a checkbox. The icon
 * comes from this device's PackageManager and falls back to the launcher icon. The adapter stores
 * no checked state: it asks the callback whether each package is checked and reports every toggle
 * back to it. The list given to the constructor is kept in appList and also handed to the
 * superclass. sort reorders appList under appListLock, and getView reads rows under the same lock.
 * getPosition looks up an item by whatever comparator the caller supplies.
 */
package com.brametor.android.core.ui.curfew;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brametor.client.core.model.parentalcontrol.ClientApplicationInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sa.ixsabex.app2.R;

public class ApplicationAdapter extends ArrayAdapter<ClientApplicationInfo> {

    /**
     * The owner of the list keeps the checked set, keyed by package name; the adapter only reads
     * it and forwards changes.
     */
    public interface ApplicationAdapterCallback {
        public boolean isChecked(String packageName);
        public void onCheckedChanged(ClientApplicationInfo info, boolean isChecked);
    }

    Context context;
    List<ClientApplicationInfo> appList;
    ApplicationAdapterCallback callback;
    /**
     * Guards appList so that sort and getView do not touch the list at the same time.
     */
    private Object appListLock = new Object();
    static final int APP_ITEM_VIEW = R.layout.application_list_item;

    public ApplicationAdapter(Context context, List<ClientApplicationInfo> objects, ApplicationAdapterCallback callback) {
        super(context, APP_ITEM_VIEW, objects);
        this.appList = objects;
        this.context = context;
        this.callback = callback;
    }

    Drawable getDefaultIcon() {
        return context.getResources().getDrawable(R.drawable.ic_launcher);
    }

    /**
     * Returns null when the package is not installed on this device, for example an app reported
     * by another device; getIcon handles that case.
     */
    Drawable getLocalIcon(String pkg) {
        Drawable icon = null;
        try {
            icon = context.getPackageManager().getApplicationIcon(pkg);
        } catch (PackageManager.NameNotFoundException e) {
            // Package not installed locally; caller falls back to the default icon
        }
        return icon;
    }

    /**
     * Falls back to the launcher drawable, so a row never ends up with an empty icon just because
     * the package is missing locally.
     */
    Drawable getIcon(String pkg) {
        Drawable icon = getLocalIcon(pkg);
        if (icon != null) {
            return icon;
        }
        icon = getDefaultIcon();
        return icon;
    }

    @Override
    public void sort(Comparator<? super ClientApplicationInfo> comparator) {
        // appList is sorted directly under the lock, and super.sort then sorts the adapter's own
        // storage with the same comparator.
        synchronized(appListLock) {
            Collections.sort(appList, comparator);
        }
        super.sort(comparator);
    }

    /**
     * Linear scan that returns the index of the first element the comparator calls equal, or -1.
     * The list need not be sorted by that comparator. With a package-name comparator, an entry
     * with the same package but a different display name still matches.
     */
    public int getPosition(ClientApplicationInfo info, Comparator<? super ClientApplicationInfo> comparator) {
        int pos=0;
        int position = -1;;
        for (ClientApplicationInfo cinfo:appList) {
            if (comparator.compare(info, cinfo)==0) {
                position=pos;
                break;
            }
            pos++;
        }
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        View row = v;
        // Recycled rows are reused as they are; only a null view is inflated.
        if (row == null) {
            LayoutInflater inf = LayoutInflater.from(parent.getContext());
            row = inf.inflate(APP_ITEM_VIEW, parent, false);
        }
        synchronized(appListLock) {
            final ClientApplicationInfo appInfo = appList.get(position);

            TextView text = (TextView)row.findViewById(R.id.application_list_item_text);
            text.setText(appInfo.getDisplayName());
            ImageView icon = (ImageView)row.findViewById(R.id.application_list_item_icon);
            icon.setImageDrawable(getIcon(appInfo.getPackageName()));
            CheckBox checkbox = (CheckBox)row.findViewById(R.id.application_list_item_checkbox);
            // Detaches the previous listener first. Otherwise setChecked on a recycled row would
            // fire the old listener and report a change for the app that row showed before.
            checkbox.setOnCheckedChangeListener(null);
            checkbox.setChecked(callback.isChecked(appInfo.getPackageName()));
            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    callback.onCheckedChanged(appInfo, isChecked);
                }
            });
        }

        return row;
    }

}
