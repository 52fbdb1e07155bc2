/*
 * Shows a page for users with no account, with one button to join an existing account and one to
 * create a new account; each button switches the setup state. onCreate starts a service by
 * explicit class name in the package that appSelector reports. onResume hides the next button,
 * since the two buttons drive navigation, and onLeave makes it visible and enabled again for the
 * following page.
 */
package com.brametor.android.core.ui.oobe;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class CreateJoinFragment extends ItsOnOOBEFragment {
    /**
     * The logger is named by a plain string rather than by the class.
     */
    private static final Logger LOG = LoggerFactory.getLogger("CreateJoinFragment");

    private OOBECookie cookie;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        LOG.debug("onCreateView called");
        cookie = oobeFragmentHandler.getCookie();

        View content = inflater.inflate(R.layout.account_missing_view, container, false);

        /*
         * Button listeners.
          */
        Button noAccountJoinButton = (Button)content.findViewById(R.id.no_account_add_button);
        noAccountJoinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNewState(OOBEState.ACCOUNT_JOIN);
            }
        });

        Button noAccountNewButton = (Button)content.findViewById(R.id.no_account_new_button);
        noAccountNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNewState(OOBEState.CREATE_NEW);
            }
        });

        // For a new SIM the subtitle from the layout is replaced with the new-SIM wording.
        if (cookie.isNewSim()) {
            TextView subtitle = (TextView)content.findViewById(R.id.subtitle);
            subtitle.setText(R.string.oobe_activation_no_account_new_sim_subtitle);
        }

        setPageTitle(R.string.oobe_activation_no_account_welcome);
        return content;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LOG.debug("onCreate");

        // Explicit intent built from the package name and class name; the service is started each
        // time this fragment is created.
        Intent intent = new Intent();
        intent.setClassName(appSelector.getServicePackage(), "com.brametor.android.core.service.ItsOnService");
        getActivity().startService(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        oobeFragmentHandler.getButtonBar().setVisibility(View.VISIBLE);
        // INVISIBLE hides the button but keeps its space in the button bar.
        nextButton.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Nothing to do here because the next button is hidden while this page is shown.
     */
    @Override
    public void onNext() {
        // Do nothing
    }

    @Override
    public void onPrevious() {
        // Back goes to the tutorial when the handler has one; otherwise it uses the inherited
        // join-later or emergency-dialer handling.
        if(oobeFragmentHandler.hasInitialTutorialExperience()) {
            LOG.error("onPrevious");
            setNewState(OOBEState.TUTORIAL);
        } else {
            showJoinLaterDialogOrLaunchEmergencyDialer();
        }
    }

    @Override
    public void onEnter(Object o) {
    }

    /**
     * Undoes the hiding done in onResume, so the next page starts with a usable next button.
     */
    @Override
    public void onLeave() {
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setEnabled(true);
    }

    @Override
    public void update() {

    }
}
