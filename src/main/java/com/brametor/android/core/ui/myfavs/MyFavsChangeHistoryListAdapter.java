/*
 * Turns each preferred-destination change into a list row. The row shows the new and old numbers,
 * the change time split over two date lines, and a label naming the kind of change. Rows appear in
 * the order of the backing list, which the history fragment fills newest first. getView takes its
 * strings from two helpers. One substitutes a not-available label for a missing number. The other
 * classifies the change by comparing the old and new values.
 */
package com.brametor.android.core.ui.myfavs;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brametor.client.core.model.ClientPreferredDestination;
import com.brametor.client.core.model.ClientPreferredDestinationChange;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class MyFavsChangeHistoryListAdapter extends ArrayAdapter<ClientPreferredDestinationChange> {

    // -------------------------------------------------------------------------
    // Static
    // -------------------------------------------------------------------------
    private static final Logger LOG = LoggerFactory.getLogger(MyFavsChangeHistoryListAdapter.class);

    // -------------------------------------------------------------------------
    // Constructor
    // -------------------------------------------------------------------------

    public MyFavsChangeHistoryListAdapter(Context context, List<ClientPreferredDestinationChange> list) {
        super(context, 0, list);
    }

    // -------------------------------------------------------------------------
    // Methods
    // -------------------------------------------------------------------------

    private String getPhoneNumberString(Context context, ClientPreferredDestination clientPreferredDestination) {
        // A null destination and a null value both show the not-available label; an empty string
        // value is returned as it is and shows blank.
        if (clientPreferredDestination == null) {
            return context.getResources().getString(R.string.my_favs_change_history_n_a);
        } else {
            String number = clientPreferredDestination.getValue();
            if (number == null)
                return context.getResources().getString(R.string.my_favs_change_history_n_a);
            else
                return number;
        }
    }

    // -------------------------------------------------------------------------

    private String getChangeDescriptionString(Context context,
            ClientPreferredDestinationChange clientPreferredDestinationChange) {
        // Both the old and new values must be non-null, because isUsed and getValue are called on
        // them without checks.
        ClientPreferredDestination oldDestination = clientPreferredDestinationChange.getOldValue();
        ClientPreferredDestination newDestination = clientPreferredDestinationChange.getNewValue();
        // The checks run in order and the first match wins. An unused old slot gives "added"
        // whatever the new value is. Old "5550100" with new "5550199" gives "changed". A used old
        // slot with a null new value gives "deleted". Old "5550100" with new "5550100", or with an
        // empty but non-null new value, falls through to "replaced".
        if (!oldDestination.isUsed()) {
            // The original slot was not used, in this case just say its added
            return context.getResources().getString(R.string.my_favs_change_history_number_added);
        } else if (!TextUtils.isEmpty(newDestination.getValue()) && !TextUtils.isEmpty(oldDestination.getValue()) && !oldDestination.getValue().equalsIgnoreCase(newDestination.getValue())) {
            // Case is ignored, so "ABC" against "abc" does not count as changed and falls through
            // to the later branches.
            return context.getResources().getString(R.string.my_favs_change_history_number_changed);
        } else if (newDestination.getValue() == null) {
            // Only a null new value means deleted; an empty string does not.
            return context.getResources().getString(R.string.my_favs_change_history_number_deleted);
        } else {
            return context.getResources().getString(R.string.my_favs_change_history_number_replaced);
        }

    }

    // -------------------------------------------------------------------------
    // Extend: ArrayAdapter<T>
    // -------------------------------------------------------------------------

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(R.layout.my_favs_change_history_list_item,
                    parent, false);
        }

        // Set up the item view with all of the appropriate properties from the
        // current item, by
        // finding the view widgets and populating their values
        Context context = row.getContext();
        ClientPreferredDestinationChange clientPreferredDestinationChange = getItem(position);

        String dateLine1;
        {
            String formatString = context.getResources().getString(
                    R.string.my_favs_change_history_date_format_month_year);
            // The pattern comes from resources, and SimpleDateFormat(String) formats in the
            // default locale and time zone.
            SimpleDateFormat format = new SimpleDateFormat(formatString);
            // The timestamp is treated as milliseconds since the epoch, as the Date(long)
            // constructor expects.
            dateLine1 = format.format(new Date(clientPreferredDestinationChange.getUtcTimestamp()));
        }

        String dateLine2;
        {
            String formatString = context.getResources()
                    .getString(R.string.my_favs_change_history_date_format_time);
            SimpleDateFormat format = new SimpleDateFormat(formatString);
            // The same instant is formatted again, this time with the time-of-day pattern.
            dateLine2 = format.format(new Date(clientPreferredDestinationChange.getUtcTimestamp()));
        }

        TextView textViewNewPhoneNumber = (TextView) row.findViewById(R.id.my_favs_change_history_new_phone_number);
        // The new number fills the new-number view and the old number fills the old one; either
        // can show the not-available label.
        textViewNewPhoneNumber.setText(getPhoneNumberString(context, clientPreferredDestinationChange.getNewValue()));

        TextView textViewOldPhoneNumber = (TextView) row.findViewById(R.id.my_favs_change_history_old_phone_number);
        textViewOldPhoneNumber.setText(getPhoneNumberString(context, clientPreferredDestinationChange.getOldValue()));

        TextView textViewDateLine1 = (TextView) row.findViewById(R.id.my_favs_change_history_date_line1);
        textViewDateLine1.setText(dateLine1);

        TextView textViewDateLine2 = (TextView) row.findViewById(R.id.my_favs_change_history_date_line2);
        textViewDateLine2.setText(dateLine2);

        TextView textViewChange = (TextView) row.findViewById(R.id.my_favs_change_history_change);
        textViewChange.setText(getChangeDescriptionString(context, clientPreferredDestinationChange));

        return row;
    }
}
