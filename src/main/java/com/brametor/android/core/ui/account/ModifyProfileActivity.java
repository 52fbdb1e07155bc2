/*
 * Runs a small wizard for changing a user's password, security question answer, or both, as a
 * state machine of handlers keyed by State. The flow to run comes from the launching intent's
 * INTENT_STATE extra. onCreate builds the handler map and stores any intent password in the shared
 * OOBECookie. It then fetches the password rule, whose success callback calls onForward(null) to
 * choose and enter the first state. Progress then goes through onForward, setNextState and
 * setPreviousState, which mostly end in setNewState; that method leaves the old handler before
 * entering the new one. Entering TERMINAL finishes the activity, first opening the dashboard when
 * the intent carried a password.
 */
package com.brametor.android.core.ui.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lanvelia.op.api.schema.Customer;
import com.lanvelia.op.api.schema.PasswordRule;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.op.ItsOnFragmentStateHandler;
import com.brametor.android.core.op.ItsOnFragmentsStateMachineHandler;
import com.brametor.android.core.op.ItsOnStateHandler;
import com.brametor.android.core.password.IManagePasswordContainer;
import com.brametor.android.core.password.NewPasswordFragment;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.ui.LoadingActivityHelper;
import com.brametor.android.core.ui.MainDashboardActivity;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.oobe.OOBECookie;
import com.brametor.android.core.util.AppType;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.providers.AccountServiceProvider;

