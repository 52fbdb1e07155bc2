/*
 * Shows the signed-in customer's account profile: name, email, phone, address, language, password
 * and security question rows, plus an account status row with suspend and restore actions.
 * onCreateView binds whichever views the layout provides, works out SSO and simplified-OOBE mode,
 * and wires edit buttons that open other activities. onResume fetches the customer through the
 * AccountServiceProvider, and the callback stores it in customer and calls update(), which fills
 * the views, asks for the security questions and rebuilds the status row. Suspend, restore and SSO
 * connection run through dialogs held in the single _dialog field. While an SSO connection is
 * running, the isConnectingSso flag stops further customer fetches.
 */
package com.brametor.android.core.ui.account;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvelia.op.api.schema.Customer;
import com.lanvelia.op.api.schema.SecurityQuestion;
import com.lanvelia.op.api.schema.SecurityQuestions;
import com.brametor.android.api.ServiceConstants;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.password.EditPasswordActivity;
import com.brametor.android.core.password.ResetPasswordActivity;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.catalog.ConfirmPurchaseActivity;
import com.brametor.android.core.ui.sso.SsoHelper;
import com.brametor.android.core.util.AppType;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.LocaleUtilities;
import com.brametor.android.core.util.PhoneNumberUtilities;
import com.brametor.android.core.util.ToastUtil;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.eligibility.model.ServiceData;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientLocaleDescriptor;
import com.brametor.client.core.providers.AccountServiceProvider;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Many views are optional and are null-checked before use, so the same fragment works with layouts
 * that leave out sections. The personal header and its edit button are dereferenced without a
 * check, so every layout must contain them.
 */
public class AccountInformationFragment extends ItsOnFragment {
    private static final Logger LOG = LoggerFactory.getLogger(AccountInformationFragment.class);

    /**
     * Taken from ContextSingleton in onCreateView. update(), the click handlers and the status
     * logic all read it, so none of them may run before the view has been created.
     */
    private AccountServiceProvider accountServiceProvider;

    /**
     * Latest customer returned by getCustomerInfo. It stays null until the first successful fetch,
     * and while it is null update() only stops the progress indicator.
     */
    private Customer customer;
    private TextView firstTV;
    private TextView lastTV;
    private TextView emailTV;
    private TextView phoneTV;
    private TextView addressTV;
    private TextView langTV;
    private View editLanguageButton;
    private TextView securityQuestionAnswer;
    private TextView accountNameText;
    private Button setupSecurityButton;
    private Button changeEmailButton;
    private View changePasswordButton;
    private Button changeSecurityQuestionButton;
    private Button editProfileButton;

    private View editPersonalInfoButton;

    private View accountNameHeaderView;
    private View emailHeaderView;

    private View infoEmailMissingBoxView;
    private View personalSection;
    private View unverifiedEmailView;
    private ImageView rightArrowImageView;
    private TextView emailView;
    private View emailVerificationView;
    private View passwordRow;
    private View passwordTextView;
    private View securityQuestionHeaderText;
    private View securityQuestionRow;
    /**
     * Stays null in non-SSO mode, because onCreateView clears it there. That lets update() skip
     * the connect button through its null checks.
     */
    private Button ssoConnectButton = null;

    /**
     * Set by setupSso and cleared on every exit path of the sign-in and credential callbacks.
     * While it is true, retrieveCustomerInfo does nothing, so a resume during the connection does
     * not start a competing fetch. It is volatile because it is written from callbacks and read in
     * onResume.
     */
    private volatile boolean isConnectingSso = false;
    private boolean isSimplifiedOOBE = false;
    /**
     * One slot shared by the suspend confirmation, the suspend-success message and the SSO
     * progress dialog. Each flow overwrites it, and showSuspendingDialog and the SSO callbacks
     * dismiss whatever it holds at that moment.
     */
    private Dialog _dialog;

    private boolean enableSuspendFromDevice;

    private View accountStatusView;
    private TextView accountStatusTextView;
    private Button suspendAccountButton;
    /**
     * Starts as false and is computed only partway through onCreateView, from the initialization
     * provider's authentication mode. Reads earlier in that method still see false.
     */
    private boolean isSsoEnabled = false;

    /**
     * Loaded once per view creation and used only by getLocaleDisplayName to turn a locale code
     * into a readable name.
     */
    private List<ClientLocaleDescriptor> supportedLocales;

