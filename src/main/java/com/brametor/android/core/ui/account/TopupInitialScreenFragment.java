/*
 * Shows the top-up entry screen, where the user picks one of four ways to add credit and is then
 * led to a payment flow. The three typed options (1, 2 and 3) check the network first, and every
 * option asks for sign-in first when credentials exist but the user is not signed in. Types 1 and
 * 2 ask for an amount, request a top-up cart and open the order screen. Type 3 requests a
 * shareable payment URL and shows it in a share dialog, while the voucher option hands off to the
 * order fragment's redeem flow. Transaction limits are fetched once and kept in a static field
 * that all instances share. While resumed, the fragment subscribes to balance-refresh events so
 * pull-to-refresh can end, and it unsubscribes on pause.
 */
package com.brametor.android.core.ui.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanvelia.op.api.schema.CustomerWalletTransaction;
import com.lanvelia.op.api.schema.Money;
import com.lanvelia.op.api.schema.Order;
import com.lanvelia.op.api.schema.PaymentURL;
import com.lanvelia.op.api.schema.TenantPaymentTransactionLimits;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.ItsOnEventSubscriberUI;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.order.OrderActivity;
import com.brametor.android.core.ui.order.OrderFragment;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.account.RefreshAccountBalanceEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.ItsOnEventSubscriber;
import com.brametor.client.core.op.model.BigDecimalMoney;
import com.brametor.client.core.providers.CartCheckoutProvider;
import com.brametor.client.core.providers.PaymentServiceProvider;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * The top-up screen fragment. It needs onCreate to run before update, because update reads
 * voucherUri and the spinner helper that onCreate sets up.
 */
public class TopupInitialScreenFragment extends ItsOnFragment {

    private static final Logger LOG = LoggerFactory.getLogger(TopupInitialScreenFragment.class);

    /**
     * Static, so it is loaded once per process and reused by every instance. It is also passed
     * as-is to the order screen in doTopUpForAmount.
     */
    private static TenantPaymentTransactionLimits paymentTransactionLimits = null;
    /**
     * Created in onCreate. Its context is also the context used to inflate and build the amount
     * dialogs.
     */
    private OrderFragment.WaitingSpinnerHelper waitingSpinnerHelper;
    /**
     * Its visibility decides whether pull-to-refresh is enabled on resume.
     */
    private View accountCurrentBalanceView;

    /**
     * Read from a string resource in onCreate and compared with the deeplink extra in update.
     */
    private String voucherUri;
    /**
     * True only when the configuration supplies at least one allowed amount. If the configuration
     * is null, update leaves both fields as they were.
     */
    private boolean useSpinnerForCreditCardAmounts;
    private List<Float> allowedAmounts;

    /**
     * Add support for pull-to-refresh
     */
    private final ItsOnEventSubscriber balanceRefreshEvent = new ItsOnEventSubscriberUI(this) {
        @Override
        public void onEventUI(Event event) {
            // Only balance-refresh events matter here. A successful result served from the cache
            // keeps the refresh indicator running, presumably until a non-cached or failed result
            // arrives. Any other outcome ends the refresh.
            if (event instanceof RefreshAccountBalanceEvent){
                RefreshAccountBalanceEvent refreshBalanceEvent = ((RefreshAccountBalanceEvent)event);

                //Refresh complete.
                boolean useCachedBalance = refreshBalanceEvent.isFromCached() && refreshBalanceEvent.isSuccess();
                if (!useCachedBalance){
                    onFinishRefreshing();
                }
            }
        }
    };

    /**
     * Both providers are resolved once, when the class is initialized, so ContextSingleton must be
     * set up before this class is first used.
     */
    private static final CartCheckoutProvider cartCheckoutProvider =
                        ContextSingleton.getContext().getCartCheckoutProvider();

    private static final PaymentServiceProvider paymentProvider =
            ContextSingleton.getContext().getPaymentServiceProvider();

