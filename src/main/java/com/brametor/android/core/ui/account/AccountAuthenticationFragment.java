/*
 * Collects the account password and checks it before the profile flow moves on. Inflation binds
 * the host activity as the state-machine handler, and the Next button stays enabled only while the
 * entry holds text. Next calls the password provider with the user id and the typed password.
 * Success stores that password in the flow's cookie and advances the state. Failure maps the error
 * code to inline or dialog feedback. The text watcher is attached in onResume and removed in
 * onPause, so edits are only tracked while the fragment is in the foreground.
 */
package com.brametor.android.core.ui.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.lanvelia.op.api.schema.Customer;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.op.ItsOnFragmentsStateMachineHandler;
import com.brametor.android.core.op.ItsOnStateHandler;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.oobe.OOBECookie;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.providers.AccountServiceProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * The Fragment for verifying password.
 *
 */
public class AccountAuthenticationFragment extends ItsOnFragment implements ItsOnStateHandler, TextWatcher {


    private static final Logger LOG = LoggerFactory.getLogger(AccountAuthenticationFragment.class);

    /**
     * ItsOnFragmentsStateMachineHandler to pass back the State when things occur
     *
     */
    private ItsOnFragmentsStateMachineHandler<ModifyProfileActivity.State, OOBECookie> itsOnFragmentsStateMachineHandler;

    /**
     * Edittext for the Password entry
     */
    private EditText mPasswordEntry;


    /**
     * AccountServiceProvider to use the UiProvider Framework
     */
    private AccountServiceProvider accountServiceProvider;

    /**
     * TextInputLayout to handle errors
     */
    private TextInputLayout passwordInputLayout;

    /**
     * Constructor
     */
    public AccountAuthenticationFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The last two arguments ensure LayoutParams are inflated properly.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(
                R.layout.account_authentication_fragment, container, false);

        try {
            // The cast only checks the raw interface, so the generic types are unchecked; a host
            // that does not implement the handler fails here with the rethrown, clearer exception.
            itsOnFragmentsStateMachineHandler = (ItsOnFragmentsStateMachineHandler<ModifyProfileActivity.State, OOBECookie>) getActivity();
            // Next stays disabled until the entry holds a non-empty password.
            itsOnFragmentsStateMachineHandler.getNextButton().setEnabled(false);
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement ItsOnFragmentsStateMachineHandler");
        }

        // Kept so authenticateAccount can read the current user id when Next is pressed.
        accountServiceProvider = ContextSingleton.getContext().getAccountServiceProvider();

        mPasswordEntry = (EditText) view.findViewById(R.id.password_entry);
        passwordInputLayout = (TextInputLayout) view.findViewById(R.id.password_input_layout);

        // The reset dialog is built from this fragment rather than the activity.
        view.findViewById(R.id.resetText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtilities.createResetPasswordDialog(AccountAuthenticationFragment.this).show();
            }
        });

        // Forces the soft keyboard open and resizes the window, so the Next button stays reachable
        // above the keyboard.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title and Next label are set on every resume because the host's shared button and
        // title may have been changed by another page in between.
        itsOnFragmentsStateMachineHandler.setPageTitle(R.string.account_authentication_header_title);
        itsOnFragmentsStateMachineHandler.getNextButton().setText(R.string.authenticate_sign_in_button);
        mPasswordEntry.requestFocus();

        // Added here and removed in onPause, so repeated pause/resume cycles never register this
        // watcher twice.
        mPasswordEntry.addTextChangedListener(this);
        // Re-syncs the button with text that survived a pause; without it a restored, non-empty
        // entry would leave Next disabled.
        itsOnFragmentsStateMachineHandler.getNextButton().setEnabled(mPasswordEntry.getText().length() > 0);

    }

    @Override
    public void onPause() {
        super.onPause();
        mPasswordEntry.removeTextChangedListener(this);
    }

    /**
     * Put the spinner up and attempt to authenticate the account.
     *
     */
    private void authenticateAccount() {
        // Shown before the request; both callbacks hide it again before doing anything else.
        itsOnFragmentsStateMachineHandler.showProgressSpinner(true);

        ContextSingleton.getContext().getPasswordProvider()
                .providePassword(accountServiceProvider.getUserId()
                , mPasswordEntry.getText().toString(), true, new ProviderCallbackHandlerUI<Object>(this){

                    @Override
                    public void onSuccessUI(Object result) {
                        LOG.debug("Successfully Signed In");
                        itsOnFragmentsStateMachineHandler.showProgressSpinner(false);
                        // On success the checked password is carried forward in a fresh Customer
                        // on the shared cookie, so later states can use it without asking again.
                        OOBECookie cookie = itsOnFragmentsStateMachineHandler.getCookie();
                        Customer customer = new Customer();
                        customer.setPassword(mPasswordEntry.getText().toString());
                        cookie.setCustomer(customer);
                        itsOnFragmentsStateMachineHandler.setNextState();
                    }

                    @Override
                    public void onFailureUI(ClientError clientError) {
                        LOG.error("Wrong password");
                        itsOnFragmentsStateMachineHandler.showProgressSpinner(false);
                        FragmentActivity activity = getActivity();
                        long errorCode = clientError.getErrorCode();
                        String errorDescription = clientError.getMessage();
                        // 401 with a message shows that message inline. 423 with a message shows
                        // it in a dialog plus a generic inline error. Any 5xx code, such as 503,
                        // shows the service-unavailable text. Everything else, including a 401 or
                        // 423 without a message, falls to the last branch and shows the raw
                        // description.
                        if ((errorCode == 401L
                                || errorCode == 423L)
                                && errorDescription != null) {
                            if (errorCode == 423L) {
                                DialogUtilities.createOkDialog(activity, R.string.password_too_many_attempts_title, errorDescription, null).show();
                                Utilities.setErrorTextInput(passwordInputLayout, mPasswordEntry, getString(R.string.password_incorrect2));
                            } else {
                                Utilities.setErrorTextInput(passwordInputLayout, mPasswordEntry, errorDescription);
                            }
                        } else if (errorCode >= 500 && errorCode < 600) {
                            // internal server has problem
                            Utilities.setErrorTextInput(passwordInputLayout, mPasswordEntry, getString(R.string.SERVICE_UNAVAILABLE));
                        } else {
                            Utilities.setErrorTextInput(passwordInputLayout, mPasswordEntry, errorDescription);
                        }
                    }
                });
    }

    @Override
    public void update() {

    }

    @Override
    public void onNext() {
        // Next does not advance directly; the state only advances from the success callback.
        authenticateAccount();
    }

    @Override
    public void onPrevious() {
        // Back needs no password check and returns to the previous state at once.
        itsOnFragmentsStateMachineHandler.setPreviousState();
    }

    @Override
    public void onEnter(Object cookie) {

    }

    @Override
    public void onLeave() {

    }

    public View getContentView() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false, leaving every key unhandled by this fragment.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // For example, deleting the last character gives length 0 and disables Next; typing one
        // character re-enables it.
        if (mPasswordEntry.getText().toString().length() > 0) {
            itsOnFragmentsStateMachineHandler.getNextButton().setEnabled(true);
        } else {
            itsOnFragmentsStateMachineHandler.getNextButton().setEnabled(false);
        }
        // Any error from a failed attempt is cleared on the first edit, so it never lingers beside
        // new input.
        Utilities.removeErrorTextInput(passwordInputLayout);
    }
}
