/*
 * Fragment that inflates the settings preference screen from XML in onCreate. Once its activity is
 * created, it removes the list's padding and divider.
 */
package com.brametor.android.core.ui.settings;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ListView;

import sa.ixsabex.app2.R;

/**
 * Fragment that shows the settings preferences.
 * 
 * 
 */
public class SettingsFragment extends PreferenceFragment
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_fragment);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // getView can return null when no view was created, so both the view and the list lookup
        // are checked before styling.
        View view = getView();
        if (view != null) {
            ListView listView = (ListView) view.findViewById(android.R.id.list);
            if (listView != null) {
                listView.setPadding(0, 0, 0, 0);
                listView.setDivider(null);
            }
        }
    }
}