    /**
     * Callback for getCustomerInfo. The generic parameter is not used, and the handled type is
     * always Customer.
     */
    class ProviderCallbackHandlerUIimplementation<T> extends ProviderCallbackHandlerUI<Customer> {

        public ProviderCallbackHandlerUIimplementation() {
            super(AccountInformationFragment.this);
        }

        @Override
        public void onSuccessUI(Customer customerData) {
            // The customer is stored before update() runs, because update() reads the field rather
            // than a parameter.
            customer = customerData;
            update();
        }

        @Override
        public void onFailureUI(ClientError e) {
            LOG.debug("Error getting customer info");
            // On failure update() is not called, so the progress indicator has to be stopped here
            // or it would keep spinning.
            handler.onStartStopProgress(false);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Wraps the fragment in the default sign-in permission handler, which uses the profile's
        // no-permissions string as its message.
        setPermissionProtection(getDefaultSigninRequirePermissionHandler(
                R.string.dash_empty_no_permissions_profile, false));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.account_information, container, false);

        // Setup UI elements
        personalSection = view.findViewById(R.id.personal_information_section);
        accountServiceProvider = ContextSingleton.getContext().getAccountServiceProvider();

        // This only sets a starting state. Once a customer has loaded, update() sets the personal
        // section's visibility again from hasPersonalInformation().
        if (!accountServiceProvider.hasCredentialsEstablished() || isSsoEnabled ||
                !getResources().getBoolean(R.bool.enable_address)) {
            if(personalSection != null) {
                personalSection.setVisibility(View.GONE);
            }
        }


        isSsoEnabled = ServiceData.AuthenticationMode.sso.equals(ContextSingleton.getContext()
                .getInitializationProvider().getAuthenticationMode());
        isSimplifiedOOBE = getResources().getBoolean(R.bool.enable_simplified_oobe);
        firstTV = (TextView) view.findViewById(R.id.account_info_firstname);
        lastTV = (TextView) view.findViewById(R.id.account_info_lastname);
        emailTV = (TextView) view.findViewById(R.id.account_info_email);

        phoneTV = (TextView) view.findViewById(R.id.account_info_phone);
        addressTV = (TextView) view.findViewById(R.id.account_information_address);

        langTV = (TextView) view.findViewById(R.id.account_information_language);
        unverifiedEmailView = view.findViewById(R.id.unverified_email);
        rightArrowImageView = (ImageView) view.findViewById(R.id.right_arrow);

        // password
        View passwordHeader = view.findViewById(R.id.password_header);
        if(passwordHeader != null) {
            // The password edit button may sit in a header or in a row, depending on the layout.
            // Both variants get the same handler: in SSO mode it opens the profile URL in SSO,
            // otherwise it opens EditPasswordActivity.
            changePasswordButton = passwordHeader.findViewById(R.id.edit_button);
            if(changePasswordButton != null) {
                changePasswordButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (isSsoEnabled) {
                            SsoHelper.launchUrl(context, getString(R.string.sso_edit_profile_url));
                            return;
                        }
                        Intent intent = new Intent(context, EditPasswordActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }
        passwordRow = view.findViewById(R.id.password_row);
        if(passwordRow != null){
            // Reassigns changePasswordButton, so when both variants exist the field ends up
            // holding the row's button.
            changePasswordButton = passwordRow.findViewById(R.id.edit_button);
            if(changePasswordButton != null) {
                changePasswordButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (isSsoEnabled) {
                            SsoHelper.launchUrl(context, getString(R.string.sso_edit_profile_url));
                            return;
                        }
                        Intent intent = new Intent(context, EditPasswordActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }

        // personal info
        View personalInfoHeader = view.findViewById(R.id.personal_header);
        editPersonalInfoButton = personalInfoHeader.findViewById(R.id.edit_button);
        editPersonalInfoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, AccountInformationActivity.class);
                // Started for a result, but onResume fetches the customer again anyway when this
                // fragment comes back, so edits show up either way.
                startActivityForResult(intent, 0);
            }
        });

