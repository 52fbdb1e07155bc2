/*
 * Builds the Help screen as a preference list loaded from XML, giving each preference that is
 * present a click handler that opens notification history, the tutorial or the FAQ. The current
 * app type decides the extra setup. For any type other than the device app, a broadcast receiver
 * is registered that closes the host activity, and the check-for-update entry is dropped. The
 * language entry is dropped when no app languages are supported. onDestroy unregisters the
 * receiver that onCreate registered, so the two must stay paired.
 */
package com.brametor.android.core.ui.help;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ListView;

import com.brametor.android.core.ui.NotificationHistoryActivity;
import com.brametor.android.core.ui.oobe.TutorialActivity;
import com.brametor.android.core.util.AppSelector;
import com.brametor.android.core.util.AppType;
import com.brametor.android.core.util.LocaleUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * A Fragment displays the Help UI.
 */
public class HelpFragment extends PreferenceFragment {
    private static final Logger LOG = LoggerFactory.getLogger(HelpFragment.class);
    private AppSelector appSelector;
    private Preference prefRecentAlert;
    private Preference prefTutorial;
    private Preference prefFAQ;
    private Preference prefCheckUpdate;

    /**
     * Non-null only while registered, which is only for app types other than DEVICE_APP; onDestroy
     * relies on this to decide whether to unregister.
     */
    CloseReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appSelector = AppSelector.getInstance(getActivity());
        AppType type = appSelector.getCurrentApp();
        // The preferences must be inflated before any findPreference call, and each lookup below
        // returns null when its key is not in the XML, hence the null checks.
        addPreferencesFromResource(R.xml.help_fragment);
        prefRecentAlert = findPreference("recentAlert");
        prefTutorial = findPreference("tutorial");
        prefFAQ = findPreference("faq");
        prefCheckUpdate = findPreference("checkUpdate");
        if(prefRecentAlert!=null)
            prefRecentAlert.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(final Preference preference) {
                    Intent i = new Intent(getActivity(), NotificationHistoryActivity.class);
                    startActivity(i);
                    // Returning true marks the click as handled, so no default preference
                    // behaviour follows.
                    return true;
                }
            });

        if(prefTutorial!=null)
            prefTutorial.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(final Preference preference) {
                Intent intent = new Intent(getActivity(), TutorialActivity.class);
                startActivity(intent);
                return true;
                }
            });

        if(prefFAQ!=null)
            prefFAQ.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(final Preference preference) {
                    Intent intent = new Intent(getActivity(), FAQActivity.class);
                    // The explicit class still picks the target activity; the action only travels
                    // with the intent.
                    intent.setAction(Intent.ACTION_VIEW);
                    startActivity(intent);
                    return true;
                }
            });

        LOG.debug("AppType {}", type);
        if(type!=AppType.DEVICE_APP) {
            // Register receiver
            receiver = new CloseReceiver();
            // From API 34 a receiver registered at runtime for a non-system broadcast must declare
            // whether it is exported; RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent
            // from within this app, while older versions take the two-argument form.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                getActivity().registerReceiver(receiver, new IntentFilter("CLOSE_HELP"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(receiver, new IntentFilter("CLOSE_HELP"));
            }
            if(prefCheckUpdate!=null)
                getPreferenceScreen().removePreference(prefCheckUpdate);
        }
        String supportedLanguages[] = LocaleUtilities.getSupportedAppLanguageIds(getActivity());
        // An empty language list leaves nothing to choose from, so the language entry is removed
        // instead of shown empty.
        if(supportedLanguages.length==0) {
            Preference prefLanguageSetting = findPreference("languageSetting");
            if (prefLanguageSetting != null)
                getPreferenceScreen().removePreference(prefLanguageSetting);
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Adjust the padding of the preference list view
        final View view = getView();
        // Padding and divider are changed here rather than in onCreate because the list view only
        // exists once the fragment's view has been created.
        ListView prefListView;
        if (null != view) {
            prefListView = (ListView)view.findViewById(android.R.id.list);
            if (null != prefListView) {
                prefListView.setPadding(0, 0, 0, 0);
                prefListView.setDivider(null);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering a receiver that was never registered throws, so this runs only when
        // onCreate registered one; clearing the field keeps a second call from unregistering
        // twice.
        if(receiver!=null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    private class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The fragment may already be detached when the broadcast arrives, in which case
            // getActivity() is null and nothing is finished.
            if(getActivity()!=null)
                getActivity().finish();
        }
    }

}
