/*
 * Fills a preference screen from the troubleshooting XML. It wires a sync entry that shows a toast
 * and publishes a refresh event. It removes the reprogram entry unless the current app is the
 * device app. Once the activity is created, it strips padding and dividers from the list view.
 */
package com.brametor.android.core.ui.help;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ListView;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.util.AppSelector;
import com.brametor.android.core.util.AppType;
import com.brametor.android.core.util.CustomToast;
import com.brametor.android.core.util.ToastUtil;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.event.UserInitiatedRefreshEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Fragment container for the troubleshooting area.
 */
public class TroubleshootingFragment extends PreferenceFragment {
    private static final Logger LOG = LoggerFactory.getLogger(TroubleshootingFragment.class);

    private AppSelector appSelector;

    private Preference prefReprogram;
    private Preference prefSynsWithServer;
    /**
     * Taken from ContextSingleton when the fragment object is built, which is before onCreate
     * runs.
     */
    private EventBus eventBus = ContextSingleton.getContext().getEventService();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appSelector = AppSelector.getInstance(getActivity());
        addPreferencesFromResource(R.xml.troubleshooting_fragment);

        // Either key may be missing from the XML, so both lookups are null-checked before use.
        prefReprogram = findPreference("reprogram");
        prefSynsWithServer = findPreference("synsWithServer");
        if (prefSynsWithServer != null) {
            prefSynsWithServer.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    ToastUtil.showCustomToast(getActivity(), R.string.synchronizing_with_servers, CustomToast.ToastType.SUCCESS);
                    // Publishes a new UserInitiatedRefreshEvent with false as the second argument.
                    // Returning true tells the framework the click was handled.
                    eventBus.publish(new UserInitiatedRefreshEvent(), false);

                    return true;
                }
            });
        }

        LOG.debug("AppType {}", appSelector.getCurrentApp());

        // Hide reprogrammer prefs unless running as the device app.
        if (prefReprogram != null && appSelector.getCurrentApp() != AppType.DEVICE_APP) {
            getPreferenceScreen().removePreference(prefReprogram);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View v = getView();
        if (v != null) {
            // android.R.id.list is the ListView that a PreferenceFragment shows its entries in.
            // The view or the list may be absent, so both are checked.
            ListView lv = (ListView) v.findViewById(android.R.id.list);
            if (lv != null) {
                lv.setPadding(0, 0, 0, 0);
                lv.setDivider(null);
            }
        }
    }


}
