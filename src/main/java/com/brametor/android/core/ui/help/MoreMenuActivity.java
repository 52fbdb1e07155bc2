package com.brametor.android.core.ui.help;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.brametor.android.core.ui.settings.ItsOnPreferenceActivity;
import com.brametor.android.core.ui.settings.SettingsFragment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Shows one page of the help and settings menu. The page is chosen by the menu item id passed in
 * the "activity_start_key" extra: action_help (the default), go_about, go_device,
 * go_troubleshooting, go_developer_option or go_settings. The pages are preference fragments
 * whose preferences reach the service through this {@link ItsOnPreferenceActivity}.
 */
public class MoreMenuActivity extends ItsOnPreferenceActivity {

    private static final Logger LOG = LoggerFactory.getLogger(MoreMenuActivity.class);

    public static final String ACTIVITY_START_KEY = "activity_start_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After a recreation the fragment manager restores the page itself.
        if (savedInstanceState != null) {
            return;
        }

        int startKey = getIntent().getIntExtra(ACTIVITY_START_KEY, R.id.action_help);
        LOG.debug("onCreate start key {}", startKey);

        PreferenceFragment fragment;
        if (startKey == R.id.go_about) {
            setTitle(R.string.more_tab_about);
            fragment = new AboutFragment();
        } else if (startKey == R.id.go_device) {
            setTitle(R.string.myplans_mydevice);
            fragment = new DeviceFragment();
        } else if (startKey == R.id.go_troubleshooting) {
            fragment = new TroubleshootingFragment();
        } else if (startKey == R.id.go_developer_option) {
            setTitle(R.string.more_tab_developer_options);
            fragment = new DebugOptionsFragment();
        } else if (startKey == R.id.go_settings) {
            setTitle(R.string.more_tab_notification_settings);
            fragment = new SettingsFragment();
        } else {
            fragment = new HelpFragment();
        }

        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .commit();
    }
}
