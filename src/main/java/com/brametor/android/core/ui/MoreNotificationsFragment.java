/*
 * Shows, inside a fragment, a newest-first list that merges the notification provider's past
 * notifications and past dialogs. The constructor takes the provider from the app-wide context
 * singleton. onCreateView inflates the layout, and onViewCreated then builds the adapter, wires
 * the list and fills it once through update. update runs both kinds of history through the
 * provider's update calls with the same history span, converts them to ParcelableNotification,
 * sorts them by timestamp and appends them to the adapter. Tapping a row opens
 * NotificationActivity for plain notifications, or an OK dialog for dialog entries.
 */
package com.brametor.android.core.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brametor.android.api.ParcelableNotification;
import com.brametor.android.core.common.converters.NotificationConverter;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.client.core.notification.ClientHistoricalNotificationDisplayInstance;
import com.brametor.client.core.notification.DialogHistoryItem;
import com.brametor.client.core.op.NotificationProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class MoreNotificationsFragment extends ItsOnFragment {
    private static final Logger LOG = LoggerFactory.getLogger(MoreNotificationsFragment.class);

    private final NotificationProvider notificationProvider;

    private NotificationsListItemAdapter mAdapter;

    public MoreNotificationsFragment() {
        // The provider is looked up at construction, so ContextSingleton must already hold its
        // context when this fragment is instantiated.
        this.notificationProvider = ContextSingleton.getContext().getNotificationProvider();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setActionBarTitle(R.string.more_tab_notifications);
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        return inflater.inflate(R.layout.notification_history_activity, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View empty = view.findViewById(R.id.notification_history_empty);
        ListView lv = (ListView) view.findViewById(R.id.notification_drawer_list);

        // context is inherited from ItsOnFragment. The adapter is created before the list null
        // check, so update() below always has an adapter to fill even if the layout has no list.
        mAdapter = new NotificationsListItemAdapter(context);
        if (lv != null) {
            lv.setAdapter(mAdapter);
            // The ListView shows this view instead of rows whenever the adapter is empty.
            lv.setEmptyView(empty);

            lv.setOnItemClickListener((parent, view1, position, id) -> {
                ParcelableNotification notification = mAdapter.getItem(position);
                // A null item is ignored, so the tap does nothing.
                if (notification == null) return;
                
                // Only NOTIFICATION and DIALOG entries react to a tap; any other type falls to
                // default and is ignored.
                switch (notification.getType()) {
                    case NOTIFICATION:
                        Intent singleIntent = new Intent(context, NotificationActivity.class);
                        Bundle singleBundle = new Bundle();
                        // The whole parcelable travels under the "NOTIFICATION" key for
                        // NotificationActivity to read back.
                        singleBundle.putParcelable("NOTIFICATION", notification);
                        singleIntent.putExtras(singleBundle);
                        startActivity(singleIntent);
                        break;
                    case DIALOG:
                        // Dialog entries are shown in place with their title and long text, and
                        // the OK button just dismisses them.
                        DialogUtilities.createOkDialog(context, notification.getTitle(), notification.getLongText(), (d, w) -> d.dismiss()).show();
                        break;
                    default:
                        break;
                }
            });
        }

        // Called after the listeners are set, so the first fill happens as soon as the views
        // exist.
        update();
    }

    @Override
    public void update() {
        LOG.debug("update");
        // The same span is passed to both update calls, so notifications and dialogs are cut to
        // one period.
        long archivePeriod = notificationProvider.getHistorySpan();
        Collection<ClientHistoricalNotificationDisplayInstance> historicalNotifications = notificationProvider.getAllHistoricalNotifications();
        // The collection is copied into a List because the update call takes one, and its returned
        // list replaces the copy.
        List<ClientHistoricalNotificationDisplayInstance> notificationInstances = new ArrayList<>(historicalNotifications);
        notificationInstances = notificationProvider.updateHistoricalNotifications(notificationInstances, archivePeriod);
        List<ParcelableNotification> parcelables = new ArrayList<>();
        for (ClientHistoricalNotificationDisplayInstance instance : notificationInstances) {
            ParcelableNotification parcelable = NotificationConverter.convert(instance);
            // Only converted notification entries get this flag cleared; dialog entries keep
            // whatever the converter set.
            parcelable.setSendResultToServer(false);
            parcelables.add(parcelable);
        }

        ArrayList<DialogHistoryItem> dialogs = notificationProvider.getAllHistoricalDialogs();
        // Its return value is not used; the loop below reads the same dialogs list after this
        // call.
        notificationProvider.updateHistoricalDialogs(dialogs, archivePeriod);
        for (DialogHistoryItem dialog : dialogs) {
            ParcelableNotification notification = NotificationConverter.convert(dialog);
            parcelables.add(notification);
        }

        // Newest first
        Collections.sort(parcelables, (lhs, rhs) -> {
            // The operands are swapped to sort in descending order. For example, lhs at 100 and
            // rhs at 200 give Long.compare(200, 100) = 1, so 100 goes after 200.
            return Long.compare(rhs.getTimeStamp(), lhs.getTimeStamp());
        });

        // addAll appends to whatever the adapter already holds.
        mAdapter.addAll(parcelables);
    }
}
