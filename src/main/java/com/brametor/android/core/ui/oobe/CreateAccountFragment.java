/*
 * Collects an email address and a password on a setup page, then moves the setup flow on once the
 * server accepts them. onCreateView marks the shared OOBECookie as the CREATE flow and puts a
 * fresh Customer into it. onResume shows the password rule and may prefill the email from device
 * accounts after a GET_ACCOUNTS permission check. onNext runs local checks, then a chain of
 * asynchronous calls: fetch the password rule if it is not cached, match the password against it,
 * run a discovery call for the email, fill the Customer, and fetch an account creation cart when
 * needed before choosing the next OOBEState.
 */
package com.brametor.android.core.ui.oobe;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.lanvelia.op.api.schema.Customer;
import com.lanvelia.op.api.schema.Order;
import com.lanvelia.op.api.schema.PasswordRule;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.permissions.PermissionsHelper;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.views.EnhancedEditText;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.LocaleUtilities;
import com.brametor.android.core.util.Utilities;
import com.brametor.android.core.util.ValidationUtilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.discover.AccountDiscoverResponse;
import com.brametor.client.core.op.discover.InitializationProvider;
import com.brametor.client.core.providers.AccountServiceProvider;
import com.brametor.client.core.providers.PasswordProvider;

import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class CreateAccountFragment extends ItsOnOOBEFragment {

    private static final Logger LOG = LoggerFactory.getLogger(CreateAccountFragment.class);

    /**
     * Setup state shared with the handler and later pages; this page writes the flow, the Customer
     * and the Order into it.
     */
    private OOBECookie oobeCookie;

    private EnhancedEditText email;

    private EnhancedEditText emailConfirm;

    /**
     * Snapshot of the email field taken in onNext; the discovery call reads it later, after the
     * rule check.
     */
    private String emailAddress;

    private EnhancedEditText password;

    private EnhancedEditText passwordConfirm;

    private TextInputLayout textInputPasswordLayout;

    /**
     * The same Customer object stored in the cookie in onCreateView, filled in when discovery
     * succeeds; moveToOrderPlan reassigns it from the cookie.
     */
    private Customer accountInformation;

    private InitializationProvider initializationProvider = ContextSingleton.getContext()
            .getInitializationProvider();

    private PasswordProvider passwordProvider = ContextSingleton.getContext()
            .getPasswordProvider();

    /**
     * Cached after the first successful fetch, so later resumes and onNext calls skip the
     * provider; it stays null until then.
     */
    private PasswordRule passwordRule = null;

    /**
     * Set to true only when the user refuses the permission request, so later resumes prefill
     * without prompting again; onCreateView resets it to false.
     */
    private boolean isGetAccountsPermissionCheckedAndDenied;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Each new view sets the flow and replaces any Customer left in the cookie by an earlier
        // pass through this page.
        oobeCookie = oobeFragmentHandler.getCookie();
        oobeCookie.setFlow(OOBECookie.Flow.CREATE);

        accountInformation = new Customer();
        oobeCookie.setCustomer(accountInformation);

        LOG.debug("Creating view for CreateAccountFragment");
        View result = inflater.inflate(R.layout.oobe_create_account, container, false);
        email = (EnhancedEditText) result.findViewById(R.id.oobe_create_account_email);

        emailConfirm = (EnhancedEditText) result.findViewById(R.id.oobe_create_account_email_confirm);
        password = (EnhancedEditText) result.findViewById(R.id.oobe_create_account_password);

        passwordConfirm = (EnhancedEditText) result
                .findViewById(R.id.oobe_create_account_password_confirm);
        textInputPasswordLayout = (TextInputLayout) result
                .findViewById(R.id.input_layout_oobe_create_account_password);

        oobeFragmentHandler.getButtonBar().setVisibility(View.VISIBLE);
        isGetAccountsPermissionCheckedAndDenied = false;

        return result;
    }

    @Override
    public void onEnter(Object data) {

    }

    @Override
    public void onLeave() {

    }

    @Override
    public void update() {

    }

    @Override
    public View getContentView() {

        return null;
    }

    @Override
    public void onResume() {
        super.onResume();

        oobeFragmentHandler.setPageTitle(R.string.oobe_create_account_title);
        oobeFragmentHandler.getButtonBar().setVisibility(View.VISIBLE);
        oobeFragmentHandler.getNextButton().setVisibility(View.VISIBLE);
        oobeFragmentHandler.getNextButton().setText(R.string.oobe_next);

        // Runs on every resume; after the first successful fetch it only redraws the cached rule
        // text.
        showPasswordRule();

        PermissionsHelper permsHelper = new PermissionsHelper(getContext(),
                new String[] {Manifest.permission.GET_ACCOUNTS});
        // If the permission is already held, or was refused before, fill the field at once;
        // otherwise ask first and fill in the callback whatever the answer.
        if (permsHelper.testPermissions() || isGetAccountsPermissionCheckedAndDenied){
            fillAddressField();
        } else {
            permsHelper.requirePermissions(getClass().getSimpleName(),
                    new PermissionsHelper.PermsResult() {
                        @Override
                        public void requestComplete(boolean allGranted, String[] permsGranted, String[] permsDenied) {
                            if (allGranted) {
                                LOG.info("User has granted Get Accounts Permission");
                                
                            } else {
                                LOG.info("User has denied Get Accounts Permission");
                            }
                            // Recording the answer here keeps the next onResume from opening the
                            // permission request again.
                            isGetAccountsPermissionCheckedAndDenied = !allGranted;
                            fillAddressField();
                        }
                    });
        }
    }

    private void fillAddressField() {
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(getContext()).getAccounts();
        String possibleEmail = null;
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                possibleEmail = account.name;
                break;
            }
        }
        if (possibleEmail != null) {
            email.setText(possibleEmail);
            emailConfirm.setText(possibleEmail);
            password.requestFocus();
        }
    }

    /**
     * Checks run in this order, and the first one that fails shows a dialog and stops: empty
     * email, email fields differ, email format, password fields differ. The match check comes
     * before the format check, so two identical bad addresses reach the format error.
     */
    @Override
    public void onNext() {

        emailAddress = email.getText().toString();

        if (emailAddress.length() == 0) {
            final Dialog dialog = DialogUtilities.createGenericDialog(getActivity(),
                    R.string.oobe_portnumber_error_missing_retry_title,
                    R.string.account_join_missing_email,
                    R.string.generic_ok);
            dialog.show();
            email.requestFocus();

        } else if (!emailConfirm.getText().toString().equals(email.getText()
                .toString())) {
            DialogUtilities.showOkDialog(context, R.string.email_confirm_emails_dont_match);
            email.requestFocus();
        } else if (!ValidationUtilities.isValidEmailAddress(emailAddress)) {
            DialogUtilities.showOkDialog(context, R.string.account_information_invalid_email);
            email.requestFocus();
        } else if (!passwordConfirm.getText().toString().equals(password.getText()
                .toString())) {
            final Dialog dialog = DialogUtilities.createGenericDialog(getActivity(),
                    R.string.password_validation_error_dialog_title,
                    R.string.lockpassword_confirm_passwords_dont_match,
                    R.string.generic_ok);
            dialog.show();
            password.requestFocus();
        } else {
            // Shows the spinner before the asynchronous chain; each branch that ends the chain
            // with an error dialog or a state change hides it again.
            oobeFragmentHandler.showProgressSpinner(true);
            // Validate the password against the password rule, fetching the rule if needed.
            validatePasswordByPasswordRule();
        }
    }

    /**
     * Sends the email to discovery. On success it copies the form fields into the Customer and
     * clears any stored order. If no account exists it moves straight on. For an existing account
     * it first fetches an account creation cart, so that moveToNextOobeState finds an order.
     */
    private void validateEmailAddress() {

        // Validate email address
        initializationProvider.discover(emailAddress,
                new ProviderCallbackHandlerUI<AccountDiscoverResponse>(
                        this) {

                    @Override
                    public void onSuccessUI(AccountDiscoverResponse response) {


                        // Turns the locale into a hyphenated tag, for example en_US becomes en-US.
                        String locale = LocaleUtilities.getCurrentAppLocale(context).toString()
                                .replace("_","-");

                        accountInformation.setSubscriberNetworkId(ContextSingleton.getContext()
                                .getInitializationProvider().getSubscriberNetworkId());
                        accountInformation.setEmailAddress(email.getText().toString());
                        // The username is always the email address.
                        accountInformation.setUsername(email.getText().toString());
                        accountInformation.setPassword(password.getText().toString());
                        accountInformation.setLocale(locale);
                        accountInformation.setSaasAccountId(response.getAccountId());

                        // Removing any order already in cookie
                        oobeCookie.setOrder(null);

                        // When the account already exists, the fetched Order is stored before
                        // moving on, so moveToNextOobeState skips moveToOrderPlan and goes to the
                        // EULA unless an address or security question page comes first.
                        if (!response.isAccountExists()) {
                            moveToNextOobeState();
                        } else {
                            Customer customer = oobeCookie.getCustomer();
                            ContextSingleton.getContext().getAccountServiceProvider()
                                    .getAccountCreationCart(customer,
                                            new ProviderCallbackHandlerUI<Order>(
                                                    CreateAccountFragment.this) {

                                                @Override
                                                public void onSuccessUI(Order order) {
                                                    oobeCookie.setOrder(order);
                                                    moveToNextOobeState();
                                                }

                                                @Override
                                                public void onFailureUI(ClientError clientError) {
                                                    oobeFragmentHandler.showProgressSpinner(false);
                                                    // Shows the server's message when there is one;
                                                    // otherwise it falls back to a generic unknown-error
                                                    // dialog.
                                                    if (clientError != null && clientError.getMessage() !=
                                                            null) {
                                                        DialogUtilities.createOkDialog(context,
                                                                R.string.account_join_general_error_title,
                                                                clientError.getMessage(),
                                                                new DialogInterface
                                                                        .OnClickListener() {
                                                                    @Override
                                                                    public void onClick(
                                                                            DialogInterface dialogInterface,
                                                                            int i) {
                                                                    }
                                                                }).show();
                                                    } else {
                                                        DialogUtilities.showErrorDialog(context,
                                                                R.string.error_unknown);
                                                    }
                                                }
                                            });

                        }

                    }

                    @Override
                    public void onFailureUI(ClientError clientError) {
                        oobeFragmentHandler.showProgressSpinner(false);
                        final Dialog dialog = DialogUtilities.createGenericDialog(
                                getActivity(),
                                R.string.account_join_general_error_title,
                                R.string.account_join_general_error_description,
                                R.string.generic_ok);
                        dialog.show();

                    }

                    // Picks the next page in priority order: the address page if enable_address is
                    // set, then security questions if they are enabled, then an order fetch if the
                    // cookie has none, and otherwise the EULA. Example: with both flags false for
                    // a new account the order is null, so moveToOrderPlan runs and reaches the
                    // EULA after the cart returns.
                    private void moveToNextOobeState() {
                        if (getResources().getBoolean(
                                R.bool.enable_address)) {
                            oobeFragmentHandler.showProgressSpinner(false);
                            oobeFragmentHandler.setNewState(OOBEState.CREATE_ACCOUNT_INFO);
                        } else if (getResources().getBoolean(
                                R.bool.enable_security_questions)) {
                            oobeFragmentHandler.showProgressSpinner(false);
                            oobeFragmentHandler.setNewState(OOBEState.CREATE_SECURITY_QUESTION);
                        } else if (oobeCookie.getOrder() == null) {
                            // The spinner stays up on this branch because moveToOrderPlan hides it
                            // when its request finishes.
                            moveToOrderPlan();
                        } else {
                            oobeFragmentHandler.showProgressSpinner(false);
                            oobeFragmentHandler.setNewState(OOBEState.EULA);
                        }
                    }
                });
    }

    /**
     * Reads the Customer from the cookie and falls back to the provider's current customer if it
     * is null. It then fetches a cart for that Customer, stores the order and goes to the EULA.
     */
    private void moveToOrderPlan() {
        accountInformation = oobeCookie.getCustomer();

        AccountServiceProvider accountServiceProvider = ContextSingleton.getContext()
                .getAccountServiceProvider();
        if (accountInformation == null) {
            accountInformation = accountServiceProvider.getCurrentCustomer();
        }

        accountServiceProvider.getAccountCreationCart(accountInformation,
                new ProviderCallbackHandlerUI<Order>(this) {
                    @Override
                    public void onSuccessUI(Order order) {
                        oobeFragmentHandler.showProgressSpinner(false);
                        // Carries the address held on the local Customer over to the order's
                        // customer before the order is saved.
                        order.getCustomer().setAddress(accountInformation.getAddress());
                        oobeCookie.setOrder(order);
                        oobeFragmentHandler.setNewState(OOBEState.EULA);
                    }

                    @Override
                    public void onFailureUI(ClientError clientError) {
                        oobeFragmentHandler.showProgressSpinner(false);
                        if (clientError != null && clientError.getMessage() != null) {
                            DialogUtilities.createOkDialog(context,
                                    R.string.account_join_general_error_title,
                                    clientError.getMessage(),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface,
                                                int i) {
                                        }
                                    }).show();
                        } else {
                            DialogUtilities.showErrorDialog(context, R.string.error_unknown);
                        }

                    }
                });

    }

    /**
     * Needs passwordRule to be set; both callers make sure of that. find() passes if any part of
     * the password matches, unless the rule's regex is anchored. For example, rule "[0-9]" accepts
     * "abc1". On a pass it goes on to discovery. On a fail it hides the spinner, clears both
     * password fields and shows the rule's message as the field error.
     */
    private void verifyPasswordByRule() {
        String passwordFromOOBE = password.getText().toString();
        Pattern pattern = Pattern.compile(passwordRule.getRule());
        boolean isPasswordValidByRule = pattern.matcher(passwordFromOOBE).find();
        LOG.debug("Password rule received: {} password is valid: {}",
                passwordRule, isPasswordValidByRule);

        if (isPasswordValidByRule) {
            validateEmailAddress();
        } else {
            oobeFragmentHandler.showProgressSpinner(false);
            password.setText("");
            passwordConfirm.setText("");
            password.requestFocus();
            Utilities.setErrorTextInput(
                    textInputPasswordLayout, password, passwordRule.getMessage());
            // Removes the error text from the layout as soon as the user edits the password again.
            password.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    Utilities.removeErrorTextInput(textInputPasswordLayout);
                }
            });
        }
    }

    /**
     * Uses the cached rule if there is one, otherwise fetches and caches it first. If the fetch
     * fails, the spinner is hidden and a generic error is shown, and the user stays on this page.
     */
    private void validatePasswordByPasswordRule() {

        if (passwordRule != null) {
            verifyPasswordByRule();
        } else {
            passwordProvider
                    .getPasswordRule(new ProviderCallbackHandlerUI<PasswordRule>(this) {
                        @Override
                        public void onSuccessUI(PasswordRule passwordRuleResponse) {
                            passwordRule = passwordRuleResponse;
                            verifyPasswordByRule();
                        }

                        @Override
                        public void onFailureUI(ClientError clientError) {
                            oobeFragmentHandler.showProgressSpinner(false);
                            Dialog dialog = DialogUtilities.createGenericDialog(
                                    getActivity(),
                                    R.string.account_join_general_error_title,
                                    R.string.account_join_general_error_description,
                                    R.string.generic_ok);
                            dialog.show();
                        }
                    });
        }
    }

    /**
     * Needs passwordRule to be set; it puts the rule's message into the helper text view.
     */
    private void showPasswordRuleHelper() {
        // The layout may have no password rule view.
        if (getView().findViewById(R.id.edit_password_rule_text_view) != null) {
            ((TextView) getView().findViewById(R.id.edit_password_rule_text_view))
                    .setText(passwordRule.getMessage());
        }
    }

    /**
     * Display-only counterpart of validatePasswordByPasswordRule. Its failure path shows a dialog
     * but leaves the spinner alone, because onResume never shows it.
     */
    private void showPasswordRule() {

        if (passwordRule != null) {
            showPasswordRuleHelper();
        } else {
            passwordProvider
                    .getPasswordRule(new ProviderCallbackHandlerUI<PasswordRule>(this) {
                        @Override
                        public void onSuccessUI(PasswordRule passwordRuleResponse) {
                            passwordRule = passwordRuleResponse;
                            showPasswordRuleHelper();
                        }

                        @Override
                        public void onFailureUI(ClientError clientError) {
                            Dialog dialog = DialogUtilities.createGenericDialog(
                                    getActivity(),
                                    R.string.account_join_general_error_title,
                                    R.string.account_join_general_error_description,
                                    R.string.generic_ok);
                            dialog.show();
                        }
                    });
        }
    }

    /**
     * Goes back to account linking when the config allows joining, otherwise to the tutorial if
     * the handler has one. Failing both, it uses the inherited join-later or emergency-dialer
     * handling.
     */
    @Override
    public void onPrevious() {
        if (oobeCookie.getOobeConfig().isAllowJoin()) {
            oobeFragmentHandler.setNewState(OOBEState.ACCOUNT_LINK);
        } else if (oobeFragmentHandler.hasInitialTutorialExperience()) {
            LOG.error("onPrevious");
            setNewState(OOBEState.TUTORIAL);
        } else {
            showJoinLaterDialogOrLaunchEmergencyDialer();
        }
    }

    /**
     * Narrows the context to the hosting ItsOnActivity; the cast throws if the fragment is hosted
     * by any other activity.
     */
    @Override
    public ItsOnActivity getContext() {
        return (ItsOnActivity) getActivity();
    }

    /**
     * Opens the system screen for adding a device account; the view argument is not used.
     */
    public void launchGoogleOobe(View view) {
        Intent intent = new Intent(Settings.ACTION_ADD_ACCOUNT);
        startActivity(intent);
    }


}
