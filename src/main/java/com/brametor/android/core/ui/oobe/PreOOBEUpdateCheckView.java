/*
 * Inflates the mandatory update check layout into this FrameLayout. The two-argument constructor
 * also makes the whole view clickable through the given listener, while the one-argument form
 * passes null and attaches no listener.
 */
package com.brametor.android.core.ui.oobe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import sa.ixsabex.app2.R;

/**
 * Displays the UI during the pre-OOBE mandatory update check.
 */
public class PreOOBEUpdateCheckView extends FrameLayout {

    public PreOOBEUpdateCheckView(Context context) {
        super(context);
        createUI(context);
    }

    public PreOOBEUpdateCheckView(Context context, View.OnClickListener onClickListener) {
        super(context);
        createUI(context, onClickListener);
    }
    
    private void createUI(Context context) {
        createUI(context, null);
    }

    private void createUI(Context context, View.OnClickListener onClickListener) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // With attachToRoot set to true, the inflated views become children of this frame.
        inflater.inflate(R.layout.preoobe_mandatory_update_check_view, this, true);
        if (onClickListener != null) {
            setOnClickListener(onClickListener);
        }
    }



}