        // Language view
        View languageHeader = view.findViewById(R.id.language_header);
        if (languageHeader != null) {
            editLanguageButton = languageHeader.findViewById(R.id.edit_button);
            editLanguageButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(context, AccountLanguageActivity.class);
                    startActivityForResult(intent, 0);
                }
            });
        }

        AppType appType = getAppSelector().getCurrentApp();
        AppType contextAppType = AppType.CONTROL_APP;

        // password row
        passwordRow = view.findViewById(R.id.password_row);
        if(passwordRow != null) {
            passwordTextView = view.findViewById(R.id.account_password);
        }

        // securityQuestionAnswer is looked up even without the row, because update() writes status
        // messages into it in the no-credentials case.
        securityQuestionRow = view.findViewById(R.id.security_question_row);
        securityQuestionAnswer = (TextView) view.findViewById(R.id.security_question_answer);
        if(securityQuestionRow != null) {
            securityQuestionHeaderText = view.findViewById(R.id.security_question_answer_text);
            changeSecurityQuestionButton = (Button) securityQuestionRow.findViewById(R.id.edit_button);
            // Assumes the security question row contains a Button with the edit_button id, since
            // the cast and the listener call are not guarded.
            changeSecurityQuestionButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(context, ModifyProfileActivity.class);
                    intent.putExtra("INTENT_STATE",
                            ModifyProfileActivity.State.CHANGE_SECURITY_QUESTION_ANSWER);
                    startActivityForResult(intent, 0);
                }
            });
        }

        View securityQuestionHeader = view.findViewById(R.id.security_question_answer_header);
        if (securityQuestionHeader != null) {
            setupSecurityButton = (Button) securityQuestionHeader.findViewById(R.id.edit_button);
            // In simplified OOBE the header button is relabelled Setup and always asks for a
            // password and a question together (ADD_BOTH).
            if (isSimplifiedOOBE) {
                setupSecurityButton.setText(getString(R.string.setup));
                setupSecurityButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ModifyProfileActivity.class);
                        intent.putExtra("INTENT_STATE",
                                ModifyProfileActivity.State.ADD_BOTH);
                        startActivityForResult(intent, 0);
                    }
                });
            } else {
                setupSecurityButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Without credentials there is no password to change the question with:
                        // the setup sets both (ADD_BOTH), as in simplified OOBE.
                        Intent intent = new Intent(context, ModifyProfileActivity.class);
                        intent.putExtra("INTENT_STATE", accountServiceProvider.hasCredentialsEstablished()
                                ? ModifyProfileActivity.State.CHANGE_SECURITY_QUESTION_ANSWER : ModifyProfileActivity.State.ADD_BOTH);
                        startActivityForResult(intent, 0);
                    }
                });
            }
        }

        ssoConnectButton = (Button) view.findViewById(R.id.sso_connect_button);
        // SSO accounts manage their password outside the app, so the password header, password
        // text, security question header and answer text are all hidden here.
        if (isSsoEnabled) {
            if(passwordHeader != null) {
                passwordHeader.setVisibility(View.GONE);
            }
            if(passwordTextView != null) {
                passwordTextView.setVisibility(View.GONE);
            }
            if ((TextView) view.findViewById(R.id.account_password) != null) {
                ((TextView)view.findViewById(R.id.account_password)).setVisibility(View.GONE);
            }
            if(securityQuestionHeader != null) {
                securityQuestionHeader.setVisibility(View.GONE);
            }
            if(securityQuestionAnswer != null) {
                securityQuestionAnswer.setVisibility(View.GONE);
            }

            if(ssoConnectButton != null) {
                // The connect button is only useful before credentials exist. If they already
                // exist it is hidden, and no listener is attached.
                if(accountServiceProvider.hasCredentialsEstablished()){
                    ssoConnectButton.setVisibility(View.GONE);
                }else{
                    ssoConnectButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            setupSso();
                        }
                    });
                }
            }
        } else if (ssoConnectButton != null) {
            ssoConnectButton.setVisibility(View.GONE);
            // Clearing the field makes update() skip the button, since update() checks it for null
            // before showing or hiding it.
            ssoConnectButton = null;
        }

        // Both values must be read before updateAccountStatus() runs below, because it reads
        // enableSuspendFromDevice.
        supportedLocales = accountServiceProvider.getAccountSupportedLocales();
        enableSuspendFromDevice = getResources().getBoolean(R.bool.enable_suspend_from_device);

        accountStatusView = view.findViewById(R.id.account_status_view);
        if (accountStatusView != null) {
            accountStatusTextView = (TextView) accountStatusView.findViewById(R.id.account_status);
            // The status row's edit button does two jobs: it reads Suspend or Restore, as
            // updateAccountStatus sets its label, and onSuspendButtonClick picks the action from
            // the provider's account state.
            suspendAccountButton = (Button) accountStatusView.findViewById(R.id.edit_button);
            if (suspendAccountButton != null) {
                suspendAccountButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        onSuspendButtonClick();
                    }
                });
            }
        }

        // Runs before any customer has been fetched, so the status row starts out from whatever
        // state the provider already holds.
        updateAccountStatus();

        emailHeaderView = view.findViewById(R.id.email_header);
        infoEmailMissingBoxView = view.findViewById(R.id.info_email_missing_box);
        emailView = (TextView) view.findViewById(R.id.email);
        emailVerificationView = view.findViewById(R.id.email_verification);
        if (emailHeaderView != null) {
            changeEmailButton = (Button) emailHeaderView.findViewById(R.id.edit_button);
            if (infoEmailMissingBoxView != null) {
                // Hidden until update() finds out whether the customer has an email address and
                // shows it again if there is none.
                infoEmailMissingBoxView.setVisibility(View.GONE);
            }
            if(changeEmailButton != null) {
                if (isSsoEnabled) {
                    // INVISIBLE rather than GONE, so the button keeps its space in the header
                    // while it cannot be used in SSO mode.
                    changeEmailButton.setVisibility(View.INVISIBLE);
                } else {
                    changeEmailButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ResetPasswordActivity.class);
                            intent.putExtra(ResetPasswordActivity.EDIT_EMAIL, true);
                            startActivity(intent);
                        }
                    });
                }
            }
            if (emailVerificationView != null) {
                // Clicking the email row asks for the verification email to be sent again.
                // update() enables the row only while the address is unverified.
                emailVerificationView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ModifyProfileActivity.class);
                        intent.putExtra("INTENT_STATE",
                                ModifyProfileActivity.State.RESEND_VERIFICATION_EMAIL);
                        startActivityForResult(intent, 0);
                    }
                });
            }
        }

        editProfileButton = (Button) view.findViewById(R.id.edit_profile_button);
        // The edit-profile button is never hidden here. It is only made visible in SSO mode, so
        // its default state comes from the layout.
        if (editProfileButton != null && isSsoEnabled) {
            editProfileButton.setVisibility(View.VISIBLE);
        }

        accountNameHeaderView = view.findViewById(R.id.account_name_header);
        accountNameText = (TextView)view.findViewById(R.id.account_name_text);
        return view;
    }

    /**
     * Synchronized because it is called from the customer callback and is a public override that
     * other callers can reach. It refreshes every view from customer and the provider, starts the
     * security question lookup, and always ends by stopping the progress indicator.
     */
    @Override
    public synchronized void update() {

        if (customer != null) {
            if(personalSection != null) {
                // Example: a customer with every field filled in but no city makes
                // hasPersonalInformation() return false, which hides the whole personal section.
                if (hasPersonalInformation()) {
                    personalSection.setVisibility(View.VISIBLE);
                } else {
                    personalSection.setVisibility(View.GONE);
                }
            }

            firstTV.setText(customer.getFirstName());
            lastTV.setText(customer.getLastName());

            emailTV.setText(customer.getEmailAddress());

            // Without a phone the phone view is left untouched, so it keeps whatever text the
            // layout or an earlier update gave it.
            if (customer.getPhone() != null) {
                phoneTV.setText(PhoneNumberUtilities.getFormattedNationalNumber(customer.getPhone().getPhoneNumber()));
            }

            // An unverified address counts as having an email here. The button then reads Edit
            // rather than Add, and the missing-email notice stays hidden.
            if (accountServiceProvider.hasEmailAddress() || accountServiceProvider.hasUnverifiedEmailAddress()) {
                if (changeEmailButton != null) {
                    changeEmailButton.setText(getString(R.string.header_edit));
                }
                if (infoEmailMissingBoxView != null) {
                    infoEmailMissingBoxView.setVisibility(View.GONE);
                }

                if (emailView != null && accountServiceProvider.getCurrentCustomer() != null) {
                    // When both addresses could apply, the unverified one is shown, because it is
                    // the one that still needs action.
                    if (accountServiceProvider.hasUnverifiedEmailAddress()) {
                        emailView.setText(accountServiceProvider.getCurrentCustomer().getUnverifiedEmailAddress());
                    } else {
                        emailView.setText(accountServiceProvider.getCurrentCustomer().getEmailAddress());
                    }
                }

                if (emailHeaderView != null && isSsoEnabled) {
                    if (accountServiceProvider.hasCredentialsEstablished()) {
                        emailHeaderView.setVisibility(View.VISIBLE);
                    }
                }

                if (emailVerificationView != null) {
                    // An unverified address turns on the indicator and arrow and enables the row,
                    // so tapping it resends verification. A verified address hides both and
                    // disables the row. If there is neither, this part is skipped.
                    if (accountServiceProvider.hasUnverifiedEmailAddress()) {
                        if (unverifiedEmailView != null) {
                            unverifiedEmailView.setVisibility(View.VISIBLE);
                        }
                        if (rightArrowImageView != null) {
                            rightArrowImageView.setVisibility(View.VISIBLE);
                        }
                        emailVerificationView.setEnabled(true);
                    } else if (accountServiceProvider.hasEmailAddress()) {
                        if (unverifiedEmailView != null) {
                            unverifiedEmailView.setVisibility(View.GONE);
                        }
                        if (rightArrowImageView != null) {
                            rightArrowImageView.setVisibility(View.GONE);
                        }
                        emailVerificationView.setEnabled(false);
                    }
                }
            } else {
                if (changeEmailButton != null) {
                    changeEmailButton.setText(getString(R.string.header_add));
                }
                if (infoEmailMissingBoxView != null) {
                    infoEmailMissingBoxView.setVisibility(View.VISIBLE);
                }

                if (emailView != null && accountServiceProvider.getCurrentCustomer() != null) {
                    emailView.setText(getString(R.string.account_information_no_email_title));
                    emailView.setTypeface(null, Typeface.NORMAL);
                }

                if (rightArrowImageView != null) {
                    rightArrowImageView.setVisibility(View.GONE);
                }
                if (unverifiedEmailView != null) {
                    unverifiedEmailView.setVisibility(View.GONE);
                }
                // In SSO mode without credentials the email header is hidden completely. With
                // credentials, the branch above makes it visible again once an address exists.
                if (emailHeaderView != null && isSsoEnabled) {
                    if (!accountServiceProvider.hasCredentialsEstablished()) {
                        emailHeaderView.setVisibility(View.GONE);
                    }
                }

                if (emailVerificationView != null) {
                    emailVerificationView.setEnabled(false);
                }
            }
            // These names come from the provider's current customer, not from the customer field.
            // They feed only the SSO account-name display.
            String firstName = accountServiceProvider.getCurrentCustomer().getFirstName();
            String lastName = accountServiceProvider.getCurrentCustomer().getLastName();
            if(isSsoEnabled) {
                // account name
                if (StringUtils.isNotBlank(firstName) || StringUtils.isNotBlank(lastName)) {
                    if (accountNameHeaderView != null) {
                        accountNameHeaderView.setVisibility(View.VISIBLE);
                    }

                    if (accountNameText != null) {
                        // Example: first "Ana" and a blank last name give "Ana". Both names given
                        // are joined with a single space. If both are blank the account-name views
                        // are left as they were.
                        if (StringUtils.isNotBlank(firstName) && StringUtils.isNotBlank(lastName)) {
                            accountNameText.setText(firstName + " " + lastName);
                        } else if (StringUtils.isNotBlank(firstName)) {
                            accountNameText.setText(firstName);
                        } else if (StringUtils.isNotBlank(lastName)) {
                            accountNameText.setText(lastName);
                        }
                        accountNameText.setVisibility(View.VISIBLE);
                    }
                }
            }

            // When no address string can be formed, the no-address text is shown so the view never
            // keeps a stale address.
            String addressDisplayString = Utilities.formAddressDisplayString(customer.getAddress());
            if(addressDisplayString != null) {
                addressTV.setText(addressDisplayString);
            } else {
                addressTV.setText(getString(R.string.edit_cc_no_address));
            }

            String lang = customer.getLocale();
            if (langTV != null) {
                // A null or empty locale shows the not-set text. Any other code is turned into a
                // readable name through getLocaleDisplayName.
                if (lang == null || lang.length() == 0) {
                    langTV.setText(getString(R.string.account_information_language_notset));
                } else {
                    String langDisplay = getLocaleDisplayName(lang);
                    langTV.setText(langDisplay);
                }
            }

            // With credentials the password and security question rows are shown, the connect
            // button is hidden, and in simplified OOBE the setup button is hidden as well.
            if (accountServiceProvider.hasCredentialsEstablished()) {
                if (isSimplifiedOOBE) {
                    setupSecurityButton.setVisibility(View.GONE);
                }


                if (passwordRow != null) {
                    passwordRow.setVisibility(View.VISIBLE);
                    passwordTextView.setVisibility(View.VISIBLE);
                }

                if (securityQuestionRow != null) {
                    securityQuestionRow.setVisibility(View.VISIBLE);
                }

                if (ssoConnectButton != null) {
                    ssoConnectButton.setVisibility(View.GONE);
                }
            } else {
                // Without credentials the setup button is always shown but enabled only when the
                // address is verified. Example: an unverified address gives a disabled button and
                // the text "<unverified address> <must-be-verified message>". No address at all
                // gives a disabled button and the add-email message.
                setupSecurityButton.setVisibility(View.VISIBLE);
                if (passwordRow != null) {
                    passwordRow.setVisibility(View.GONE);
                }

                if(passwordTextView != null) {
                    passwordTextView.setVisibility(View.GONE);
                }

                if (accountServiceProvider.hasUnverifiedEmailAddress()) {
                    setupSecurityButton.setEnabled(false);
                    String infoMessage = accountServiceProvider.getCurrentCustomer().getUnverifiedEmailAddress() + " "
                            + getString(R.string.account_information_email_must_be_verified);
                    securityQuestionAnswer.setText(infoMessage);
                } else if (accountServiceProvider.hasEmailAddress()) {
                    setupSecurityButton.setEnabled(true);
                    securityQuestionAnswer.setText(getString(R.string.account_information_no_password_or_security_question));
                } else {
                    setupSecurityButton.setEnabled(false);
                    securityQuestionAnswer.setText(getString(R.string.account_information_email_must_be_added));
                }

                if (ssoConnectButton != null) {
                    ssoConnectButton.setVisibility(View.VISIBLE);
                }
            }

            // The lookup is asynchronous, so its result can replace any text written into
            // securityQuestionAnswer above.
            accountServiceProvider.getSecurityQuestions(new ProviderCallbackHandlerUI<SecurityQuestions>(this) {

                @Override
                public void onSuccessUI(SecurityQuestions securityQuestions) {
                    String questionText = null;
                    if (securityQuestions != null && securityQuestions.getQuestions() != null) {
                        for (SecurityQuestion securityQuestion : securityQuestions.getQuestions()) {
                            // Matches on the question id against the customer's challenge question
                            // id, and stops at the first match. A match whose question text is
                            // null shows an empty string. If nothing matches, the answer view
                            // keeps its earlier text.
                            if (securityQuestion.getId() != null
                                    && customer.getChallengeQuestionId() != null
                                    && securityQuestion.getId().equals(customer.getChallengeQuestionId())) {
                                questionText = securityQuestion.getQuestion();
                                securityQuestionAnswer.setText(questionText != null ? questionText : "");
                                break;
                            }
                        }
                    }
                    if (questionText == null) {
                        questionText = context.getString(R.string.account_info_sensitive_info_placeholder);
                    }
                }

                @Override
                public void onFailureUI(ClientError clientError) {
                    LOG.debug("Error getting security questions");
                }
            });
            // The status row is rebuilt every time customer data arrives, so it follows the state
            // that came back with the fetch.
            updateAccountStatus();
        }

        handler.onStartStopProgress(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setActionBarTitle(R.string.more_tab_profile);
        // Runs on every resume, including when the edit activities started from this fragment
        // close, so the profile shows the latest server data.
        retrieveCustomerInfo();
    }

    /**
     * Requests the customer info unless an SSO connection is in progress
     */
    private void retrieveCustomerInfo() {
        // The progress indicator is started here. It is stopped by update() on success and by the
        // callback on failure.
        if (!isConnectingSso) {
            handler.onStartStopProgress(true);
            accountServiceProvider.getCustomerInfo(new ProviderCallbackHandlerUIimplementation(), true);
        }
    }

    /**
     * Example: "pt_BR" becomes "pt-BR" and is compared with each supported locale's code. A match
     * with a non-empty display name returns that name. A match with an empty name, no match, or no
     * list at all returns "pt-BR".
     */
    private String getLocaleDisplayName(String locale) {
        String displayName = locale;

        // Locale codes may use "_" as a separator; IETF tags use "-".
        displayName = displayName.replace('_', '-');

        if (this.supportedLocales != null) {
            for (ClientLocaleDescriptor l : supportedLocales) {
                // The comparison is exact and case-sensitive, so a code only matches if it differs
                // from the supported one by nothing except the separator.
                if (displayName.equals(l.getLocale())) {
                    String locName = l.getDisplayName();
                    if (locName != null && locName.length() > 0) {
                        return locName;
                    } else {
                        return displayName;
                    }
                }
            }
        }
        return displayName;
    }

    private void onSuspendButtonClick() {
        // Active accounts get a confirmation dialog whose Suspend button calls suspendAccount().
        // Suspended accounts must first pass an account-access authentication, after which the
        // restore screen opens. In any other state the click does nothing.
        if (accountServiceProvider.isAccountActive()) {
            _dialog = DialogUtilities.createTwoButtonsDialog(getActivity(), R.string.suspend_account_dialog_title,
                    R.string.suspend_account_dialog_msg,
                    R.string.generic_cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    },
                    R.string.action_suspend,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            suspendAccount();
                        }
                    });
            _dialog.show();
        } else if (accountServiceProvider.isAccountSuspended()) {
            requestAuthentication(new ItsOnActivity.AuthHandler() {

                @Override
                public void onSuccess() {
                    // The restore screen is given the account id from the initialization provider,
                    // along with a restore type, and is started for a result with its own request
                    // code.
                    Intent intent = new Intent(getActivity(), ConfirmPurchaseActivity.class);
                    intent.putExtra("RESTORE_TYPE", 0);
                    intent.putExtra("RESTORE_ID",
                            ContextSingleton.getContext().getInitializationProvider().getAccountId());
                    startActivityForResult(intent, 10011);
                }

                @Override
                public void onFailure() {
                }
            }, ServiceConstants.AuthenticationRequestType.ACCOUNT_ACCESS);
        }
    }

    private void onSuspendAccountSuccessful() {
        // The status row is refreshed before the dialogs change, so it already reads Suspended or
        // Restore when the success message appears.
        updateAccountStatus();

        showSuspendingDialog(false);
        // Replaces the confirmation dialog in _dialog, and its OK handler dismisses it through
        // that field.
        _dialog = DialogUtilities.createOneButtonDialog(getActivity(), R.string.suspend_successful_dialog_title,
                R.string.suspend_account_successful_dialog_msg,
                R.string.generic_ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        _dialog.dismiss();
                    }
                });
        _dialog.show();
    }

    private void suspendAccount() {
        // Showing the waiting dialog also dismisses the confirmation still held in _dialog. On
        // failure only the waiting dialog is hidden, and no message is shown.
        showSuspendingDialog(true);
        accountServiceProvider.suspendAccount(new ProviderCallbackHandlerUI<Customer>(this) {
            @Override
            public void onSuccessUI(Customer info) {
                onSuspendAccountSuccessful();
            }

            @Override
            public void onFailureUI(ClientError error) {
                showSuspendingDialog(false);
            }
        });
    }

    private void updateAccountStatus() {
        // Example: an active account with device suspension turned off fails the first test, fails
        // the second test because the account is active, and ends in the last branch, which hides
        // the row.
        if (accountServiceProvider.isAccountActive() && enableSuspendFromDevice) {
            if (accountStatusView != null) {
                accountStatusView.setVisibility(View.VISIBLE);
            }
            if (accountStatusTextView != null) {
                accountStatusTextView.setText(R.string.account_status_active);
            }
            if (suspendAccountButton != null) {
                suspendAccountButton.setText(R.string.action_suspend);
                suspendAccountButton.setVisibility(View.VISIBLE);
            }
        } else if (!accountServiceProvider.isAccountActive() && enableSuspensionWarning){
            // The row is shown for any non-active account when the suspension warning is enabled.
            // A suspended account gets the Suspended status and a Restore button.
            if (accountStatusView != null) {
                accountStatusView.setVisibility(View.VISIBLE);
            }
            if (accountServiceProvider.isAccountSuspended()) {
                if (accountStatusTextView != null) {
                    accountStatusTextView.setText(R.string.account_status_suspended);
                }
                if (suspendAccountButton != null) {
                    suspendAccountButton.setText(R.string.action_restore);
                    suspendAccountButton.setVisibility(View.VISIBLE);
                }
            } else if (accountServiceProvider.isAccountPending()) {
                // For a pending account only the button is hidden, and the status text keeps
                // whatever it held before.
                if (suspendAccountButton != null) {
                    suspendAccountButton.setVisibility(View.GONE);
                }
            } else {
                // Any other non-active state is shown as suspension requested, and there is no
                // button.
                if (accountStatusTextView != null) {
                    accountStatusTextView.setText(R.string.account_status_suspension_requested);
                }
                if (suspendAccountButton != null) {
                    suspendAccountButton.setVisibility(View.GONE);
                }
            }
        } else {
            // Only the container is hidden, so the text and button keep their earlier state for
            // the next time the row is shown.
            if (accountStatusView != null) {
                accountStatusView.setVisibility(View.GONE);
            }
        }
    }

    public void showSuspendingDialog(boolean show) {
        if (show) {
            // The waiting dialog is shown and hidden using the same title string, which is how the
            // hide call in the else branch refers to the same dialog.
            DialogUtilities.showWaitingDialog(getActivity(), getString(R.string.suspending_account_dialog_title),
                    R.string.suspending_account_dialog_title,
                    R.string.suspending_account_dialog_msg,
                    false);
            if (_dialog != null && _dialog.isShowing()) {
                _dialog.dismiss();
            }
        } else {
            DialogUtilities.hideDialog(getActivity(), getString(R.string.suspending_account_dialog_title));
        }
    }

    private boolean hasPersonalInformation() {
        // If we have non-empty values for the required customer fields, then we're all set
        boolean hasInfo = false;
        if (customer != null
                && !StringUtils.isEmpty(customer.getFirstName())
                && !StringUtils.isEmpty(customer.getLastName())
                && !StringUtils.isEmpty(customer.getEmailAddress())
                && customer.getPhone() != null
                && !StringUtils.isEmpty(customer.getPhone().getPhoneNumber())
                && customer.getAddress() != null
                && !StringUtils.isEmpty(customer.getAddress().getAddressLine1())
                && !StringUtils.isEmpty(customer.getAddress().getCity())
                && customer.getAddress().getCountry() != null
                && !StringUtils.isEmpty(customer.getAddress().getCountry().getName())) {
            hasInfo = true;
        }

        return hasInfo;
    }

    private void setupSso() {
        // The flag is raised before the progress dialog and sign-in start, so a resume caused by
        // the sign-in flow does not fetch the customer partway through.
        isConnectingSso = true;

        _dialog = DialogUtilities.createProgressDialog(
                getActivity(), R.string.connecting_to_account_title, R.string.account_information_connecting_sso);
        _dialog.show();
        // The progress dialog cannot be cancelled, so the user cannot leave it while the
        // connection is running. Every callback path below dismisses it.
        _dialog.setCancelable(false);

        // The SSO cookie is cleared before sign-in so that the sign-in starts a new SSO session.
        SsoHelper.clearSsoCookie(getActivity(), true);
        ((ItsOnActivity)getActivity()).doSignIn(new ItsOnActivity.AuthHandler() {
            @Override
            public void onSuccess() {
                // After sign-in succeeds, the provider sets up SSO credentials using the app's
                // current locale.
                accountServiceProvider.setupSsoCredentials(LocaleUtilities.getCurrentAppLocale(context),
                        new ProviderCallbackHandlerUI<Object>(AccountInformationFragment.this) {
                            @Override
                            public void onSuccessUI(Object result) {
                                ToastUtil.showCustomToast(context, R.string.account_information_sso_has_been_connected);
                                // The flag is cleared before retrieveCustomerInfo() is called.
                                // Otherwise that call would see the flag still set and skip the
                                // fetch, leaving the view without the new credentials.
                                isConnectingSso = false;
                                _dialog.dismiss();
                                retrieveCustomerInfo();
                            }

                            @Override
                            public void onFailureUI(ClientError e) {
                                LOG.error("Failed to connect SSO account via generating user auth.");
                                ToastUtil.showCustomToast(context, R.string.account_information_could_not_connect_sso);
                                // On failure no fetch is made, so the screen keeps its
                                // pre-connection state and the connect button stays available.
                                isConnectingSso = false;
                                _dialog.dismiss();
                            }
                        });
            }

            @Override
            public void onFailure() {
                LOG.error("Could not perform SSO sign in.");
                // The toast is posted to the UI thread and only while the fragment is alive,
                // because getActivity() is needed to post it.
                if(isAlive()) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            ToastUtil.showCustomToast(context, R.string.account_information_could_not_connect_sso);
                        }
                    });
                }
                // The flag is reset and the dialog dismissed even when the fragment is no longer
                // alive, so later resumes can fetch again.
                isConnectingSso = false;
                _dialog.dismiss();
            }
        }, null, false);
    }
}
