/*
 * Runs the join-an-existing-account setup step: onNext calls performJoin, which checks the fields
 * and hands them to onJoin, and onJoin checks the network, disables next and asks the
 * initialization provider whether the email has an account. For an existing account the control
 * app authenticates with OAuth and opens the dashboard, while other apps fetch a join cart, store
 * it with the JOIN flow in the OOBECookie and move to EULA. Server errors become dialogs or a move
 * to ACCOUNT_JOIN_ERROR, and failure paths turn next back on. The handler and cookie come from the
 * host activity in onCreateView, so the flow needs the view created first.
 */
package com.brametor.android.core.ui.oobe;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvelia.op.api.schema.Customer;
import com.lanvelia.op.api.schema.Order;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.views.EnhancedEditText;
import com.brametor.android.core.util.AppType;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.discover.AccountDiscoverResponse;
import com.brametor.client.core.op.discover.InitializationProvider;
import com.brametor.client.core.providers.AccountServiceProvider;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;

import sa.ixsabex.app2.R;

public class AccountJoinFragment extends ItsOnOOBEFragment {
    
    private static final Logger LOG = LoggerFactory.getLogger(AccountJoinFragment.class);

    /**
     * Bound in onCreateView from whichever layout the app type selects; both layouts use the same
     * ids.
     */
    public EnhancedEditText passwordEdit;

    public EnhancedEditText emailEdit;
    
    private InitializationProvider initializationProvider;
    private AccountServiceProvider accountServiceProvider;
    
    private String password = "";
    /**
     * This private field hides the inherited handler of the same name; it is assigned from the
     * host activity in onCreateView and used by the callbacks below.
     */
    private OOBEFragmentHandler oobeFragmentHandler;
    /**
     * Setup state from the handler; it receives the join cart and the JOIN flow on success.
     */
    private OOBECookie oobeCookie;

    /**
     * Both providers come from ContextSingleton when the fragment is constructed, so that context
     * must already be set up by then.
     */
    public AccountJoinFragment() {
        accountServiceProvider = ContextSingleton.getContext().getAccountServiceProvider();
        initializationProvider = ContextSingleton.getContext().getInitializationProvider();
    }
    
    public void performJoin() {
        
        // The email is trimmed before the empty check, so spaces alone count as missing, while the
        // password below is taken untrimmed.
        final String email = emailEdit.getText().toString().trim();
        if (email.length() == 0) {
            onMissingEmailAddress();
            return;
        }
        
        // Both branches apply the same password check and pass an empty pin to onJoin.
        if (ItsOnActivity.appSelector.getCurrentApp() != AppType.CONTROL_APP) {
        	final String password = passwordEdit.getText().toString();
        	final String pin = "";
                        
            if (isBlank(password)) {
                onMissingField();
            } else {
                onJoin(email, password, pin);
            }            
        } else {
        	final String password = passwordEdit.getText().toString();
        	final String newSemiPin = "";
            
            if (isBlank(password)) {
                onMissingField();
            } else {
                onJoin(email, password, newSemiPin);
            }
        }
    }

    /**
     * Only null or zero length counts as blank, so "  " is accepted as a password.
     */
    private boolean isBlank(String value) {
        return (value == null) || (value.length() == 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        try {
            // Fails with a message naming the host activity when it does not implement
            // OOBEFragmentHandler.
            oobeFragmentHandler = (OOBEFragmentHandler) getActivity();
        }
        catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement OOBEFragmentHandler");
        }
		oobeCookie = oobeFragmentHandler.getCookie();

		// Non-control apps get the join layout with the title and next button text set here; the
		// control app gets the connect layout and leaves the title and button as they are.
		if (ItsOnActivity.appSelector.getCurrentApp() != AppType.CONTROL_APP) {
            // Allows user to join an account w/o linking device with the exception of Control
            View view = inflater.inflate(R.layout.account_join_view, null, true);

            passwordEdit = (EnhancedEditText) view.findViewById(R.id.password_edit);
            emailEdit = (EnhancedEditText) view.findViewById(R.id.account_join_email);
            passwordEdit.setEnabled(true);
            
            oobeFragmentHandler.setPageTitle(R.string.account_join_title);
            nextButton.setEnabled(true);
            // Clears any drawables on the next button so only the join text shows.
            nextButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            nextButton.setText(R.string.account_join_next);
            
            if (appSelector.getCurrentApp() == AppType.CONTROL_APP) {
                oobeFragmentHandler.setPageTitle(R.string.connect_to_account_title);
                nextButton.setText(R.string.generic_connect);
            } else {
                oobeFragmentHandler.setPageTitle(R.string.account_join_title);
            }
            emailEdit.requestFocus();
            return view;
        }
        else { //App is Control App
            //Using already avialable account_connect_view
            View view = inflater.inflate(R.layout.account_connect_view, null, true);
            
            passwordEdit = (EnhancedEditText) view.findViewById(R.id.password_edit);
            emailEdit = (EnhancedEditText) view.findViewById(R.id.account_join_email);
            return view;
        }
    }

