/*
 * Array adapter that renders each plan record's long description as HTML in a row, with links
 * clickable. A recycled row is reused only when it holds the description container, so rows
 * inflated from another layout are replaced instead of failing the lookup.
 */
package com.brametor.android.core.ui.plans;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brametor.android.api.ParcelablePlanDisplayRecord;

import sa.ixsabex.app2.R;

public class PlanDescriptionArrayAdapter extends ArrayAdapter<ParcelablePlanDisplayRecord> {
    Context mContext;
    private LayoutInflater mInflater;
    private boolean isForBundleSet;

    public PlanDescriptionArrayAdapter(Context context) {
        super(context, 0);
        mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public PlanDescriptionArrayAdapter(Context context, boolean isForBundleSet) {
        this(context);
        this.isForBundleSet = isForBundleSet;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ParcelablePlanDisplayRecord rowData = getItem(position);
        View rowView = convertView;

        // A null convertView or one from a different layout gets a fresh plan_description_item
        // row.
        if (rowView == null || rowView.findViewById(R.id.plan_description_container) == null) {
            rowView = mInflater.inflate(R.layout.plan_description_item, parent, false);
        }

            TextView plan_description = (TextView) rowView.findViewById(R.id.plan_description);
            String html = rowData.getLongDescription();
            if (html != null) {
                Spanned spanned = Html.fromHtml(html);
                plan_description.setText(spanned);
                // Makes anchors produced by Html.fromHtml respond to taps.
                plan_description.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // Clears the text so a recycled row does not keep the previous plan's description.
                plan_description.setText(null);
            }

        return rowView;
    }
}
