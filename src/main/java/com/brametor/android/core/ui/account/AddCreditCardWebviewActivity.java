/*
 * Runs the add-card flow as a two-state machine that swaps fragments in R.id.detail_container.
 * onCreate either detours to the loading screen or builds the state map and both fragment
 * instances, and the first onResume enters ADD_CREDITCARD. When the webview fragment reports a new
 * card through goToSetDefaultAndAutoPay, the activity sets the token as its result, injects the
 * card and customer into the second fragment and moves to SET_CREDITCARD_DEFAULT_AUTOPAY. Webview
 * loading progress is forwarded to the determinate progress bar through the handler returned by
 * getProgressHandler.
 */
package com.brametor.android.core.ui.account;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.lanvelia.op.api.schema.Customer;
import com.brametor.android.api.ParcelablePaymentMethod;
import com.brametor.android.core.common.converters.PaymentMethodConverter;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.ui.LoadingActivityHelper;
import com.brametor.client.core.op.model.ClientPaymentMethod;

import java.util.EnumMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * The activity which runs the progression of fragments for adding a new 
 * credit card.
 */
public class AddCreditCardWebviewActivity extends ItsOnActivity 
        implements ItsOnFragment.ItsOnWebviewFragmentGetter,
        AddCreditCardWebviewFragment.AddCreditCardWebviewCallbackHandler {
    public static final String KEY_AMOUNT_DUE = "KEY_AMOUNT_DUE";
    /**
     * Intent extra read by AddCreditCardSetDefaultAutopayFragment.checkSuspension to hide the
     * turn-on-autopay warning for suspended subscriptions.
     */
    public static final String KEY_DISABLE_AUTO_RESUMPTION_SUSPENDED_SUBSCRIPTIONS_WARNING = 
            "KEY_DISABLE_AUTO_RESUMPTION_SUSPENDED_SUBSCRIPTIONS_WARNING";
    
    private static final Logger LOG = LoggerFactory.getLogger(AddCreditCardWebviewActivity.class);
    
    private AddCreditCardWebviewFragment addCreditCardWebviewFragment;
    private AddCreditCardSetDefaultAutopayFragment addCreditCardSetDefaultAutopayFragment;
    private EnumMap<State, StateHandler> states;
    private StateHandler currentStateHandler = null;
    private State currentState = null;
    
    /**
     * Returned to the webview fragment by getProgressHandler; each progress value goes straight to
     * the determinate bar enabled by useDeterminateProgressBar.
     */
    final ItsOnFragment.ItsOnWebviewFragmentHandler handler = new ItsOnFragment.ItsOnWebviewFragmentHandler() {

        @Override
        public void onWebViewProgressChanged(int newProgress) {
            showDeterminateProgressBar(newProgress);
        }

    };
    
    @Override
    protected void onCreate(Bundle bundle) {
        // The saved state is deliberately not passed on.
        super.onCreate(null);
        if (!LoadingActivityHelper.isRestHelperInitialized()) {
            LoadingActivityHelper.detourToLoadingScreen(
                    LoadingActivityHelper.RequiredResource.REST_HELPER, this);
            return;
        }
        setActionBarTitleForWebViewActivity(R.string.payment_methods_add_cc);
        setContentView(R.layout.add_creditcard_activity);

        createStateMachine();
        setupFragments();
    }
    
    @Override
    public void goToSetDefaultAndAutoPay(final ClientPaymentMethod newPayment, 
            final Customer customerInfo) {
        // Posted to the UI thread so the conversion, result setting and fragment transactions all
        // happen there.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ParcelablePaymentMethod newPayMethod = 
                        PaymentMethodConverter.creditCardToParcelablePaymentMethodConverter(
                                newPayment);
                Intent resultIntent = new Intent();
                resultIntent.putExtra("PAYMENT_TOKEN", 
                        newPayMethod.getPaymentToken());
                // The result is set before the second screen appears, so its paths that only call
                // finish still return this token.
                setResult(1, resultIntent);
                // The fragment must hold both values before setNewState adds it, because its
                // resume-time update() closes the activity when the card or customer is missing.
                addCreditCardSetDefaultAutopayFragment.setNewPaymentMethod(newPayMethod);
                addCreditCardSetDefaultAutopayFragment.setCustomerInfo(customerInfo);
                setNewState(State.SET_CREDITCARD_DEFAULT_AUTOPAY);
            }
            
        });
    }
    
    protected enum State {
        ADD_CREDITCARD,
        SET_CREDITCARD_DEFAULT_AUTOPAY,
    }

    /**
     * The interface for a state handler.
     */
    interface StateHandler {
        void onEnter();
        void onLeave();
    }

    /**
     * Unknown states are ignored; otherwise the old handler's onLeave runs before the new
     * handler's onEnter, so the old fragment is removed before the next one is added.
     */
    private void setNewState(State toState) {
        if (states.containsKey(toState)) {
            this.currentState = toState;
            StateHandler newState = states.get(toState);
            if (currentStateHandler != null) {
                LOG.debug("Leaving ...");
                currentStateHandler.onLeave();
            }
            currentStateHandler = newState;
            LOG.debug("Entering:" + toState.name());
            currentStateHandler.onEnter();
        }
    }

    /**
     * Each state adds its fragment on enter and removes it on leave. commitAllowingStateLoss lets
     * this happen even after state is saved, and executePendingTransactions applies each change at
     * once, keeping remove and add in order.
     */
    private void createStateMachine() {
        states = new EnumMap<State, StateHandler>(State.class);
        
        states.put(State.ADD_CREDITCARD, new StateHandler() {
            @Override
            public void onEnter() {
                FragmentTransaction fragmentTransaction = 
                        getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.detail_container, 
                        addCreditCardWebviewFragment);
                fragmentTransaction.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();   
            }
            
            @Override
            public void onLeave() {
                FragmentTransaction fragmentTransaction = 
                        getSupportFragmentManager().beginTransaction();
                fragmentTransaction.remove(addCreditCardWebviewFragment);
                fragmentTransaction.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();   
            }
        });
        
        states.put(State.SET_CREDITCARD_DEFAULT_AUTOPAY, new StateHandler() {

            @Override
            public void onEnter() {
                FragmentTransaction fragmentTransaction = 
                        getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.detail_container, 
                        addCreditCardSetDefaultAutopayFragment);
                fragmentTransaction.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();   
            }

            @Override
            public void onLeave() {
                FragmentTransaction fragmentTransaction = 
                        getSupportFragmentManager().beginTransaction();
                fragmentTransaction.remove(addCreditCardSetDefaultAutopayFragment);
                fragmentTransaction.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();   
            }
            
        });

    }

    /**
     * Created once per activity instance and reused by the state handlers, which is how the
     * set-default fragment keeps the card and customer injected into it.
     */
    private void setupFragments() {
        addCreditCardWebviewFragment = new AddCreditCardWebviewFragment();
        addCreditCardSetDefaultAutopayFragment = new AddCreditCardSetDefaultAutopayFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume enters ADD_CREDITCARD; later resumes leave the current state and
        // its fragment in place.
        if (currentStateHandler == null) {
            setNewState(State.ADD_CREDITCARD);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so later getIntent calls, including the fragment's reads of
        // its extras, see the newest one.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public ItsOnFragment.ItsOnWebviewFragmentHandler getProgressHandler() {
        return handler;
    }
    
    @Override
    protected boolean useDeterminateProgressBar() {
        return true;        
    }
}
