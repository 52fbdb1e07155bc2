/*
 * Runs a multi-step password reset, and a separate email-change step, as a state machine over one
 * shared layout. Each StateHandler subclass is one step: onEnter puts its fragment in the
 * container and sets the title and forward button, onForward receives the value the fragment hands
 * to the activity, and onBack picks the previous step or finishes. Steps share userEmail,
 * securityQuestion, pin, otp and passwordRule, which earlier steps fill for later ones and which
 * are saved and restored across recreation. Every start goes through Init, which loads the
 * password rule and then branches to email change, straight to a new password when a deeplink OTP
 * is present, or through email, security question and PIN.
 */
package com.brametor.android.core.password;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanvelia.op.api.schema.Customer;
import com.lanvelia.op.api.schema.PasswordChange;
import com.lanvelia.op.api.schema.PasswordRule;
import com.lanvelia.op.api.schema.SecurityAnswer;
import com.lanvelia.op.api.schema.SecurityQuestion;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.LoadingActivityHelper;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.account.ModifyProfileActivity;
import com.brametor.android.core.util.AccountHelper;
import com.brametor.android.core.util.CustomToast;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.ToastUtil;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.providers.AccountServiceProvider;
import com.brametor.client.core.providers.PasswordProvider;
import com.brametor.client.core.util.Deeplink;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class ResetPasswordActivity extends ItsOnActivity implements View.OnClickListener,
        IManagePasswordContainer {

    private static final Logger LOG = LoggerFactory.getLogger(ResetPasswordActivity.class);
    /**
     * Bundle keys for saved state; SAVE_INSTANCE_STATE holds the State constant's name, which
     * doRestoreInstanceState turns back into a step.
     */
    private static final String SAVE_INSTANCE_PIN = "SAVE_INSTANCE_PIN";
    private static final String SAVE_INSTANCE_EMAIL = "SAVE_INSTANCE_EMAIL";
    private static final String SAVE_INSTANCE_STATE = "SAVE_INSTANCE_STATE";

    private static final String SAVE_INSTANCE_SECURITY_QUESTION = "SAVE_INSTANCE_SECURITY_QUESTION";
    private static final String SAVE_INSTANCE_PASSWORD_RULE_REGEX = "SAVE_INSTANCE_PASSWORD_RULE_REGEX";
    private static final String SAVE_INSTANCE_PASSWORD_RULE_MESSAGE = "SAVE_INSTANCE_PASSWORD_RULE_MESSAGE";
    private static final String SAVE_INSTANCE_OTP = "SAVE_INSTANCE_OTP";

    /**
     * Keys looked up in the deeplink query string by parseIntent.
     */
    private static String QUERY_PARAM_EMAIL = "email";
    private static String QUERY_PARAM_OTP = "otp";

    /**
     * Boolean intent extra; when true, Init hands over to the email-change step instead of the
     * reset flow.
     */
    public static String EDIT_EMAIL = "edit_email";
    private PasswordProvider passwordProvider;
    /**
     * Set only when the PIN step moves forward; sent with the new password in the email-and-PIN
     * reset.
     */
    private String pin;
    private String securityQuestion;
    private PasswordRule passwordRule;
    /**
     * Non-null only when the deeplink query carried it or a saved bundle restored it; its presence
     * alone makes the flow an administrative reset.
     */
    private String otp;
    /**
     * Assigned in onCreate and used as the context for handlers and callbacks; it stays null if
     * onCreate detours to the loading screen.
     */
    private Activity activity;
    /**
     * Non-null exactly while the spinner is showing, which lets showProgress ignore repeated
     * calls.
     */
    private Dialog progressDialog;
    /**
     * Current step; replaced only by setNextState or by doRestoreInstanceState.
     */
    private StateHandler stateHandler;
    private String userEmail;
    private boolean isEditEmail = false;
    private AccountServiceProvider accountServiceProvider;

    /**
     * Providers come from ContextSingleton when the object is constructed, before onCreate runs.
     */
    public ResetPasswordActivity() {
        passwordProvider = ContextSingleton.getContext().getPasswordProvider();
        accountServiceProvider = ContextSingleton.getContext().getAccountServiceProvider();
    }

    /**
     * Fragments read step data through the container; only the new-password step returns something
     * (the password rule), the others return null.
     */
    @Override
    public Object getFragmentData() {
        return stateHandler.getFragmentData();
    }

    /**
     * Answers a sign-in request by calling skipDoSignIn and never using the passed handler.
     */
    @Override
    public void doSignIn(AuthHandler authHandler) {
        skipDoSignIn();
    }

    /**
     * The cast expects whatever setFragment last put in R.id.container to implement
     * IManagePasswordFragment; any other fragment there throws ClassCastException.
     */
    private IManagePasswordFragment getActiveFragment() {
        return (IManagePasswordFragment) getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Override
    public void onClick(View v) {
        // The continue button goes to the fragment, not the handler, so the fragment can validate
        // its input before passing a value on.
        int id = v.getId();
        if (id == R.id.my_favs_adjust_continue_button) {
            getActiveFragment().onForward();
        }
    }

    /**
     * After an administrative reset, signs in with the email and the new password, then opens the
     * profile screen to set a security question and answer without asking for authentication
     * again. Either callback finishes this screen.
     */
    private void launchSecurityQuestionUpdateActivity(final String password) {
        accountServiceProvider.doFullOAuth(userEmail, password, new ProviderCallbackHandlerUI<Object>(this) {
            @Override
            public void onSuccessUI(Object result) {

                final Intent intent = new Intent(ResetPasswordActivity.this,
                        ModifyProfileActivity.class);
                intent.putExtra("INTENT_PARAM_PASSWORD", password);
                intent.putExtra("INTENT_STATE",
                        ModifyProfileActivity.State.CHANGE_SECURITY_QUESTION_ANSWER_SKIP_AUTHENTICATION);
                startActivityForResult(intent, 0);
                // Finishing removes the reset screen, so going back from the profile screen does
                // not land here.
                finish();
            }

            @Override
            public void onFailureUI(ClientError error) {

                showNetworkErrorDialog();
                finish();
            }
        });
    }

    /**
     * Names are saved with toString and read back with valueOf, so renaming a constant breaks
     * restoring bundles saved under the old name.
     */
    private enum State {
        Init, EnterEmail, EnterPin, EnterQuestion, NewPassword, EnterEmailSimplifiedOOBE
    }

    private abstract class StateHandler {

        abstract public void onBack();

        abstract public void onForward(Object extra);

        /**
         * Used by updateUI to enable the forward button; the active fragment decides.
         */
        public boolean isForwardOk() {
            return getActiveFragment().isForwardOk();
        }

        abstract public void onEnter();

        public Object getFragmentData() {
            return null;
        }

        /**
         * Looks the button up through the activity field, so it needs onCreate to have set that
         * field.
         */
        protected void setForwardButton(int buttonTextId) {
            Button forward = (Button) activity.findViewById(R.id.my_favs_adjust_continue_button);
            forward.setText(buttonTextId);
        }

        /**
         * commitAllowingStateLoss lets a step change run from a network callback after state was
         * saved without throwing; executePendingTransactions makes getActiveFragment return the
         * new fragment straight away.
         */
        protected void setFragment(Fragment fragment) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.replace(R.id.container, fragment);
            fragmentTransaction.commitAllowingStateLoss();
            // Apply the replacement right away instead of waiting for the next pass.
            fm.executePendingTransactions();
        }

        abstract public State getState();
    }

    /**
     * Step with no fragment of its own: it disables forward and waits for the password rule, and
     * doRetrievePasswordRule moves on from there.
     */
    private class InitStateHandler extends StateHandler {

        @Override
        public void onBack() {
            finish();
        }

        @Override
        public void onForward(Object extra) {
            // Do nothing
        }

        @Override
        public void onEnter() {
            setEnableForward(false);
            doRetrievePasswordRule();
        }

        @Override
        public State getState() {
            return State.Init;
        }

    }

    /**
     * Email-change step: checks that the email is free, then saves it on the customer record and
     * finishes on success.
     */
    private class SimplifiedOOBEEmailStateHandler extends StateHandler {

        @Override
        public void onBack() {
            finish();
        }

        /**
         * A null argument means the availability check failed, which is treated like "not taken",
         * so the update is still tried. A taken email only shows a toast and keeps the user on
         * this step.
         */
        public void updateCustomerInfo(Boolean emailExists){
            showProgress(false);
            if(emailExists != null && emailExists){
                Toast.makeText(activity, R.string.email_already_exists,Toast.LENGTH_LONG).show();
            }else{
                Customer customer = new Customer();
                customer.setEmailAddress(userEmail);
                customer.setSaasAccountId(accountServiceProvider.getSaaSAccountId());

                // showProgress(false) above cleared the dialog, so this call opens a new spinner
                // for the update request.
                showProgress(true);
                accountServiceProvider.updateCustomerInfo(customer, new ProviderCallbackHandlerUI<Customer>(activity) {
                    @Override
                    public void onSuccessUI(Customer data) {
                        showProgress(false);
                        Toast.makeText(activity,R.string.account_information_update_success,Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public void onFailureUI(ClientError error) {
                        showProgress(false);
                        Toast.makeText(activity,R.string.account_information_edit_fail,Toast.LENGTH_LONG).show();
                    }
                });
            }
        }

        @Override
        public void onForward(Object extra) {
            userEmail = (String) extra;
            showProgress(true);
            // The extra is the email from the fragment; it replaces any email that came from the
            // intent.
            ContextSingleton.getContext().getAccountServiceProvider().checkEmailAvailability(userEmail, new  ProviderCallbackHandlerUI<Boolean>(activity) {
                @Override
                public void onFailureUI(ClientError error) {
                    updateCustomerInfo(null);
                }

                @Override
                public void onSuccessUI(Boolean exists) {
                    updateCustomerInfo(exists);
                }
            });

        }

        @Override
        public void onEnter() {
            // Title reads "add" only when the account has neither a verified nor an unverified
            // email; otherwise it reads "change".
            if (!accountServiceProvider.hasEmailAddress() && !accountServiceProvider.hasUnverifiedEmailAddress()){
                setActionBarTitle(R.string.add_email);
            } else {
                setActionBarTitle(R.string.change_email);
            }
            ResetPasswordEmailFragment resetPasswordEmailFragment = new ResetPasswordEmailFragment();
            setFragment(resetPasswordEmailFragment);
            setForwardButton(R.string.reset_password_next);
        }

        @Override
        public State getState() {
            return State.EnterEmailSimplifiedOOBE;
        }

    }

    private class EnterEmailStateHandler extends StateHandler {

        @Override
        public void onBack() {
            finish();
        }

        @Override
        public void onForward(Object extra) {
            userEmail = (String)extra;
            showProgress(true);
            // Asks for the account's security question. A non-null question is stored and leads to
            // the question step, a null one shows an unknown-error dialog, and the user stays on
            // the email step in both error cases.
            accountServiceProvider.getSecurityQuestion(userEmail, new ProviderCallbackHandlerUI<SecurityQuestion>(activity) {

                @Override
                public void onSuccessUI(SecurityQuestion question) {
                    showProgress(false);
                    if (question != null) {
                        securityQuestion = question.getQuestion();
                        setNextState(new EnterQuestionStateHandler());
                    }
                    else {
                        DialogUtilities.showErrorDialog(activity, R.string.error_unknown);
                    }
                }

                @Override
                public void onFailureUI(ClientError error) {
                    showProgress(false);
                    // A 404 code means no account uses this email; any other failure gets the
                    // network dialog.
                    if (error != null && error.getErrorCode() != null && error.getErrorCode().longValue() == 404) {
                        DialogUtilities.showErrorDialog(activity, R.string.reset_password_there_is_no_account_for_this_email_address);
                    }
                    else {
                        showNetworkErrorDialog();
                    }
                }

            });
        }

        @Override
        public void onEnter() {
            setActionBarTitle(R.string.reset_password_email_prompt_title);
            ResetPasswordEmailFragment resetPasswordEmailFragment = new ResetPasswordEmailFragment();
            setFragment(resetPasswordEmailFragment);
            setForwardButton(R.string.reset_password_next);
        }

        @Override
        public State getState() {
            return State.EnterEmail;
        }

    }

    private class EnterQuestionStateHandler extends StateHandler {

        /**
         * Kept so the failure callback can put the error text on this fragment's input field.
         */
        private ResetPasswordQuestionFragment fragment;

        @Override
        public void onBack() {
            setNextState(new EnterEmailStateHandler());
        }

        @Override
        public void onForward(Object extra) {
            String answer = (String)extra;
            SecurityAnswer securityAnswer = new SecurityAnswer();
            securityAnswer.setAnswer(answer);
            showProgress(true);
            // The answer is checked for userEmail, which the email step stored or a saved bundle
            // restored.
            accountServiceProvider.validateSecurityAnswer(userEmail, securityAnswer, new ProviderCallbackHandlerUI<Object>(activity) {

                @Override
                public void onSuccessUI(Object data) {
                    LOG.debug("security answer validated");
                    showProgress(false);
                    setNextState(new EnterPinStateHandler());
                }

                @Override
                public void onFailureUI(ClientError error) {
                    showProgress(false);
                    LOG.debug("Error: code {} message {}", error != null ? error.getErrorCode() : null, error != null ? error.getMessage() : null);
                    // A 400 code means a wrong answer: the error appears on the field and the step
                    // stays, for example code 400 leaves the user on the question step. Other
                    // codes get the network dialog.
                    if (error != null && error.getErrorCode() != null && error.getErrorCode().longValue() == 400) {
                        if (fragment != null) {
                            Utilities.setErrorTextInput(fragment.getTextInputLayout(), fragment.getEditText(), getString(R.string.reset_password_incorrect_security_question_answer));
                        }
                    }
                    else {
                        showNetworkErrorDialog();
                    }

                }
            });
        }

        @Override
        public void onEnter() {
            setActionBarTitle(R.string.reset_password_question_title);
            fragment = new ResetPasswordQuestionFragment();
            // The question goes in as a fragment argument, so after recreation it comes from the
            // restored securityQuestion field.
            Bundle bundle = new Bundle();
            bundle.putString("ARGUMENT_SECURITY_QUESTION", securityQuestion);
            fragment.setArguments(bundle);
            setFragment(fragment);
            setForwardButton(R.string.reset_password_next);
        }

        @Override
        public State getState() {
            return State.EnterQuestion;
        }

    }

    private class EnterPinStateHandler extends StateHandler {

        @Override
        public void onBack() {
            setNextState(new EnterQuestionStateHandler());
        }

        @Override
        public void onForward(Object extra) {
            // The PIN is only stored here; it is not checked until the new-password request, whose
            // 401, 423 or 424 reply sends the user back to this step.
            pin = (String)extra;
            setNextState(new NewPasswordStateHandler());
        }

        @Override
        public void onEnter() {
            setActionBarTitle(R.string.reset_password_pin_title);
            ResetPasswordPinFragment resetPasswordPinFragment = new ResetPasswordPinFragment();
            setFragment(resetPasswordPinFragment);
            setForwardButton(R.string.reset_password_next);
        }

        @Override
        public State getState() {
            return State.EnterPin;
        }

    }

    private class NewPasswordStateHandler extends StateHandler {

        @Override
        public void onBack() {
            // An administrative reset enters at this step, so back finishes instead of returning
            // to the PIN step.
            if (isAdministrativeReset()) {
                finish();
            } else {
                setNextState(new EnterPinStateHandler());
            }
        }

        @Override
        public void onForward(Object extra) {
            final String password = (String)extra;

            PasswordChange passwordInfo = new PasswordChange();

            passwordInfo.setPin(pin);
            passwordInfo.setNewPassword(password);

            showProgress(true);

            // One callback serves both reset requests chosen at the end of onForward.
            ProviderCallbackHandlerUI publicCallback = new ProviderCallbackHandlerUI<Object>(activity) {

                @Override
                public void onSuccessUI(Object data) {
                    showProgress(false);
                    LOG.debug("password changed" );
                    ToastUtil.showCustomToast(activity, R.string.account_information_password_update_success, CustomToast.ToastType.SUCCESS);
                    // An administrative reset goes on to security-question setup with the new
                    // password; the regular flow just closes.
                    if (isAdministrativeReset()) {
                        launchSecurityQuestionUpdateActivity(password);
                    }
                    else {
                        activity.finish();
                    }
                }

                @Override
                public void onFailureUI(ClientError error) {
                    showProgress(false);
                    LOG.debug("Error: code {} message {}", error.getErrorCode(), error.getMessage());
                    Long errorCode = error.getErrorCode();
                    String message = error.getMessage();
                    // Without both a code and a message there is no text to show, so the network
                    // dialog is used.
                    if (errorCode == null || message == null) {
                        showNetworkErrorDialog();
                    }
                    else if (errorCode == 401 || errorCode == 423 || errorCode == 424) {
                        setNextState(new EnterPinStateHandler());
                        if (errorCode == 423) {
                            DialogUtilities.createOkDialog(activity, R.string.password_too_many_attempts_title, message, null).show();
                        }
                        else {
                            DialogUtilities.createOkDialog(activity, R.string.generic_error, message, null).show();
                        }
                    }
                    else {
                        showNetworkErrorDialog();
                    }
                }
            };
            // With an OTP the reset goes by OTP and skips the email; otherwise it uses the email
            // and the PIN from the earlier step.
            if (isAdministrativeReset()) {
                accountServiceProvider.resetPasswordWithOtp(otp, passwordInfo, publicCallback);
            } else {
                accountServiceProvider.resetPasswordWithPin(userEmail, passwordInfo, publicCallback);
            }

        }

        @Override
        public void onEnter() {
            setActionBarTitle(R.string.reset_password_new_password_title);
            NewPasswordFragment newPasswordFragment = new NewPasswordFragment();
            setFragment(newPasswordFragment);
            setForwardButton(R.string.reset_password_confirm);
            // Forward starts disabled until updateUI finds the fragment's input acceptable.
            setEnableForward(false);
        }

        @Override
        public Object getFragmentData() {
            return passwordRule;
        }

        @Override
        public State getState() {
            return State.NewPassword;
        }

    }

    /**
     * Starts with an empty extras bundle, so parseIntent finds no email, OTP or edit flag.
     */
    public static void launch(Activity startActivity) {
        Intent activityIntent = new Intent(startActivity, ResetPasswordActivity.class);
        Bundle extras = new Bundle();
        activityIntent.putExtras(extras);
        startActivity.startActivity(activityIntent);
    }

    /**
     * Passes an email in as userEmail; in the reset flow the email step's forward value overwrites
     * it.
     */
    public static void launch(Activity startActivity, String email) {
        Intent activityIntent = new Intent(startActivity, ResetPasswordActivity.class);
        activityIntent.putExtra("INTENT_PARAM_EMAIL",email);
        startActivity.startActivity(activityIntent);
    }

    /**
     * Routed from onBackPressed as well, so system back follows the step logic.
     */
    public void onBack() {
        stateHandler.onBack();
    }

    @Override
    public void onForward(Object extra) {
        stateHandler.onForward(extra);
    }

    /**
     * Picks the first real step after Init. The edit flag takes priority: with EDIT_EMAIL true and
     * an OTP present, the email-change step still wins. Next an OTP goes straight to the new
     * password; otherwise the user starts at email entry.
     */
    private void setNextStateAfterInitState(){
        if(isEditEmail) {
            setNextState(new SimplifiedOOBEEmailStateHandler());
        } else {
            if(isAdministrativeReset()) {
                setNextState(new NewPasswordStateHandler());
            } else {
                setNextState(new EnterEmailStateHandler());
            }
        }
    }

    /**
     * Fetches the rule only once; if it is already cached (from an earlier pass or a restore), it
     * moves on at once. On failure the screen stays in Init with forward disabled and a network
     * dialog.
     */
    private void doRetrievePasswordRule() {
        if (passwordRule == null) {
            showProgress(true);
            passwordProvider.getPasswordRule(new ProviderCallbackHandlerUI<PasswordRule>(activity) {

                @Override
                public void onSuccessUI(PasswordRule data) {
                    showProgress(false);
                    LOG.debug("Password rule received: {}", data.getRule());
                    passwordRule = data;
                    setNextStateAfterInitState();
                }

                @Override
                public void onFailureUI(ClientError error) {
                    showProgress(false);
                    showNetworkErrorDialog();
                }

            });
        }
        else {
            setNextStateAfterInitState();
        }
    }

    /**
     * An administrative reset is defined only by the presence of an OTP.
     */
    private boolean isAdministrativeReset() {
        return otp != null;
    }

    /**
     * Splits on '&' and then on the first '=' in each pair, URL-decoding key and value as UTF-8. A
     * pair without '=' is dropped, a later duplicate key overwrites an earlier one, and everything
     * after the first '=' is the value. For example "name=J%20D&flag&k=a=b" gives name to "J D"
     * and k to "a=b".
     */
    private static Map<String, String> splitQuery(String url) {
        Map<String, String> query_pairs = new HashMap<String, String>();
        String[] pairs = url.split("&");
        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            if (idx < 0) {
                continue;
            }
            try {
                query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
            }
            catch (UnsupportedEncodingException e) {
                // Returns the pairs decoded up to this point.
                return query_pairs;
            }
            catch (IllegalArgumentException e) {
                // Skip a pair with a malformed escape.
            }
        }
        return query_pairs;
    }

    /**
     * Parses the whole query again on each call; returns null when the key is absent.
     */
    private static String getQueryParameterValue(String query, String key) {
        Map<String, String> queryParams = splitQuery(query);
        return queryParams.get(key);
    }

    /**
     * A deeplink query takes priority, supplying both OTP and email; otherwise the email comes
     * from the plain extra and the OTP is cleared. The edit flag is read either way, and a null
     * intent clears email, PIN and OTP.
     */
    private void parseIntent() {

        Intent startIntent = getIntent();
        if (startIntent != null) {
            String deeplinkQuery = startIntent.getStringExtra(Deeplink.DeeplinkIntentExtras.DEEPLINK_QUERY.name());
            if (deeplinkQuery != null) {
                otp = getQueryParameterValue(deeplinkQuery, QUERY_PARAM_OTP);
                userEmail = getQueryParameterValue(deeplinkQuery, QUERY_PARAM_EMAIL);
            }
            else {
                userEmail = startIntent.getStringExtra("INTENT_PARAM_EMAIL");
                otp = null;
            }
            isEditEmail = startIntent.getBooleanExtra(EDIT_EMAIL,false);
        }
        else {
            userEmail = null;
            pin = null;
            otp = null;
        }

    }
    /**
     * A new intent restarts the wizard at Init with re-parsed values; a cached password rule is
     * kept, so Init moves on without a request.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        LOG.debug("onNewIntent");
        setIntent(intent);
        parseIntent();
        setNextState(new InitStateHandler());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.debug("onCreate");

        // Returns before the layout, the activity field or a step is set up, so the loading screen
        // must finish before the wizard runs.
        if (!LoadingActivityHelper.isRestHelperInitialized()) {
            LoadingActivityHelper.detourToLoadingScreen(LoadingActivityHelper.RequiredResource.REST_HELPER, this);
            return;
        }

        activity = this;

        setContentView(R.layout.my_favs_adjust_activity);

        Button button = (Button) findViewById(R.id.my_favs_adjust_continue_button);
        button.setOnClickListener(this);

        // Parsed before a restore so that the saved bundle's values, read afterwards, override the
        // intent's.
        parseIntent();

        // A recreated activity goes back to its saved step; a fresh start begins at Init.
        if (savedInstanceState != null) {
            doRestoreInstanceState(savedInstanceState);
        }
        else {
            setNextState(new InitStateHandler());
        }

    }

    /**
     * Saves the current step's name and the shared fields; the password rule is stored as its
     * regex and message, and only once it has loaded.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putString(SAVE_INSTANCE_STATE, stateHandler.getState().toString());
        bundle.putString(SAVE_INSTANCE_EMAIL, userEmail);
        bundle.putString(SAVE_INSTANCE_SECURITY_QUESTION, securityQuestion);
        bundle.putString(SAVE_INSTANCE_PIN, pin);
        bundle.putString(SAVE_INSTANCE_OTP, otp);
        if (passwordRule != null) {
            bundle.putString(SAVE_INSTANCE_PASSWORD_RULE_REGEX, passwordRule.getRule());
            bundle.putString(SAVE_INSTANCE_PASSWORD_RULE_MESSAGE, passwordRule.getMessage());
        }
        super.onSaveInstanceState(bundle);
    }

    private void doRestoreInstanceState(Bundle bundle) {
        userEmail = bundle.getString(SAVE_INSTANCE_EMAIL);
        securityQuestion = bundle.getString(SAVE_INSTANCE_SECURITY_QUESTION);
        pin = bundle.getString(SAVE_INSTANCE_PIN);
        otp = bundle.getString(SAVE_INSTANCE_OTP);
        String passwordRuleRegex = bundle.getString(SAVE_INSTANCE_PASSWORD_RULE_REGEX);
        String passwordRuleMessage = bundle.getString(SAVE_INSTANCE_PASSWORD_RULE_MESSAGE);
        // The rule is rebuilt if either part was saved; with neither saved, passwordRule stays
        // null.
        if (passwordRuleRegex != null || passwordRuleMessage != null) {
            passwordRule = new PasswordRule();
            passwordRule.setMessage(passwordRuleMessage);
            passwordRule.setRule(passwordRuleRegex);
        }
        // valueOf throws on a name that no constant has; the default branch logs and returns
        // without entering any step.
        State state = State.valueOf(bundle.getString(SAVE_INSTANCE_STATE));
        switch (state) {
            case Init: {
                stateHandler = new InitStateHandler();
                break;
            }
            case EnterEmail: {
                stateHandler = new EnterEmailStateHandler();
                break;
            }
            case EnterPin: {
                stateHandler = new EnterPinStateHandler();
                break;
            }
            case EnterQuestion: {
                stateHandler = new EnterQuestionStateHandler();
                break;
            }
            case NewPassword: {
                stateHandler = new NewPasswordStateHandler();
                break;
            }
            case EnterEmailSimplifiedOOBE: {
                stateHandler = new SimplifiedOOBEEmailStateHandler();
                break;
            }
            default: {
                LOG.error("saved state is null");
                return;
            }
        }
        // Re-entering rebuilds the step's fragment and buttons; for example a restored NewPassword
        // shows NewPasswordFragment again with the restored rule.
        stateHandler.onEnter();
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.debug("onResume");

    }

    /**
     * The error dialog appears only when checkNetworkAndShowDialog returns true.
     */
    private void showNetworkErrorDialog() {
        if (DialogUtilities.checkNetworkAndShowDialog(activity)) {
            DialogUtilities.showErrorDialog(activity, R.string.my_favs_error_network);
        }
    }

    /**
     * The handler is assigned before onEnter, so anything the new fragment asks of the container
     * while onEnter commits it reaches the new step.
     */
    private void setNextState(StateHandler stateHandler) {
        this.stateHandler = stateHandler;
        this.stateHandler.onEnter();
    }

    /**
     * Keeps at most one spinner: a second show request is ignored, and hiding cancels the dialog
     * and clears the field so the next show creates a new one.
     */
    private void showProgress(boolean show) {
        if (show) {
            if (progressDialog == null) {
                progressDialog = DialogUtilities.createSpinnerProgressDialog(this);
                progressDialog.show();
            }
        }
        else {
            if (progressDialog != null) {
                progressDialog.cancel();
                progressDialog = null;
            }
        }
    }

    /**
     * Sets the button directly; a later updateUI recomputes it from the fragment.
     */
    public void setEnableForward(boolean enabled) {
        findViewById(R.id.my_favs_adjust_continue_button).setEnabled(enabled);
    }

    /**
     * The button is disabled whenever no step is active, for example after the loading-screen
     * detour.
     */
    @Override
    public void updateUI() {
        Button forwardButton = (Button)findViewById(R.id.my_favs_adjust_continue_button);
        if (forwardButton != null) {
            forwardButton.setEnabled(stateHandler != null && stateHandler.isForwardOk());
        }
    }

    /**
     * Replaces the default finish with the step's back logic; for example, back on the PIN step
     * returns to the security question.
     */
    @Override
    public void onBackPressed(){
        onBack();
    }

    /**
     * Takes a View so it can serve as a layout click handler; the view is not used.
     */
    public void showGoogleAddAccountWizard(View view) {
        AccountHelper.showGoogleAddAccountWizard(this);
    }

}