    @Override
    public void onEnter(Object data) {

    }

    @Override
    public void onLeave() {
        
    }

    @Override
    public void onPrevious() {
        // The control app leaves setup by finishing the activity, while other apps step back to
        // ACCOUNT_LINK.
        if (appSelector.getCurrentApp() == AppType.CONTROL_APP) {
            getActivity().finish();
        } else {
            setNewState(OOBEState.ACCOUNT_LINK);
        }
    }
    
    @Override
    public View getContentView() {
        return null;
    }
    
    @Override
    public void update() {
        
    }

    /**
     * The username is set to the customer's email, and Utilities.setDeviceNumber adds this device
     * before the cart is requested. The failure branches are tested in order, so a NOT_FOUND match
     * wins over the numeric error codes.
     */
    private void getAccountJoinCart(final Customer account, final String email, final String password) {
        showProgressSpinner(true);
        // set the account to connect to the email address.
        account.setUsername(account.getEmailAddress());
        Utilities.setDeviceNumber(context, account);
        accountServiceProvider.getAccountJoinCart(account, new ProviderCallbackHandlerUI<Order>(this) {

            @Override
            public void onFailureUI(ClientError error) {
                showProgressSpinner(false);
                if (Utilities.equals(error, HttpStatus.NOT_FOUND)) {
                    DialogUtilities.createGenericDialog(getActivity(),
                            R.string.account_join_email_no_account_title,
                            R.string.account_join_email_no_account_msg,
                            R.string.generic_ok).show();
                } else if (error.getErrorCode() != null
                        && error.getErrorCode().longValue() == 497L) {
                	// Passed as an Integer so AccountJoinErrorFragment treats it as a string
                	// resource id.
                	oobeFragmentHandler.setNewState(OOBEState.ACCOUNT_JOIN_ERROR,  Integer.valueOf(R.string.account_join_suspended_account_msg));
                } else if (Utilities.equals(error, HttpStatus.UNAUTHORIZED)) {
                    DialogUtilities.createGenericDialog(getActivity(),
                            R.string.account_join_general_error_title,
                            R.string.account_join_general_error_invalid_password,
                            R.string.generic_ok).show();
                }
                else if ( error.getErrorCode() != null && error.getErrorCode().longValue() == 444L ) {
                	// Code 444 sends the server's message to the error page as a String, falling
                	// back to the unknown-error text when the message is empty.
                	final String message = !StringUtils.isEmpty(error.getMessage()) ?
                   			error.getMessage() : getString(R.string.error_unknown);
                    oobeFragmentHandler.setNewState(OOBEState.ACCOUNT_JOIN_ERROR, message);
       			
                }
                else {
                    showGeneralError(error);
                }
                // Runs after every branch, including those that move to the error page.
                nextButton.setEnabled(true);
            }

            @Override
            public void onSuccessUI(Order cart) {
				// The cart and the JOIN flow are saved in the cookie before the move to EULA.
				oobeCookie.setOrder(cart);
                showProgressSpinner(false);
                nextButton.setEnabled(true);
				oobeCookie.setFlow(OOBECookie.Flow.JOIN);
                oobeFragmentHandler.setNewState(OOBEState.EULA);
            }
        });
    }
    
    private void doOAuthAccountAuthentication(final String email, final String password) {
        showProgressSpinner(true);
        // On success a null post-initialization step is saved before opening the dashboard; on
        // failure the general error dialog is shown.
        accountServiceProvider.doOAuthAccountAuthentication(email, password, true, new ProviderCallbackHandlerUI<Object>(this) {
            
            @Override
            public void onSuccessUI(Object result) {
                showProgressSpinner(false);
                oobeFragmentHandler.savePostInitializationStep(null);
                goDashboard();
            }
            
            @Override
            public void onFailureUI(ClientError error) {
                showProgressSpinner(false);
                showGeneralError(error);
                nextButton.setEnabled(true);
            }
        });
    }

    /** Shows the server's message, or the general join error when it has none. */
    private void showGeneralError(ClientError error) {
        final String message = !StringUtils.isEmpty(error.getMessage()) ?
                error.getMessage() : getString(R.string.account_join_general_error_description);
        DialogUtilities.createOkDialog(getActivity(),
                R.string.account_join_general_error_title,
                message, null).show();
    }

