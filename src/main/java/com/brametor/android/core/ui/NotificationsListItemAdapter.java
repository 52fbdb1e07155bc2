/*
 * ArrayAdapter that draws ParcelableNotification items as rows, each with an HTML-styled
 * description, an optional title, and the timestamp shown as separate date and time strings. Row
 * views are inflated from one layout and their subviews are cached in a holder stored in the
 * view's tag. Two view types keep DIALOG rows and other rows in separate recycling pools, although
 * both use the same layout. The adapter starts empty and callers fill it through addAll.
 */
package com.brametor.android.core.ui;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brametor.android.api.ParcelableNotification;

import java.text.SimpleDateFormat;
import java.util.Date;

import sa.ixsabex.app2.R;

public class NotificationsListItemAdapter extends ArrayAdapter<ParcelableNotification> {

    private LayoutInflater mInflater;
    /**
     * Used to read the date and time pattern strings from resources.
     */
    private Context mContext;

    public NotificationsListItemAdapter(Context context) {
        // The resource id is 0 because getView inflates its own layout rather than relying on
        // ArrayAdapter's default.
        super(context, 0);
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(int position) {
        ParcelableNotification not = getItem(position);

        // DIALOG maps to 1 and every other type to 0. Both values must stay below
        // getViewTypeCount.
        switch (not.getType()) {
            case DIALOG:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderItem holder;

        // findViewById runs only when a row is first inflated. Recycled rows get their holder back
        // from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.notifications_list_item, parent, false);
            holder = new ViewHolderItem();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.notifications_list_item_title);
            holder.tvDescription = (TextView) convertView.findViewById(R.id.notifications_list_item_description);
            holder.tvDate = (TextView) convertView.findViewById(R.id.notifications_list_item_date);
            holder.tvTime = (TextView) convertView.findViewById(R.id.notifications_list_item_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderItem) convertView.getTag();
        }

        ParcelableNotification item = getItem(position);
        if (item != null) {
            // Each subview is null-checked, so a layout without one of these ids still renders.
            if (holder.tvDescription != null) {
                String message = item.getLongText();
                if (message != null) {
                    // Html.fromHtml turns markup in the long text into styled text for display.
                    holder.tvDescription.setText(Html.fromHtml(message));
                } else {
                    holder.tvDescription.setText("");
                }
            }

            if (holder.tvTitle != null) {
                String title = item.getTitle();
                // isEmpty covers both null and "". The title view is then set to GONE, so it takes
                // no space in the row.
                if (!TextUtils.isEmpty(title)) {
                    holder.tvTitle.setText(title);
                    holder.tvTitle.setVisibility(View.VISIBLE);
                } else {
                    holder.tvTitle.setVisibility(View.GONE);
                }
            }

            // The timestamp is used as milliseconds since the epoch, which is what Date(long)
            // expects.
            Date date = new Date(item.getTimeStamp());

            if (holder.tvDate != null) {
                String shortDatePattern = mContext.getString(R.string.short_date_pattern);
                // A new formatter is built for each row, using the pattern from resources and the
                // default locale.
                SimpleDateFormat sdf = new SimpleDateFormat(shortDatePattern);
                holder.tvDate.setText(sdf.format(date));
            }

            if (holder.tvTime != null) {
                String shortTimePattern = mContext.getString(R.string.short_time_pattern);
                SimpleDateFormat sdf = new SimpleDateFormat(shortTimePattern);
                holder.tvTime.setText(sdf.format(date));
            }
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values 0 and 1 that getItemViewType can return.
        return 2;
    }

    /**
     * Holds the four subviews found once at inflation; any of them may be null if the layout lacks
     * it.
     */
    private static class ViewHolderItem {
        TextView tvTitle;
        TextView tvDescription;
        TextView tvDate;
        TextView tvTime;
    }
}
