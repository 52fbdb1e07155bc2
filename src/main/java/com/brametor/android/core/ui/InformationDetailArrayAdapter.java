/*
 * Turns InformationDetailItem objects into rows of the information_detail_item layout. getView
 * reuses a recycled row only when that row has this layout's container. It then sets the
 * visibility of the icon, title, description and action section from the item on every call, so a
 * reused row never keeps a previous item's state. A zero icon id or a null text hides the matching
 * view. A non-null second description turns on the action section with the item's button title and
 * click listener.
 */
package com.brametor.android.core.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import sa.ixsabex.app2.R;

/**
 * ArrayAdapter for InformationDetail
 */
public class InformationDetailArrayAdapter extends ArrayAdapter<InformationDetailArrayAdapter.InformationDetailItem> {

    /**
     * getIconResId returns 0 to mean no icon. The button title and listener are only read when
     * getDescription2 is non-null.
     */
    public interface InformationDetailItem {
        String getTitle();

        String getDescription();

        String getActionButtonTitle();

        View.OnClickListener getActionButtonClickListener();

        int getIconResId();

        String getDescription2();
    }

    private LayoutInflater mInflater;

    Context mContext;

    public InformationDetailArrayAdapter(Context context) {
        // Passing 0 as the layout is workable here because getView is overridden and inflates its
        // own row layout.
        super(context, 0);

        this.mContext = context;
        this.mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        InformationDetailItem informationItem = getItem(position);

        View view;
        // Use the R.layout.information_detail_item for views unless....
        if (convertView == null || convertView.findViewById(R.id.information_detail_container) == null) {
            // ...unless the convertView isn't null and is an instance of another adapter,
            // but not an instance of this one.  This is possible because this
            // class extends ArrayAdapter.
            view = mInflater.inflate(R.layout.information_detail_item, parent, false);
        } else {
            view = convertView;
        }

        // Update the icon as needed.
        ImageView iconImageView = (ImageView) view.findViewById(R.id.information_detail_icon);
        int iconResourceId = informationItem.getIconResId();
        // The image is only set for a nonzero id. For 0 the old image stays on a recycled row but
        // is hidden by the next line.
        if (iconResourceId != 0) {
            iconImageView.setImageResource(iconResourceId);
        }
        iconImageView.setVisibility(iconResourceId == 0 ? View.GONE : View.VISIBLE);

        // Update the title as needed.
        TextView title = (TextView) view.findViewById(R.id.information_detail_title);
        String titleText = informationItem.getTitle();
        if(titleText != null) {
            title.setText(titleText);
        }
        // Only null hides the title, so an empty title still takes up a visible row.
        title.setVisibility(titleText == null ? View.GONE : View.VISIBLE);

        // Update the description as needed.
        TextView description = (TextView) view.findViewById(R.id.information_detail_description);
        // The description is stricter than the title: both null and "" hide it.
        if(informationItem.getDescription() != null && !informationItem.getDescription().equals("")) {
            description.setText(informationItem.getDescription());
            description.setVisibility(View.VISIBLE);
        } else {
            description.setVisibility(View.GONE);
        }

        // Update the second description and the button as needed.
        String description2Text = informationItem.getDescription2();
        View actionButtonContainer = view.findViewById(R.id.information_action_container);
        // An empty second description still shows the action section. Setting the listener
        // replaces the one from the row's previous item.
        if(description2Text != null) {
            actionButtonContainer.setVisibility(View.VISIBLE);

            TextView description2 = (TextView) view.findViewById(R.id.information_detail_description2);
            description2.setText(description2Text);
            TextView actionButton = (TextView) view.findViewById(R.id.action_button);
            actionButton.setText(informationItem.getActionButtonTitle());
            actionButton.setOnClickListener(informationItem.getActionButtonClickListener());
        } else {
            actionButtonContainer.setVisibility(View.GONE);
        }

        return view;
    }
}
