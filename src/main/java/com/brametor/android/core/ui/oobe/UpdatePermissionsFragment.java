/*
 * Setup step that lets the user choose an admin or a user role with two radio buttons and sends
 * that choice to the account service. The choice is held in the int role (3 for admin, 0 for
 * user), changed only by clicks, and saved and restored across recreation. On Next the fragment
 * checks the network, disables the button, shows progress and calls updateRole with a target
 * string for the subscriber's guid. Success moves to number porting or to the dashboard, depending
 * on system configuration; failure re-enables the button and shows the error. Previous returns to
 * the nickname step.
 */
package com.brametor.android.core.ui.oobe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.discover.InitializationProvider;
import com.brametor.client.core.providers.AccountServiceProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * The update permission view
 *
 */
public class UpdatePermissionsFragment extends ItsOnOOBEFragment
{
    // Logger
    private static final Logger LOG = LoggerFactory.getLogger(UpdatePermissionsFragment.class);

    /** Operator Platform account provider */
    private AccountServiceProvider accountServiceProvider;

    /** Initialization provider */
    private InitializationProvider initializationProvider;


    /** Role admin (3) or user (0) */
    private int role = 3;

    /** Progress meter while waiting for the role update */
    private View progress;

    /** Error message when the role update fails for some reason */
    private View errorMsg;

    private RadioButton user;

    private RadioButton admin;

    public UpdatePermissionsFragment()
    {
        super();

        // Both providers come from ContextSingleton when the fragment is constructed, so that
        // singleton must already be set up before this fragment is created.
        accountServiceProvider = ContextSingleton.getContext().getAccountServiceProvider();

        initializationProvider = ContextSingleton.getContext().getInitializationProvider();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.update_permissions_view, container, false);

        // oobeFragmentHandler comes from the superclass; this step needs the button bar shown and
        // its own title set.
        oobeFragmentHandler.getButtonBar().setVisibility(View.VISIBLE);
        oobeFragmentHandler.setPageTitle(R.string.oobe_device_permission_title);


        progress = view.findViewById(R.id.oobe_update_permissions_progress);
        errorMsg = view.findViewById(R.id.oobe_update_permissions_error);

        user = (RadioButton)view.findViewById(R.id.roles_user);
        admin = (RadioButton)view.findViewById(R.id.roles_admin);
        // Admin is checked by default, which matches the initial role of 3.
        admin.setChecked(true);
        if (savedInstanceState != null)
        {
            // Restores the saved choice; if the "role" key is absent, the current value is kept.
            role = savedInstanceState.getInt("role", role);
        }

        admin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                role = 3;
            }
        });

        user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                role = 0;
            }
        });

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same "role" key that onCreateView reads back.
        outState.putInt("role", role);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setProgress(boolean isInProgress)
    {
        progress.setVisibility(isInProgress ?  View.VISIBLE : View.GONE);
        // Clears any earlier error at each progress change, so a retry starts without the old
        // message.
        errorMsg.setVisibility(View.GONE);
    }

    public void showError()
    {
        errorMsg.setVisibility(View.VISIBLE);
    }


    @Override
    public void onResume()
    {
        super.onResume();
        // nextButton is inherited; it is made visible and given the Next label every time the
        // fragment resumes.
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setText(R.string.oobe_next);

    }

    @Override
    public void onNext() {

        // Stops before any UI change when the network check fails, so the button stays enabled.
        if(!DialogUtilities.checkNetworkAndShowDialog(context))
        {
            return;
        }
        // The button stays disabled until one of the callbacks below runs, which blocks repeated
        // submissions while the request is pending.
        nextButton.setEnabled(false);
        setProgress(true);

        final String targetString;
        // Only 3 maps to "ACCOUNTCONTROL_ON"; 0 and any other value map to "ACCOUNTCONTROL_OFF".
        if(role == 3)
        {
            targetString = "ACCOUNTCONTROL_ON";
        }
        else
        {
            targetString = "ACCOUNTCONTROL_OFF";
        }
        String guid = ContextSingleton.getContext().getSubcriberGuid();
        accountServiceProvider.updateRole(guid, targetString,
                new ProviderCallbackHandlerUI<Object>(this) {

                    @Override
                    public void onSuccessUI(Object sci) {
                        LOG.debug("updateRole() succeeded now {}", targetString);
                        setProgress(false);
                        nextButton.setEnabled(true);
                        // After the UI is restored, the next step depends on the number port-in
                        // setting: NUMBER_PORTING when it is enabled, otherwise the dashboard.
                        if(initializationProvider.getSystemConfiguration().isNumberPortInEnabled())
                        {
                            oobeFragmentHandler.setNewState(OOBEState.NUMBER_PORTING);
                        }
                        else
                        {
                            goDashboard();
                        }
                    }

                    @Override
                    public void onFailureUI(ClientError clientError) {
                        // setProgress hides the error, so it has to run before showError or the
                        // message would be hidden again at once.
                        setProgress(false);
                        nextButton.setEnabled(true);
                        showError();

                    }
                });
    }

    @Override
    public void update() {
        // Not used
    }

    @Override
    public void onEnter(Object key) {
        // Not used
    }

    @Override
    public View getContentView() {
        // Returns no separate content view; the layout is supplied by onCreateView.
        return null;
    }

    @Override
    public void onLeave() {
        // Not used

    }

    @Override
    public void onPrevious() {
        // Going back returns to the nickname step.
        oobeFragmentHandler.setNewState(OOBEState.UPDATE_NICKNAME);
    }
}
