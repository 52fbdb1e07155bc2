/*
 * Shows the account-joined confirmation by inflating account_join_ok_view into itself, with no
 * buttons or callbacks wired.
 */
package com.brametor.android.core.ui.oobe;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import sa.ixsabex.app2.R;

public class OOBEJoinOkView extends FrameLayout {

    /**
     * Only a code constructor exists, so this view cannot be inflated from XML.
     */
    public OOBEJoinOkView(Context context) {
        super(context);
        createUI(context);
    }

    private void createUI(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.account_join_ok_view, this, true);
    }
}
