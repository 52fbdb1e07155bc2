package com.brametor.android.core.ui.subscriber;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import sa.ixsabex.app2.R;

/**
 * Rows of a single choice list, each with a title, an optional description below it and a radio
 * button that is on for the selected row. Rows are added through the ArrayAdapter methods; the
 * resource id is 0 because getView inflates its own layout.
 */
public class EnhancedCheckBoxAdapter extends ArrayAdapter<EnhancedCheckBoxAdapter.ItemContent> {
    private LayoutInflater mInflater;
    private int selectedIndex;

    /**
     * @param context the context used to inflate the rows
     * @param selectedIndex the position of the row shown as selected, or -1 for none
     */
    public EnhancedCheckBoxAdapter(Context context, int selectedIndex) {
        super(context, 0);
        this.selectedIndex = selectedIndex;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.checkbox_doubletext_list_item, parent, false);
        }

        ItemContent item = getItem(position);

        ((TextView) view.findViewById(R.id.title)).setText(item.getTitle());

        // An empty description hides the second line.
        TextView descriptionView = (TextView) view.findViewById(R.id.description);
        descriptionView.setText(item.getDescription());
        descriptionView.setVisibility(TextUtils.isEmpty(item.getDescription()) ? View.GONE : View.VISIBLE);

        // The radio button only shows the selection; clicks go to the list row.
        RadioButton radioButton = (RadioButton) view.findViewById(R.id.radio_button);
        radioButton.setClickable(false);
        radioButton.setFocusable(false);
        radioButton.setChecked(position == selectedIndex);

        return view;
    }

    /**
     * The title and description of one row.
     */
    public static class ItemContent {
        private final String title;
        private final String description;

        public ItemContent(String title, String description) {
            this.title = title;
            this.description = description;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        @Override
        public String toString() {
            return title;
        }
    }
}