import java.util.EnumMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class ModifyProfileActivity extends ItsOnActivity implements ItsOnFragment.ItsOnFragmentGetter, ItsOnFragmentsStateMachineHandler<ModifyProfileActivity.State, OOBECookie>, IManagePasswordContainer {
    private static final Logger LOG = LoggerFactory.getLogger(ModifyProfileActivity.class);
    /**
     * The presence of this extra, whatever its value, marks an administrative password reset, and
     * its value also becomes the password of the cookie's customer.
     */
    public static final String INTENT_PARAM_PASSWORD = "INTENT_PARAM_PASSWORD";
    /**
     * Serializable State extra naming the flow to run; onCreate reads it once into intentState.
     */
    public static final String INTENT_STATE = "INTENT_STATE";
    protected Button nextButton;

    public enum State {
        AUTHENTICATE_USER_ACCOUNT,
        CHANGE_PASSWORD,
        CHANGE_SECURITY_QUESTION_ANSWER,
        CHANGE_SECURITY_QUESTION_ANSWER_SKIP_AUTHENTICATION,
        ADD_BOTH,
        RESEND_VERIFICATION_EMAIL,
        TERMINAL
    }

    /**
     * The requested flow, which selects the branch in onForward, setNextState and isFirstFragment;
     * it is null when the intent has no INTENT_STATE extra.
     */
    private State intentState;
    /**
     * The state whose handler is active, null until the first successful setNewState.
     */
    private State currentState = null;
    /**
     * Only read in the control app, where it turns false after the first Next press and from then
     * on blocks back navigation.
     */
    private boolean enableBack = true;
    private Dialog progressDialog;
    /**
     * In the ADD_BOTH flow this holds the password taken from the password page's forward data, so
     * it can later be sent together with the security answer.
     */
    private String password;
    private AccountServiceProvider accountServiceProvider;

    /**
     * Only five states get a handler, so setNewState ignores ADD_BOTH and
     * CHANGE_SECURITY_QUESTION_ANSWER_SKIP_AUTHENTICATION, which serve only as flow names in
     * intentState.
     */
    protected EnumMap<State, ItsOnStateHandler> states;
    private ItsOnStateHandler currentStateHandler;
    private ViewGroup buttonBar;
    /**
     * Filled by retrievePasswordRule and returned by getFragmentData; null until the request
     * succeeds.
     */
    private PasswordRule passwordRule;

    /**
     * Returned by getCookie; it carries the customer built from the intent password.
     */
    private OOBECookie oobeCookie = new OOBECookie();

    /**
     * True when the intent carries INTENT_PARAM_PASSWORD with any value, even an empty one; false
     * when there is no intent or no extra.
     */
    private boolean isAdministrativeResetPassword() {
        Intent intent = getIntent();

        if (intent != null) {
            String password = intent.getStringExtra(INTENT_PARAM_PASSWORD);
            return (password != null);
        } else {
            return false;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the REST helper no provider calls can run, so the activity hands over to the
        // loading screen and skips all setup below.
        if (!LoadingActivityHelper.isRestHelperInitialized()) {
            LoadingActivityHelper.detourToLoadingScreen(LoadingActivityHelper.RequiredResource.REST_HELPER, this);
            return;
        }

        setContentView(R.layout.activity_security_question_answer_update);

        accountServiceProvider = ContextSingleton.getContext().getAccountServiceProvider();

        buttonBar = findViewById(R.id.button_bar);
        nextButton = findViewById(R.id.next_button);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In the control app, back is disabled once next has been pressed
                if (appSelector.getCurrentApp() == AppType.CONTROL_APP){
                    enableBack = false;
                }
                // Next is passed to the active handler; before any state has been entered,
                // pressing it does nothing.
                if (currentStateHandler != null) {
                    currentStateHandler.onNext();
                } else {
                    LOG.debug("do nothing due to currentStateHandler is null");
                }
            }
        });


        // The handlers must exist before the rule callback or the resend branch below calls
        // setNewState.
        createStateMachine();

        Intent intent = getIntent();
        if (intent != null) {
            String password = intent.getStringExtra(INTENT_PARAM_PASSWORD);
            // A customer is created even when the password extra is absent, in which case its
            // password is null.
            Customer customer = new Customer();
            customer.setPassword(password);
            oobeCookie.setCustomer(customer);
            intentState = (State) intent.getSerializableExtra(INTENT_STATE);
        }

        // The first state is entered from the rule callback via onForward(null). If the request
        // fails, the spinner is hidden and, when no state has been entered, the activity is finished.
        retrievePasswordRule();

        // The resend flow is entered at once rather than after the rule arrives. When the rule
        // does arrive, onForward has no case for this flow, so this state stays.
        if(intentState == State.RESEND_VERIFICATION_EMAIL){
            setNewState(State.RESEND_VERIFICATION_EMAIL);
        }
    }

    protected void createStateMachine() {
        // The handlers are created once per activity, each holding its own fragment instance that
        // is shown in R.id.content_container.
        states = new EnumMap<ModifyProfileActivity.State, ItsOnStateHandler>(State.class);
        states.put(State.AUTHENTICATE_USER_ACCOUNT, new ItsOnFragmentStateHandler(this, R.id.content_container, new AccountAuthenticationFragment()));
        states.put(State.CHANGE_PASSWORD, new ItsOnFragmentStateHandler(this, R.id.content_container, new NewPasswordFragment()));
        states.put(State.CHANGE_SECURITY_QUESTION_ANSWER, new ItsOnFragmentStateHandler(this, R.id.content_container, new SecurityQuestionAnswerUpdateFragment()));
        states.put(State.RESEND_VERIFICATION_EMAIL, new ItsOnFragmentStateHandler(this, R.id.content_container, new ResendVerificationEmailFragment()));
        states.put(State.TERMINAL, new TerminalStateHandler());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so later getIntent calls, such as the one in
        // isAdministrativeResetPassword, see the newest extras; intentState is not read again.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // In the control app, back only steps back while Next has not been pressed and never
        // finishes the activity here. In other apps, back steps back unless the first page is
        // showing, where it finishes the activity.
        if (appSelector.getCurrentApp() == AppType.CONTROL_APP) {
            if (enableBack && currentStateHandler != null) {
                currentStateHandler.onPrevious();
            }
        } else {
            if (!isFirstFragment() && currentStateHandler != null) {
                currentStateHandler.onPrevious();
            } else {
                LOG.debug("finish activity due to isFirstFragment is {}, currentStateHandler is {}", isFirstFragment(), currentStateHandler);
                finish();
            }
        }

    }

    /**
     * The first page is CHANGE_PASSWORD in the ADD_BOTH flow, and every page in the
     * CHANGE_PASSWORD or CHANGE_SECURITY_QUESTION_ANSWER flows. For example, with intentState
     * CHANGE_PASSWORD and currentState AUTHENTICATE_USER_ACCOUNT this is still true, so back
     * finishes the activity.
     */
    private boolean isFirstFragment() {
        return (currentState == State.CHANGE_PASSWORD && intentState == State.ADD_BOTH) ||
                intentState == State.CHANGE_PASSWORD ||
                intentState == State.CHANGE_SECURITY_QUESTION_ANSWER;
    }

    @Override
    public Button getNextButton() {
        return nextButton;
    }

    @Override
    public Button getPreviousButton() {
        // No previous button is offered; back navigation goes through onBackPressed.
        return null;
    }

    @Override
    public ViewGroup getButtonBar() {
        return buttonBar;
    }

    @Override
    public void setNewState(State newState) {
        setNewState(newState, null);
    }

    /**
     * States with no handler and re-entry of the active handler are ignored. Otherwise the old
     * handler is left before currentState and the handler are replaced, and the new handler is
     * then entered with data.
     */
    @Override
    public void setNewState(State newState, Object data) {
        LOG.debug("setNewState old: " + currentStateHandler + " new " + newState + " handler " + states.get(newState));
        if (!states.containsKey(newState)) {
            return;
        }
        ItsOnStateHandler newStateHandler = states.get(newState);


        // Handler instances are compared, so re-entering the current state does not run onEnter
        // again.
        if (currentStateHandler == newStateHandler) {
            LOG.debug("Don't enter same state");
            return;
        }

        if (currentStateHandler != null) {
            currentStateHandler.onLeave();
        }

        currentState = newState;
        currentStateHandler = newStateHandler;

        LOG.debug("Entering:" + newState.name());

        currentStateHandler.onEnter(data);

    }

    /**
     * Advances within the requested flow, and any step not listed for a flow leaves the state
     * unchanged. For example, ADD_BOTH goes CHANGE_PASSWORD, CHANGE_SECURITY_QUESTION_ANSWER,
     * TERMINAL, while CHANGE_PASSWORD goes AUTHENTICATE_USER_ACCOUNT, CHANGE_PASSWORD, TERMINAL.
     */
    @Override
    public void setNextState() {
        if (intentState == State.ADD_BOTH) {
            switch (currentState) {
                case AUTHENTICATE_USER_ACCOUNT:
                case RESEND_VERIFICATION_EMAIL:
                    break;
                case CHANGE_PASSWORD:
                    setNewState(State.CHANGE_SECURITY_QUESTION_ANSWER);
                    break;
                case CHANGE_SECURITY_QUESTION_ANSWER:
                    setNewState(State.TERMINAL);
                    break;
                case TERMINAL:
                    break;
            }
        } else if (intentState == State.CHANGE_PASSWORD) {
            switch (currentState) {
                case AUTHENTICATE_USER_ACCOUNT:
                    setNewState(State.CHANGE_PASSWORD);
                    break;
                case CHANGE_PASSWORD:
                    setNewState(State.TERMINAL);
                    break;
                case CHANGE_SECURITY_QUESTION_ANSWER:
                case TERMINAL:
                    break;
            }
        } else if (intentState == State.CHANGE_SECURITY_QUESTION_ANSWER) {
            switch (currentState) {
                case AUTHENTICATE_USER_ACCOUNT:
                    setNewState(State.CHANGE_SECURITY_QUESTION_ANSWER);
                    break;

                case CHANGE_SECURITY_QUESTION_ANSWER:
                    setNewState(State.TERMINAL);
                    break;
                case CHANGE_PASSWORD:
                case TERMINAL:
                    break;
            }
        } else if (intentState == State.CHANGE_SECURITY_QUESTION_ANSWER_SKIP_AUTHENTICATION){
            setNewState(State.TERMINAL);
        }
    }

    /**
     * Any backward step ends the wizard by entering TERMINAL, which finishes the activity.
     */
    @Override
    public void setPreviousState() {
        setNewState(State.TERMINAL);
    }

    @Override
    public void setPageTitle(int resId) {
        setActionBarTitle(resId);
    }

    @Override
    public void setPageTitle(String title) {
        setActionBarTitle(title);
    }

    /**
     * Keeps at most one spinner dialog: showing it twice reuses the open one, and hiding it when
     * none is open does nothing.
     */
    @Override
    public void showProgressSpinner(boolean showSpinner) {
        if (showSpinner) {
            if (progressDialog == null) {
                progressDialog = DialogUtilities.createSpinnerProgressDialog(this);
                progressDialog.show();
            }
        } else {
            if (progressDialog != null) {
                progressDialog.cancel();
                progressDialog = null;
            }
        }
    }

    @Override
    public OOBECookie getCookie() {
        return oobeCookie;
    }

    /**
     * The single-change flows start with authentication when credentials already exist and go
     * straight to the change page otherwise. ADD_BOTH walks through the password page, then the
     * question page, then sends both in one updateCredentials call.
     */
    @Override
    public void onForward(Object data) {
        switch (intentState) {
            case CHANGE_PASSWORD:
                if (accountServiceProvider.hasCredentialsEstablished()) {
                    setNewState(State.AUTHENTICATE_USER_ACCOUNT);
                } else {
                    setNewState(State.CHANGE_PASSWORD);
                }
                break;
            case CHANGE_SECURITY_QUESTION_ANSWER:
                if (accountServiceProvider.hasCredentialsEstablished()) {
                    setNewState(State.AUTHENTICATE_USER_ACCOUNT);
                } else {
                    setNewState(State.CHANGE_SECURITY_QUESTION_ANSWER);
                }
                break;
            case ADD_BOTH:
                if (currentState == null) {
                    // The first password page in ADD_BOTH is entered with Boolean.TRUE as its
                    // data.
                    setNewState(State.CHANGE_PASSWORD, Boolean.TRUE);
                } else if (currentState == State.CHANGE_PASSWORD) {
                    // The forward data from the password page is taken as the new password.
                    password = (String) data;
                    setNewState(State.CHANGE_SECURITY_QUESTION_ANSWER);
                } else if (currentState == State.CHANGE_SECURITY_QUESTION_ANSWER) {
                    Customer customer = new Customer();
                    customer.setPassword(password);

                    final SecurityQuestionAnswerUpdateFragment.QuestionAnswerWrapper wrapper = (SecurityQuestionAnswerUpdateFragment.QuestionAnswerWrapper) data;
                    customer.setChallengeQuestionAnswer(wrapper.getQuestionAnswerChange().getChallengeQuestionAnswer());
                    customer.setChallengeQuestionId(wrapper.getQuestionAnswerChange().getChallengeQuestionId());
                    // No state change happens here; the result goes to the handler carried in the
                    // wrapper.
                    accountServiceProvider.updateCredentials(customer, wrapper.getHandler());
                }
                break;
            case CHANGE_SECURITY_QUESTION_ANSWER_SKIP_AUTHENTICATION:
                setNewState(State.CHANGE_SECURITY_QUESTION_ANSWER);
                break;
        }
    }

    @Override
    public Object getFragmentData() {
        return passwordRule;
    }

    /**
     * Requests the rule only when none is cached; with a cached rule there is no request and no
     * onForward call.
     */
    private void retrievePasswordRule() {

        if (null == passwordRule) {
            showProgressSpinner(true);

            ContextSingleton.getContext().getPasswordProvider().getPasswordRule(new ProviderCallbackHandlerUI<PasswordRule>(this) {
                @Override
                public void onSuccessUI(PasswordRule callbackData) {
                    showProgressSpinner(false);
                    LOG.debug("Password rule received: {}", callbackData.getRule());
                    passwordRule = callbackData;
                    // The first state is chosen only after the rule is stored, so getFragmentData
                    // already returns it when that page is entered.
                    onForward(null);
                }

                @Override
                public void onFailureUI(ClientError clientError) {
                    showProgressSpinner(false);
                    LOG.debug("Password rule request failed: {}", clientError);
                    // The resend-verification state is entered without the rule, so it stays.
                    if (currentStateHandler == null) {
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void update() {
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void showWaitingDialog(boolean State, int title, int message) {

    }

    @Override
    public ItsOnFragment.ItsOnFragmentHandler getProgressHandler() {
        return null;
    }

    @Override
    public void onUpdate() {

    }

    /**
     * Handler for the last state: entering it ends the wizard, and its other callbacks do nothing.
     */
    private class TerminalStateHandler implements ItsOnStateHandler {
        @Override
        public void onEnter(Object data) {
           if (isAdministrativeResetPassword()) {
               // Only for administrative reset do we send the user back to the Dashboard
               Intent intent = new Intent(ModifyProfileActivity.this, MainDashboardActivity.class);
               // The dashboard is started with FLAG_ACTIVITY_NEW_TASK before this activity
               // finishes.
               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               startActivity(intent);
           }

           ModifyProfileActivity.this.finish();
        }

        @Override
        public void onNext() {

        }

        @Override
        public void onPrevious() {

        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Returning false leaves key events unconsumed.
            return false;
        }

        @Override
        public void onLeave() {

        }
    }
}
