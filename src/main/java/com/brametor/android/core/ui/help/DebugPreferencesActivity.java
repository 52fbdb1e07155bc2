package com.brametor.android.core.ui.help;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import sa.ixsabex.app2.R;

/**
 * Activity for the debug preferences option which contains settings for
 * developers.
 */
public class DebugPreferencesActivity extends PreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.debug_preferences);

    }
}
