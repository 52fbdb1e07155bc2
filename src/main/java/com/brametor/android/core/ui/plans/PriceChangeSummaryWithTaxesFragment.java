/*
 * Shows what a pending plan price change will cost and how it will be paid. It subtracts any
 * usable account balance from the product price and embeds a child payment-selection fragment when
 * the balance does not cover the amount. The host, either the activity or the parent fragment,
 * supplies prices, balance and the offered payment methods through Callback, and receives the
 * user's selections and a proceed flag. onCreateView wires the views, requests transaction limits
 * asynchronously, picks the child fragment and builds the state map. onResume refreshes the
 * figures and enters MODE_SELECTOR, whose onEnter routes to the state that adds the matching child
 * fragment.
 */
package com.brametor.android.core.ui.plans;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FixedFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanvelia.op.api.schema.Customer;
import com.lanvelia.op.api.schema.PaymentTransactionLimit;
import com.lanvelia.op.api.schema.TenantPaymentTransactionLimits;
import com.brametor.android.api.ParcelablePaymentMethod;
import com.brametor.android.core.common.converters.PaymentMethodConverter;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.EditCreditCardHandle;
import com.brametor.android.core.ui.account.AddCreditCardWebviewActivity;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.PaymentMethodHelper;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.model.BigDecimalMoney;
import com.brametor.client.core.op.model.ClientPaymentMethod;
import com.brametor.client.core.providers.PaymentServiceProvider;

import java.math.BigDecimal;
import java.util.EnumMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * This fragments shows the amount due for a pending change in the price of a plan and
 * the payment method by which to pay that amount
 */
