/*
 * Lets the user choose which applications stay allowed while a curfew is active. onCreate reads
 * the CURFEW and SUBSCRIBER extras, seeds allowedApps from the curfew's allowed apps and fills the
 * list once. For a subscriber other than self it also asks the parental-control helper to fetch
 * that subscriber's app list. Each INTENT_APP_LIST_FETCHED broadcast runs updateAppList again,
 * which builds a new adapter and restores the scroll position. Save writes allowedApps back into
 * the curfew and returns it with RESULT_OK; back returns RESULT_CANCELED.
 */
package com.brametor.android.core.ui.curfew;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brametor.android.api.ParcelableAppInfo;
import com.brametor.android.api.ParcelableCurfew;
import com.brametor.android.api.ParcelableSubscriber;
import com.brametor.android.core.agent.AgentHelperFactory;
import com.brametor.android.core.common.converters.ParentalControlConverter;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.util.AppType;
import com.brametor.client.core.model.parentalcontrol.ClientApplicationInfo;
import com.brametor.client.core.model.parentalcontrol.ClientApplicationInfos;
import com.brametor.client.core.util.MapUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class CurfewApplicationEditActivity extends ItsOnActivity {
    private static final Logger LOG = LoggerFactory.getLogger(CurfewApplicationEditActivity.class);

    private ParcelableCurfew curfew;
    ParcelableSubscriber subscriber;
    private TextView subscriberName;
    /**
     * The checked set, keyed by package name. The adapter callback, the select-all and select-none
     * buttons and save all read or change it.
     */
    private Map<String, ClientApplicationInfo> allowedApps = new HashMap<String, ClientApplicationInfo>();
    private ListView appListView;
    private View waitingSpinner;

    /**
     * Pair of values for ListView.setSelectionFromTop: the row to put at the top and its pixel
     * offset from the top of the list.
     */
    private class ListViewSelection {
        private final int position;
        private final int topOffset;

        public ListViewSelection(int position, int topOffset) {
            super();
            this.position = position;
            this.topOffset = topOffset;
        }

        public int getPosition() {
            return position;
        }

        public int getTopOffset() {
            return topOffset;
        }
    }

    /**
     * Orders rows by display name, using case-sensitive String.compareTo.
     */
    private class ClientApplicationInfoComparator implements Comparator<ClientApplicationInfo> {
        @Override
        public int compare(ClientApplicationInfo a, ClientApplicationInfo b) {
            return a.getDisplayName().compareTo(b.getDisplayName());
        }
    }

    /**
     * Matches rows across two adapters by package name, so the row that was at the top can be
     * found again after a rebuild.
     */
    private class ClientApplicationPackageComparator implements Comparator<ClientApplicationInfo> {
        @Override
        public int compare(ClientApplicationInfo a, ClientApplicationInfo b) {
            return a.getPackageName().compareTo(b.getPackageName());
        }
    }

    /**
     * Queries this device's launcher activities, drops the filtered packages and sorts them by
     * label. It then keeps one entry per package. When a package has several launcher activities,
     * only the first after the label sort is used. The returned HashMap loses that order; display
     * order is set later by the adapter sort.
     */
    private Map<String, ClientApplicationInfo> getLocalAppList() {
        Map<String, ClientApplicationInfo> apps = new HashMap<String, ClientApplicationInfo>();
        final PackageManager pm = getPackageManager();
        final Intent query = new Intent(Intent.ACTION_MAIN, null);
        query.addCategory(Intent.CATEGORY_LAUNCHER);
        final List<ResolveInfo> resolves = pm.queryIntentActivities(query, 0);
        filterApplications(resolves);
        Collections.sort(resolves, new ResolveInfo.DisplayNameComparator(pm));

        for (ResolveInfo resolve : resolves) {
            String displayName = null;
            try {
                displayName = resolve.loadLabel(pm).toString();
            } catch (Exception e) {
                // Label lookup failed; fall back to the application name below
            }
            // Also covers a label that threw, since displayName stays null in that case.
            if (displayName == null) {
                displayName = resolve.activityInfo.applicationInfo.name;
            }
            final String packageName = resolve.activityInfo.applicationInfo.packageName;
            if (apps.containsKey(packageName)) {
                continue;
            }
            apps.put(packageName, new ClientApplicationInfo.Builder().setDisplayName(displayName)
                    .setPackageName(packageName).build());
        }
        return apps;
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.brametor.android.INTENT_APP_LIST_FETCHED")) {
                // Refresh when a new app list has been fetched
                updateAppList();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setPermissionProtected(true);
        setContentView(R.layout.curfew_application_edit);

        Intent intent = getIntent();
        curfew = intent.getParcelableExtra("CURFEW");

        subscriber = intent.getParcelableExtra("SUBSCRIBER");
        subscriberName = ((TextView) findViewById(R.id.subscriber_name));
        subscriberName.setText(subscriber.getNickName());

        setActionBarTitle(R.string.curfew_edit_title);

        waitingSpinner = findViewById(R.id.progress_spinner);


        for (ParcelableAppInfo info:curfew.getAllowedApps()) {
            ClientApplicationInfo cinfo = ParentalControlConverter.convert(info).build();
            allowedApps.put(cinfo.getPackageName(),cinfo);
        }

        appListView = (ListView) findViewById(R.id.curfew_allow_applications_listview);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brametor.android.INTENT_APP_LIST_FETCHED");

        // On Android 14 and later a receiver registered at runtime must declare whether it is
        // exported. RECEIVER_NOT_EXPORTED accepts only broadcasts sent from within this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

        // Fills the list from what is available now. For other subscribers the fetch below
        // delivers its result later through the broadcast, which calls this again.
        updateAppList();
        if (!subscriber.isSelf()) {
            // the apps the line's own device reported, which INTENT_APP_LIST_FETCHED brings
            AgentHelperFactory.INSTANCE.getParentalControlHelper().fetchApplicationList(subscriber.getIdentity());
        }
    }

    /**
     * Builds the candidate apps map. When isSelf(), it uses the local launcher apps, or nothing in
     * the control app. Otherwise it uses the helper's stored list for the subscriber. If that list
     * is empty, the control and device apps show the spinner and wait, and any other app type uses
     * the local list. It then refreshes the status text, the adapter, the notice and the buttons.
     */
    private void updateAppList() {
        Map<String, ClientApplicationInfo> apps = new HashMap<String, ClientApplicationInfo>();
        Date lastFetch = null;
        boolean waiting = false;
        if (subscriber.isSelf()) {
            if (appSelector.getCurrentApp() != AppType.CONTROL_APP) {
                apps.putAll(getLocalAppList());
            }
        } else {
            ClientApplicationInfos appInfos = AgentHelperFactory.INSTANCE
                    .getParentalControlHelper()
                    .getApplicationList(subscriber.getIdentity());

            if (appInfos.getApplicationInfos().size() != 0) {
                for (ClientApplicationInfo info : appInfos.getApplicationInfos()) {
                    apps.put(info.getPackageName(), info);
                }
                // The list's UTC timestamp in milliseconds becomes the "synced" time shown in the
                // status line.
                lastFetch = new Date(appInfos.getUtcTimestamp());
            } else {
                if (appSelector.getCurrentApp() == AppType.CONTROL_APP
                        || appSelector.getCurrentApp() == AppType.DEVICE_APP) {
                    LOG.debug("Empty app list for subscriber {}, wait", subscriber.getIdentity());
                    waitingSpinner.setVisibility(View.VISIBLE);
                    // An empty list here means the fetch has not returned yet, so the spinner
                    // stays up until the broadcast triggers another run.
                    waiting = true;
                } else {
                    LOG.debug("Empty app list for subscriber {}, using local",
                            subscriber.getIdentity());
                    apps.putAll(getLocalAppList());
                }
            }
        }

        MapUtils.putAllIfAbsent(allowedApps, apps);

        TextView status = (TextView) findViewById(R.id.curfew_applist_status);
        // No timestamp means no fetched list was used: the status is blank for self and shows "not
        // synced" for others.
        if (lastFetch == null) {
            if (subscriber.isSelf()) {
                status.setText("");
            } else {
                status.setText(getString(R.string.curfew_app_list_not_sync));
            }
        } else {
            java.text.DateFormat df = DateFormat.getDateFormat(this);
            java.text.DateFormat tf = DateFormat.getTimeFormat(this);
            status.setText(String.format(getString(R.string.curfew_app_list_synced),
                    df.format(lastFetch), tf.format(lastFetch)));
        }

        List<ClientApplicationInfo> listApps = new ArrayList<ClientApplicationInfo>();
        listApps.addAll(apps.values());
        // A new adapter is built on every update. Its callback works directly on allowedApps, so
        // checks survive rebuilds.
        ApplicationAdapter adapter = new ApplicationAdapter(this, listApps,
                new ApplicationAdapter.ApplicationAdapterCallback() {
                    @Override
                    public boolean isChecked(String packageName) {
                        return allowedApps.containsKey(packageName);
                    }

                    @Override
                    public void onCheckedChanged(ClientApplicationInfo appInfo, boolean isChecked) {
                        if (isChecked) {
                            allowedApps.put(appInfo.getPackageName(), appInfo);
                        } else {
                            allowedApps.remove(appInfo.getPackageName());
                        }
                        // Redraws the visible rows so their checkboxes reflect the changed set.
                        appListView.invalidateViews();
                    }
                });
        // Sorting must happen before the selection lookup, so that the position found matches the
        // new order.
        adapter.sort(new ClientApplicationInfoComparator());

        // Must run before setAdapter, because it reads the first visible row from the old adapter.
        ListViewSelection selected = getNewListViewSelection(adapter);
        appListView.setAdapter(adapter);
        appListView.setSelectionFromTop(selected.getPosition(), selected.getTopOffset());

        TextView applistNotReady = (TextView) findViewById(R.id.app_list_not_ready);
        // A remote subscriber with no rows gets an explanatory notice naming the curfew.
        if (!subscriber.isSelf() && listApps.size() == 0) {
            applistNotReady.setText(String.format(
                    getString(R.string.curfew_app_list_not_ready_notice), curfew.getName()));
            applistNotReady.setVisibility(View.VISIBLE);
        } else {
            applistNotReady.setVisibility(View.INVISIBLE);
        }
        waitingSpinner.setVisibility(waiting ? View.VISIBLE : View.INVISIBLE);

        Button save = (Button) findViewById(R.id.curfew_save);
        // These listeners are reattached on every update. Select-all therefore uses this run's
        // apps map.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ParcelableAppInfo> appinfos = new ArrayList<ParcelableAppInfo>();
                for (ClientApplicationInfo info : allowedApps.values()) {
                    appinfos.add(ParentalControlConverter.convert(info));
                }
                curfew.setAllowedApps(appinfos);
                Intent intent = new Intent();
                intent.putExtra("CURFEW", curfew);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        Button selectAll = (Button) findViewById(R.id.allow_app_select_all);
        selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the checked set with exactly the apps listed now, dropping any allowed
                // app that is not in the list.
                allowedApps.clear();
                allowedApps.putAll(apps);
                appListView.invalidateViews();
            }
        });
        Button selectNone = (Button) findViewById(R.id.allow_app_select_none);
        selectNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allowedApps.clear();
                appListView.invalidateViews();
            }
        });
    }

    /**
     * Keeps the view on the same app across rebuilds. Suppose first visible position 5 held
     * package X, X now sits at index 8, and that row's top was -12: the result is (8, -12). If X
     * is missing, getPosition gives -1, so the result is (5, 0). With no old adapter, the old
     * position is kept.
     */
    private ListViewSelection getNewListViewSelection(ApplicationAdapter adapter) {
        // Get the first visible item of the current list
        final int oldListSelection = appListView.getFirstVisiblePosition();
        ClientApplicationInfo oldSelectedItem =
                appListView.getAdapter() == null
                        || oldListSelection >= appListView.getAdapter().getCount() ? null
                        : ((ClientApplicationInfo) appListView.getAdapter().getItem(
                                oldListSelection));
        // Get position of top of selected item
        final View firstItem = appListView.getChildAt(0);

        // Search for the position of that item in the new adapter
        int selection = oldSelectedItem == null ? oldListSelection : adapter.getPosition(
                oldSelectedItem, new ClientApplicationPackageComparator());
        final boolean scrollTo = selection == -1;
        selection = scrollTo ? oldListSelection : selection;
        // As the first visible view item could be only partially visible, we need also to after
        // scrolling retrieve the offset, so we have the complete picture of where we are.
        final int selectionOffset =
                firstItem == null || scrollTo ? 0 : firstItem.getTop();
        return new ListViewSelection(selection, selectionOffset);

    }

    /**
     * Packages removed from the local launcher list, so they can never be offered or allowed.
     */
    private static final List<String> filteredApplications = Arrays
            .asList("com.brametor.android.itsonclient");

    private void filterApplications(List<ResolveInfo> resolveInfo) {

        final Iterator<ResolveInfo> iterator = resolveInfo.iterator();
        final PackageManager packageManager = getPackageManager();

        while (iterator.hasNext()) {
            final ResolveInfo next = iterator.next();
            final ApplicationInfo info = next.activityInfo.applicationInfo;

            if (filteredApplications.contains(info.packageName)) {
                iterator.remove();
            }

        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Balances the registerReceiver in onCreate, so the receiver stops calling updateAppList
        // on a destroyed activity.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The curfew's allowed apps are changed only on save, so cancelling discards every check
        // made here.
        setResult(RESULT_CANCELED);
        finish();
    }

}
