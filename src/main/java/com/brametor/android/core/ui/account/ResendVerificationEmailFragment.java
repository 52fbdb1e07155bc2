/*
 * Shows the customer's unverified email address inside a host activity that drives a fragment
 * state machine, and lets the user resend the verification email. onCreateView binds the host as
 * the state machine handler, reads the current customer from the account provider, fills the texts
 * and wires the resend button. onResume then sets the page title and hides the host's next button.
 * A successful resend shows a toast and finishes the host activity, while back navigation is
 * handed to the state machine.
 */
package com.brametor.android.core.ui.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelia.op.api.schema.Customer;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.op.ItsOnFragmentsStateMachineHandler;
import com.brametor.android.core.op.ItsOnStateHandler;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.oobe.OOBECookie;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.providers.AccountServiceProvider;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class ResendVerificationEmailFragment extends ItsOnFragment implements ItsOnStateHandler {

    private static final Logger LOG = LoggerFactory.getLogger(ResendVerificationEmailFragment.class);
    private Activity activity;
    private ItsOnFragmentsStateMachineHandler<ModifyProfileActivity.State, OOBECookie> itsOnFragmentsStateMachineHandler;
    private AccountServiceProvider accountServiceProvider;
    private Customer customer;

    private TextView emailTV;
    private TextView noEmailsUntilVerifiedTV;
    private TextView redUnverifiedTV;
    private Button resendVerificationEmail;
    private ImageView rightArrowIV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.resend_verification_email, container, false);
        activity = getActivity();

        // The host activity must implement the state machine handler; otherwise the cast fails and
        // is rethrown with a message naming the activity. Only the raw interface is checked at
        // runtime, not its type arguments.
        try {
            itsOnFragmentsStateMachineHandler = (ItsOnFragmentsStateMachineHandler<ModifyProfileActivity.State, OOBECookie>) getActivity();
        } catch (ClassCastException ce) {
            throw new ClassCastException(getActivity().toString() + " must implement ItsOnFragmentsStateMachineHandler");
        }

        accountServiceProvider = ContextSingleton.getContext().getAccountServiceProvider();
        // The customer is read once here, so the texts reflect its state when the view was
        // created.
        customer = accountServiceProvider.getCurrentCustomer();

        emailTV = (TextView) view.findViewById(R.id.email);
        noEmailsUntilVerifiedTV = (TextView) view.findViewById(R.id.no_emails_until_verified);
        redUnverifiedTV = (TextView) view.findViewById(R.id.unverified_email);
        resendVerificationEmail = (Button) view.findViewById(R.id.resend_verification_button);
        rightArrowIV = (ImageView) view.findViewById(R.id.right_arrow);

        resendVerificationEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accountServiceProvider.resendVerificationEmail(new ProviderCallbackHandlerUI<Object>(ResendVerificationEmailFragment.this) {
                    @Override
                    public void onSuccessUI(Object o) {
                        Toast.makeText(getActivity(), R.string.verification_email_was_resent, Toast.LENGTH_LONG).show();
                        // After a successful resend the whole host activity closes, not just this
                        // screen.
                        activity.finish();
                    }

                    @Override
                    public void onFailureUI(ClientError clientError) {
                        // On failure the screen stays open and a toast shows the error's message.
                        Toast.makeText(getActivity(), clientError.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

        // Fill the fields in order
        String unverifiedEmail = customer.getUnverifiedEmailAddress();
        emailTV.setText(unverifiedEmail);
        String verifiedEmailAddress = customer.getEmailAddress();

        // When both the unverified and verified addresses are present, the message names the
        // verified address first and the unverified one second; otherwise only the unverified
        // address is filled in.
        if (!StringUtils.isEmpty(unverifiedEmail) && !StringUtils.isEmpty(verifiedEmailAddress)) {
            noEmailsUntilVerifiedTV.setText(activity.getString(R.string.old_email_until_verified, verifiedEmailAddress , unverifiedEmail));
        } else {
            noEmailsUntilVerifiedTV.setText(activity.getString(R.string.no_emails_until_verified, unverifiedEmail));
        }
        // The unverified marker is always shown and the right arrow always hidden on this screen.
        redUnverifiedTV.setVisibility(View.VISIBLE);
        rightArrowIV.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onEnter(Object o) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves key events unconsumed.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        itsOnFragmentsStateMachineHandler.setPageTitle(R.string.email_address);

        // Hide the next button on this screen
        itsOnFragmentsStateMachineHandler.getNextButton().setVisibility(View.GONE);
    }

    @Override
    public void onLeave() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onNext() {

    }

    @Override
    public void onPrevious() {
        // Back navigation is delegated to the state machine's previous state.
        itsOnFragmentsStateMachineHandler.setPreviousState();
    }

    public View getContentView() {
        return null;
    }

    @Override
    public void update() {

    }
}
