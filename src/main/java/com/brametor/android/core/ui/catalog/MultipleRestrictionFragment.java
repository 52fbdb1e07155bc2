/*
 * Presents a restriction notice whose label, when tapped, opens CatalogMultipleRestrictionActivity
 * with the full list of restriction messages, a description and an action bar title. The static
 * updateRestrictionView does the work; the catalog row adapter also calls it directly on views it
 * owns. The fragment form takes its layout and values from arguments stored by newInstance, so it
 * needs to be created that way.
 */
package com.brametor.android.core.ui.catalog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FixedFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sa.ixsabex.app2.R;

/**
 * Display multiple restriction tags
 *
 */
public class MultipleRestrictionFragment extends FixedFragment {
    /**
     * Private key: only newInstance writes the layout id that onCreateView inflates.
     */
    private static final String ARG_LAYOUT_RESOURCE_ID = "ARG_LAYOUT_RESOURCE_ID";
    public static final String ARG_RESTRICTION_MESSAGES = "ARG_RESTRICTION_MESSAGES"; // ArrayList<String>
    public static final String ARG_DESCRIPTION = "ARG_DESCRIPTION";
    public static final String ARG_ACTION_BAR_TITLE = "ARG_ACTION_BAR_TITLE";

    /**
     * Static method to handle UI population
     */
    public static void updateRestrictionView(final Activity activity, View view, final List<String> restrictions, final String description, final CharSequence actionBarTitle) {
        // An empty list hides the whole view and sets no listener; the list must not be null
        // because its size is read.
        TextView restrictionLabel = view.findViewById(R.id.restriction_text);

        if (restrictions.size() > 0) {
            view.setVisibility(View.VISIBLE);
            restrictionLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // start the catalog restriction activity with the set arguments
                    Intent restrictionActivity = new Intent(activity, CatalogMultipleRestrictionActivity.class);
                    // The list is copied at tap time, so it reflects the caller's list as it
                    // stands then, and the copy is the ArrayList type the Intent extra needs.
                    ArrayList<String> restrictionsTemp = new ArrayList<>(restrictions);
                    restrictionActivity.putStringArrayListExtra(ARG_RESTRICTION_MESSAGES, restrictionsTemp);
                    restrictionActivity.putExtra(ARG_DESCRIPTION, description);
                    restrictionActivity.putExtra(ARG_ACTION_BAR_TITLE, actionBarTitle);
                    activity.startActivity(restrictionActivity);
                }
            });
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Retrieve layout resource and inflate view using resource
        final Bundle args = getArguments();
        // The layout id and all values come from the arguments bundle, which must be present when
        // the view is created.
        View view = inflater.inflate(
                args.getInt(ARG_LAYOUT_RESOURCE_ID), container, false);

        // Retrieve values from intent arguments and populate views
        ArrayList<String> restrictions = args.getStringArrayList(ARG_RESTRICTION_MESSAGES);
        String description = args.getString(ARG_DESCRIPTION);
        CharSequence actionBarTitle = args.getCharSequence(ARG_ACTION_BAR_TITLE);
        updateRestrictionView(getActivity(), view, restrictions, description, actionBarTitle);

        return view;
    }

    /**
     * Static class method for multiple restriction fragment creation
     */
    public static MultipleRestrictionFragment newInstance(int layoutResourceId, List<String> restrictionMessages, String description, CharSequence actionBarTitle) {
        MultipleRestrictionFragment f = new MultipleRestrictionFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT_RESOURCE_ID, layoutResourceId);
        // Copied into an ArrayList because Bundle stores string lists only in that type; later
        // changes to the caller's list do not reach the arguments.
        ArrayList<String> restrictionMessagesTemp = new ArrayList<>(restrictionMessages);
        args.putStringArrayList(ARG_RESTRICTION_MESSAGES, restrictionMessagesTemp);
        args.putString(ARG_DESCRIPTION, description);
        args.putCharSequence(ARG_ACTION_BAR_TITLE, actionBarTitle);
        f.setArguments(args);
        return f;
    }
}