    @Override
    protected void checkSuspension() {
        super.checkSuspension();
        // Changes the warning only when the view exists and a warning flag is on. It acts only
        // when neither the account nor this subscriber is suspended but at least one subscription
        // is. Depending on the flag, it then either shows a resume-by-top-up message or hides the
        // warning.
        if(suspendedView != null && (enableSuspensionWarning || enableSubscriptionSuspensionWarning)) {
            if (!accountServiceProvider.isAccountSuspended() &&
                    !(accountServiceProvider.isThisSubscriberSuspended()) &&
                    accountUsageProvider.isAnySubscriptionsSuspended()) {
                if(enableAutoResumptionOfSuspendedSubscription) {
                    suspendedView.setClickable(getResources().getBoolean(R.bool.enable_subscription_resumption_from_topup_screen));
                    suspendedView.setStatus(R.string.suspension_warning_top_up_to_resume_suspended_subscriptions);
                }else {
                    suspendedView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void update() {

        // The arguments bundle may be null. deeplinkUri then stays null, the equals check below is
        // false, and no redemption starts.
        Bundle args = getBundle();
        String deeplinkUri = null;

        if (args != null) {
            deeplinkUri = args.getString("com.brametor.android.extra.EXTRA_URI");
        }

        LOG.debug("update: EXTRA_URI = {}", deeplinkUri);

        if(initializationProvider.getSystemConfiguration() != null) {
            allowedAmounts = initializationProvider.getSystemConfiguration().parseSupportedTopupAmounts();
            // An empty or null list leaves the free-text amount dialog in use for every type.
            useSpinnerForCreditCardAmounts = allowedAmounts != null && allowedAmounts.size() > 0;
        }

        // The extra is removed before redemption starts, so the next resume, which calls update
        // again, does not open the voucher flow a second time.
        if (voucherUri.equals(deeplinkUri)){
            args.remove("com.brametor.android.extra.EXTRA_URI");

            if (isAllowToProceed()) {
                // Sign in not required or already signed in
                OrderFragment.onClickRedeemTopup(this, waitingSpinnerHelper, null);
            }
            else {
                // After a successful sign-in, the same redeem call runs. A failed or cancelled
                // sign-in leaves the screen as it is.
                doSignIn(new ItsOnActivity.AuthHandler() {
                    @Override
                    public void onSuccess() {
                        OrderFragment.onClickRedeemTopup(TopupInitialScreenFragment.this, waitingSpinnerHelper, null);
                    }

                    @Override
                    public void onFailure() {
                        // Do nothing
                    }
                }, null,
                        true,
                        true);
            }
        }
        // Runs on every update, whether or not a deeplink was handled, so the suspension warning
        // follows the latest account state on each resume.
        checkSuspension();
    }

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // This must run before update, which onResume calls, and before any click handler, since
        // all of them use the spinner helper.
        waitingSpinnerHelper = new OrderFragment.WaitingSpinnerHelper(getContext());
        voucherUri = getString(R.string.deeplink_billing_topup_voucher);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Wires the four payment options to their click handlers. It also grabs the balance and
        // suspension views that onResume and checkSuspension read later.
        View view = inflater.inflate(R.layout.confirm_order_topup_initial_screen, container, false);

        accountCurrentBalanceView = view.findViewById(R.id.current_balance_layout);

        View voucher_button = view.findViewById(R.id.confirm_order_topup_initial_screen_recharge_method_voucher);
        // Unlike the other three options, the voucher option skips the network check and goes
        // straight to the redeem flow.
        voucher_button.setOnClickListener(v -> {
            if (isAllowToProceed()) {
                // Sign in not required or already signed in
                OrderFragment.onClickRedeemTopup(TopupInitialScreenFragment.this, waitingSpinnerHelper, null);
            }
            else {
                doSignIn(new ItsOnActivity.AuthHandler() {
                    @Override
                    public void onSuccess() {
                        OrderFragment.onClickRedeemTopup(TopupInitialScreenFragment.this, waitingSpinnerHelper, null);
                    }

                    @Override
                    public void onFailure() {
                        // Do nothing
                    }
                }, null,
                        true,
                        true);
            }
        });

        // Topup types: 1 = card or SADAD, 2 = STC Pay, 3 = ask family
        View cards_or_sadad = view.findViewById(R.id.confirm_order_topup_initial_screen_recharge_method_card_or_sadad);
        cards_or_sadad.setOnClickListener(v -> {
            // With no network, only an error dialog is shown. Neither sign-in nor the amount flow
            // starts.
            if (!Utilities.isNetworkAvailable(context)) {
                Dialog dialog = DialogUtilities.createNetWorkConnectionErrorDialog(context);
                dialog.show();
                return;
            }

            if (isAllowToProceed()) {
                // Sign in not required or already signed in
                showConfirmOrderTopupInitialScreenRecharge(1);
            } else {
                doSignIn(new ItsOnActivity.AuthHandler() {
                    @Override
                    public void onSuccess() {
                        // Sign-in finishes asynchronously, so the dialog opens only if the
                        // fragment is still alive when the callback arrives.
                        if (isAlive()) {
                            showConfirmOrderTopupInitialScreenRecharge(1);
                        }
                    }
                    @Override
                    public void onFailure() {
                        // Do nothing
                    }
                }, null,
                        true,
                        true);
            }
        });


        View stc_pay = view.findViewById(R.id.confirm_order_topup_initial_screen_recharge_method_stc_pay);
        stc_pay.setOnClickListener(v -> {
            if (!Utilities.isNetworkAvailable(context)) {
                Dialog dialog = DialogUtilities.createNetWorkConnectionErrorDialog(context);
                dialog.show();
                return;
            }

            // Same flow as type 1, but with type 2, which doTopUpForAmount routes to a different
            // cart request.
            if (isAllowToProceed()) {
                // Sign in not required or already signed in
                showConfirmOrderTopupInitialScreenRecharge(2);
            } else {
                doSignIn(new ItsOnActivity.AuthHandler() {
                    @Override
                    public void onSuccess() {
                        if (isAlive()){
                            showConfirmOrderTopupInitialScreenRecharge(2);
                        }
                    }
                    @Override
                    public void onFailure() {
                        // Do nothing
                    }
                }, null,
                        true,
                        true);
            }
        });

        View askingFamily = view.findViewById(R.id.confirm_order_topup_initial_screen_recharge_method_ask_family);
        askingFamily.setOnClickListener(v -> {
            if (!Utilities.isNetworkAvailable(context)) {
                Dialog dialog = DialogUtilities.createNetWorkConnectionErrorDialog(context);
                dialog.show();
                return;
            }

            // Type 3 always uses the free-text dialog, even when fixed amounts are configured.
            if (isAllowToProceed()) {
                // Sign in not required or already signed in
                showConfirmOrderTopupInitialScreenRecharge(3);
            } else {
                doSignIn(new ItsOnActivity.AuthHandler() {
                             @Override
                             public void onSuccess() {
                                 if (isAlive()) {
                                     showConfirmOrderTopupInitialScreenRecharge(3);
                                 }
                             }

                             @Override
                             public void onFailure() {
                                 // Do nothing
                             }
                         }, null,
                        true,
                        true);
            }
        });

        // checkSuspension checks this for null, so a suspension check that runs before the view
        // exists does nothing.
        suspendedView = view.findViewById(R.id.suspension_warnning_view);

        return view;
    }

    /**
     * The spinner shows until a callback hides it. Any type other than 1, 2 or 3 sends no request
     * and leaves the spinner showing.
     */
    private void doTopUpForAmount(final String amountToTopup, int fromType){
        waitingSpinnerHelper.show(true);
        ProviderCallbackHandlerUI callback = new ProviderCallbackHandlerUI<Order>(getActivity()) {
            @Override
            public void onSuccessUI(Order result) {
                waitingSpinnerHelper.show(false);
                // The order screen receives the static limits (possibly null if they were never
                // loaded), the raw amount string and the payment type.
                Intent intent = OrderActivity.createLaunchIntent(context, result, false, paymentTransactionLimits, amountToTopup, fromType);
                startActivity(intent);
            }

            @Override
            public void onFailureUI(ClientError error) {
                handleOnFailureUI(error);
            }
        };

        if (fromType == 1) {
            // The text goes through a double first. For example, "50.0" becomes 50.0 and then a
            // BigDecimal of 50.0. Text that is not a number throws NumberFormatException here.
            BigDecimalMoney topUpAmount = new BigDecimalMoney(BigDecimal.valueOf(Double.parseDouble(amountToTopup)));
            cartCheckoutProvider.getTopupCart(topUpAmount, CustomerWalletTransaction.Reason.CASH_CARD_REDEMPTION, callback);
        } else if (fromType == 2) {
            BigDecimalMoney topUpAmount = new BigDecimalMoney(BigDecimal.valueOf(Double.parseDouble(amountToTopup)));
            cartCheckoutProvider.getTopupCartBySTCPay(topUpAmount, CustomerWalletTransaction.Reason.CASH_CARD_REDEMPTION, callback);
        } else if (fromType == 3) {
            // Type 3 builds the BigDecimal straight from the text, so "25" stays exactly 25 with
            // no round trip through double.
            BigDecimalMoney topUpAmount = new BigDecimalMoney(new BigDecimal(amountToTopup));
            Money amountMoney = topUpAmount.toMoney();

            paymentProvider.getPayForMeUrl(amountMoney,
                    getString(R.string.confirm_order_topup_amount_ask_family), new ProviderCallbackHandlerUI<PaymentURL>(requireActivity()) {
                        @Override
                        public void onSuccessUI(PaymentURL sharePaymentUrl) {
                            // On success the spinner hides and the share dialog shows the returned
                            // URL. No order screen is opened for this type.
                            waitingSpinnerHelper.show(false);
                            displayTopUpAskFamilyShareDialog(sharePaymentUrl);
                        }


                        @Override
                        public void onFailureUI(ClientError error) {
                            handleOnFailureUI(error);
                        }
                    });
        }
    }

    private void displayTopUpAmountDialog(int fromType){
        // Fixed amounts are offered only for types 1 and 2, and only when the configuration listed
        // some.
        if (useSpinnerForCreditCardAmounts && fromType != 3) {
            displayTopUpAmountSpinnerDialog(fromType);
        }
        else {
            displayTopUpAmountEditTextDialog(fromType);
        }
    }

    private void displayTopUpAmountSpinnerDialog(int fromType){
        // The dialog is built with the spinner helper's context rather than the fragment's own
        // context field.
        Context appContext = waitingSpinnerHelper.getContext();

        LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View initTopupView = inflater.inflate(R.layout.topup_amount_dialog_fixed_amount_view, null);

        ListView listView = (ListView)initTopupView.findViewById(R.id.topup_amount_dialog_fixed_amount_list_view);
        final ArrayList<String> amountStrings = new ArrayList<>();
        for (Float amount : allowedAmounts) {
            amountStrings.add(Utilities.getDisplayPrice(requireActivity(), amount.floatValue(), BigDecimalMoney.getDefaultCurrency()));
        }

        final TopupInitialScreenFragment.TopupAmountArrayAdapter amountStringsAdapter = new TopupInitialScreenFragment.TopupAmountArrayAdapter(requireActivity(),
                R.layout.topup_amount_dialog_fixed_amount_list_item, amountStrings);
        listView.setAdapter(amountStringsAdapter);
        // Preselects the middle entry. For example, five amounts give index 2, and four amounts
        // also give index 2, the upper of the two middles.
        amountStringsAdapter.setSelectedIndex(allowedAmounts.size() / 2);

        Dialog initTopupDialog = new DialogUtilities.TwoButtonsContainerDialog.Builder(appContext)
                .setTitle(R.string.confirm_order_topup_amount)
                .setView(initTopupView)
                .setCancelable(false)
                .setShowIcon(false)
                .setPositiveButton(R.string.generic_continue, (arg0, arg1) -> {
                    waitingSpinnerHelper.show(true);
                    int selectedIndex = amountStringsAdapter.getSelectedIndex();
                    // Float.toString turns 50f into "50.0", which doTopUpForAmount then parses
                    // back into a number.
                    String amountToTopup = allowedAmounts.get(selectedIndex).toString();

                    doTopUpForAmount(amountToTopup, fromType);
                    arg0.dismiss();
                })
                .setNegativeButton(R.string.generic_cancel, (arg0, arg1) -> arg0.dismiss())
                .create();

        initTopupDialog.show();
    }

    private void displayTopUpAmountEditTextDialog(int fromType){
        Context appContext = waitingSpinnerHelper.getContext();
        int titleId, negativeLabelId, positiveLabelId, layoutId;
        // Type 3 uses its own layout, title and Back/Proceed labels. The other types use the
        // generic Cancel/Continue pair.
        if (fromType == 3){
            titleId = R.string.confirm_order_topup_amount_ask_family;
            negativeLabelId = R.string.generic_back;
            positiveLabelId = R.string.generic_proceed;
            layoutId = R.layout.topup_amount_ask_family_dialog_view;
        }
        else {
            titleId = R.string.confirm_order_topup_amount;
            negativeLabelId = R.string.generic_cancel;
            positiveLabelId = R.string.generic_continue;
            layoutId = R.layout.topup_amount_dialog_view;
        }
        LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View initTopupView = inflater.inflate(layoutId, null);
        Dialog initTopupDialog = new DialogUtilities.TwoButtonsContainerDialog.Builder(appContext)
                .setTitle(titleId)
                .setView(initTopupView)
                .setCancelable(false)
                .setShowIcon(false)
                .setPositiveButton(positiveLabelId, (arg0, arg1) -> {
                    waitingSpinnerHelper.show(true);
                    final EditText editText = (EditText) initTopupView.findViewById(R.id.topup_amount_edit_text);
                    String amountToTopup = editText.getText().toString();

                    doTopUpForAmount(amountToTopup, fromType);
                    arg0.dismiss();
                })
                .setNegativeButton(negativeLabelId, (arg0, arg1) -> {
                    Utilities.hideKeyBoard(appContext, initTopupView);
                    arg0.dismiss();
                })
                .setPositiveButtonDismissesDialog(false)
                .create();

        // Disable the continue button.
        EditText editText = (EditText) initTopupView.findViewById(R.id.topup_amount_edit_text);
        // The continue button looks up a fixed button id on the created dialog and starts
        // disabled, so an empty field cannot be submitted.
        Button continueButton = (Button) initTopupDialog.findViewById(R.id.btnRight);
        continueButton.setEnabled(false);

        // Only the non-type-3 layout shows the currency symbol next to the field.
        if (fromType != 3) {
            TextView textView = (TextView) initTopupView.findViewById(R.id.topup_amount_currency);
            textView.setText(Utilities.getCurrencySymbol());
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables continue only for text that parses to a number above zero. For example,
                // "10.5" enables it, while "0", "" and "abc" keep it disabled, the last two
                // through the caught NumberFormatException.
                String text = editText.getText().toString();
                boolean buttonEnable = false;
                try {
                    double amount = Double.parseDouble(text);
                    buttonEnable = amount > 0;
                }
                catch (NumberFormatException e) {
                    // Ignored
                }
                continueButton.setEnabled(buttonEnable);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        initTopupDialog.show();
    }

    /**
     * Reuses the type 3 amount layout. It hides the amount field and shows the share row, which
     * holds the returned URL and a share button.
     */
    private void displayTopUpAskFamilyShareDialog(final PaymentURL shareURL){
        Context appContext = context;
        LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View initTopupView = inflater.inflate(R.layout.topup_amount_ask_family_dialog_view, null);

        Dialog initTopupDialog = new DialogUtilities.TwoButtonsContainerDialog.Builder(appContext)
                .setTitle(R.string.confirm_order_topup_amount_ask_family)
                .setView(initTopupView)
                .setCancelable(false)
                .setShowIcon(false)
                .setPositiveButton(R.string.generic_continue, (arg0, arg1) -> {
                    arg0.dismiss();
                }).create();
        initTopupView.findViewById(R.id.topup_amount_edit_text).setVisibility(View.GONE);
        initTopupView.findViewById(R.id.layout_ask_family_share).setVisibility(View.VISIBLE);
        TextView textView = (TextView) initTopupView.findViewById(R.id.topup_amount_currency);
        textView.setText(R.string.topup_ask_family_share);
        EditText editTextShareUrl = (EditText) initTopupView.findViewById(R.id.edittext_amount_family_share);
        editTextShareUrl.setText(shareURL.getUrl());

        View imageViewShareUrl = initTopupView.findViewById(R.id.image_amount_family_share);
        imageViewShareUrl.setOnClickListener(view -> {
            shareApp(requireContext(), shareURL.getUrl());
        });
        initTopupDialog.show();
    }

    /**
     * Builds a send intent that carries a prompt string plus the URL, and wraps it in a chooser.
     * Any exception while starting the chooser is caught and printed, so the dialog stays open.
     */
    public static void shareApp(Context context, String payURL) {
        String extraText = context.getString(R.string.confirm_order_topup_amount_ask_family) + " " + payURL;
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, extraText);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.confirm_order_topup_amount_ask_family));
        // The wildcard MIME type lets the chooser list every app that can handle a send intent.
        sharingIntent.setType("*/*");

        Intent intent = Intent.createChooser(sharingIntent, context.getString(R.string.topup_ask_family_select_sender));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        setActionBarTitle(R.string.more_tab_top_up);
        // update runs on every resume. That means deeplink handling, amount configuration and the
        // suspension warning are all re-read each time the screen comes back.
        update();
        // Pull-to-refresh is enabled only when the balance view is visible. The subscription added
        // here is removed in onPause, so events reach this fragment only while it is resumed.
        setEnableRefreshing(isEnablePullRefreshAccountBalance());

        //Add support for pull-to-refresh
        accountServiceProvider.subscribe(RefreshAccountBalanceEvent.class, balanceRefreshEvent);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the subscribe in onResume, so callbacks do not reach a paused fragment.
        accountServiceProvider.unsubscribe(RefreshAccountBalanceEvent.class, balanceRefreshEvent);
    }

    /**
     * Hides the spinner and shows an OK dialog. It uses the server message when that message is
     * not blank and falls back to a generic failure string otherwise.
     */
    private void handleOnFailureUI(final ClientError clientError){
        waitingSpinnerHelper.show(false);
        String displayMessage = "";
        String errorMessage = clientError.getMessage();

        if (StringUtils.isNotBlank(errorMessage)) {
            displayMessage += errorMessage;
        }
        else {
            displayMessage = getString(R.string.topup_credit_card_failure);
        }
        String displayTitle = getString(R.string.generic_error );
        Dialog alertDialog = DialogUtilities.createOkDialog(requireActivity(), displayTitle, displayMessage, (dialog, which) -> {
        });
        alertDialog.show();
    }


    /**
     * False when the view has not been created yet or the balance layout is hidden or gone.
     */
    private boolean isEnablePullRefreshAccountBalance(){
        View v = accountCurrentBalanceView;
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    @Override
    protected SwipeRefreshLayout.OnRefreshListener getPullToRefreshListener() {
        // Only asks for a balance refresh. The refresh indicator is stopped later by
        // balanceRefreshEvent.
        return () -> {
            accountServiceProvider.refreshAccountBalanceWithLimitAttempt();
        };
    }

    /**
     * Returns true in three cases: no credentials are established, or credentials exist and the
     * user is signed in. It returns false only when credentials exist but the user is not signed
     * in.
     */
    private boolean isAllowToProceed(){
        // Sign in not required or already signed in
        return !accountServiceProvider.hasCredentialsEstablished() || accountServiceProvider.isSignedIn();
    }


    /**
     * <p>
     *      If the plan purchase flow for topup is disabled, resolve the credit card topup deeplink.
     *      Otherwise, show the topup amount dialog, loading the transaction limits first if needed.
     * </p>
     */

    private void showConfirmOrderTopupInitialScreenRecharge(int fromType) {
        if (!getResources().getBoolean(R.bool.enable_topup_use_plan_purchase_flow)) {
            ContextSingleton.getDeeplinkHelper().resolveDeeplink(requireActivity(), getString(R.string.deeplink_billing_topup_credit_card), true, null, null);
        }
        else {
            // Once the limits are cached by a previous call, the dialog opens at once with no
            // network round trip.
            if (paymentTransactionLimits != null) {
                displayTopUpAmountDialog(fromType);
            }
            else {
                waitingSpinnerHelper.show(true);
                // On success the limits are stored in the static cache before the dialog opens. On
                // failure nothing is cached, so the next tap tries again.
                paymentProvider.getTransactionLimits(new ProviderCallbackHandlerUI<TenantPaymentTransactionLimits>(this) {
                    @Override
                    public void onSuccessUI(final TenantPaymentTransactionLimits result) {
                        paymentTransactionLimits = result;
                        waitingSpinnerHelper.show(false);
                        displayTopUpAmountDialog(fromType);
                    }

                    @Override
                    public void onFailureUI(ClientError error) {
                        handleOnFailureUI(error);
                    }
                });
            }
        }
    }

    /**
     * Tracks one selected row and draws it as checked. The positive button of the fixed-amount
     * dialog reads the selection back.
     */
    private class TopupAmountArrayAdapter extends ArrayAdapter<String> {
        /**
         * -1 means nothing is selected. The dialog code always replaces it with the middle index
         * before showing.
         */
        private int selectedIndex = -1;

        TopupAmountArrayAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
        }

        public void setSelectedIndex(int ind) {
            selectedIndex = ind;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final View view = super.getView(position, convertView, parent);
            // A click records the row and redraws the list, so only the row whose position equals
            // selectedIndex shows as checked. The cast requires the item layout's root view to
            // implement Checkable.
            view.setOnClickListener(v -> {
                setSelectedIndex(position);
                notifyDataSetChanged();
            });

            ((Checkable)view).setChecked(position == selectedIndex);

            return view;
        }
    }

}