    @Override
    public void onNext() {
        performJoin();
    }

    /**
     * Non-control apps show one generic dialog. The control app checks the trimmed email and then
     * the trimmed password, reporting and focusing only the first empty one.
     */
    public void onMissingField() {
        if (appSelector.getCurrentApp() != AppType.CONTROL_APP) {
            DialogUtilities.createGenericDialog(getActivity(), 
                    R.string.oobe_portnumber_error_missing_retry_title, 
                    R.string.account_join_missing_fields, 
                    R.string.generic_ok).show();
        } else { //Control app
            final String email = emailEdit.getText().toString().trim();
            final String password = passwordEdit.getText().toString().trim();
            if (TextUtils.isEmpty(email)) {
                DialogUtilities.showParentalCommonDialog(getString(R.string.oobe_portnumber_error_missing_retry_title),
                        getString(R.string.please_enter_email_address), getActivity(),
                        false);
                emailEdit.requestFocus();
                Utilities.hideKeyBoard(getActivity(), emailEdit);
            } else if(TextUtils.isEmpty(password)) {
                DialogUtilities.showParentalCommonDialog(getString(R.string.oobe_portnumber_error_missing_retry_title),
                        getString(R.string.please_enter_email_password), getActivity(),
                        false);
                passwordEdit.requestFocus();
                Utilities.hideKeyBoard(getActivity(), emailEdit);
            }
        }
    }  
    
    public void onJoin(final String email, final String password, final String pin) {
        // When offline the method returns before next is disabled or the spinner starts, so the
        // user can retry at once.
        if (!DialogUtilities.checkNetworkAndShowDialog(getActivity())) {
            Utilities.hideKeyBoard(getActivity(), emailEdit);
            return;
        }

        // Disabled while the request runs so a repeat tap cannot send a second one; each callback
        // that ends the attempt turns it back on.
        nextButton.setEnabled(false);
        showProgressSpinner(true);
        
        initializationProvider.discover(email, new ProviderCallbackHandlerUI<AccountDiscoverResponse>(this) {
            
            @Override
            public void onFailureUI(ClientError error) {
                // A discover failure only restores the button and hides the spinner; no message is
                // shown.
                nextButton.setEnabled(true);
                showProgressSpinner(false);
            }
            
            @Override
            public void onSuccessUI(AccountDiscoverResponse result) {
                // The spinner is left on here because the next request shows it again and its own
                // callbacks hide it.
                if (result.isAccountExists()) {
                    final Customer account = new Customer();
                    // The Customer carries the subscriber id, email, password and the account id
                    // from discovery; only the cart path uses it, since the OAuth path takes email
                    // and password directly.
                    final String subscriberNetworkId = ContextSingleton.getContext()
                            .getSubcriberGuid();
                    account.setSubscriberNetworkId(subscriberNetworkId);
                    account.setEmailAddress(email);
                    account.setPassword(password);
                    account.setSaasAccountId(result.getAccountId());
                    
                    if (appSelector.getCurrentApp() == AppType.CONTROL_APP) {
                        doOAuthAccountAuthentication(email, password);
                    }
                    else {
                        getAccountJoinCart(account, email, password);
                    }              
                } else {
                    showProgressSpinner(false);
                    nextButton.setEnabled(true);
                    DialogUtilities.createGenericDialog(getActivity(),
                            R.string.account_join_email_no_account_title,
                            R.string.account_join_email_no_account_msg,
                            R.string.generic_ok).show();
                }
            
            }
        });
    }

    /**
     * Non-control apps always show the missing-email dialog; the control app shows its dialog only
     * when the trimmed email is empty, which is the case whenever performJoin calls this.
     */
    public void onMissingEmailAddress() {
        if (appSelector.getCurrentApp() != AppType.CONTROL_APP) {
            DialogUtilities.createGenericDialog(getActivity(),
                    R.string.oobe_portnumber_error_missing_retry_title,
                    R.string.account_join_missing_email,
                    R.string.generic_ok).show();
        } else {
            if (TextUtils.isEmpty(emailEdit.getText().toString().trim())) {
                DialogUtilities.showParentalCommonDialog(getString(R.string.oobe_portnumber_error_missing_retry_title),
                        getString(R.string.please_enter_email_address), getActivity(),
                        false);
                emailEdit.requestFocus();
                Utilities.hideKeyBoard(getActivity(), emailEdit);        
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only non-control apps force the button bar and next button visible on resume.
        if (ItsOnActivity.appSelector.getCurrentApp() != AppType.CONTROL_APP) {
            oobeFragmentHandler.getButtonBar().setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }
    }
}