public class PriceChangeSummaryWithTaxesFragment extends FixedFragment implements PaymentSelectCreditCardFragment.Callback, PaymentSelectTopupFragment.Callback,
        PaymentSelectFragment.Callback
{


    /**
     * Contract the host implements. This fragment forwards its queries to it and reports every
     * payment choice and proceed decision back through it.
     */
    public interface Callback
    {

        /**
         * A null balance makes MODE_SELECTOR switch to TRANSACTION_PROBLEM, and makes update()
         * show the "unavailable" text instead of a price.
         */
        BigDecimalMoney getAccountBalance();

        CharSequence getStatusString();

        /**
         * When false, calculateAmountDue ignores the balance, and updateAmountDueAndBalanceViews
         * treats a positive balance as restricted.
         */
        boolean isAccountBalanceAllowed();

        boolean isShowAccountBalance();

        String getErrorString();

        BigDecimalMoney getTotalTax();

        BigDecimalMoney getTotalFees();

        BigDecimalMoney getTotalProductPrice();

        boolean isCreditCardPaymentOffered();

        boolean isTopUpOffered();

        boolean isCreditCardError();

        boolean isWebBasedPaymentOffered();

        boolean isTopupCardPinError();

        boolean isSadadIdError();

        boolean isWalletPaymentOffered();

        void setSelectedCreditCard(ParcelablePaymentMethod creditCard, boolean show);

        void setNewAmountDue(BigDecimalMoney newAmountDue);

        void setSadadId(String sadadId, boolean error);

        /**
         * The second flag is passed as true only from the TRANSACTION_PROBLEM state; every other
         * call passes false.
         */
        void setAllowProceed(boolean allowProceed, boolean transactionError);

        void setTopupCardPin(String topupCardPin, boolean error);

        void onSelectTopUp();

        void onLeaveTopUp();

        boolean isOobe();

        Customer getCustomer();

    }

    private final static Logger LOG = LoggerFactory.getLogger(PriceChangeSummaryWithTaxesFragment.class);

    /**
     * Holds the isOobe value given to newInstance; read back through
     * isHideAccountCurrentBalanceView.
     */
    private static final String ARGS_HIDE_ACCOUNT_CURRENT_BALANCE_VIEW = "ARGS_HIDE_ACCOUNT_CURRENT_BALANCE_VIEW";
    private static final String ARGS_LAYOUT_ID = "ARGS_LAYOUT_ID";

    /**
     * Root view inflated in onCreateView. update() returns early while it is null, and the state
     * handlers and view helpers look up their child views through it.
     */
    private View fragmentView;
    /**
     * Keeps a success notice so onCreateView can apply it to freshly inflated views; failure
     * notices and updateNoticeText both reset it to empty.
     */
    private String noticeText = "";
    /**
     * Amount to charge after any credit-card top-up minimum is applied. Set in
     * updateAmountDueAndBalanceViews, reported to the host, and sent to the add-card screen.
     */
    private BigDecimalMoney newAmountDue;

    private Callback callback;
    /**
     * Set by updateNoticeText when the notice view holds non-blank text, so
     * resetNoticeTextAlreadyShown can clear a notice once it has been shown and a state is left.
     */
    private boolean isNoticeTextDisplayed = false;
    private View noticeLayout;
    private TextView noticeTextView;

    /**
     * Product price minus the account balance when the balance may be used, excluding tax; a value
     * of zero or less means the balance covers the price.
     */
    private BigDecimalMoney amountDue = new BigDecimalMoney();
    /**
     * Child fragment placed into detail_container by the SELECT_* states; chosen in setupFragments
     * and replaced in MODE_SELECTOR when the wallet covers the amount.
     */
    private PaymentSelectBaseFragment paymentSelectFragment;
    private TextView taxView;
    /**
     * Captured once from the layout so the refund colour can be undone when the adjustment becomes
     * non-negative again.
     */
    private ColorStateList adjustmentsDefaultTextColors;
    /**
     * Decides whether the credit-card top-up minimum affects the displayed amounts; only
     * CREDIT_CARD is handled in the HAVE_MINIMUM branch.
     */
    private PaymentSelectFragment.Method currentPaymentMethod;
    private PaymentServiceProvider paymentServiceProvider =  ContextSingleton.getContext().getPaymentServiceProvider();
    /**
     * Both minima stay 0.0 until getTransactionLimits succeeds, and at 0.0 they never trigger
     * HAVE_MINIMUM.
     */
    private double accountBalanceTopupCreditCardMin = 0.0d;
    private double accountBalanceTopupSadadMin = 0.0d;
    /**
     * Matched case-insensitively against limit names in the non-credit-card limit list.
     */
    private final String ACCOUNT_BALANCE_TOPUP_SADAD_MIN_SERVER_KEY = "account.balance.topup.sadad.min";

    /**
     * MODE_SELECTOR does no work of its own beyond routing; it decides which of the other states
     * to enter.
     */
    private enum State {
        MODE_SELECTOR,
        SELECT_ACCOUNT_WALLET,
        SELECT_CREDIT_CARD,
        SELECT_TOPUP,
        SELECT_CREDIT_CARD_OR_TOPUP,
        INSUFFICIENT_FUND,
        TRANSACTION_PROBLEM
    }



    /**
     * Uses the default layout with the balance view shown.
     */
    public static PriceChangeSummaryWithTaxesFragment newInstance() {
        return newInstance(R.layout.price_change_summary, false);
    }

    /**
     * Stores the layout and the isOobe flag in the arguments so they survive recreation of the
     * fragment.
     */
    public static PriceChangeSummaryWithTaxesFragment newInstance(int layoutId, boolean isOobe) {
        PriceChangeSummaryWithTaxesFragment f = new PriceChangeSummaryWithTaxesFragment();

        Bundle args = new Bundle();
        args.putBoolean(ARGS_HIDE_ACCOUNT_CURRENT_BALANCE_VIEW, isOobe);

        args.putInt(ARGS_LAYOUT_ID, layoutId);

        f.setArguments(args);

        return f;
    }

    /**
     * Returns the child manager, so every payment-select transaction is scoped to this fragment
     * rather than to the activity.
     */
    private FragmentManager getSupportFragmentManager(){
        return getChildFragmentManager();
    }

    private boolean isHideAccountCurrentBalanceView() {
        return getArguments().getBoolean(ARGS_HIDE_ACCOUNT_CURRENT_BALANCE_VIEW, false);
    }

    private int getLayoutId() {
        return getArguments().getInt(ARGS_LAYOUT_ID, R.layout.price_change_summary);
    }

    /**
     * Resolves the host by first casting the activity and, if that cast fails, casting the parent
     * fragment instead.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            callback = (Callback) activity;
        } catch (ClassCastException e) {

            try {
                callback = (Callback) getParentFragment();
            } catch (ClassCastException e2) {
                // Thrown only when the activity is not a Callback and a parent fragment of another
                // type is present.
                throw new ClassCastException(activity.toString() + " must implement " + Callback.class.getName());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning no view skips all further setup, so fragmentView stays null and update() does
        // nothing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return null;
        }

        // The layout comes from the arguments and is inflated without a parent container.
        fragmentView = inflater.inflate(getLayoutId(), null);

        taxView = fragmentView.findViewById(R.id.price_taxes_and_fees);

        noticeLayout = fragmentView.findViewById(R.id.confirm_order_message_layout);
        noticeTextView = fragmentView.findViewById(R.id.confirm_order_message_textview);

        // Re-applies any stored success notice to the newly inflated notice views.
        setNoticeText(noticeText, true);

        // Asynchronous: the minima are still zero when the next lines run and are re-evaluated
        // when the limits arrive.
        getTransactionLimits();

        // Runs before the state map is built, so the SELECT_* states have a child fragment to add.
        setupFragments();

        // Check if its potential reminder balance will be below minimum limit per transaction.
        calculateAndUpdateRemainderMinimum();

        // The state map exists only from here on; setNewState relies on it.
        createStateMachine();

        return fragmentView;
    }

    /**
     * Refreshes the balance line, tax line, adjustment line and the amount due, then shows the
     * child container only while the balance is insufficient.
     */
    public void update() {
        if (fragmentView == null) {
            return;
        }
        if (fragmentView.findViewById(R.id.price_change_summary_account_balance_line) != null) {
            if (!isShowAccountBalance()) {
                fragmentView.findViewById(R.id.price_change_summary_account_balance_line).setVisibility(View.GONE);
            } else {
                TextView mAccountBalanceView = fragmentView.findViewById(R.id.account_balance);
                if(callback.getAccountBalance() != null){
                    mAccountBalanceView.setText(Utilities.getDisplayPrice(getActivity(), callback.getAccountBalance()));
                } else{
                    mAccountBalanceView.setText(getString(R.string.oobe_place_order_unavailable_account_balance));
                }
            }
        }

        // Updates the taxes and fees
        if (taxView != null) {
            taxView.setText(Utilities.getDisplayPrice(getActivity(), callback.getTotalTax()));
        }

        // When the tax row is visible, tax is shown on its own and left out of the adjustment;
        // otherwise it is folded in. For example, price 10 and tax 1.5 show 10 with the row
        // visible and 11.5 with it hidden.
        BigDecimalMoney taxAndFees;
        if (taxView != null && taxView.getVisibility() == View.VISIBLE) {
            taxAndFees = new BigDecimalMoney();
        } else {
            taxAndFees = callback.getTotalTax();
        }

        // This local value only feeds the adjustment line; the field of the same name is
        // recomputed separately below.
        BigDecimalMoney amountDue = new BigDecimalMoney(callback.getTotalProductPrice()).add(taxAndFees);
        // Updates the account_adjustments
        TextView mAccountAdjustmentsView = (TextView) fragmentView.findViewById(R.id.account_adjustments);
        if (mAccountAdjustmentsView != null) {
            // Taken only the first time, before any refund colour has been applied.
            if (adjustmentsDefaultTextColors == null) {
                adjustmentsDefaultTextColors = mAccountAdjustmentsView.getTextColors();
            }
            mAccountAdjustmentsView.setText(Utilities.getDisplayPrice(getActivity(), amountDue));
            // A negative amount, such as -0.01 at two decimals, is a refund and gets the refund
            // colour.
            if (amountDue.doubleValue(2) < 0) {
                mAccountAdjustmentsView.setTextColor(getResources().getColor(R.color.price_change_adjustment_refund_text_color));
            } else {
                mAccountAdjustmentsView.setTextColor(adjustmentsDefaultTextColors);
            }
        }

        // The field excludes tax and subtracts the balance, unlike the adjustment shown above.
        this.amountDue = calculateAmountDue();

        updateAmountDueAndBalanceViews();

        if (paymentSelectFragment != null) {
            // With a sufficient balance the payment selector is hidden instead of refreshed.
            View mBalanceContainer = fragmentView.findViewById(R.id.detail_container);
            if (isAccountBalanceSufficient()) {
                mBalanceContainer.setVisibility(View.GONE);
            } else {
                mBalanceContainer.setVisibility(View.VISIBLE);
                paymentSelectFragment.update();
            }
        }

    }

    /**
     * Each resume refreshes the figures and restarts the state machine at MODE_SELECTOR.
     */
    @Override
    public void onResume() {
        super.onResume();

        update();

        // A null handler means this instance has not yet entered a state, so any child already in
        // detail_container was left by the fragment manager. It is removed so the states can add
        // their own child without duplicates.
        if (currentStateHandler == null && getSupportFragmentManager().getFragments() != null && !getSupportFragmentManager().getFragments().isEmpty()) {
            // Insure that paymentSelectFragment are not in the container
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment oldFragment : getSupportFragmentManager().getFragments()) {
                if (oldFragment.getId() == R.id.detail_container) {
                    transaction.remove(oldFragment);
                }
            }
            transaction.commitAllowingStateLoss();
        }

        setNewState(State.MODE_SELECTOR);
        // Set after the transition is posted; the limits callback only triggers a new transition
        // once this is true.
        isUICreated = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // 1013 matches the request started in onClickAddCreditCard, and a result code of 1 is
        // handled as a card having been added.
        if (requestCode == 1013) {
            if (resultCode == 1) {
                // show Edit Credit Card Dialog
                List<ClientPaymentMethod> creditCardList = paymentServiceProvider.getPaymentMethodsCache();
                // Without a cached card list, the added card cannot be found and no dialog is
                // shown.
                if(creditCardList == null){
                    return;
                }

                String token = intent.getStringExtra("PAYMENT_TOKEN");
                LOG.debug("Just added credit card");
                if (token != null) {
                    // Opens the edit dialog for each cached card whose token matches the one
                    // returned by the add-card screen.
                    for (ClientPaymentMethod creditcard : creditCardList) {
                        if (token.equals(creditcard.getPaymentToken())) {
                            // show the Dialog when onActivityResult() is called
                            ParcelablePaymentMethod creditcard2 = PaymentMethodConverter
                                    .creditCardToParcelablePaymentMethodConverter(creditcard);

                                    showEditCreditCardDialog(getActivity(), true, false, creditcard2);
                        }
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }


    /**
     * Only onSuccess carries behaviour: it shows a success notice with the masked default card
     * number, or "****" when none is available, then re-runs MODE_SELECTOR. onFailure does
     * nothing.
     */
    private void showEditCreditCardDialog(Context context, boolean isAdd, boolean cancel, ParcelablePaymentMethod creditCard) {
        new EditCreditCardHandle(context, isAdd, cancel, creditCard) {

            @Override
            public void onSuccess() {
                // The handle may report success after this fragment has been detached, and
                // getResources would then throw, so nothing is done in that case.
                if (PriceChangeSummaryWithTaxesFragment.this.isAdded()) {
                    String maskedNumber = PaymentMethodHelper.getDefaultCreditCardNumberMasked();
                    setNoticeText(String.format(PriceChangeSummaryWithTaxesFragment.this.getResources().getString(R.string.confirm_order_add_credit_card_message), (maskedNumber == null ? "****" : maskedNumber)), true);
                    setNewState(State.MODE_SELECTOR);
                }
            }

            @Override
            public void onFailure() {

            }
        };
    }

    /**
     * One entry per State; onLeave of the old state always runs before onEnter of the new one.
     */
    private interface StateHandler {

        public void onEnter();

        public void onLeave();
    }

    /**
     * Null until the first posted transition runs.
     */
    private StateHandler currentStateHandler = null;

    private EnumMap<State, StateHandler> states;

    /**
     * Posts the transition to the main looper, so a handler calling setNewState from its own
     * onEnter finishes first. For example, MODE_SELECTOR.onEnter requests SELECT_CREDIT_CARD;
     * after it returns, the runnable calls MODE_SELECTOR.onLeave and then
     * SELECT_CREDIT_CARD.onEnter. getActivity() must be non-null when this is called.
     */
    private void setNewState(final State state) {
        if (!states.containsKey(state)) {
            return;
        }

        new Handler(getActivity().getMainLooper()).post(new Runnable() {

            @Override
            public void run() {

                // Looked up when the runnable runs, not when it is posted.
                StateHandler handler = states.get(state);

                if (currentStateHandler != null) {
                    LOG.debug("Leaving ...");
                    currentStateHandler.onLeave();
                }
                currentStateHandler = handler;

                LOG.debug("Entering:" + state.name());

                currentStateHandler.onEnter();

            }
        });

    }


    /**
     * Read by the transaction-limits callback to decide whether it may change state.
     */
    private boolean isUICreated = false;

    /**
     * Picks the combined selector when credit card is offered together with top-up or web payment.
     * For example, credit card plus web-based payment gives PaymentSelectFragment with
     * CREDIT_CARD. With no method offered, paymentSelectFragment is left unset.
     */
    private void setupFragments() {

        if  ( this.isCreditCardPaymentOffered() && (this.isTopUpOffered() || isWebBasedPaymentOffered()) ) {
            paymentSelectFragment = PaymentSelectFragment.newInstance(isHideAccountCurrentBalanceView());
            currentPaymentMethod = PaymentSelectFragment.Method.CREDIT_CARD;
        }
        else if(this.isCreditCardPaymentOffered() ) {
            paymentSelectFragment = new PaymentSelectCreditCardFragment();
            currentPaymentMethod = PaymentSelectFragment.Method.CREDIT_CARD;
        }
        else if(this.isTopUpOffered() ) {
            paymentSelectFragment = new PaymentSelectTopupFragment();
            currentPaymentMethod = PaymentSelectFragment.Method.TOPUP;
        }
        else {
            LOG.warn("No payment method?");
        }

    }

    /**
     * Creates the needed states.
     */
    private void createStateMachine() {

        this.states = new EnumMap<State, StateHandler>(State.class);

        // Resets the description views, then routes: a null balance goes to TRANSACTION_PROBLEM,
        // and otherwise the amount due decides between the wallet, the payment selectors and
        // INSUFFICIENT_FUND.
        this.states.put(State.MODE_SELECTOR, new StateHandler() {

            @Override
            public void onEnter() {
                fragmentView.findViewById(R.id.insufficient_fund_description).setVisibility(View.GONE);
                fragmentView.findViewById(R.id.transaction_problem_description).setVisibility(View.GONE);
                fragmentView.findViewById(R.id.detail_container).setVisibility(View.VISIBLE);

                updateNoticeText();
                if(callback.getAccountBalance()==null){
                    setNewState(State.TRANSACTION_PROBLEM);
                } else {
                    amountDue = calculateAmountDue();

                    updateAmountDueAndBalanceViews();

                    // When the balance covers the price but may not be shown, no further state is
                    // entered and the fragment stays in MODE_SELECTOR without a child.
                    if (isAccountBalanceSufficient()) {
                        if (isShowAccountBalance() && !isHideAccountCurrentBalanceView()) {
                            // A fresh PaymentSelectFragment replaces the one chosen in
                            // setupFragments for the wallet case.
                            paymentSelectFragment = PaymentSelectFragment.newInstance(isHideAccountCurrentBalanceView());
                            setNewState(State.SELECT_ACCOUNT_WALLET);
                        }
                    } else if (isCreditCardPaymentOffered() && (isTopUpOffered() || isWebBasedPaymentOffered())) {
                        setNewState(State.SELECT_CREDIT_CARD_OR_TOPUP);
                    } else if (isCreditCardPaymentOffered()) {
                        setNewState(State.SELECT_CREDIT_CARD);
                    } else if (isTopUpOffered()) {
                        setNewState(State.SELECT_TOPUP);
                    } else {
                        setNewState(State.INSUFFICIENT_FUND);
                    }
                }
            }

            @Override
            public void onLeave() {
                // Leaving with nothing to pay clears a notice that has already been shown.
                if ((amountDue != null) && (amountDue.doubleValue(2) <= 0)) {
                    resetNoticeTextAlreadyShown();
                }
            }
        });

        this.states.put(State.SELECT_ACCOUNT_WALLET,
                new StateHandler() {

                    @Override
                    public void onEnter() {
                        // The wallet covers the amount, so the host may proceed at once.
                        callback.setAllowProceed(true, false);

                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        // Adding works because the previous state's onLeave removed the same child
                        // from the container.
                        transaction.add(R.id.detail_container, paymentSelectFragment);
                        transaction.commitAllowingStateLoss();
                    }

                    @Override
                    public void onLeave() {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.remove(paymentSelectFragment);
                        transaction.commitAllowingStateLoss();

                        resetNoticeTextAlreadyShown();
                    }
                });

        this.states.put(State.SELECT_CREDIT_CARD_OR_TOPUP, new StateHandler() {

            @Override
            public void onEnter() {
                // Proceeding stays blocked until the child reports a card, a Sadad id or a top-up
                // PIN through the callback methods below.
                callback.setAllowProceed(false, false);

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.detail_container, paymentSelectFragment);
                transaction.commitAllowingStateLoss();
            }

            @Override
            public void onLeave() {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(paymentSelectFragment);
                // Only this state records its removal on the child back stack; the other states
                // remove their child without it.
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();

                resetNoticeTextAlreadyShown();
            }
        });

        this.states.put(State.SELECT_CREDIT_CARD,
                new StateHandler() {

                    @Override
                    public void onEnter() {

                        callback.setAllowProceed(false, false);
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.add(R.id.detail_container, paymentSelectFragment);
                        transaction.commitAllowingStateLoss();

                    }

                    @Override
                    public void onLeave() {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.remove(paymentSelectFragment);
                        transaction.commitAllowingStateLoss();

                        resetNoticeTextAlreadyShown();
                    }
                });

        this.states.put(State.SELECT_TOPUP,
                new StateHandler() {

                    @Override
                    public void onEnter() {
                        // Hides the new-balance views and tells the host before the top-up child
                        // is added.
                        onSelectTopUp();
                        callback.setAllowProceed(false, false);
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.add(R.id.detail_container, paymentSelectFragment);
                        transaction.commitAllowingStateLoss();
                    }

                    @Override
                    public void onLeave() {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.remove(paymentSelectFragment);
                        transaction.commitAllowingStateLoss();

                        resetNoticeTextAlreadyShown();

                        // Restores the new-balance views and lets the host proceed.
                        onLeaveTopUp();
                    }
                });

        // Entered when the balance is short and no payment method is offered.
        this.states.put(State.INSUFFICIENT_FUND, new StateHandler() {

            @Override
            public void onEnter() {
                callback.setAllowProceed(false, false);
                fragmentView.findViewById(R.id.insufficient_fund_description).setVisibility(View.VISIBLE);
                hidePricePaymentSummary();
                // In hide-balance mode the whole transaction layout is hidden as well.
                if (isHideAccountCurrentBalanceView()) {
                    fragmentView.findViewById(R.id.confirm_order_transaction_layout).setVisibility(View.GONE);
                }
            }

            @Override
            public void onLeave() {
                // not much to do on leave.

            }

        });


        // Proceeding is blocked with the transaction-error flag set; onLeave restores the
        // transaction layout that onEnter hid.
        this.states.put(State.TRANSACTION_PROBLEM, new StateHandler() {

            @Override
            public void onEnter() {
                callback.setAllowProceed(false, true);
                hidePricePaymentSummary();
                fragmentView.findViewById(R.id.confirm_order_transaction_layout).setVisibility(View.GONE);
                fragmentView.findViewById(R.id.transaction_problem_description).setVisibility(View.VISIBLE);
            }

            @Override
            public void onLeave() {
                fragmentView.findViewById(R.id.confirm_order_transaction_layout).setVisibility(View.VISIBLE);
            }
        });
    }

    /*
     * Hides the price payment summary.
     */
    public void hidePricePaymentSummary() {
        // Hides the payment container and, when the layout has one, the "paying with" label.
        fragmentView.findViewById(R.id.detail_container).setVisibility(View.GONE);
        View paying_with_label = fragmentView.findViewById(R.id.paying_with_label);
        if (paying_with_label != null) {
            paying_with_label.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a Dialog waiting on taxes and fees calculation, or hides the dialog if the dialog is no longer needed.
     *
     * @param show
     *            If true then the dialog is displayed, if false then the dialog is hidden (if it is showing).
     *
     * @param waitingTaxesDialog
     *            The current waitingTaxesDialog, if null and display is true, then a new waitingTaxesDialog will be created and returned.
     *
     * @return The shown waitingTaxesDialog (newly created or the given one), or null if the dialog was hidden or none existed.
     */
    public Dialog showWaitingTaxesDialog(boolean show, Dialog waitingTaxesDialog) {

        // Creates and shows a dialog only when none is passed in. A call with show false cancels
        // the dialog and returns null, so callers should keep the returned value for the next
        // call.
        if (show && waitingTaxesDialog == null) {
            waitingTaxesDialog = DialogUtilities.createProcessingDialog(getActivity(), getString(R.string.initialize_show_please_wait),
                    getString(R.string.confirm_order_calculating_taxes));
            waitingTaxesDialog.show();
        } else if (!show && waitingTaxesDialog != null) {
            waitingTaxesDialog.cancel();
            waitingTaxesDialog = null;
        }
        return waitingTaxesDialog;
    }

    public void setNoticeText(String noticeText, boolean isSuccess) {

        // Before onCreateView the text is not stored either, so a notice set that early is lost.
        if (noticeLayout == null || noticeTextView == null)
            return;

        // Null is treated as empty text, which is how resetNoticeTextAlreadyShown clears the
        // notice.
        if (noticeText == null) {
            noticeText = "";
        }

        this.noticeText = noticeText;
        noticeTextView.setText(noticeText);
        noticeLayout.setVisibility(View.VISIBLE);

        if (isSuccess) {
            noticeLayout.setBackgroundResource(R.drawable.notice_text_border);
            ((ImageView) fragmentView.findViewById(R.id.confirm_order_message_image)).setImageResource(R.drawable.ic_alert_success);
            noticeTextView.setTextColor(getResources().getColor(R.color.payment_notice_success_text_color));

        } else {
            noticeLayout.setBackgroundResource(R.drawable.notice_text_border_fail);
            ((ImageView) fragmentView.findViewById(R.id.confirm_order_message_image)).setImageResource(R.drawable.ic_alert_fail);
            noticeTextView.setTextColor(getResources().getColor(R.color.payment_notice_fail_text_color));
            // A failure notice is shown but not kept, so a later onCreateView does not show it
            // again.
            this.noticeText = "";
        }

        // The next updateNoticeText decides again whether a notice is showing.
        isNoticeTextDisplayed = false;
    }

    private void resetNoticeTextAlreadyShown() {

        if (isNoticeTextDisplayed) {
            // Empties the text but leaves the layout visible; the next updateNoticeText finds
            // blank text and hides it.
            setNoticeText(null, true);
        }
    }

    /**
     * Shows the notice layout only when its text view holds non-blank text, then drops the stored
     * text so a new view will not show it again.
     */
    private void updateNoticeText() {

        if (noticeLayout == null || noticeTextView == null)
            return;

        isNoticeTextDisplayed = !StringUtils.isBlank(noticeTextView.getText());

        noticeLayout.setVisibility(isNoticeTextDisplayed ? View.VISIBLE : View.GONE);

        this.noticeText = "";
    }

    /**
     * Returns the callback's own price object when the balance may not be used. Otherwise price
     * minus balance: price 30 and balance 50 give -20, which counts as sufficient. A null balance
     * gives zero, which also counts as sufficient.
     */
    private BigDecimalMoney calculateAmountDue() {
        BigDecimalMoney result = callback.getTotalProductPrice();
        if (!callback.isAccountBalanceAllowed()) {
            LOG.debug("Can't use account balance");
            return (result);
        }

        BigDecimalMoney accountBalance = callback.getAccountBalance();

        if (accountBalance != null) {
            result = new BigDecimalMoney(result).subtract(accountBalance);
        } else {
            result = new BigDecimalMoney(); // Assume zero
        }

        return (result);
    }

    /**
     * Smaller of price plus tax and the balance, with a null tax or balance read as zero. For
     * example, price 10, tax 2 and balance 5 give 5.
     */
    private BigDecimalMoney calculateAmountDeductedFromWallet() {
        BigDecimalMoney accountBalance = callback.getAccountBalance() == null ? new BigDecimalMoney(0d) : callback.getAccountBalance();
        BigDecimalMoney tax = callback.getTotalTax() == null ? new BigDecimalMoney(0d) : callback.getTotalTax();
        BigDecimalMoney total = callback.getTotalProductPrice().add(tax);

        return total.min(accountBalance);
    }

    /**
     * Fills the amount label, amount due, new balance and remainder note from the amountDue field,
     * which must already be computed. It also reports the charged amount to the host.
     */
    private void updateAmountDueAndBalanceViews() {

        TextView amountTextView = (TextView) fragmentView.findViewById(R.id.price_amount_text);
        TextView amountDueTextView = (TextView) fragmentView.findViewById(R.id.price_amount_due);
        TextView newBalanceTextView = (TextView) fragmentView.findViewById(R.id.new_balance);
        TextView outStandingTextView = (TextView) fragmentView.findViewById(R.id.textview_outstanding_amount);
        View payingMethodLabel = fragmentView.findViewById(R.id.paying_with_label);
        TextView remainderMinimum = (TextView) fragmentView.findViewById(R.id.remainder_minimum);
        RelativeLayout newBalanceLayout = (RelativeLayout) fragmentView.findViewById(R.id.layout_new_balance);
        TextView restrictionDescription = (TextView) fragmentView.findViewById(R.id.emoney_restriction_description);

        StringBuilder remainderStringBuilder = new StringBuilder();
        StringBuilder amountPrefixBuilder = new StringBuilder(getString(R.string.oobe_place_order_amount_due));

        BigDecimalMoney accountBalance = callback.getAccountBalance();

        // "Restricted" means a positive balance that may not be spent; it adds an asterisked note,
        // and the shown balance stays the current one.
        boolean isWalletPaymentOffered = callback.isAccountBalanceAllowed();
        boolean hasBalance = (accountBalance != null) && accountBalance.getPrice().doubleValue() > 0d;
        boolean isBalanceRestricted = !isWalletPaymentOffered && hasBalance;

        // Both start as copies of amountDue; negating the balance copy gives what is left in the
        // wallet. For example, -20 leaves 20, while 15 negates to -15 and is clamped to 0.
        newAmountDue = new BigDecimalMoney(amountDue);

        BigDecimalMoney newAccountBalance = new BigDecimalMoney(amountDue);

        boolean accountBalanceSufficient = isAccountBalanceSufficient();

        if (payingMethodLabel != null) {
            if (accountBalanceSufficient) {
                payingMethodLabel.setVisibility(View.GONE);
            } else {
                payingMethodLabel.setVisibility(View.VISIBLE);
            }
        }

        if (isBalanceRestricted) {
            remainderStringBuilder.append("*");
            remainderStringBuilder.append(getString(R.string.payment_methods_emoney_balance_restriction));
            remainderStringBuilder.append("\n");
            amountPrefixBuilder.append("* ");
        }

        String balanceString = "";
        switch (remainderMinimumType) {
            case NONE:
                // Without a minimum, the child is told there is no minimum to show.
                if (paymentSelectFragment != null) {
                    paymentSelectFragment.setHasMinimum(false, 0);
                }

                if(isBalanceRestricted){
                    balanceString = Utilities.getDisplayPrice(getActivity(), accountBalance.max(BigDecimal.valueOf(0)));
                } else {
                    balanceString = Utilities.getDisplayPrice(getActivity(), newAccountBalance.negate().max(BigDecimal.valueOf(0)));
                }

                break;
            // Only the credit-card method adjusts the amounts. With a minimum of 50 and 20 due,
            // the charge becomes 50 and the new balance becomes 50 - 20 = 30. A restricted balance
            // of 5 is added on top, giving 35.
            case HAVE_MINIMUM:
                if(currentPaymentMethod!=null){
                    switch(currentPaymentMethod){

                        case CREDIT_CARD:
                            // Check if potential remainder balance will be below the limit.
                            if (amountDue.max(BigDecimal.valueOf(0)).getPrice().doubleValue() < accountBalanceTopupCreditCardMin) {
                                amountPrefixBuilder.append(getString(R.string.oobe_place_order_amount_due_cc_minimum));
                                amountPrefixBuilder.append(isBalanceRestricted ? "**" : "*");
                                newAmountDue.setPrice(accountBalanceTopupCreditCardMin);

                                paymentSelectFragment.setHasMinimum(true, accountBalanceTopupCreditCardMin);

                                if (isBalanceRestricted) {
                                    remainderStringBuilder.append("**");

                                    newAccountBalance.setPrice(new BigDecimalMoney(accountBalanceTopupCreditCardMin)
                                            .subtract(newAccountBalance.max(BigDecimal.valueOf(0))).add(accountBalance.getPrice()));
                                } else {
                                    remainderStringBuilder.append("*");
                                    newAccountBalance.setPrice(new BigDecimalMoney(accountBalanceTopupCreditCardMin)
                                            .subtract(newAccountBalance.max(BigDecimal.valueOf(0))));
                                }
                                remainderStringBuilder.append(getString(R.string.oobe_place_order_remainder_different_minimum));
                                balanceString = Utilities.getDisplayPrice(getActivity(), newAccountBalance.max(BigDecimal.valueOf(0)));
                            } else if (isBalanceRestricted) {
                                balanceString = Utilities.getDisplayPrice(getActivity(), accountBalance.max(BigDecimal.valueOf(0)));
                            } else {
                                balanceString = Utilities.getDisplayPrice(getActivity(), newAccountBalance.negate().max(BigDecimal.valueOf(0)));
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
        }

        if(remainderMinimum!= null){
            if(remainderStringBuilder.length()>0){
                remainderMinimum.setVisibility(View.VISIBLE);
                remainderMinimum.setText(remainderStringBuilder.toString());
            } else {
                remainderMinimum.setVisibility(View.GONE);
            }
        }

        if (amountTextView != null) {
            amountTextView.setText(amountPrefixBuilder.toString());
        }

        // Negative amounts are not reported to the host, and the displayed amount is clamped at
        // zero.
        if(newAmountDue.compareTo(BigDecimal.ZERO) >= 0){
            setNewAmountDue(newAmountDue);
        }

        amountDueTextView.setText(Utilities.getDisplayPrice(getActivity(), newAmountDue.max(BigDecimal.valueOf(0.0))));

        if (newBalanceTextView != null) {
            if (isShowAccountBalance()) {
                balanceString = String.format(getString(R.string.oobe_place_order_new_account_balance), balanceString);
                newBalanceTextView.setText(Html.fromHtml(balanceString));
                if (newBalanceLayout != null) {
                    // The new-balance row shows when nothing is left to pay or a card can be used.
                    if (newAmountDue.doubleValue(2) <= 0 || isCreditCardPaymentOffered()) {
                        newBalanceLayout.setVisibility(View.VISIBLE);
                    } else {
                        newBalanceLayout.setVisibility(View.GONE);
                    }
                }
                newBalanceTextView.setVisibility(newAmountDue.doubleValue(2) <= 0 || isCreditCardPaymentOffered() ? View.VISIBLE : View.INVISIBLE);
            } else {
                // When the balance is hidden, the host's status string takes the place of the new
                // balance.
                newBalanceTextView.setText(getStatusString());
            }
        }
    }

    private boolean isShowAccountBalance() {
        return callback.isShowAccountBalance();
    }

    private CharSequence getStatusString() {
        return callback.getStatusString();
    }

    /**
     * These overrides pass the child fragments' queries straight through to the host.
     */
    @Override
    public String getErrorString() {
        return callback.getErrorString();
    }

    @Override
    public boolean isCreditCardPaymentOffered() {
        return callback.isCreditCardPaymentOffered();
    }

    @Override
    public boolean isTopUpOffered() {
        return callback.isTopUpOffered();
    }

    @Override
    public boolean isWebBasedPaymentOffered() {
        return callback.isWebBasedPaymentOffered();
    }

    /**
     * Needs a network connection. It clears any shown notice, pre-fills the customer's name and
     * address when known, and marks the card as default when no card is cached. The amount due is
     * clamped at zero, and request 1013 is matched in onActivityResult.
     */
    @Override
    public void onClickAddCreditCard() {
        if (!Utilities.isNetworkAvailable(getActivity())) {
            DialogUtilities.createNetWorkConnectionErrorDialog(getActivity()).show();
            return;
        }

        resetNoticeTextAlreadyShown();

        updateNoticeText();

        Intent intent = new Intent(getActivity(), AddCreditCardWebviewActivity.class);
        intent.setAction("add");
        if (callback.getCustomer() != null) {
            // fill with the address already here
            intent.putExtra("CreditCard address", PaymentMethodConverter.convert(callback.getCustomer().getAddress()));
            intent.putExtra("CreditCard firstName", callback.getCustomer().getFirstName());
            intent.putExtra("CreditCard lastName", callback.getCustomer().getLastName());
        }

        List<ClientPaymentMethod> creditCardList = paymentServiceProvider.getPaymentMethodsCache();
        if (creditCardList == null || creditCardList.size() == 0) {
            intent.putExtra("isDefault", true);
        }
        intent.putExtra("KEY_AMOUNT_DUE", newAmountDue.max(BigDecimal.ZERO).toMoney());
        intent.putExtra("isOobe", callback.isOobe());
        startActivityForResult(intent, 1013);
    }

    /**
     * The second argument is forwarded as the host's show flag; proceeding is allowed exactly when
     * a card was chosen.
     */
    @Override
    public void setSelectedCreditCard(ParcelablePaymentMethod result, boolean error) {
        callback.setSelectedCreditCard(result, error);
        callback.setAllowProceed(result != null, false);
    }

    @Override
    public boolean isCreditCardError() {
        return callback.isCreditCardError();
    }

    public void setNewAmountDue(BigDecimalMoney newAmountDue) {
        callback.setNewAmountDue(newAmountDue);
    }

    /**
     * Proceeding is allowed only for a non-blank Sadad id.
     */
    @Override
    public void setSadadId(String sadadId, boolean error) {
        callback.setSadadId(sadadId, error);
        callback.setAllowProceed(StringUtils.isNotBlank(sadadId), false);
    }

    @Override
    public boolean isSadadIdError() {
        return callback.isSadadIdError();
    }

    /**
     * Proceeding is allowed only for a non-blank top-up PIN.
     */
    @Override
    public void setTopupCardPin(String topupCardPin, boolean error) {
        callback.setTopupCardPin(topupCardPin, error);
        callback.setAllowProceed(StringUtils.isNotBlank(topupCardPin), false);
    }

    @Override
    public boolean isTopupCardPinError() {
        return callback.isTopupCardPinError();
    }

    /**
     * Hides both new-balance views because a top-up replaces the balance outcome, then notifies
     * the host.
     */
    @Override
    public void onSelectTopUp() {
        View view = fragmentView.findViewById(R.id.new_balance);
        if(view != null){
            view.setVisibility(View.GONE);
        }
        TextView newBalanceText = (TextView) fragmentView.findViewById(R.id.new_balance_text);
        if(newBalanceText != null){
            newBalanceText.setVisibility(View.GONE);
        }

        callback.onSelectTopUp();
    }

    @Override
    public void onLeaveTopUp() {
        onLeaveTopUp(true);
    }

    /**
     * Notifies the host, shows the new-balance views again, and passes the given proceed flag on.
     */
    @Override
    public void onLeaveTopUp(boolean allowProceed) {
        callback.onLeaveTopUp();
        View view = fragmentView.findViewById(R.id.new_balance);
        if(view != null){
            view.setVisibility(View.VISIBLE);
        }
        TextView newBalanceText = (TextView) fragmentView.findViewById(R.id.new_balance_text);
        if(newBalanceText != null){
            newBalanceText.setVisibility(View.VISIBLE);
        }
        callback.setAllowProceed(allowProceed, false);
    }

    /**
     * True only when something is still due after the balance and it is below either minimum. For
     * example, 20 due with a card minimum of 50 gives true. 0 due, or minima still at 0, gives
     * false.
     */
    private boolean isUpdateRemainderMinimumNeeded() {

        BigDecimalMoney newAmountDue;
        newAmountDue = calculateAmountDue().max(BigDecimal.valueOf(0));
        if (newAmountDue.getPrice().doubleValue() > 0
                && (newAmountDue.getPrice().doubleValue() < accountBalanceTopupCreditCardMin
                || newAmountDue.getPrice().doubleValue() < accountBalanceTopupSadadMin)) {
            return true;
        }
        return false;
    }

    private void calculateAndUpdateRemainderMinimum() {
        if (isUpdateRemainderMinimumNeeded()) {
            remainderMinimumType = RemainderMinimumType.HAVE_MINIMUM;
        } else {
            remainderMinimumType = RemainderMinimumType.NONE;
        }
    }

    /**
     * Starts as NONE and is recomputed in onCreateView and when the transaction limits arrive.
     */
    RemainderMinimumType remainderMinimumType = RemainderMinimumType.NONE;

    private enum RemainderMinimumType {
        NONE,
        HAVE_MINIMUM
    }

    /**
     * Reads the stored amountDue, which starts at zero, so the balance counts as sufficient until
     * the first calculation.
     */
    @Override
    public boolean isAccountBalanceSufficient() {
        return (amountDue.doubleValue(2) <= 0);
    }

    /**
     * Re-renders the amounts, since the credit-card minimum applies only to that method.
     */
    @Override
    public void onPaymentMethodChanged(PaymentSelectFragment.Method method) {
        currentPaymentMethod = method;
        updateAmountDueAndBalanceViews();
    }


    /**
     * The callback's thread is not assumed, so the state change is sent through runOnUiThread.
     * Null limit values are read as 0.0, and the first Sadad limit whose name matches wins.
     * MODE_SELECTOR is re-run only when the minimum type changes after the UI exists.
     */
    private void getTransactionLimits() {
        ContextSingleton.getContext().getPaymentServiceProvider().getTransactionLimits(new CallbackHandler<TenantPaymentTransactionLimits>() {

            @Override
            public void onSuccess(TenantPaymentTransactionLimits tenantPaymentTransactionLimits) {
                accountBalanceTopupCreditCardMin = tenantPaymentTransactionLimits.getAccountBalanceTopupCreditCardMin() == null ? 0.0d
                        : tenantPaymentTransactionLimits.getAccountBalanceTopupCreditCardMin().doubleValue();

                accountBalanceTopupSadadMin = 0.0d;
                List<PaymentTransactionLimit> sadadPaymentLimitList = tenantPaymentTransactionLimits.getNonCreditCardPaymentLimits();
                if (sadadPaymentLimitList != null && !sadadPaymentLimitList.isEmpty()) {
                    for (PaymentTransactionLimit limit : sadadPaymentLimitList) {
                        if (limit != null && StringUtils.equalsIgnoreCase(limit.getPaymentLimitName(), ACCOUNT_BALANCE_TOPUP_SADAD_MIN_SERVER_KEY)) {
                            accountBalanceTopupSadadMin = limit.getPaymentLimitValue() == null ? 0.0d : limit.getPaymentLimitValue().doubleValue();
                            break;
                        }
                    }
                }

                final RemainderMinimumType oldRemainderMinimumType = remainderMinimumType;
                calculateAndUpdateRemainderMinimum();
                // If the limits arrive before onResume has run, or after detaching, only the
                // values and the minimum type are stored.
                if (!isUICreated || getActivity() == null) {
                    return;
                }
                if (remainderMinimumType != oldRemainderMinimumType) {
                    LOG.debug("Minimum type has changed {}", remainderMinimumType);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setNewState(State.MODE_SELECTOR);
                        }
                    });
                } else {
                    LOG.debug("Minimum type has not changed {}", remainderMinimumType);
                }
            }

            // On failure both minima keep their earlier values, which are zero unless a previous
            // request succeeded.
            @Override
            public void onFailure(ClientError clientError) {

            }
        });
    }

}
