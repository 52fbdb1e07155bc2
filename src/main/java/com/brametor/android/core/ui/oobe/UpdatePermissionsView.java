/*
 * Standalone view form of the role picker: it inflates the same permissions layout into itself,
 * checks admin by default and updates role (3 admin, 0 user) from radio clicks. Callers read the
 * choice through getRole and switch the progress indicator and error message themselves.
 */
package com.brametor.android.core.ui.oobe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.brametor.android.core.util.ServiceConnector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class UpdatePermissionsView extends FrameLayout
{
    // Logger
    private static final Logger LOG = LoggerFactory.getLogger(UpdatePermissionsView.class);

    /** Service connector */
    private ServiceConnector mConnector;

    /** Role admin (3) or user (0) */
    private int role = 3;

    /** Progress meter */
    private View progress;

    /** Error message */
    private View errorMsg;

    private RadioButton user;

    private RadioButton admin;

    @SuppressWarnings("unused")
    public UpdatePermissionsView(Context context)
    {
        super(context);
        createUI(context);
    }

    public UpdatePermissionsView(Context context, ServiceConnector serviceConnector)
    {
        super(context);
        mConnector = serviceConnector;
        createUI(context);
    }

    /**
     * Returns 3 until the user button is clicked and 0 after that; clicking admin again sets it
     * back to 3.
     */
    public int getRole()
    {
        return role;
    }

    private void createUI(Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot set to true, the children are added to this view, which lets the
        // findViewById calls below find them.
        inflater.inflate(R.layout.update_permissions_view, this, true);


        progress = findViewById(R.id.oobe_update_permissions_progress);
        errorMsg = findViewById(R.id.oobe_update_permissions_error);

        user = (RadioButton) findViewById(R.id.roles_user);
        admin = (RadioButton) findViewById(R.id.roles_admin);
        // Checked by default to match the initial role of 3.
        admin.setChecked(true);

        admin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view)
            {
                role = 3;
            }
        });

        user.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view)
            {
                role = 0;
            }
        });
    }

    public void setProgress(boolean isInProgress)
    {
        progress.setVisibility(isInProgress ?  View.VISIBLE : View.GONE);
        // Each progress change hides the error, so showError has to be called after setProgress to
        // stay visible.
        errorMsg.setVisibility(View.GONE);
    }

    public void showError()
    {
        errorMsg.setVisibility(View.VISIBLE);
    }

}
