/*
 * Activity that shows the same merged, newest-first history of notifications and dialogs as the
 * fragment above, and adds a settings button and a clear button. onCreate first checks that the
 * REST helper is initialized. If it is not, onCreate detours to the loading screen and returns
 * before any view or adapter is built. Otherwise it sets the layout, wires the list and the
 * buttons, and calls update. update builds the list from the provider, cut to the history span,
 * converted, sorted by timestamp and appended to the adapter.
 */
package com.brametor.android.core.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.brametor.android.api.ParcelableNotification;
import com.brametor.android.core.common.converters.NotificationConverter;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.help.MoreMenuActivity;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.client.core.notification.ClientHistoricalNotificationDisplayInstance;
import com.brametor.client.core.notification.DialogHistoryItem;
import com.brametor.client.core.op.NotificationProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class NotificationHistoryActivity extends ItsOnActivity {

    private static final Logger LOG = LoggerFactory.getLogger(NotificationHistoryActivity.class);

    /**
     * Set to this activity in onCreate and used as the context of the OK dialog built inside the
     * click listener.
     */
    private Context context;

    private NotificationsListItemAdapter mAdapter;

    private NotificationProvider notificationProvider;

    public NotificationHistoryActivity() {
        // The provider is looked up at construction, so ContextSingleton must already hold its
        // context.
        notificationProvider = ContextSingleton.getContext().getNotificationProvider();
    }

    @Override
    protected void update() {
        long archivePeriod = notificationProvider.getHistorySpan();
        Collection<ClientHistoricalNotificationDisplayInstance> historicalNotifications = notificationProvider.getAllHistoricalNotifications();
        List<ClientHistoricalNotificationDisplayInstance> notificationInstances = new ArrayList<>(historicalNotifications);
        // The provider's returned list replaces the copy made just above.
        notificationInstances = notificationProvider.updateHistoricalNotifications(notificationInstances, archivePeriod);
        List<ParcelableNotification> parcelables = new ArrayList<>();
        for (ClientHistoricalNotificationDisplayInstance instance : notificationInstances) {
            ParcelableNotification parcelable = NotificationConverter.convert(instance);
            // Only notification entries get this flag cleared; dialog entries keep the converter's
            // setting.
            parcelable.setSendResultToServer(false);
            parcelables.add(parcelable);
        }

        ArrayList<DialogHistoryItem> dialogs = notificationProvider.getAllHistoricalDialogs();
        // Its return value is not used; the loop below reads the same dialogs list after the call.
        notificationProvider.updateHistoricalDialogs(dialogs, archivePeriod);
        for (DialogHistoryItem dialog : dialogs) {
            ParcelableNotification notification = NotificationConverter.convert(dialog);
            parcelables.add(notification);
        }

        Collections.sort(parcelables, new Comparator<ParcelableNotification>() {
            @Override
            public int compare(ParcelableNotification lhs, ParcelableNotification rhs) {
                // A three-way comparison with lhs and rhs swapped gives descending timestamps. For
                // example, lhs 100 and rhs 200 give 1, so 100 sorts after 200. Equal timestamps
                // give 0, and since Collections.sort is stable, notifications then stay ahead of
                // dialogs.
                return (rhs.getTimeStamp() < lhs.getTimeStamp() ? -1 :
                  (rhs.getTimeStamp() > lhs.getTimeStamp() ? 1 : 0));
              }
        });

        // Appends to what the adapter already holds.
        mAdapter.addAll(parcelables);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Ensure that required resources are loaded.
        {
            if (!LoadingActivityHelper.isRestHelperInitialized()) {
                // Hands off to LoadingActivityHelper for the REST_HELPER resource. The return
                // below leaves mAdapter null and skips update() on this pass.
                LoadingActivityHelper.detourToLoadingScreen(LoadingActivityHelper.RequiredResource.REST_HELPER, this);
                return;
            }
        }
        
        setContentView(R.layout.notification_history_activity);
        setActionBarTitle(R.string.notification_history_title);
        // Saved here so the dialog callback can reach it through
        // NotificationHistoryActivity.this.context.
        context = this;

        View empty = findViewById(R.id.notification_history_empty);
        ListView lv = (ListView) findViewById(R.id.notification_drawer_list);

        // Created before the list null check, so update() at the end always has an adapter.
        mAdapter = new NotificationsListItemAdapter(this);
        if (lv != null) {
            lv.setAdapter(mAdapter);
            lv.setEmptyView(empty);

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ParcelableNotification notification = mAdapter.getItem(position);

                    // Only NOTIFICATION and DIALOG entries react to a tap; others are ignored.
                    switch (notification.getType()) {
                    case NOTIFICATION:
                        Intent singleIntent = new Intent(NotificationHistoryActivity.this, NotificationActivity.class);
                        Bundle singleBundle = new Bundle();
                        // The whole parcelable travels under the "NOTIFICATION" key for
                        // NotificationActivity to read.
                        singleBundle.putParcelable("NOTIFICATION", notification);
                        singleIntent.putExtras(singleBundle);
                        startActivity(singleIntent);
                        break;

                    case DIALOG:
                        // Dialog entries open as an OK dialog showing their title and long text;
                        // OK only dismisses it.
                        DialogUtilities.createOkDialog(NotificationHistoryActivity.this.context, notification.getTitle(),
                                notification.getLongText(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                        break;
                    default:
                        break;
                    }
                }
            });
        }

        Button settings = (Button) findViewById(R.id.notification_drawer_list_button_settings);
        if (settings != null) {
            settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(NotificationHistoryActivity.this, MoreMenuActivity.class);
                    // MoreMenuActivity receives the go_settings resource id as an int extra under
                    // this key.
                    intent.putExtra("activity_start_key", R.id.go_settings);
                    // FLAG_ACTIVITY_NEW_TASK lets Android place the target in a new task, or bring
                    // the existing task of its affinity forward.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
        }

        Button clear = (Button) findViewById(R.id.notification_drawer_list_button_clear);
        if (clear != null) {
            clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing the provider and the adapter together keeps the shown list and the
                    // stored history in step without another update().
                    notificationProvider.removeAllHistoricalNotifications();
                    mAdapter.clear();
                }
            });
        }

        // The first fill runs once all views and listeners are in place.
        update();
    }

    @Override
    public void onStop() {
        // Lifecycle overrides from here down only delegate to the superclass.
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void getData() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning false means no options menu is shown for this activity.
        return false;
    }

}
