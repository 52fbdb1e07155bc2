/*
 * Renders each slot as a checkbox row and tracks which slot ids are checked, in a set that the
 * owning fragment reads. Every getView rebuilds the checkbox state from that set. Every click
 * updates the set and notifies the listener, so the fragment can refresh.
 */
package com.brametor.android.core.ui.myfavs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sa.ixsabex.app2.R;

public class MyFavsAdjustListAdapter extends ArrayAdapter<MyFav> {

    // -------------------------------------------------------------------------
    // Fields
    // -------------------------------------------------------------------------

    private OnListChangeListener onListChangeListener;
    /**
     * Keyed by MyFav id, not by position. It starts empty, and getEditIds returns this same live
     * set rather than a copy.
     */
    private Set<String> editIds;

    // -------------------------------------------------------------------------
    // Constructor
    // -------------------------------------------------------------------------

    public MyFavsAdjustListAdapter(Context context, List<MyFav> list,
            OnListChangeListener listener) {
        super(context, 0, list);

        onListChangeListener = listener;
        editIds = new HashSet<>();
    }

    // -------------------------------------------------------------------------
    // Methods
    // -------------------------------------------------------------------------

    public Set<String> getEditIds() {
        return editIds;
    }

    // -------------------------------------------------------------------------
    // Extend: ArrayAdapter<MyFav>
    // -------------------------------------------------------------------------

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final MyFav item = getItem(position);

        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.my_favs_adjust_list_item,
                    parent, false);
        }

        CheckBox cb = (CheckBox) view.findViewById(R.id.my_favs_adjust_checkbox);
        // Recycled rows keep their old checkbox state, so every bind resets it from editIds for
        // the current item.
        cb.setChecked(editIds.contains(item.getId()));

        // Deleted and never-set slots show a fixed label instead of a number; only other states
        // show the phone number.
        if (item.getState() == MyFav.State.FAVORITE_DELETED) {
            cb.setText(R.string.my_favs_previous_number_deleted);
        } else if (item.getState() == MyFav.State.FAVORITE_NEVER_SET) {
            cb.setText(R.string.my_favs_no_favorite_number_yet);
        } else {
            cb.setText(item.getPhoneNumber());
        }

        // A new listener is attached on every bind, so a recycled row acts on the item it now
        // shows, not the one it first showed.
        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                // The checkbox has already toggled when the click listener runs, so isChecked
                // gives the new state.
                if (cb.isChecked())
                    editIds.add(item.getId());
                else
                    editIds.remove(item.getId());

                onListChangeListener.onListChange();
            }
        });

        return view;
    }

    public int getNumChecked() {
        return editIds.size();
    }

    // -------------------------------------------------------------------------
    // OnListChangeListener
    // -------------------------------------------------------------------------

    public interface OnListChangeListener {

        public void onListChange();

    }
}
