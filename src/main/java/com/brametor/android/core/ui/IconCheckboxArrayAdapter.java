/*
 * Adapter that binds each IconCheckboxItem to a row with an optional icon, a checkbox and a
 * description, and reports checkbox changes back to the item. A recycled view is reused only when
 * it contains the expected container; otherwise a new row is inflated. Touches on the row are
 * routed to the checkbox, so the whole row acts as its toggle.
 */
package com.brametor.android.core.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class IconCheckboxArrayAdapter extends ArrayAdapter<IconCheckboxArrayAdapter.IconCheckboxItem> {

    private static final Logger LOG = LoggerFactory.getLogger(IconCheckboxArrayAdapter.class.getSimpleName());

    Context mContext;

    private LayoutInflater mInflater;

    public IconCheckboxArrayAdapter(Context context) {
        super(context, 0);
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final IconCheckboxItem item = getItem(position);

        View view = null;
        // A recycled view without icon_checkbox_container comes from another layout and is not
        // reused.
        if (convertView != null && convertView.findViewById(R.id.icon_checkbox_container) != null) {
            view = convertView;
        } else {
            view = mInflater.inflate(R.layout.icon_checkbox_item, parent, false);
        }

        ImageView icon = ((ImageView) view.findViewById(R.id.icon_checkbox_icon));
        int iconId = item.getIconResId();
        if (iconId != 0) {
            icon.setImageResource(iconId);
        }
        // An id of 0 means no icon: the image view is hidden, and a reused row keeps its old image
        // but does not show it.
        icon.setVisibility(iconId == 0 ? View.GONE : View.VISIBLE);


        final CheckBox cb = (CheckBox) view.findViewById(R.id.icon_checkbox_checkbox);
        // The initial state is read on every bind, so an item must return its current state here
        // or a rebound row shows an old value.
        boolean initialState = item.getInitialState();
        // The old listener belongs to the item this row showed before; removing it first stops
        // setChecked from reporting the bound state as a change to that item or to the new one.
        cb.setOnCheckedChangeListener(null);
        cb.setChecked(initialState);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LOG.debug("onCheckedChanged {}", isChecked);
                item.onCheckedChanged(isChecked);
            }
        });


        ((TextView) view.findViewById(R.id.icon_checkbox_description)).setText(item.getDescription());

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LOG.debug("onTouch {}", event.getAction());

                // Returning true for down, up and cancel keeps the row's own onTouchEvent from
                // running, so a tap is handled by the checkbox's touch logic, which toggles it on
                // up; moves and other actions return false and go to the row.
                if ((event.getAction() == MotionEvent.ACTION_UP)
                        || (event.getAction() == MotionEvent.ACTION_DOWN)
                        || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
                    cb.onTouchEvent(event);
                } else {
                    return false;
                }

                return true;
            }
        });

        // Reached by clicks that do not come from touch, since the touch listener consumes taps.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb.setChecked(!cb.isChecked());
            }
        });

        return view;
    }

    public interface IconCheckboxItem {
        public int getIconResId();

        public String getDescription();

        public boolean getInitialState();

        public void onCheckedChanged(boolean newState);
    }
}
