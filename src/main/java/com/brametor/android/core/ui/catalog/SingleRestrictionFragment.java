/*
 * Displays a restriction message in a layout chosen by the caller: newInstance stores the layout
 * id and a copy of the messages in the arguments, and onCreateView inflates that layout and passes
 * it to updateRestrictionView. Only the first message is rendered, as HTML; with none, the view is
 * hidden.
 */
package com.brametor.android.core.ui.catalog;

import android.os.Bundle;
import android.support.v4.app.FixedFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sa.ixsabex.app2.R;

public class SingleRestrictionFragment extends FixedFragment {

    private static final String ARG_RESTRICTION_MESSAGES = "ARG_RESTRICTION_MESSAGES";
    private static final String ARG_LAYOUT_ID = "ARG_LAYOUT_ID";

    public static SingleRestrictionFragment newInstance (int layoutId, List<String> restrictionMessages) {
        SingleRestrictionFragment fragment = new SingleRestrictionFragment();

        // Set the arguments for accessing in onCreateView
        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT_ID, layoutId);
        // Copied into an ArrayList because a Bundle stores string lists only as ArrayList.
        args.putStringArrayList(ARG_RESTRICTION_MESSAGES, new ArrayList<String>(restrictionMessages));
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Public and static so callers can refresh a view already inflated; v must contain
     * restriction_text whenever a message is present.
     */
    public static void updateRestrictionView(View v, List<String> restrictionMessages) {
        TextView restrictionTextView = (TextView)v.findViewById(R.id.restriction_text);
        String message = null;
        if(restrictionMessages.size() > 0) {
            message = restrictionMessages.get(0);
        }

        if(restrictionMessages.size() > 0 && message != null) {
            restrictionTextView.setText(Html.fromHtml(message));
        }
        else {
            // An empty list or a null first message hides the whole view v, not just the text.
            v.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle args = getArguments();
        View v = inflater.inflate(args.getInt(ARG_LAYOUT_ID), container, false);
        updateRestrictionView(v, args.getStringArrayList(ARG_RESTRICTION_MESSAGES));

        return v;
    }
}
