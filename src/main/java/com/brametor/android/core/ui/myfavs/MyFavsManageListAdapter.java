/*
 * Renders each My Favs slot as a list row whose text and star icon depend on the slot's state.
 * Deleted and never-set slots show a fixed message with an outline star, and any other state shows
 * the phone number with a solid star.
 */
package com.brametor.android.core.ui.myfavs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import sa.ixsabex.app2.R;

public class MyFavsManageListAdapter extends ArrayAdapter<MyFav> {

    public MyFavsManageListAdapter(Context context, List<MyFav> myFavs) {
       // A layout resource of 0 is passed because getView inflates its own row layout instead of
       // relying on the default.
       super(context, 0, myFavs);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MyFav myFav = getItem(position);

        // A recycled row is reused as it is; both the text and the image are reset below, so no
        // stale content remains.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.my_favs_manage_list_item, parent, false);
        }

        TextView textView = (TextView) view.findViewById(R.id.text);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);

        if (myFav.getState() == MyFav.State.FAVORITE_DELETED) {
        	textView.setText(R.string.my_favs_previous_number_deleted);
        	imageView.setImageResource(R.drawable.ic_outline_star);

        } else if (myFav.getState() == MyFav.State.FAVORITE_NEVER_SET) {
        	textView.setText(R.string.my_favs_no_favorite_number_yet);
        	imageView.setImageResource(R.drawable.ic_outline_star);
        } else {
        	textView.setText(myFav.getPhoneNumber());
        	imageView.setImageResource(R.drawable.ic_solid_star);
        }

        return view;

    }

}
