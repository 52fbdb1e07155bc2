/*
 * Title-less dialog that lists string choices as single-choice rows and reports the chosen index
 * through NotifSettingsHandler when OK is pressed. The starting index comes from the bundle under
 * CURRENT_POSITION_KEY and is kept in currentPosition. That field is shared by the adapter, the
 * row click listener and updateChoice. Taps and updateChoice change both the field and the visible
 * row views directly, while getView re-derives the checked state from the field whenever a row is
 * built or recycled. Cancel and OK both close the dialog through cancel().
 */
package com.brametor.android.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;

import sa.ixsabex.app2.R;

public class NotificationSettingsDialog extends Dialog {
    /**
     * Bundle key that callers use to pass the initially selected index.
     */
    public static final String CURRENT_POSITION_KEY = "CURRENT_POSITION_KEY";
    private final ListView remindme;
    /**
     * Adapter position of the selected row. It is read by getView and by the OK button.
     */
    private int currentPosition;

    /**
     * Callback that receives the chosen index when OK is pressed.
     */
    public interface NotifSettingsHandler {
        void onSelected(int index);
    }

    /**
     * Checks the row at the dialog's current selection. Later selection changes are also applied
     * directly to the row views.
     */
    class NotifSettingsArrayAdapter extends ArrayAdapter<String> {
        Context mContext;
        private LayoutInflater mInflater;
        private int initialPosition;

        public NotifSettingsArrayAdapter(Context context, String[] values, int chosen) {
            super(context, 0, values);
            mContext = context;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            initialPosition = chosen;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled rows are reused. The layout's root must be a CheckedTextView, because
                // it is cast to one below.
                convertView = mInflater.inflate(R.layout.simple_list_item_single_choice, parent, false);
            }

            final String item = getItem(position);
            final CheckedTextView radio_button = (CheckedTextView) convertView;
            radio_button.setText(item);
            // The checked state comes from the dialog's current selection.
            radio_button.setChecked(position == currentPosition);
            return convertView;
        }
    }

    public NotificationSettingsDialog(Context context, String[] values, Bundle bundle, final NotifSettingsHandler sh) {
        super(context);
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // getInt returns 0 when the key is missing, so the first row is then selected.
        currentPosition = bundle.getInt(CURRENT_POSITION_KEY);
        setContentView(R.layout.notification_settings);

        remindme = (ListView) findViewById(R.id.notif_settings_list);
        remindme.setAdapter(new NotifSettingsArrayAdapter(context, values, currentPosition));
        remindme.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Child views exist only for visible rows, so the adapter position is shifted by
                // the first visible position. For example, currentPosition 5 with first visible 3
                // gives child 2. If the old row is off screen, getChildAt returns null and the
                // uncheck is skipped; getView draws that row unchecked later because
                // currentPosition has moved.
                CheckedTextView radio_button = (CheckedTextView) (remindme.getChildAt(currentPosition - remindme.getFirstVisiblePosition()));
                if (radio_button != null) radio_button.setChecked(false);
                currentPosition = position;
                radio_button = (CheckedTextView) view;
                // The clicked view is the tapped row itself, so it can be checked directly.
                radio_button.setChecked(true);
            }

        });

        Button cancel = (Button) findViewById(R.id.notif_settings_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the dialog without reporting a choice.
                cancel();
            }
        });

        Button ok = (Button) findViewById(R.id.notif_settings_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null handler is allowed; OK then just closes the dialog.
                if (sh != null) sh.onSelected(currentPosition);
                cancel();
            }
        });
    }

    public void updateChoice(int index) {
        // Check only the chosen item
        for (int i = 0; i < remindme.getChildCount(); i++) {
            final CheckedTextView radio_button = (CheckedTextView) (remindme.getChildAt(i));
            // Each visible row is checked only when its child index equals index. Rows built later
            // take their state from currentPosition in getView.
            if (radio_button != null) radio_button.setChecked((i == index));
        }

        // Save new data
        currentPosition = index;
    }
}
