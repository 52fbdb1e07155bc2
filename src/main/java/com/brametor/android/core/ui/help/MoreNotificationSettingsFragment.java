/*
 * Notification settings screen: the user can pick how long notification history is kept, or clear
 * all stored notifications. onViewCreated finds the two rows and wires their clicks to dialogs. It
 * then loads the paired label and value arrays and shows the label for the current span. Both the
 * label lookup and the dialog's checked row match the provider's current span against the value
 * array. Picking a row writes the new span to the shared NotificationProvider, then refreshes the
 * label.
 */
package com.brametor.android.core.ui.help;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.client.core.op.NotificationProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class MoreNotificationSettingsFragment extends ItsOnFragment {

	private static final Logger LOG = LoggerFactory.getLogger(MoreNotificationSettingsFragment.class);

	private TextView notificationHistorySpanTextView;
	private View setNotificationHistorySpanListItem;
	private View clearAllNotificationsListItem;

	/**
	 * Taken from the process-wide context when the fragment is built. Every span read and write,
	 * and the clear-all action, go through this one provider.
	 */
	private NotificationProvider notificationProvider = ContextSingleton.getContext().getNotificationProvider();



	/**
	 * Index i of the labels names the span at index i of the values, so both arrays must have the
	 * same order and length.
	 */
	private String[] historySpanEntries;
	private String[] historySpanEntryValues;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setActionBarTitle(R.string.more_tab_notification_settings);
		return inflater.inflate(R.layout.more_notification_settings_layout, container, false);
	}

	@Override
	public void update() { }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		setNotificationHistorySpanListItem = view.findViewById(R.id.setNotificationHistorySpanListItem);
		notificationHistorySpanTextView = (TextView) view.findViewById(R.id.notificationHistorySpanTextView);
		
		clearAllNotificationsListItem = view.findViewById(R.id.clearAllNotificationsListItem);

		// A row missing from the layout just gets no click handler.
		if (setNotificationHistorySpanListItem != null) {
			setNotificationHistorySpanListItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showSetNotificationHistorySpanDialog();
				}
			});
		}

		if (clearAllNotificationsListItem != null) {
			clearAllNotificationsListItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showClearAllNotificationsDialog();
				}
			});
		}

		// Must run before updateNotificationHistorySpanTextView, because the span lookups read
		// these arrays.
		historySpanEntries = context.getResources().getStringArray(R.array.notif_settings_history_span_labels_entries);
		historySpanEntryValues = context.getResources().getStringArray(R.array.notif_settings_history_span_values_array);

		updateNotificationHistorySpanTextView();
	}

	private void updateNotificationHistorySpanTextView() {
        if (notificationHistorySpanTextView != null) {
            notificationHistorySpanTextView.setText(getHistorySpanEntry());
        }
	}
	
	/**
	 * Returns the label whose value equals the provider's current span, or an empty string if none
	 * matches. Each value goes through Long.valueOf, so a non-numeric entry throws
	 * NumberFormatException.
	 */
	private String getHistorySpanEntry() {
		String result = "";
		for (int i = 0; i < historySpanEntryValues.length; i++) {
			Long l = Long.valueOf(historySpanEntryValues[i]);
			if (l.longValue() == getHistorySpan()) {
				result = historySpanEntries[i];
				break;
			}
		}
		return result;
	}

	/**
	 * Same match as getHistorySpanEntry, but returns the position. If the current span is not in
	 * the array it falls back to 0, so the dialog checks the first row.
	 */
	private int getHistorySpanEntryIndex() {
		int result = 0;
		for (int i = 0; i < historySpanEntryValues.length; i++) {
			Long l = Long.valueOf(historySpanEntryValues[i]);
			if (l.longValue() == getHistorySpan()) {
				result = i;
				break;
			}
		}
		return result;
	}

	private void showSetNotificationHistorySpanDialog() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ListView view = (ListView) inflater.inflate(R.layout.listview_single_choice_layout, null);
		final DialogUtilities.TwoButtonsContainerDialog dialog = new DialogUtilities.TwoButtonsContainerDialog(context);
		// Only a cancel button is given, and removeButton and removeIcon are chained on what
		// initializeView returns. A span is chosen by tapping a row, not a button.
		dialog.initializeView(context.getString(R.string.settings_notification_history_span_title), view,
						context.getString(R.string.generic_cancel), null, null, null)
				.removeButton(1)
				.removeIcon();
		view.setAdapter(new ArrayAdapter<>(getContext(), R.layout.simple_list_item_single_choice, historySpanEntries));
		view.setItemChecked(getHistorySpanEntryIndex(), true);
		view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// The position indexes both arrays, so the saved value is the one paired with the
				// tapped label. The label is refreshed after the write, so it reads the new span
				// back from the provider.
				updateHistorySpan(Long.valueOf(historySpanEntryValues[position]));
				updateNotificationHistorySpanTextView();
				dialog.dismiss();
			}
		});
		dialog.show();
	}


	private long getHistorySpan() {
		return notificationProvider.getHistorySpan();
	}

	private void updateHistorySpan(Long historySpan) {
		notificationProvider.updateHistorySpan(historySpan);
	}

	private void showClearAllNotificationsDialog() {
		LOG.debug("showClearAllNotificationsDialog");
		// The No handler has no action of its own. OK asks the provider to remove every historical
		// notification and leaves the span setting unchanged.
		Dialog dialog = DialogUtilities.createTwoButtonsDialog(context, R.string.more_tab_clear_all_notifications, R.string.more_tab_clear_all_notifications_caption,
				R.string.generic_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }, R.string.generic_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
						notificationProvider.removeAllHistoricalNotifications();
                    }
                }
        );
		dialog.show();
	}

}
