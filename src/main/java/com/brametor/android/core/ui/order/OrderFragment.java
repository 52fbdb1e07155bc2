/*
 * A screen that shows an order, either a plan purchase or a wallet top-up, with its visible items,
 * discounts, totals, marketing messages and a payment-method section, and then carries out the
 * payment and checkout. The arguments built by newInstance are read in onCreate and onCreateView,
 * which add list footers that depend on the top-up flow. updateOrder() then redraws everything
 * from the static order and selectedPaymentOption, and it ends by recomputing whether the continue
 * button is enabled. onClickContinueButton picks one of several paths: the CVC dialog that starts
 * an external payment (its result comes back through onActivityResult with code 1016), the phone
 * and one-time-code dialogs for isSTCPay() options, a top-up cart followed by
 * redeemTopupCreditCard, an OTP gate, or a plain checkoutCart. Each path ends in
 * onCheckoutFinished or in an error dialog, and WaitingSpinnerHelper shows the modal spinner while
 * calls are in flight.
 */
package com.brametor.android.core.ui.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.lanvelia.op.api.schema.CustomerWalletTransaction;
import com.lanvelia.op.api.schema.Message;
import com.lanvelia.op.api.schema.Money;
import com.lanvelia.op.api.schema.Order;
import com.lanvelia.op.api.schema.OrderPayment;
import com.lanvelia.op.api.schema.PaymentOption;
import com.lanvelia.op.api.schema.PaymentStcPay;
import com.lanvelia.op.api.schema.PlanPurchase;
import com.lanvelia.op.api.schema.TenantPaymentTransactionLimits;
import com.brametor.android.api.ParcelableCreditCard;
import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.api.ParcelableReferrer;
import com.brametor.android.api.ParcelableSubscriber;
import com.brametor.android.core.converter.SubscriberConverter;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ItsOnEventSubscriberUI;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.catalog.OrderFulfillmentHelper;
import com.brametor.android.core.ui.views.OTPEditText;
import com.brametor.android.core.util.AddingMoneyUtils;
import com.brametor.android.core.util.CustomToast;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.LocaleUtilities;
import com.brametor.android.core.util.ToastUtil;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.account.RefreshAccountBalanceEvent;
import com.brametor.client.core.catalog.TransactionStatusEvent;
import com.brametor.client.core.catalog.TransactionType;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.IconAvailableEvent;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientSubscriberNetworkId;
import com.brametor.client.core.op.ItsOnEventSubscriber;
import com.brametor.client.core.op.NotificationProvider;
import com.brametor.client.core.op.discover.InitializationProvider;
import com.brametor.client.core.op.model.BigDecimalMoney;
import com.brametor.client.core.providers.AccountServiceProvider;
import com.brametor.client.core.providers.AccountUsageProvider;
import com.brametor.client.core.providers.CartCheckoutProvider;
import com.brametor.client.core.providers.CatalogProvider;
import com.brametor.client.core.providers.PaymentServiceProvider;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.validator.routines.BigDecimalValidator;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * A fragment to show items on the order, payment method selection, totals, and allow placing the
 * order.
 */
public class OrderFragment extends ItsOnFragment {

    /**
     * Default origin for the order flow. The shorter newInstance overloads pass it, and it is
     * stored under ARG_FROM_TYPE next to the TOPUP_* values.
     */
    static final int PURCHASE_TYPE = 0;

    // Where the order flow was started from.
    public static final int TOPUP_ASK_FAMILY_TYPE = 3;
    /**
     * When FROM_TYPE equals this value, onCreateView preselects the order's
     * getSTCPayPaymentOption(). onClickContinueButton may then reload the top-up cart through
     * recallTopupCart before it pays.
     */
    public static final int TOPUP_STC_PAY_TYPE = 2;
    public static final int TOPUP_CREDIT_CARD_TYPE = 1;

    public static final double TOPUP_VALUE_TO_GET_ORDER_INFORMATION_FROM_SERVER = 100;

    /**
     * Language tag passed to LocaleUtilities.getLocale for the second parse attempt in
     * parseTopupAmount and validateTopupAmount. That attempt runs only when the validator rejects
     * the text under its default locale.
     */
    private static final String DEFAULT_CURRENCY_VALUE_VALIDATION_LOCALE = "en";

    static final Logger LOG = LoggerFactory.getLogger(OrderFragment.class);

    /**
     * These providers are looked up once, when the class is initialised.
     * ContextSingleton.getContext() must therefore already return a usable context before
     * OrderFragment is first touched.
     */
    private static final CartCheckoutProvider cartCheckoutProvider =
                                    ContextSingleton.getContext().getCartCheckoutProvider();

    private static final NotificationProvider notificationProvider =
                                    ContextSingleton.getContext().getNotificationProvider();

    private static final PaymentServiceProvider paymentProvider =
                                    ContextSingleton.getContext().getPaymentServiceProvider();

    /**
     * Request code for SelectPaymentMethodActivity, matched in onActivityResult. The other request
     * code used there, 1016, is the one handed to AddingMoneyUtils.startExternalPayment in
     * createExternalPaymentDialog.
     */
    private static final int RESULT_CODE_PAYMENT_METHOD = 1002;

    private static final String ARG_OFFER = "ARG_OFFER";
    private static final String ARG_REFERRER = "ARG_REFERRER";

    /**
     * Argument keys written by the full newInstance. onCreateView reads the order and offer. The
     * referrer is read only in logNotificationConversionEvent. The top-up amount is read only in
     * the plan-purchase top-up flow.
     */
    private static final String ARG_ORDER = "ARG_ORDER";
    private static final String ARG_SHOW_FULFILLMENT_STATUS = "ARG_SHOW_FULFILLMENT_STATUS";
    private static final String ARG_TENANT_PAYMENT_TRANSACTION_LIMITS =
            "ARG_TENANT_PAYMENT_TRANSACTION_LIMITS";
    private static final String ARG_CHANGE_BASE_PLAN = "ARG_CHANGE_BASE_PLAN";
    private static final String ARG_TOPUP_AMOUNT = "ARG_TOPUP_AMOUNT";
    private static final String ARG_FROM_TYPE = "ARG_FROM_TYPE";
    /**
     * Static copy of ARG_FROM_TYPE, set in onCreateView. It is read by onClickContinueButton and
     * passed on to SelectPaymentMethodActivity.
     */
    private static int FROM_TYPE = PURCHASE_TYPE;

    /**
     * The offer being purchased, if any.
     */
    private ParcelableOffer pOffer;

    /**
     * Waits for plan-purchase fulfilment after a successful checkout in performCheckoutCart. It is
     * released in onDestroy.
     */
    private final OrderFulfillmentHelper orderFulfillmentHelper = new OrderFulfillmentHelper();

    /**
     * footerTotals and discountsLinearLayout are assigned only outside the default top-up flow. In
     * that flow they stay null, and updateOrder() skips the totals section.
     */
    private View footerTotals;
    private LinearLayout discountsLinearLayout;
    private LinearLayout marketingMessagesLinearLayout;
    private View paymentMethodsView;
    private Button continueButton;
    /**
     * Static order shared by every method and nested helper. updateOrder(ClientOrder) replaces it,
     * and most methods dereference it without a null check, so it must be set before the view is
     * built.
     */
    private static ClientOrder order;

    private boolean showFulfillmentStatus = true;
    private WaitingSpinnerHelper waitingSpinnerHelper;

    // This is loaded to find out which payment method is selected.
    private ClientPaymentOption selectedPaymentOption;

    /**
     * Assigned only in the default top-up flow. getTopUpAmountString and onCheckoutFinished read
     * the amount edit text through it.
     */
    private View topupAmountView;
    private Spinner topupAmountSpinner;

    private ListView orderListView;
    private OrderItemAdapter orderItemAdapter;
    private final PaymentServiceProvider paymentServiceProvider =
            ContextSingleton.getContext().getPaymentServiceProvider();
    private final InitializationProvider initializationProvider =
            ContextSingleton.getContext().getInitializationProvider();
    private final AccountServiceProvider accountServiceProvider =
            ContextSingleton.getContext().getAccountServiceProvider();
    /**
     * True only in the default top-up flow when the system configuration supplies a non-empty list
     * of amounts. The amount is then picked from topupAmountSpinner rather than typed.
     */
    private boolean useSpinnerForCreditCardAmounts = false;
    private boolean isChangeBasePlan = false;

    /**
     * Static, loaded from the arguments in onCreateView before updateOrder() runs. When it is
     * null, getTopupMin and getTopupMax return null, so any top-up amount passes validation.
     */
    private static TenantPaymentTransactionLimits tenantPaymentTransactionLimits;
    /**
     * Amount passed in for the plan-purchase top-up flow. Outside the default top-up flow,
     * getTopUpAmountString returns this value, which may be null.
     */
    private String topupAmountString;
    /**
     * Read from the host activity's intent in onCreate. It hides the auto-resumption warning here
     * and is forwarded to SelectPaymentMethodActivity.
     */
    private boolean disableAutoResumptionSuspendedSubscriptionsWarning = false;

    /**
     * Create a new fragment to show the order and confirm it.
     */
    public static OrderFragment newInstance(ClientOrder order) {
        // Plain purchase: fulfilment status is shown, and there are no limits, offer, referrer or
        // top-up amount.
        return OrderFragment.newInstance(order, true, null, null, null, null, PURCHASE_TYPE);
    }

    /**
     * Create a new fragment to show the order and confirm it.
     */
    public static OrderFragment newInstance(ClientOrder order, boolean showFulfillmentStatus,
                                            TenantPaymentTransactionLimits tenantPaymentTransactionLimits,
                                            ParcelableOffer pOffer,
                                            ParcelableReferrer pReferrer,
                                            String topupAmountString, int fromTYpe) {
        // Same as the full factory, with isChangeBasePlan set to false.
        return newInstance(order, showFulfillmentStatus, tenantPaymentTransactionLimits,
                false, pOffer, pReferrer, topupAmountString, fromTYpe);
    }

    /**
     * Create a new fragment to show the order and confirm it.
     */
    public static OrderFragment newInstance(ClientOrder order,
                                            TenantPaymentTransactionLimits tenantPaymentTransactionLimits) {
        // Purchase with tenant payment limits and fulfilment status shown.
        return OrderFragment.newInstance(order, true, tenantPaymentTransactionLimits,
                false, null, null, null, PURCHASE_TYPE);
    }

    /**
     * Creates a new fragment to show the order and confirm it.
     */
    public static OrderFragment newInstance(ClientOrder order, boolean showFulfillmentStatus, boolean isChangeBasePlan) {
        // Purchase or base-plan change, with no limits, offer, referrer or top-up amount.
        return OrderFragment.newInstance(order, showFulfillmentStatus, null,
                isChangeBasePlan, null, null, null, PURCHASE_TYPE);
    }

    /**
     * Create a new fragment to show the order and confirm it.
     */
    public static OrderFragment newInstance(ClientOrder order, boolean showFulfillmentStatus,
                                            TenantPaymentTransactionLimits tenantPaymentTransactionLimits,
                                            boolean isChangeBasePlan,
                                            ParcelableOffer pOffer,
                                            ParcelableReferrer pReferrer,
                                            String topupAmountString, int fromTYpe) {
        // Every value goes into the arguments bundle so that it survives the fragment being
        // recreated. Nothing is applied to fields until onCreateView reads the bundle back. The
        // limits object is stored with putSerializable.
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ORDER, order);
        args.putParcelable(ARG_OFFER, pOffer);
        args.putParcelable(ARG_REFERRER, pReferrer);
        args.putBoolean(ARG_SHOW_FULFILLMENT_STATUS, showFulfillmentStatus);
        args.putSerializable(ARG_TENANT_PAYMENT_TRANSACTION_LIMITS, tenantPaymentTransactionLimits);
        args.putBoolean(ARG_CHANGE_BASE_PLAN, isChangeBasePlan);
        // if it's from topup, topupAmountString will be not empty
        args.putString(ARG_TOPUP_AMOUNT, topupAmountString);
        args.putInt(ARG_FROM_TYPE, fromTYpe);
        fragment.setArguments(args);

        return fragment;
    }


    /**
     * Resolves the option that will actually be charged. For a wallet-only order that is the
     * wallet option. Otherwise it is the order's active option for selectedPaymentOption, kept
     * only when it is a card or isSTCPay(). A null result means nothing chargeable is active, and
     * callers such as performCheckoutCart then check out without a payment token.
     */
    private  ClientPaymentOption getPayingPaymentOption() {
        if (isWalletTheOnlyPaymentOption()) {
            return order.getWalletPaymentOption();
        }
        ClientPaymentOption paymentOption =order.getActivePaymentOption(selectedPaymentOption);
        if (paymentOption.isCreditCard() ||  paymentOption.isSTCPay()) {
            return paymentOption;
        }
        return null;
    }

    /**
     * True when the paying option is a card or isSTCPay(). It is false for wallet-only orders and
     * when no chargeable option is active.
     */
    private boolean isCardOrSTCPayPayingPaymentOption() {
        return !isWalletTheOnlyPaymentOption() && (getPayingPaymentOption() != null);
    }

    /**
     * Handles two requests. RESULT_CODE_PAYMENT_METHOD returns a new payment option and order from
     * the selection screen. Code 1016 returns the outcome of the external payment started from the
     * CVC dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == RESULT_CODE_PAYMENT_METHOD) {

            // Handle the result from selecting a payment method. If successful, update the selected payment method and order,
            // else do nothing.
            if (resultCode == Activity.RESULT_OK) {

                // Reset the selected payment option as it could have changed.
                selectedPaymentOption = data.getExtras().getParcelable("EXTRA_PAYMENT_OPTION");

                // Reload the Order from the result.
                ClientOrder order = data.getExtras().getParcelable("EXTRA_ORDER");
                // updateOrder(ClientOrder) stores the returned order and re-resolves the option
                // that was just read from the extras against it. A card is matched by its token on
                // the new order.
                updateOrder(order);
            }
        } else if (requestCode == 1016) {
            // Result of the external payment.
            if (resultCode == Activity.RESULT_OK) {
                // Cleanup the dialog.
                clearExternalPaymentDialog();
                // On a successful external payment, a purchase first reloads the cart and then
                // checks out through the callback. A top-up only reports the amount from
                // getAmountForTopup and finishes.
                if (!isTopup()) {
                    doGetCart(this::performCheckoutCart);
                } else {
                    waitingSpinnerHelper.show(false);
                    showTopupSuccessToast(getAmountForTopup().toMoney());
                    onCheckoutFinished(true, false);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled external payment only closes the spinner and the CVC dialog. Nothing
                // else changes, so the user can try again.
                LOG.debug("Canceled redeeming topup by External");
                waitingSpinnerHelper.show(false);
                clearExternalPaymentDialog();
            }
            else {
                // Capture the results.
                LOG.error("Failure redeeming topup from External");
                // Any other result code counts as a failure. The message extra is shown when it is
                // not blank; otherwise a generic external-payment error string is shown.
                String errorReason = data.getStringExtra("com.brametor.android.extra.ERROR_MESSAGE");
                if (StringUtils.isNotBlank(errorReason) == false) {
                    errorReason = getString(R.string.payment_select_external_generic_error);
                }

                String headline = getString(R.string.generic_error);

                waitingSpinnerHelper.show(false);
                clearExternalPaymentDialog();

                // The OK listener does nothing further; the dialog only informs the user.
                Dialog dlg = DialogUtilities.createOkDialog(getActivity(), headline, errorReason, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }, R.drawable.icon_error);
                dlg.show();
            }
        }
    }

    /**
     * False while no order is loaded. This and the two flow checks below all read the static
     * order.
     */
    private boolean isTopup() {
        final boolean isTopup = ((order != null) && (order.isTopup()));
        LOG.debug("isTopup {}", isTopup);
        return isTopup;
    }

    /**
     * Top-ups have two flows, chosen by the resource enable_topup_use_plan_purchase_flow. When it
     * is false (default flow), the amount is typed or picked on this screen. When it is true
     * (plan-purchase flow), the amount arrives as an argument. For a top-up order exactly one of
     * the two checks is true; for a purchase both are false.
     */
    private boolean isTopupUseDefaultFlow() {
        final boolean isTopupUseDefaultFlow = ((order != null) && (order.isTopup()) &&
                !getResources().getBoolean(R.bool.enable_topup_use_plan_purchase_flow));
        LOG.debug("isTopupUseDefaultFlow {}", isTopupUseDefaultFlow);
        return isTopupUseDefaultFlow;
    }

    private boolean isTopupUsePlanPurchaseFlow() {
        final boolean isTopupUsePlanPurchaseFlow = ((order != null) && (order.isTopup()) &&
                getResources().getBoolean(R.bool.enable_topup_use_plan_purchase_flow));
        LOG.debug("isTopupUsePlanPurchaseFlow {}", isTopupUsePlanPurchaseFlow);
        return isTopupUsePlanPurchaseFlow;
    }

    /**
     * False while no order is loaded; otherwise the order decides.
     */
    private boolean isWalletTheOnlyPaymentOption(){
        return ((order != null) && (order.isWalletTheOnlyPaymentOption()));
    }

    /**
     * Parses the amount the way validateTopupAmount does. Text that neither parse accepts goes to
     * new BigDecimal(String), which throws NumberFormatException for non-numeric text.
     */
    private BigDecimal parseTopupAmount(String topupAmountString) {
        BigDecimal amount = BigDecimalValidator.getInstance().validate(topupAmountString);
        if (amount == null) {
            amount = BigDecimalValidator.getInstance().validate(topupAmountString,
                    LocaleUtilities.getLocale(context, DEFAULT_CURRENCY_VALUE_VALIDATION_LOCALE));
        }
        // When both validator calls return null, the text goes to new BigDecimal, which throws
        // NumberFormatException for text such as "abc" or an empty string. updatePayTopupAmount
        // and the payment-section click catch that exception.
        return amount != null ? amount : new BigDecimal(topupAmountString);
    }

    /**
     * Parses the text the same way as parseTopupAmount, but returns false instead of throwing. It
     * then checks the amount against the limits for the active payment option. A missing bound
     * leaves that side open. Example with card limits min 10 and max 500: "50" is valid, "5" is
     * not, and "abc" fails both parses and returns false.
     */
    private boolean validateTopupAmount(String topupAmountString) {
        BigDecimal amount = BigDecimalValidator.getInstance().validate(topupAmountString);

        if (amount == null) {
            Locale currencyValidationLocale =
                    LocaleUtilities.getLocale(context, DEFAULT_CURRENCY_VALUE_VALIDATION_LOCALE);
            amount = BigDecimalValidator.getInstance().validate(topupAmountString, currencyValidationLocale);
            if (amount == null) {
                return false;
            }
        }

        // Converted to double because the tenant limits are Double values.
        double amountAsDouble = amount.doubleValue();
        ClientPaymentOption paymentOption = order.getActivePaymentOption(selectedPaymentOption);
        Double min = getTopupMin(paymentOption);
        Double max = getTopupMax(paymentOption);

        boolean isValid;

        // Four cases: both bounds, only a minimum, only a maximum, or no limits at all. With no
        // limits (no tenant limits, or an option that is neither a card nor isSTCPay()), every
        // parsed amount is valid.
        if (min != null && max != null) {
            isValid = amountAsDouble >= min && amountAsDouble <= max;
        } else if (min != null) {
            isValid = amountAsDouble >= min;
        } else if (max != null) {
            isValid = amountAsDouble <= max;
        } else {
            isValid = true;
        }

        return isValid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.debug("onCreate");

        // The spinner helper is tied to this context for the fragment's lifetime. All dialogs
        // shown through it use that context.
        waitingSpinnerHelper = new WaitingSpinnerHelper(getContext());
        // The flag comes from the host activity's launch intent, so every fragment in that
        // activity sees the same value.
        disableAutoResumptionSuspendedSubscriptionsWarning = requireActivity().getIntent().getBooleanExtra(
                "KEY_DISABLE_AUTO_RESUMPTION_SUSPENDED_SUBSCRIPTIONS_WARNING",
                        false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // If the arguments were saved, reload them to preserve the state of the activity.
        if (getArguments() != null) {
            // The order must be assigned before the isTopup checks below, because they all read
            // the static order.
            order = getArguments().getParcelable(ARG_ORDER);
            pOffer = getArguments().getParcelable(ARG_OFFER);
        }

        View view = inflater.inflate(R.layout.confirm_order_fragment, container, false);

        // Find the order list.
        orderListView = view.findViewById(R.id.confirm_order_order_item_list);

        // Read here rather than in onCreate, and kept in the static FROM_TYPE that the
        // continue-button dispatch reads later.
        FROM_TYPE = getArguments().getInt(ARG_FROM_TYPE);
        if (isTopupUseDefaultFlow()) {
            setPermissionProtection(getDefaultSigninRequirePermissionHandler(R.string.dash_empty_no_permissions_top_up, false));

            // In the default top-up flow the adapter set by updateOrder() is empty. These footers
            // are therefore the whole visible list, in the order they are added.
            View topupView = inflater.inflate(R.layout.confirm_order_topup_wallet, orderListView, false);
            orderListView.addFooterView(topupView, null, true);

            // Add the redeem topup button if enabled.
            if (getResources().getBoolean(R.bool.enable_topup_voucher_on_topup_screen)) {
                View redeemTopupView = inflater.inflate(R.layout.confirm_order_topup_redeem_topup, orderListView, false);
                redeemTopupView.findViewById(R.id.confirm_order_redeem_topup).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickRedeemTopup();
                    }
                });
                orderListView.addFooterView(redeemTopupView, null, true);
            }

            topupAmountView = inflater.inflate(R.layout.confirm_order_topup_amount, orderListView, false);
            TextView warningMessageView = topupAmountView.findViewById(R.id.auto_resumption_of_suspended_subscription_warning_view);

            // The warning is shown only when the feature flags are on, neither the account nor
            // this subscriber is suspended, and some subscription is suspended. Even then it stays
            // hidden when auto-resumption is off or the intent disabled it. If the outer condition
            // fails, the view keeps the visibility set in its layout.
            if (warningMessageView != null && (enableSuspensionWarning ||
                    enableSubscriptionSuspensionWarning) &&
                    accountServiceProvider.isAccountSuspended() == false &&
                    accountServiceProvider.isThisSubscriberSuspended() == false &&
                    accountUsageProvider.isAnySubscriptionsSuspended() == true) {
                if (enableAutoResumptionOfSuspendedSubscription &&
                        disableAutoResumptionSuspendedSubscriptionsWarning == false) {
                    warningMessageView.setVisibility(View.VISIBLE);
                } else {
                    warningMessageView.setVisibility(View.GONE);
                }
            }

            orderListView.addFooterView(topupAmountView, null, true);

            EditText editTextAmount = topupAmountView.findViewById(R.id.confirm_order_topup_amount_edit_text);
            final List<Float> systemConfigurationSupportedTopupAmounts;
            if (initializationProvider.getSystemConfiguration() != null) {
                systemConfigurationSupportedTopupAmounts = initializationProvider.
                        getSystemConfiguration().parseSupportedTopupAmounts();
            } else {
                systemConfigurationSupportedTopupAmounts = null;
            }
            topupAmountSpinner = view.findViewById(R.id.confirm_order_topup_spinner);
            // A spinner replaces the typed amount only when the configuration lists at least one
            // amount. A null configuration or an empty list falls back to the edit text.
            useSpinnerForCreditCardAmounts = systemConfigurationSupportedTopupAmounts != null &&
                    systemConfigurationSupportedTopupAmounts.size() > 0;
            if (useSpinnerForCreditCardAmounts) {
                List<String> spinnerAmounts = new ArrayList<>();
                for (Float amount : systemConfigurationSupportedTopupAmounts) {
                    // Each configured amount is shown as a price in the default currency. The
                    // position of each entry matches the index that getAmountForTopup reads back.
                    spinnerAmounts.add(Utilities.getDisplayPrice(getActivity(), amount,
                            BigDecimalMoney.getDefaultCurrency()));
                }
                TopupAmountAdapter spinnerAmountsAdaptor = new TopupAmountAdapter(getActivity(), R.layout.confirm_order_topup_spinner_item, spinnerAmounts, topupAmountSpinner);
                spinnerAmountsAdaptor.setDropDownViewResource(R.layout.confirm_order_topup_spinner_dropdown_item);
                topupAmountSpinner.setAdapter(spinnerAmountsAdaptor);
                topupAmountSpinner.setVisibility(View.VISIBLE);
                // The middle entry is preselected: 5 amounts give index 2, 4 amounts give index 2,
                // and 1 amount gives index 0.
                int spinnerDefaultPosition = systemConfigurationSupportedTopupAmounts.size() / 2;
                topupAmountSpinner.setSelection(spinnerDefaultPosition);
                editTextAmount.setVisibility(View.GONE);
                TextView currencyText = view.findViewById(R.id.confirm_order_topup_currency);
                // INVISIBLE rather than GONE, so the currency label keeps its space in the layout
                // while the spinner is used.
                currencyText.setVisibility(View.INVISIBLE);
                topupAmountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view1, int i, long l) {
                        // Each new selection refreshes the displayed amount to pay and whether
                        // continuing is allowed.
                        updatePayTopupAmount();
                        updateContinueButton();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                        updateContinueButton();
                    }
                });
            } else {
                editTextAmount.setVisibility(View.VISIBLE);
                editTextAmount.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Each edit reformats the amount shown in the payment section and
                        // revalidates it against the limits through updateContinueButton.
                        updatePayTopupAmount();
                        updateContinueButton();
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                // Opens the soft keyboard on ACTION_DOWN. Returning false lets the edit text still
                // handle the touch itself, so focus and cursor placement keep working.
                editTextAmount.setOnTouchListener((view1, motionEvent) -> {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        InputMethodManager inputMethodManager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(editTextAmount, InputMethodManager.SHOW_IMPLICIT);
                    }
                    return false;
                });
                TextView currencyText = view.findViewById(R.id.confirm_order_topup_currency);
                currencyText.setVisibility(View.VISIBLE);
                currencyText.setText(Utilities.getCurrencySymbol());
                topupAmountSpinner.setVisibility(View.GONE);
            }
        }
        else if (isTopupUsePlanPurchaseFlow()) {
            // In the plan-purchase flow there is no amount input. The amount chosen earlier is
            // kept for getTopUpAmountString and recallTopupCart.
            topupAmountString = getArguments().getString(ARG_TOPUP_AMOUNT);
        }

        // The coupon entry row is added only for purchases and plan-purchase top-ups, and only
        // when enable_coupon_code is true.
        if (!isTopupUseDefaultFlow()) {
            // Add the coupon code entry if enabled.
            View addCouponView = inflater.inflate(R.layout.confirm_order_fragment_add_coupon_code, orderListView, false);
            if (getResources().getBoolean(R.bool.enable_coupon_code)) {
                addCouponView.findViewById(R.id.confirm_order_add_coupon).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddCouponCodeDialogHelper couponCodeDialogHelper = new AddCouponCodeDialogHelper();
                        couponCodeDialogHelper.show();
                    }
                });
                orderListView.addFooterView(addCouponView, null, true);
            }
        }

        // The totals footer is skipped in the default top-up flow, which shows only the payment
        // section.
        if (!isTopupUseDefaultFlow()) {
            // Add the totals section of the order list as a footer.
            footerTotals = inflater.inflate(R.layout.confirm_order_totals, orderListView, false);
            orderListView.addFooterView(footerTotals, null, true);

            discountsLinearLayout = view.findViewById(R.id.confirm_order_offer_code_list);
        }

        // Add the marketing section of the order list.
        View marketingMessageView = inflater.inflate(R.layout.confirm_order_marketing_messages, orderListView, false);
        orderListView.addFooterView(marketingMessageView, null, true);
        marketingMessagesLinearLayout = marketingMessageView.findViewById(R.id.confirm_order_marketing_messages_list);

        // Add the payment methods section.
        paymentMethodsView = inflater.inflate(R.layout.confirm_order_payment_method_container, orderListView, false);
        orderListView.addFooterView(paymentMethodsView, null, true);

        // Opens the payment selection screen with the current paying token and type, the parsed
        // top-up amount, and FROM_TYPE. The chosen option and the refreshed order come back in
        // onActivityResult under RESULT_CODE_PAYMENT_METHOD.
        paymentMethodsView.findViewById(R.id.confirm_order_payment_methods_other_section).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String paymentToken = getPayingPaymentOption() != null ? getPayingPaymentOption().getToken() : null;
                String topUpAmountString = getTopUpAmountString();
                PaymentOption.Type type = null;
                if(getPayingPaymentOption() != null) {
                    type = getPayingPaymentOption().getType();
                }
                // Blank or unparseable text is sent as 0. For example, "abc" makes
                // parseTopupAmount throw, and the catch keeps 0.
                double topUpAmount = 0;
                try{
                    if (!StringUtils.isEmpty(topUpAmountString)) {
                        topUpAmount = parseTopupAmount(topUpAmountString).doubleValue();
                    }
                } catch (NumberFormatException ex) {
                    topUpAmount = 0;
                }
                Intent i = SelectPaymentMethodActivity.createLaunchIntent(getActivity(), order, paymentToken, topUpAmount, type, FROM_TYPE);
                i.putExtra("KEY_DISABLE_AUTO_RESUMPTION_SUSPENDED_SUBSCRIPTIONS_WARNING",
                        disableAutoResumptionSuspendedSubscriptionsWarning);
                startActivityForResult(i, RESULT_CODE_PAYMENT_METHOD);
            }
        });

        // If this order is for a topup, include the topup screen item at the end of the list.
        if (isTopup()) {
            // Top-ups get a customer note as the last footer. LinkMovementMethod makes any links
            // in its text clickable.
            View topupDescriptionView = inflater.inflate(R.layout.confirm_order_topup_note_to_customer, orderListView, false);
            TextView topupFindKioskNearYou = topupDescriptionView.findViewById(R.id.topupFindKioskNearYou);
            if (topupFindKioskNearYou != null) {
                topupFindKioskNearYou.setMovementMethod(LinkMovementMethod.getInstance());
            }
            orderListView.addFooterView(topupDescriptionView, null, true);
        }


        // If the arguments were saved, reload them to preserve the state of the activity.
        if (getArguments() != null) {
            // These must be read before updateOrder() below. The limits feed validation and the
            // range warning, and isChangeBasePlan and showFulfillmentStatus steer
            // performCheckoutCart.
            showFulfillmentStatus = getArguments().getBoolean(ARG_SHOW_FULFILLMENT_STATUS);
            tenantPaymentTransactionLimits = (TenantPaymentTransactionLimits)
                    getArguments().getSerializable(ARG_TENANT_PAYMENT_TRANSACTION_LIMITS);
            isChangeBasePlan = getArguments().getBoolean(ARG_CHANGE_BASE_PLAN);
        }

        // Get the confirm button.
        continueButton = (Button) view.findViewById(R.id.confirm_button);
        // The default top-up flow uses a top-up continue label; every other flow uses the
        // place-order label.
        continueButton.setText(isTopupUseDefaultFlow() ? R.string.confirm_order_topup_continue_button : R.string.oobe_place_confirm);

        // When started from the top-up-by-STCPay entry, the order's isSTCPay() option is
        // preselected so it becomes the active option.
        if (FROM_TYPE == TOPUP_STC_PAY_TYPE) {
            selectedPaymentOption = order.getSTCPayPaymentOption();
        }

        // Load the order into the Activity.
        updateOrder();

        return view;
    }

    /**
     * A handler for a Redeem Topup button click action. It will display a dialog which allows a
     * PIN to be entered and then redeem it for the purchaser.
     */
    private void onClickRedeemTopup() {
        // Reuses the static PIN-redeem dialog. After a successful redeem, a top-up only hides the
        // spinner. A purchase reloads the cart so the new wallet balance is reflected, and
        // doGetCart hides the spinner when its call returns.
        onClickRedeemTopup(this,
                waitingSpinnerHelper,
                () -> {
                    if (isTopup()) {
                        waitingSpinnerHelper.show(false);
                    } else {
                        doGetCart();
                    }
                });
    }

    /**
     * Shows the entered or selected topup amount as the amount to pay.
     */
    private void updatePayTopupAmount() {
        // In spinner mode the selected entry's text is already formatted. Typed text is parsed and
        // reformatted through moneyToStringConverter. Empty text stays empty, and unparseable text
        // shows as blank.
        String amount;
        if (useSpinnerForCreditCardAmounts) {
            amount = topupAmountSpinner.getSelectedItem().toString();
        } else {
            amount = getTopUpAmountString();
            if(!amount.isEmpty()) {
                try {
                    amount = moneyToStringConverter((new BigDecimalMoney(parseTopupAmount(amount).doubleValue())).toMoney());
                }
                catch (NumberFormatException ex){
                    amount = "";
                }
            }
        }

        // Overwrites the amount that updateOrder() wrote from the payment option, so the section
        // shows what the user entered.
        TextView amountView = paymentMethodsView.findViewById(R.id.confirm_order_payment_methods_method_value);
        amountView.setText(amount);
    }

    // Refresh the order item list.
    private void notifyDataChanged() {
        // The adapter is null until the first updateOrder().
        if (orderItemAdapter != null) {
            orderItemAdapter.notifyDataSetChanged();
        }
    }

    // Whether the paying payment option covers the order total.
    private boolean isHasSelectedEnoughToPay() {

        // Returns false when nothing chargeable is active. A wallet option with a negative
        // chargeToWallet counts as enough, because the order credits the wallet. Otherwise the
        // wallet charge plus the option's charge must reach the total: 20 + 30 against a total of
        // 50 is enough, while 20 + 25 is not.
        ClientPaymentOption payingPaymentOption = getPayingPaymentOption();
        if(payingPaymentOption == null) return false;
        if (payingPaymentOption.isWallet() && payingPaymentOption.getChargeToWallet().getAmount() < 0) {
            return true;
        }

        final boolean isPaymentsOptionCovered =
                payingPaymentOption.getChargeToWallet().getAmount() +
                        payingPaymentOption.getAmountToCharge().getAmount() >=
                        order.getTotal(selectedPaymentOption).getAmount();
        return isPaymentsOptionCovered;
    }

    /**
     * In the default flow this is the trimmed text of the amount field. In every other case it is
     * the amount from the arguments, which may be null for purchases.
     */
    private String getTopUpAmountString() {
        String amount = topupAmountString;
        if (isTopupUseDefaultFlow()) {
            EditText editTextAmount = topupAmountView.findViewById(R.id.confirm_order_topup_amount_edit_text);
            amount = editTextAmount.getText().toString().trim();
        }
        return amount;
    }

    /**
     * For a top-up, continuing needs a card or isSTCPay() option, plus a typed or passed amount
     * within the limits. A spinner in the default flow counts as valid because its amounts come
     * from the configured list. For a purchase, the paying option must cover the total. The click
     * listener is set again on each call with the same behaviour.
     */
    private void updateContinueButton() {
        boolean enableContinueButton = false;
        if (isTopup()) {
            if (isCardOrSTCPayPayingPaymentOption()) {
                if (!useSpinnerForCreditCardAmounts || !isTopupUseDefaultFlow()) {
                    String amount = getTopUpAmountString();
                    enableContinueButton = !TextUtils.isEmpty(amount) && validateTopupAmount(amount);
                } else {
                    enableContinueButton = true;
                }
            }
        } else {
            enableContinueButton = isHasSelectedEnoughToPay();
        }
        continueButton.setEnabled(enableContinueButton);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickContinueButton();
            }
        });
    }

    /**
     * Stores the new order and then re-resolves selectedPaymentOption against it. A card is looked
     * up by its token on the new order. An isSTCPay() option is replaced only when the new order
     * has one. Any other option is kept as it was. The view is then redrawn.
     */
    private void updateOrder(ClientOrder order) {

        // Keep the updated order.
        OrderFragment.order = order;

        // The payment method may have changed, update it.
        if (selectedPaymentOption != null) {

            // For credit card, update the selected option, else reuse the previously selected option.
            if (selectedPaymentOption.isCreditCard()) {
                // If the credit card is still available on the updated ClientOrder, use the previously selected card.
                selectedPaymentOption = order.getCreditCardPaymentOption(selectedPaymentOption.getToken());
            } else if (selectedPaymentOption.isSTCPay()) {
                ClientPaymentOption updateSTCPayPaymentOption = order.getSTCPayPaymentOption();
                if (updateSTCPayPaymentOption != null) {
                    selectedPaymentOption = updateSTCPayPaymentOption;
                }
            }
        }

        // Reload the order data.
        updateOrder();
    }

    /**
     * A card of UNKNOWN type is guessed from its nickname. If no specific icon exists for the type
     * (resource id 0) or the guess is null, the generic card drawable is used.
     */
    static int getCreditCardIconResource(ClientPaymentOption paymentOption) {

        ParcelableCreditCard.Type cardType = paymentOption.getCreditCardType();
        if (cardType == ParcelableCreditCard.Type.UNKNOWN) {
            cardType = Utilities.guessCardType(paymentOption.getNickname());
        }

        if (cardType != null) {

            // Can we support this credit card type with a specific resource?
            int resourceId = Utilities.getCreditCardIconResourceId(cardType, true);
            if (resourceId != 0) {
                return resourceId;
            }
        }

        return R.drawable.confirm_order_credit_card;
    }

    /**
     * When the order credits the wallet, the subtotal row shows the order total instead of the
     * plain subtotal.
     */
    private Money getDisplaySubtotal() {
        if (order.isHasCreditToWallet(selectedPaymentOption)) {
            return order.getTotal(selectedPaymentOption);
        } else {
            return order.getSubtotal();
        }
    }


    /**
     * When the order credits the wallet, the credit is added back onto the total in the total's
     * currency. For example, a total of 90 with 10 credited to the wallet displays 100.
     */
    private Money getDisplayTotal() {
        Money money = order.getTotal(selectedPaymentOption);
        if (order.isHasCreditToWallet(selectedPaymentOption)) {
            Money result = new Money();
            result.setCurrency(money.getCurrency());
            result.setAmount(money.getAmount() + order.getCreditToWallet(selectedPaymentOption).getAmount());
            return result;
        }
        return money;
    }

    /**
     * Rebuilds the CVC dialog, which reassigns externalTextInputLayout, and shows the error on its
     * input.
     */
    private void setExternalPaymentError(String errorMessage) {
        createExternalPaymentDialog();
        externalTextInputLayout.setErrorEnabled(true);
        externalTextInputLayout.setError(errorMessage);
    }

    /**
     * For a top-up, the phone dialog is requested again; it loads subscribers asynchronously
     * first. If an input layout from a dialog is on screen, the error goes inline there; otherwise
     * showErrorCheckout shows a full error dialog.
     */
    private void setSTCPaymentError(String errorMessage, ClientError error) {
        if (isTopup()) {
            createSTCPayPaymentDialog();
        }
        if (externalTextInputLayout != null && externalTextInputLayout.isShown()) {
            externalTextInputLayout.setErrorEnabled(true);
            externalTextInputLayout.setError(errorMessage);
        } else {
            showErrorCheckout(error);
        }
    }

    /**
     * Dismisses and forgets the current payment dialog, if any. It is safe to call when none is
     * showing.
     */
    private void clearExternalPaymentDialog() {
        if (externalPaymentDialog != null) {
            externalPaymentDialog.dismiss();
            externalPaymentDialog = null;
        }
    }

    /**
     * Shared by the CVC, phone and OTP dialogs. Whichever dialog was built last owns it, and the
     * error helpers and continue handlers read that one.
     */
    private TextInputLayout externalTextInputLayout;
    private Dialog externalPaymentDialog;
    /**
     * Amounts are captured when the dialog is built. Tax is included for purchases and
     * plan-purchase top-ups but not for default-flow top-ups. The CVC field takes numbers only, is
     * masked, and is limited to 3 digits. Continue starts the external payment with request code
     * 1016, whose outcome arrives in onActivityResult.
     */
    private void createExternalPaymentDialog() {

        final Money amountToCharge;
        final Money taxAmount;

        if (isTopup()) {
            amountToCharge =  getPayingPaymentOption().getAmountToCharge();
            taxAmount = isTopupUsePlanPurchaseFlow() ? getPayingPaymentOption().getTotalTax() : null;
        } else {
            amountToCharge = getPayingPaymentOption().getAmountToCharge();
            taxAmount = getPayingPaymentOption().getTotalTax();
        }

        final Context thisContext = getContext();

        LayoutInflater inflater = (LayoutInflater) thisContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View externalResourceEntryView = inflater.inflate(R.layout.confirm_order_external_id, null);
        externalTextInputLayout = externalResourceEntryView.findViewById(R.id.confirm_order_sadad_id_input_layout);
        externalTextInputLayout.setHint(getString(R.string.confirm_order_mada_cvc_dialog_hint));
        externalTextInputLayout.setPasswordVisibilityToggleEnabled(true);
        setEditTextMaxLength(Objects.requireNonNull(externalTextInputLayout.getEditText()));
        externalTextInputLayout.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        externalTextInputLayout.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        Dialog dialog = new DialogUtilities.TwoButtonsContainerDialog.Builder(thisContext)
                .setTitle(R.string.confirm_order_mada_cvc_dialog_title)
                .setView(externalResourceEntryView)
                .setShowIcon(false)
                .setCancelable(false)
                .setNegativeButton(R.string.generic_cancel, null)
                .setPositiveButton(R.string.confirm_order_sadad_id_dialog_continue_button,
                    (dialogInterface, which) -> {
                        waitingSpinnerHelper.show(true);
                        String cvcId = externalTextInputLayout.getEditText().getText().toString();
                        // The external payment is started only when isCreditCardMada() is true for
                        // the paying option.
                        Boolean isExternal = getPayingPaymentOption().isCreditCardMada();

                        if (isExternal) {
                            // Get the Amount to charge and the tax amount.
                            AddingMoneyUtils.startExternalPayment(getActivity(), this, 1016,
                                    cvcId, amountToCharge, taxAmount, getPayingPaymentOption().getToken(),
                                    isExternal,
                                    e -> {
                                        waitingSpinnerHelper.show(false);

                                        // Errors that carry an error code reopen the CVC dialog
                                        // with the message, or a default string when the message
                                        // is empty. Errors without a code are only logged.
                                        if (e.getErrorCode() != null) {

                                        String message = !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : getString(R.string.payment_select_external_id_error);
                                        setExternalPaymentError(message);

                                        } else {
                                            LOG.debug("createExternalPaymentDialog May also need user message here pending requirement.");
                                        }
                                    });
                        }
                    })
                .create();
        dialog.show();
        externalPaymentDialog = dialog;
    }

    /**
     * Loads the account's subscriber lines first so the user can pick a phone number. On failure
     * the dialog still opens, with a null list, which falls back to typed entry.
     */
    private void createSTCPayPaymentDialog() {
        LOG.debug("createSTCPayPaymentDialog");
        waitingSpinnerHelper.show(true);
        accountServiceProvider.getAccountSubscribers(new ProviderCallbackHandlerUI<List<ClientSubscriberNetworkId>>(this) {
            @Override
            public void onSuccessUI(List<ClientSubscriberNetworkId> clientSubscriberNetworkIds) {
                showSTCPayPaymentDialogForTopup(clientSubscriberNetworkIds);
            }

            @Override
            public void onFailureUI(ClientError error) {
                showSTCPayPaymentDialogForTopup(null);
            }
        });
    }

    /**
     * Builds the phone dialog. It offers a spinner of subscriber nicknames, defaulting to the one
     * marked as self, and a "use another number" link that switches to a text field. On continue,
     * a top-up authorises the payment directly. A purchase first requests a top-up cart for the
     * amount to charge.
     */
    private void showSTCPayPaymentDialogForTopup(List<ClientSubscriberNetworkId> subscriberNetworkIds) {
        LOG.debug("showSTCPayPaymentDialogForTopup clientSubscriberNetworkIds {}", subscriberNetworkIds);
        waitingSpinnerHelper.show(false);
        final Money amountToCharge = getPayingPaymentOption().getAmountToCharge();
        final Money taxAmount = isTopupUsePlanPurchaseFlow() ? getPayingPaymentOption().getTotalTax() : null;
        final Context thisContext = getContext();

        LayoutInflater inflater = (LayoutInflater) requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View externalResourceEntryView = inflater.inflate(R.layout.confirm_order_stc_pay_select_phone, null);
        externalTextInputLayout = externalResourceEntryView.findViewById(R.id.confirm_order_phone_input_layout);

        // Find the phone layout.
        LinearLayout phoneLayout = externalResourceEntryView.findViewById(R.id.confirm_order_phone_spinner_layout);
        // Create the phone spinner
        Spinner phoneSpinner = externalResourceEntryView.findViewById(R.id.confirm_order_topup_phone_spinner);

        final ArrayAdapter<String> phoneSpinnerAdapter;
        TextView useAnotherPhone = externalResourceEntryView.findViewById(R.id.use_another_number);
        useAnotherPhone.setOnClickListener(view -> {
            externalTextInputLayout.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.GONE);
        });

        // With an empty list the text field is shown at once, but the spinner adapter is still
        // built, over empty lists.
        if (subscriberNetworkIds != null) {
            List<String> displayPhones = new ArrayList<>();
            List<ParcelableSubscriber> parcelableSubscribers = new ArrayList<>();
            int defaultSelected = 0;
            if (subscriberNetworkIds.size() > 0) {
                for (int i = 0; i < subscriberNetworkIds.size(); i++) {
                    ClientSubscriberNetworkId clientSubscriberNetworkId = subscriberNetworkIds.get(i);
                    if (clientSubscriberNetworkId != null) {
                        ParcelableSubscriber parcelableSubscriber = SubscriberConverter.convertOP(getActivity(),
                                clientSubscriberNetworkId);
                        parcelableSubscribers.add(parcelableSubscriber);
                        displayPhones.add(parcelableSubscriber.getNickName());
                        if (parcelableSubscriber.isSelf())
                            defaultSelected = i;
                    }
                }
            } else {
                externalTextInputLayout.setVisibility(View.VISIBLE);
                phoneLayout.setVisibility(View.GONE);
            }
            // The display names and subscribers are added in step, so a spinner position maps to
            // the same subscriber in getPhoneNumber.
            phoneSpinnerAdapter = new TopupPhoneAdapter(getActivity(), R.layout.confirm_order_topup_spinner_item_left, displayPhones,
                    parcelableSubscribers, phoneSpinner);
            phoneSpinnerAdapter.setDropDownViewResource(R.layout.confirm_order_topup_spinner_dropdown_item_left);
            phoneSpinner.setAdapter(phoneSpinnerAdapter);
            phoneSpinner.setSelection(defaultSelected);
        } else {
            externalTextInputLayout.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.GONE);
            phoneSpinnerAdapter = null;
        }

        Dialog dialog = new DialogUtilities.TwoButtonsContainerDialog.Builder(thisContext)
                .setTitle(R.string.confirm_order_stc_pay_dialog_title)
                .setView(externalResourceEntryView)
                .setShowIcon(false)
                .setCancelable(false)
                .setNegativeButton(R.string.generic_cancel, ((dialogInterface, which) -> {
                    dialogInterface.dismiss();
                    externalPaymentDialog = null;
                }))
                .setPositiveButton(R.string.generic_continue, (dialogInterface, which) -> {
                    waitingSpinnerHelper.show(true);

                    // A visible text field takes precedence over the spinner. With neither
                    // available, an empty number is sent.
                    String phoneNumber = "";
                    if (externalTextInputLayout.isShown()) {
                        phoneNumber = externalTextInputLayout.getEditText().getText().toString();
                    } else if (phoneSpinnerAdapter != null) {
                        phoneNumber = ((TopupPhoneAdapter) phoneSpinnerAdapter).getPhoneNumber(phoneSpinner.getSelectedItemPosition());
                    }
                    if (isTopup()) {
                        // A missing tax amount is sent as an empty Money.
                        authorizeTopupBySTCPay(amountToCharge, taxAmount == null ? new Money() : taxAmount, phoneNumber);
                    } else {
                        startAddCartTopupForPurchaseSTCPay(phoneNumber);
                    }
                })
                .create();
        dialog.show();
        externalPaymentDialog = dialog;
    }

    /**
     * Converts both amounts to BigDecimalMoney for the authorisation request. On success the
     * one-time-code dialog opens with the returned payment. On failure the server message is
     * shown, or a generic top-up failure string when it is empty.
     */
    private void authorizeTopupBySTCPay(Money amountDue, Money taxAmount, String paymentToken) {
        LOG.debug("authorizeTopupBySTCPay paymentToken {} amountDue {} taxAmount {}",
                paymentToken, amountDue.getAmount(), taxAmount.getAmount());
        final BigDecimalMoney amountDueMoney = new BigDecimalMoney(amountDue.getAmount().doubleValue());
        final BigDecimalMoney amountTaxMoney = new BigDecimalMoney(taxAmount.getAmount().doubleValue());
        cartCheckoutProvider.authorizeBySTCPay(amountDueMoney,
                amountTaxMoney, paymentToken,
                new ProviderCallbackHandlerUI<PaymentStcPay>(getActivity()) {
                    @Override
                    public void onSuccessUI(final PaymentStcPay paymentStcPay) {
                        waitingSpinnerHelper.show(false);
                        showSTCPaymentOTPInput(paymentStcPay, amountDue);
                    }

                    @Override
                    public void onFailureUI(ClientError clientError) {
                        waitingSpinnerHelper.show(false);
                        String errorMessage = TextUtils.isEmpty(clientError.getMessage()) ?
                                getString(R.string.topup_credit_card_failure) :
                                clientError.getMessage();
                        setSTCPaymentError(errorMessage, clientError);
                    }
                });
    }

    /**
     * The continue handler does nothing when the code field is hidden or empty. Otherwise it
     * checks out with that code.
     */
    private void showSTCPaymentOTPInput(final PaymentStcPay paymentStcPay,
                                        final Money amountDue) {
        LOG.debug("showSTCPaymentOTPInput paymentStcPay {} amountDue {}",
                paymentStcPay, amountDue);

        waitingSpinnerHelper.show(false);

        final Context thisContext = getContext();
        LayoutInflater inflater = (LayoutInflater) thisContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View externalResourceEntryView = inflater.inflate(R.layout.confirm_order_stc_pay_otp_input, null);
        externalTextInputLayout = externalResourceEntryView.findViewById(R.id.confirm_order_otp_input_layout);

        Dialog dialog = new DialogUtilities.TwoButtonsContainerDialog.Builder(thisContext)
                .setView(externalResourceEntryView)
                .setShowIcon(false)
                .setCancelable(false)
                .setNegativeButton(R.string.generic_cancel, ((dialogInterface, which) -> {
                    dialogInterface.dismiss();
                    externalPaymentDialog = null;
                }))
                .setPositiveButton(R.string.generic_continue, (dialogInterface, which) -> {
                    String otpNumber = "";
                    if (externalTextInputLayout.isShown()) {
                        otpNumber = externalTextInputLayout.getEditText().getText().toString();
                    }
                    if (StringUtils.isNotEmpty(otpNumber)) {
                        waitingSpinnerHelper.show(true);
                        checkoutTopupBySTCPay(paymentStcPay, otpNumber, amountDue);
                    }
                })
                .create();
        dialog.show();
        externalPaymentDialog = dialog;
    }

    /**
     * On success, a top-up reports the amount of the first transaction in the payment and
     * finishes. A purchase goes on to performCheckoutCart, since the wallet is now funded. An
     * ACCOUNT_SUSPENDED error, when enableSuspensionWarning is set, finishes with the suspension
     * flag instead of an error dialog.
     */
    private void checkoutTopupBySTCPay(final PaymentStcPay paymentStcPay,
                                       final String otpNumber,
                                       final Money amountDue) {
        waitingSpinnerHelper.show(true);
        LOG.debug("checkoutTopupBySTCPay transactionId {} amountDue {}",
                paymentStcPay, amountDue.getAmount());
        cartCheckoutProvider.checkoutTopupBySTCPay(paymentStcPay, otpNumber,
                new ProviderCallbackHandlerUI<OrderPayment>(getActivity()) {
                    @Override
                    public void onSuccessUI(final OrderPayment orderPayment) {
                        if (isTopup()) {
                            // The toast amount comes from the first transaction returned, not from
                            // the amount requested.
                            double topupAmount = orderPayment.getTransactions().get(0).getAmount();
                            Money money = new Money();
                            money.setAmount(topupAmount);
                            waitingSpinnerHelper.show(false);
                            showTopupSuccessToast(money);
                            onCheckoutFinished(true, false);
                        } else {
                            waitingSpinnerHelper.show(false);
                            performCheckoutCart();
                        }
                    }

                    @Override
                    public void onFailureUI(ClientError clientError) {
                        waitingSpinnerHelper.show(false);

                        if (enableSuspensionWarning && clientError != null &&
                                clientError.getErrorCode() == CartCheckoutProvider.CartCheckoutErrors.ACCOUNT_SUSPENDED.value()) {
                                onCheckoutFinished(false, true);
                        } else {
                            showErrorCheckout(clientError);
                        }
                    }
                });
    }


    /**
     * The purchase path through isSTCPay() starts from the same phone dialog as a top-up. The
     * positive button then takes the cart route.
     */
    private void statTopupForPurchaseSTCPay() {
        LOG.debug("statTopupForPurchaseSTCPay");
        createSTCPayPaymentDialog();
    }


    /**
     * Captures the amount to charge and the tax before the call. It requests a top-up cart for
     * that amount and, on success, authorises the payment with the chosen phone number.
     */
    private void startAddCartTopupForPurchaseSTCPay(String phoneNumber) {
        final Money amountDue = getPayingPaymentOption().getAmountToCharge();
        final Money taxAmount = getPayingPaymentOption().getTotalTax();
        LOG.debug("startAddCartTopupForPurchaseSTCPay phoneNumber {} amountDue {}",
                phoneNumber, amountDue.getAmount());
        ProviderCallbackHandlerUI providerCallbackHandlerUI = new ProviderCallbackHandlerUI<Order>(getActivity()) {
            @Override
            public void onSuccessUI(final Order oder) {
                LOG.debug("startAddCartTopupForPurchaseSTCPay onSuccessUI response {}", oder);
                authorizeTopupBySTCPay(amountDue, taxAmount, phoneNumber);
            }

            @Override
            public void onFailureUI(ClientError clientError) {
                showErrorCheckout(clientError);
            }
        };

        cartCheckoutProvider.getTopupCartBySTCPay(new BigDecimalMoney(BigDecimal.
                valueOf(amountDue.getAmount().doubleValue())),
                CustomerWalletTransaction.Reason.CASH_CARD_REDEMPTION,
                providerCallbackHandlerUI);
    }

    /**
     * Replaces every existing input filter with a single 3-character limit; it is used for the CVC
     * field.
     */
    private void setEditTextMaxLength(EditText editText) {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(3);
        editText.setFilters(FilterArray);
    }

    /**
     * Rebuilds the screen from the static order. It sets the item list without hidden items, then
     * the totals, marketing messages, wallet row, redeem row, active option, message, info section
     * and divider, and last the continue button. Each section is reset on each call, so calling it
     * again after any change is safe.
     */
    private void updateOrder() {

        // Add the items on the order to the list.
        if (isTopupUseDefaultFlow()) {
            // The adapter is empty in this case; the topup views are list footers.
            orderItemAdapter = new OrderItemAdapter(getActivity(), new ArrayList<ClientOrderItem>());
        } else {
            List<ClientOrderItem> clientOrderItems = order.getClientOrderItems();
            List<ClientOrderItem> userOrderItemAdaptor = new ArrayList<>();
            for (ClientOrderItem clientOrderItem : clientOrderItems) {
                if (clientOrderItem.isHidden()) {
                    continue;
                }
                userOrderItemAdaptor.add(clientOrderItem);
            }
            orderItemAdapter = new OrderItemAdapter(getActivity(), userOrderItemAdaptor);
        }
        orderListView.setAdapter(orderItemAdapter);
        // Add the totals from the Order to the list.
        if (isTopupUseDefaultFlow()) {
            LOG.debug("updateOrder no totals section");
        } else {
            // Order-level discounts go into the totals footer, which is cleared before it is
            // refilled.
            addDiscountsToLayout(discountsLinearLayout, R.layout.confirm_order_order_discount_list_item, order.getOfferDatas());

            // The tax title shows the rate only when both the tax and the rate exist. "#.##" drops
            // trailing zeros: a rate of 15.0 shows as "15" and 12.5 as "12.5".
            if (order.getTotalTax(selectedPaymentOption) != null && order.getTaxRate(selectedPaymentOption) != null) {
                TextView taxTitle = footerTotals.findViewById(R.id.confirm_order_totals_tax_title);
                DecimalFormat taxRateDecimalFormat = new DecimalFormat("#.##");
                String taxRateString = taxRateDecimalFormat.format(order.getTaxRate(selectedPaymentOption));
                taxTitle.setText(context.getString(R.string.confirm_order_tax_with_tax_rate, taxRateString));
            }

            // Each totals row is hidden when its value is null. The subtotal and total rows use
            // the wallet-credit adjustments from getDisplaySubtotal and getDisplayTotal.
            showLineItemIfNonNull(footerTotals, getDisplaySubtotal(), R.id.confirm_order_subtotal_line, R.id.confirm_order_totals_subtotal);
            showLineItemIfNonNull(footerTotals, order.getTotalTax(selectedPaymentOption), R.id.confirm_order_tax_line, R.id.confirm_order_totals_tax);
            showLineItemIfNonNull(footerTotals, order.getCreditToWallet(selectedPaymentOption), R.id.confirm_order_credit_to_wallet_line, R.id.confirm_order_credit_to_wallet);
            showLineItemIfNonNull(footerTotals, getDisplayTotal(), R.id.confirm_order_total_line, R.id.confirm_order_totals_total);

            showDividerTotalIfNonNull();
        }

        // Activity context, used for inflating the marketing rows and for the payment titles
        // below.
        Context context = getActivity();

        // Add the marketing section of the order list.
        marketingMessagesLinearLayout.removeAllViews();
        // The list is cleared first so that redrawing does not duplicate messages.
        for (String marketingMessage : order.getMarketingMessages()) {
            View marketingMessageView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.confirm_order_marketing_message, marketingMessagesLinearLayout, false);
            TextView descriptionView = marketingMessageView.findViewById(R.id.confirm_order_marketing_message_description);
            descriptionView.setText(marketingMessage);
            marketingMessagesLinearLayout.addView(marketingMessageView);
        }

        // Update the payment method section of the order list.
        if (isTopup() && isWalletTheOnlyPaymentOption()) {
            paymentMethodsView.findViewById(R.id.confirm_order_payment_method_section_title).setVisibility(View.GONE);
        } else {
            int paymentMethodsHeadlineResourceId = order.isCredit(selectedPaymentOption)? R.string.confirm_order_payment_method_credit_to :
                    R.string.confirm_order_payment_method_paying_with;
            TextView paymentMethodsHeadLineView = paymentMethodsView.findViewById(R.id.confirm_order_payment_method_section_title);
            paymentMethodsHeadLineView.setVisibility(View.VISIBLE);
            paymentMethodsHeadLineView.setText(paymentMethodsHeadlineResourceId);
        }

        // Top-ups hide the wallet row. Purchases show the balance and the wallet charge. A credit
        // is shown as a positive amount, so -10 displays as 10.
        if (isTopup()) {
            paymentMethodsView.findViewById(R.id.confirm_order_payment_methods_wallet_section).setVisibility(View.GONE);
        } else {
            paymentMethodsView.findViewById(R.id.confirm_order_payment_methods_wallet_section).setVisibility(View.VISIBLE);

            // Add the wallet title section.
            Money balance = order.getCurrentWalletBalance();

            String walletTitle = getResources().getString(R.string.confirm_order_my_wallet);
            String walletSubtitle = getResources().getString(R.string.confirm_order_current_balance,
                    moneyToStringConverter(balance));
            Money chargeToWalletMoney = order.getChargeToWallet(selectedPaymentOption);
            if (order.isCredit(selectedPaymentOption)) {
                Money credit = new Money();
                credit.setAmount(Math.abs(chargeToWalletMoney.getAmount()));
                credit.setCurrency(chargeToWalletMoney.getCurrency());
                chargeToWalletMoney = credit;
            }
            String chargeToWallet = moneyToStringConverter(chargeToWalletMoney);


            ImageView walletIconView = paymentMethodsView.findViewById(R.id.confirm_order_payment_methods_wallet_icon);
            walletIconView.setImageResource(R.drawable.confirm_order_payment_methods_wallet_icon);


            TextView walletTitleView = paymentMethodsView.findViewById(R.id.confirm_order_payment_methods_wallet_title);
            walletTitleView.setText(walletTitle);

            TextView walletSubitleView = paymentMethodsView.findViewById(R.id.confirm_order_payment_methods_wallet_subtitle);
            walletSubitleView.setText(walletSubtitle);

            TextView walletValueView = paymentMethodsView.findViewById(R.id.confirm_order_payment_methods_wallet_value);
            walletValueView.setText(chargeToWallet);
        }

        // Tracks whether any part above the divider ended up visible.
        boolean showIfWeViewSomething = false;

        // Update the redeem topup section of the order list. Only shown on the purchase screen.
        boolean showRedeemTopupSection = ((!isTopup()) && (order.isHasAdditionalPaymentOption()) &&
                getResources().getBoolean(R.bool.enable_topup_voucher_on_checkout_screen));

        if (showRedeemTopupSection) {
            showIfWeViewSomething = true;
            paymentMethodsView.findViewById(R.id.confirm_order_redeem_topup_section).setVisibility(View.VISIBLE);
            paymentMethodsView.findViewById(R.id.confirm_order_redeem_topup).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickRedeemTopup();
                }
            });
        } else {
            paymentMethodsView.findViewById(R.id.confirm_order_redeem_topup_section).setVisibility(View.GONE);
        }


        // Describes the active option. A card gets its icon, title and subtitle. An isSTCPay()
        // option gets its own title and icon. An order that only offers an isSTCPay() option
        // prompts the user to select a method. Any other case prompts the user to add a card. Each
        // variant shows its option's amount to charge.
        if (order.isHasAdditionalPaymentOption()) {

            paymentMethodsView.findViewById(R.id.confirm_order_payment_methods_other_section).setVisibility(View.VISIBLE);

            // Describe the active payment option.
            ClientPaymentOption activePaymentOption = order.getActivePaymentOption(selectedPaymentOption);

            String paymentTitle;
            String paymentAmount;
            String paymentSubtitle;
            int paymentIcon;

            if (activePaymentOption.isCreditCard()) {

                paymentIcon = getCreditCardIconResource(activePaymentOption);
                paymentTitle = SelectPaymentMethodFragment.getCreditCardPaymentMethodTitle(context, activePaymentOption);
                paymentSubtitle = SelectPaymentMethodFragment.getCreditCardPaymentMethodSubtitle(context, activePaymentOption);
                paymentAmount = moneyToStringConverter(activePaymentOption.getAmountToCharge());
            } else if (activePaymentOption.isSTCPay()) {
                paymentTitle = context.getString(R.string.confirm_order_select_payment_method_stcpay_list_view_item_title);
                paymentAmount = moneyToStringConverter(activePaymentOption.getAmountToCharge());
                paymentSubtitle = null;
                paymentIcon = R.drawable.stc_pay;
            } else if (order.isHasSTCPayPaymentOption()) {
                paymentTitle = getResources().getString(R.string.confirm_order_select_payment_method_title);
                paymentSubtitle = getResources().getString(R.string.confirm_order_select_payment_method_subtitle);
                ClientPaymentOption stcPayPaymentOption = order.getSTCPayPaymentOption();
                paymentAmount =  moneyToStringConverter(stcPayPaymentOption.getAmountToCharge());
                paymentIcon = R.drawable.confirm_order_no_credit_card_on_file;
            } else {
                paymentTitle = getResources().getString(R.string.confirm_order_no_card_on_file_title);
                paymentSubtitle = getResources().getString(R.string.confirm_order_no_card_on_file_subtitle);

                paymentAmount = moneyToStringConverter(order.getAddCreditCardPaymentOption().getAmountToCharge());
                paymentIcon = R.drawable.confirm_order_add_credit_card;
            }
            showIfWeViewSomething = true;
            ImageView paymentIconView = paymentMethodsView.findViewById(R.id.confirm_order_payment_methods_method_icon);
            paymentIconView.setImageResource(paymentIcon);

            TextView paymentTitleView = paymentMethodsView.findViewById(R.id.confirm_order_payment_methods_method_title);
            paymentTitleView.setText(paymentTitle);

            if (paymentSubtitle != null) {
                paymentMethodsView.findViewById(R.id.confirm_order_payment_methods_method_subtitle).setVisibility(View.VISIBLE);
                TextView paymentSubitleView = paymentMethodsView.findViewById(R.id.confirm_order_payment_methods_method_subtitle);
                paymentSubitleView.setText(paymentSubtitle);
            } else {
                paymentMethodsView.findViewById(R.id.confirm_order_payment_methods_method_subtitle).setVisibility(View.GONE);
            }

            TextView paymentValueView = paymentMethodsView.findViewById(R.id.confirm_order_payment_methods_method_value);
            paymentValueView.setText(paymentAmount);

            // In the default top-up flow, the amount shown becomes the one the user typed or
            // picked.
            if (isTopupUseDefaultFlow()) {
                updatePayTopupAmount();
            }


        } else {
            paymentMethodsView.findViewById(R.id.confirm_order_payment_methods_other_section).setVisibility(View.GONE);

        }

        // A top-up with no server message and an active card option shows the allowed range as a
        // warning when both limits exist. For example, min 10 and max 500 produce the range text
        // with those two prices.
        ClientPaymentOption messagePaymentOption = order.getActivePaymentOption(selectedPaymentOption);
        Message message = order.getMessage(messagePaymentOption);

        // Check the topup range.
        if (isTopup()) {
            if (message == null && messagePaymentOption != null) {
                // Check if selected payment method then show the range
                if (messagePaymentOption.isCreditCard()) {
                    Double min = getTopupMin(messagePaymentOption);
                    Double max = getTopupMax(messagePaymentOption);
                    if (min != null && max != null) {
                        // Show the allowed topup range as a warning.
                        message = new Message();
                        message.setType(Message.Type.WARNING);
                        String minString = moneyToStringConverter(new BigDecimalMoney(min.doubleValue()).toMoney());
                        String maxString = moneyToStringConverter(new BigDecimalMoney(max.doubleValue()).toMoney());
                        message.setMessage(getResources().getString(R.string.confirm_order_topup_recharge_range, minString, maxString));
                    }
                } else {
                    LOG.debug("updateOrder no selected payment method, do not show the range");
                }
            }
        }

        if (message != null) {
            showIfWeViewSomething = true;
            // Messages of type ERROR use the error colour; every other type uses the warning
            // colour. The colour applies to both the divider and the text.
            int color = ContextCompat.getColor(requireContext(), message.getType() == Message.Type.ERROR ? R.color.confirm_order_error_message_color :
                    R.color.confirm_order_warning_message_color);

            // For purchases the text is rebuilt from the message key by getPaymentOptionMessage.
            // Top-ups show the message text as it is.
            String messageText = isTopup() ? message.getMessage() : getPaymentOptionMessage();
            paymentMethodsView.findViewById(R.id.confirm_order_payment_methods_message_section_divider).setBackgroundColor(color);

            TextView paymentMessageView = paymentMethodsView.findViewById(R.id.confirm_order_payment_methods_message_section_message);
            paymentMessageView.setTextColor(color);
            paymentMessageView.setText(messageText);
            paymentMethodsView.findViewById(R.id.confirm_order_payment_methods_message_section).setVisibility(View.VISIBLE);
        } else {
            paymentMethodsView.findViewById(R.id.confirm_order_payment_methods_message_section).setVisibility(View.GONE);
        }

        // Handle new block for "Add a card flow"
        boolean isNoCardOnFile = order.isHasNoCardOnFile();
        boolean isSTCPayExists = order.isHasSTCPayPaymentOption();
        boolean isMoneyProductAvailable = order.isHasMoneyProduct();

        if (isTopup() && isWalletTheOnlyPaymentOption()) {
            paymentMethodsView.findViewById(R.id.confirm_order_payment_methods_payment_info_section).setVisibility(View.VISIBLE);
            ((TextView) paymentMethodsView.findViewById(R.id.confirm_order_payment_methods_payment_info_title)).setText(
                    R.string.confirm_order_payment_methods_payment_info_title_kiosk);
            paymentMethodsView.findViewById(R.id.confirm_order_payment_methods_payment_info_message_kiosk).setVisibility(View.VISIBLE);
            paymentMethodsView.findViewById(R.id.confirm_order_payment_methods_payment_info_message).setVisibility(View.GONE);
        } else if (isTopup() || isHasSelectedEnoughToPay()) {
            paymentMethodsView.findViewById(R.id.confirm_order_payment_methods_payment_info_section).setVisibility(View.GONE);
        } else {
            showIfWeViewSomething = true;
            paymentMethodsView.findViewById(R.id.confirm_order_payment_methods_payment_info_section).setVisibility(View.VISIBLE);
            paymentMethodsView.findViewById(R.id.confirm_order_payment_methods_payment_info_message_kiosk).setVisibility(View.GONE);
            paymentMethodsView.findViewById(R.id.confirm_order_payment_methods_payment_info_message).setVisibility(View.VISIBLE);
            // With a money product, no card on file and no isSTCPay() option, the user is asked to
            // add a card. With no card and either no isSTCPay() option or no money product, the
            // text reports insufficient funds. Otherwise, for example when a card is on file but
            // not enough, the user is asked to select a payment method.
            if (isMoneyProductAvailable == true && isNoCardOnFile == true && isSTCPayExists == false) {
                ((TextView) paymentMethodsView.findViewById(R.id.confirm_order_payment_methods_payment_info_title)).setText(
                        R.string.confirm_order_payment_methods_payment_info_title_add_a_card);
                ((TextView) paymentMethodsView.findViewById(R.id.confirm_order_payment_methods_payment_info_message)).setText(
                        R.string.confirm_order_payment_methods_payment_info_message_add_a_card);
            } else if (isNoCardOnFile == true && (isSTCPayExists == false || isMoneyProductAvailable == false)) {
                ((TextView) paymentMethodsView.findViewById(R.id.confirm_order_payment_methods_payment_info_title)).setText(
                        R.string.confirm_order_payment_methods_payment_info_title_insufficient_funds);
                ((TextView) paymentMethodsView.findViewById(R.id.confirm_order_payment_methods_payment_info_message)).setText(
                        R.string.confirm_order_payment_methods_payment_info_message_insufficient_funds);
            } else {
                ((TextView) paymentMethodsView.findViewById(R.id.confirm_order_payment_methods_payment_info_title)).setText(
                        R.string.confirm_order_payment_methods_payment_info_title_select_payment_method);
                ((TextView) paymentMethodsView.findViewById(R.id.confirm_order_payment_methods_payment_info_message)).setText(
                        R.string.confirm_order_payment_methods_payment_info_message_select_payment_method);
            }
        }

        // Show the divider of the payment method section if anything above it is shown.
        if (showIfWeViewSomething) {
            paymentMethodsView.findViewById(R.id.confirm_order_payment_methods_methods_divider).setVisibility(View.VISIBLE);
        } else {
            paymentMethodsView.findViewById(R.id.confirm_order_payment_methods_methods_divider).setVisibility(View.GONE);
        }

        // Enable the continue order button.
        updateContinueButton();
    }

    /**
     * Maps known message keys to local strings filled with the option's amounts. For example,
     * CC_CHARGE_MIN_AMOUNT_LIMIT uses the amount to charge and the wallet credit. Unknown keys
     * fall back to the server's message text. The message option is expected to carry a message,
     * since this is reached only after updateOrder() found one.
     */
    private String getPaymentOptionMessage() {
        ClientPaymentOption paymentOption = order.getMessagePaymentOption(selectedPaymentOption);
        Message message = paymentOption.getMessage();
        String ret;
        switch (message.getMessageKey()) {
            case "EXT_CHARGE_MAX_AMOUNT_LIMIT_KEY":
                Money maxExternalAmount = paymentOption.getAmountToCharge();
                ret = getResources().getString(R.string.confirm_order_external_charge_max_amount_limit,
                        moneyToStringConverter(maxExternalAmount));
                break;
            case "CC_CHARGE_MIN_AMOUNT_LIMIT":
                Money minCardAmount = paymentOption.getAmountToCharge();
                Money creditMoney = paymentOption.getCreditToWallet();
                ret = getResources().getString(R.string.confirm_order_credit_card_charge_min_amount_limit,
                        moneyToStringConverter(minCardAmount),
                        moneyToStringConverter(creditMoney));
                break;
            case "CC_CHARGE_MAX_AMOUNT_LIMIT":
                Money maxCardAmount = paymentOption.getAmountToCharge();
                ret = getResources().getString(R.string.confirm_order_credit_card_charge_max_amount_limit,
                        moneyToStringConverter(maxCardAmount));
                break;
            case "EMONEY_CHARGE_WALLET_UNAVAILABLE":
                ret = getResources().getString(R.string.confirm_order_emoney_charge_wallet_unavailable);
                break;
            case "EXT_CHARGE_MIN_AMOUNT_LIMIT_KEY":
                Money minExternalAmount = paymentOption.getAmountToCharge();
                Money creditMoney2 = paymentOption.getCreditToWallet();
                ret = getResources().getString(R.string.confirm_order_external_charge_min_amount_limit,
                        moneyToStringConverter(minExternalAmount),
                        moneyToStringConverter(creditMoney2));
                break;
            default:
                ret = message.getMessage();
                break;
        }
        return ret;
    }
    /**
     * Get the min topup value from the tenant payment transaction limits.
     */
    private Double getTopupMin(ClientPaymentOption paymentOption) {

        // Cards use the card-specific top-up minimum, and isSTCPay() options use the general
        // top-up minimum. Any other option type, or missing limits, yields null, which means no
        // lower bound.
        if ((paymentOption == null) || (tenantPaymentTransactionLimits == null)) {
            return null;
        }

        if (paymentOption.isCreditCard()) {
            return tenantPaymentTransactionLimits.getAccountBalanceTopupCreditCardMin();
        } else if (paymentOption.isSTCPay()) {
            return tenantPaymentTransactionLimits.getAccountBalanceTopupMin();
        }

        return null;
    }

    /**
     * Get the max topup value from the tenant payment transaction limits.
     */
    private Double getTopupMax(ClientPaymentOption paymentOption) {
        // Mirrors getTopupMin, returning the maximum instead; null means no upper bound.
        if ((paymentOption == null) || (tenantPaymentTransactionLimits == null)) {
            return null;
        }

        if (paymentOption.isCreditCard()) {
            return tenantPaymentTransactionLimits.getAccountBalanceTopupCreditCardMax();
        } else if (paymentOption.isSTCPay()) {
            return tenantPaymentTransactionLimits.getAccountBalanceTopupMax();
        }

        return null;
    }

    /**
     * Formats without a context, using the money's own currency. The amount must be non-null.
     */
    static String moneyToStringConverter(Money money) {
        return Utilities.getDisplayPrice(null, money.getAmount().doubleValue(), money.getCurrency());
    }

    /*
     * Shows text view with text from string constant if the string is non-null
     */
    private static void showTextViewIfNonNull(View view, String textToShow, int targetViewId) {
        // A null text hides the view and leaves its old text unchanged; any other text is shown.
        TextView target = view.findViewById(targetViewId);
        target.setVisibility(textToShow != null ? View.VISIBLE : View.GONE);
        if (textToShow != null) {
            target.setText(textToShow);
        }
    }

    /*
     * Shows row with lineTitleId and lineValueId if lineValue non-null
     */
    private void showLineItemIfNonNull(View view, Money lineValue, int lineTitleId, int lineValueId) {
        // Toggles the whole row, addressed by its title id, and writes the formatted value into
        // the separate value view only when a value exists.
        view.findViewById(lineTitleId).setVisibility(lineValue != null ? View.VISIBLE : View.GONE);
        if (lineValue != null) {
            ((TextView) view.findViewById(lineValueId)).setText(moneyToStringConverter(lineValue));
        }
    }

    /**
     * The divider under the totals shows when there is at least one discount or any of the
     * subtotal, tax or credit rows has a value.
     */
    private void showDividerTotalIfNonNull() {

        boolean isViewDisplay = false;
        if (order.getOfferDatas() != null && order.getOfferDatas().size() > 0) {
            isViewDisplay = true;
        }

        if (getDisplaySubtotal() != null ||
                order.getTotalTax(selectedPaymentOption) != null ||
                order.getCreditToWallet(selectedPaymentOption) != null) {
            isViewDisplay = true;
        }

        footerTotals.findViewById(R.id.image_divider_bottom).setVisibility(isViewDisplay ? View.VISIBLE : View.GONE);

    }

    /**
     * Clears the layout and inflates one row per offer, showing its title and hiding the value and
     * subtitle when they are null. offerDatas must be non-null, because the loop reads it
     * directly.
     */
    private static void addDiscountsToLayout(LinearLayout linearLayout, int layoutId, List<ClientOfferData> offerDatas) {
        Context context = linearLayout.getContext();
        linearLayout.removeAllViews();
        for (ClientOfferData offerData : offerDatas) {
            View offerView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    layoutId, linearLayout, false);
            TextView titleView = offerView.findViewById(R.id.confirm_order_order_item_discount_title);
            titleView.setText(offerData.getTitle());
            showTextViewIfNonNull(offerView, offerData.getValue(), R.id.confirm_order_order_item_discount_price);
            showTextViewIfNonNull(offerView, offerData.getSubtitle(), R.id.confirm_order_order_item_discount_subtitle);
            linearLayout.addView(offerView);
        }
    }

    /**
     * A list item view representing an order item in a ClientOrder.
     */
    public static class OrderItemAdapter extends ArrayAdapter<ClientOrderItem> {

        private final Context context;

        /**
         * Rows use confirm_order_list_item. Only the items passed in are shown; updateOrder()
         * already removed hidden ones.
         */
        OrderItemAdapter(Context context, List<ClientOrderItem> orderItems) {
            super(context, R.layout.confirm_order_list_item, orderItems);
            this.context = context;
        }

        private void showTextViewIfNonNull(View view, String textToShow, int targetViewId) {
            TextView target = view.findViewById(targetViewId);
            target.setVisibility(textToShow != null ? View.VISIBLE : View.GONE);
            if (textToShow != null) {
                target.setText(textToShow);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuse the recycled view if there is one; all fields are reset below.
            View view;
            // A recycled row is reused. Every field is rewritten below, including its discount
            // rows, so nothing from the previous item remains.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.confirm_order_list_item, null);
            } else {
                view = convertView;
            }

            // Sets the icon from the item's URL, with a default plan icon.
            final ClientOrderItem clientOrderItem = getItem(position);

            // Add the icon
            Utilities.setIconResource((ImageView) view.findViewById(R.id.confirm_order_item_icon),
                    clientOrderItem.getIconUrl(), R.drawable.plan_icon,
                    clientOrderItem.getIconUrl());

            // Add the title
            TextView titleView = view.findViewById(R.id.confirm_order_order_item_title);
            titleView.setText(clientOrderItem.getTitle());

            // Add the price
            final TextView priceView = view.findViewById(R.id.confirm_order_order_item_price);
            priceView.setText(clientOrderItem.getCurrentPrice());

            showTextViewIfNonNull(view, clientOrderItem.getOriginalPrice(), R.id.confirm_order_order_original_price);

            showTextViewIfNonNull(view, clientOrderItem.getSubtitle(), R.id.confirm_order_order_item_subtitle);

            // Add the discounts
            LinearLayout discountsLayout = (LinearLayout) view.findViewById(R.id.confirm_order_order_item_discounts);
            // Item-level discounts are cleared and rebuilt on each bind.
            addDiscountsToLayout(discountsLayout, R.layout.confirm_order_order_item_discount_list_item,
                    clientOrderItem.getClientOfferDatas());

            return view;
        }
    }

    /**
     * One-time-code gate for purchases that require it. A hidden edit text receives the typed
     * digits, and OTP_LENGTH OTPEditText boxes mirror them one per box. At OTP_LENGTH digits the
     * code is validated with the transactionId from requestOTP. Only a successful validation
     * enables the confirm button, which then opens the CVC dialog or checks out.
     */
    private class OTPRequirementDialogHelper {

        private final int OTP_LENGTH = 4;
        private Dialog otpRequirement;
        private LinearLayout otpContainer;
        private EditText hiddenEditText;
        private ImageView imageViewVerify;
        private Button positiveButton;
        private String transactionId;

        /**
         * Caps the hidden input at OTP_LENGTH characters, so the watcher never sees a longer code.
         */
        private EditText getHiddenEditText() {
            InputFilter[] fa = new InputFilter[1];
            fa[0]= new InputFilter.LengthFilter(OTP_LENGTH);
            EditText editText = otpRequirement.findViewById(R.id.passcode_hidden);
            editText.setFilters(fa);
            return editText;
        }

        private OTPRequirementDialogHelper() {
        }

        /**
         * The negative button passes resource 0 with no listener. The confirm button starts
         * disabled, and setPositiveButtonDismissesDialog(false) means the handler dismisses the
         * dialog itself. "Send again" requests a new code, which replaces transactionId on
         * success.
         */
        public void show(final boolean isExternalPayment) {
            Context thisContext = getContext();
            LayoutInflater inflater = (LayoutInflater) Objects.requireNonNull(thisContext).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View otpView = inflater.inflate(R.layout.confirm_order_otp_requirement, null);
            otpRequirement = new DialogUtilities.TwoButtonsContainerDialog.Builder(thisContext)
                    .setTitle(R.string.confirm_order_otp_requirement_title)
                    .setView(otpView)
                    .setCancelable(false)
                    .setNegativeButton(0, null)
                    .setShowIcon(false)
                    .setPositiveButton(R.string.oobe_place_confirm, (dialogInterface, i) -> {
                                dialogInterface.dismiss();

                                if (isExternalPayment) {
                                    createExternalPaymentDialog();
                                } else {
                                    performCheckoutCart();
                                }
                            }
                    )
                    .setPositiveButtonDismissesDialog(false)
                    .create();

            positiveButton = otpRequirement.findViewById(R.id.btnRight);
            positiveButton.setEnabled(false);
            imageViewVerify = otpRequirement.findViewById(R.id.image_verify);
            otpRequirement.findViewById(R.id.text_send_again).setOnClickListener(view -> {
                LOG.debug("send again");
                requestOTP();
            });
            otpRequirement.show();
            // Builds the digit boxes and requests the first code once the dialog is showing.
            createOTPEditView();
        }

        private void createOTPEditView() {
            otpContainer = otpRequirement.findViewById(R.id.otp_container_check);
            otpContainer.removeAllViews();
            // Create one view per OTP digit; the digits are typed into the hidden edit text.
            for (int i = 0; i < OTP_LENGTH; i++) {
                OTPEditText textView = new OTPEditText(requireActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = 15;
                params.rightMargin = 15;
                otpContainer.addView(textView, i,params);
            }

            // Open the keyboard for the hidden edit text.
            hiddenEditText = getHiddenEditText();
            // Posted so that the keyboard request and focus run after the hidden field is attached
            // to the shown dialog.
            hiddenEditText.post(() -> {
                ((InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(hiddenEditText, 1);
                hiddenEditText.requestFocus();
            });
            hiddenEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                // Copies each typed character into its box and clears the rest. For example, "12"
                // fills the first two boxes and empties the last two. Validation starts only at
                // exactly OTP_LENGTH digits.
                @Override
                public void afterTextChanged(Editable editable) {
                    // get the value
                    int length = editable.toString().length();
                    String otp = editable.toString();

                    for (int i = 0; i < otpContainer.getChildCount(); i++) {
                        EditText editText = (EditText) (otpContainer.getChildAt(i));
                        editText.setText(i < length ? Character.toString(otp.charAt(i)) : "");
                    }

                    // call to check the otp after its length is 4.
                    if (length == OTP_LENGTH) {
                        checkOTP(otp);
                    }
                }
            });

            // Request an OTP for the customer.
            requestOTP();

            // update hidden text layoutparams.
            otpContainer.post(() -> {
                int w = otpContainer.getWidth();
                hiddenEditText.setLayoutParams(new RelativeLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT));
            });
        }

        /**
         * Clears the hidden input, whose watcher also empties the boxes, and then explicitly
         * clears each box.
         */
        private void clearInput() {
            hiddenEditText.setText("");
            for (int i = otpContainer.getChildCount() - 1; i >= 0; i--) {
                EditText child = (EditText) otpContainer.getChildAt(i);
                child.setText("");
            }
        }

        /**
         * Sends the subscriber id, a product name and description, and the display total as text.
         * The name and description come from the offer when there is one; otherwise from the first
         * visible item, using the long description when the short one is empty. The response is
         * parsed as JSON, and entity.id becomes transactionId. A parse failure keeps the previous
         * value.
         */
        private void requestOTP() {
            waitingSpinnerHelper.show(true);
            ProviderCallbackHandlerUI providerCallbackHandlerUI =
                    new ProviderCallbackHandlerUI<Object>(OrderFragment.this) {
                        @Override
                        public void onSuccessUI(Object response) {
                            LOG.debug("requestOTP success");
                            waitingSpinnerHelper.show(false);
                            try {
                                JSONObject json = new JSONObject(response.toString());
                                JSONObject entity = json.getJSONObject("entity");
                                transactionId = entity.getString("id");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailureUI(ClientError clientError) {
                            waitingSpinnerHelper.show(false);
                            LOG.error("Failure requestOTP code {} {}",
                                    clientError.getErrorCode(), clientError.getMessage());
                            ToastUtil.showCustomToast(getActivity(), clientError.getMessage(),
                                    CustomToast.ToastType.ERROR);
                        }
                    };

            final String subscriberNetworkId = initializationProvider.getSubscriberNetworkId();
            String purchaseProductName = "";
            String purchaseProductDescription = "";

            if (pOffer != null) {
                purchaseProductName = pOffer.getName();
                purchaseProductDescription = pOffer.getDescription();
            } else {
                List<ClientOrderItem> clientOrderItems = order.getClientOrderItems();
                for (ClientOrderItem orderItem : clientOrderItems) {
                    if (orderItem.isHidden()) {
                        continue;
                    }

                    purchaseProductName = orderItem.getTitle();
                    purchaseProductDescription = orderItem.getShortDescription();
                    if (StringUtils.isEmpty(purchaseProductDescription)) {
                        purchaseProductDescription = orderItem.getLongDescription();
                    }
                    break;
                }
            }
            cartCheckoutProvider.otpRequest(subscriberNetworkId, purchaseProductName,
                    getDisplayTotal().getAmount().toString(),
                    purchaseProductDescription,
                    providerCallbackHandlerUI, false);
        }

        /**
         * Validates the code against transactionId. A success response containing entity.id
         * enables confirm and shows the verified icon. A failure shows a toast and clears the
         * input so the code can be retyped.
         */
        private void checkOTP(String otpCode) {
            waitingSpinnerHelper.show(true);
            ProviderCallbackHandlerUI providerCallbackHandlerUI =
                    new ProviderCallbackHandlerUI<Object>(OrderFragment.this) {
                        @Override
                        public void onSuccessUI(Object response) {
                            LOG.debug("checkOTP success");
                            waitingSpinnerHelper.show(false);
                            try {
                                JSONObject json = new JSONObject(response.toString());
                                JSONObject entity = json.getJSONObject("entity");
                                if (entity.has("id")) {
                                    positiveButton.setEnabled(true);
                                    imageViewVerify.setImageResource(R.drawable.icon_radio_entered);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailureUI(ClientError clientError) {
                            waitingSpinnerHelper.show(false);
                            LOG.error("Failure checkOTP code {} {}", clientError.getErrorCode(),
                                    clientError.getMessage());
                            ToastUtil.showCustomToast(getActivity(), clientError.getMessage(),
                                    CustomToast.ToastType.ERROR);
                            clearInput();
                        }
                    };

            final String subscriberNetworkId = initializationProvider.getSubscriberNetworkId();
            cartCheckoutProvider.otpValidate(subscriberNetworkId, transactionId,
                    otpCode,
                    providerCallbackHandlerUI, false);
        }
    }

    /**
     * Coupon entry dialog. Confirm dismisses the dialog and submits the code through getOfferCode.
     * Success redraws the screen with the returned order. Failure reopens the same dialog with the
     * server message on its input.
     */
    private class AddCouponCodeDialogHelper {

        private Dialog couponDialog;
        public AddCouponCodeDialogHelper() {

        }

        /**
         * Shows the dialog and, once its input is attached, focuses it and opens the keyboard.
         */
        private void showDialog () {
            couponDialog.show();
            TextInputLayout textFieldLayout = couponDialog.findViewById(R.id.confirm_order_add_coupon_input_layout);
            final EditText editText =  textFieldLayout.getEditText();
            if (editText != null) {
                editText.post(() -> {
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 1);
                    editText.requestFocus();
                });
            }
        }
        public void show() {
            final Fragment thisFragment = OrderFragment.this;
            Context thisContext = OrderFragment.this.getContext();

            LayoutInflater inflater = (LayoutInflater) thisContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.confirm_order_add_coupon, null);

            couponDialog = new DialogUtilities.TwoButtonsContainerDialog.Builder(thisContext)
                    .setTitle(R.string.confirm_order_add_coupon_title)
                    .setView(view)
                    .setCancelable(false)
                    .setNegativeButton(R.string.generic_cancel, null)
                    .setShowIcon(false)
                    .setPositiveButton(R.string.confirm_order_add_coupon_positive_button,
                            (dialogInterface, i) -> {
                                TextInputLayout textFieldLayout = view.findViewById(R.id.confirm_order_add_coupon_input_layout);
                                final EditText editText =  textFieldLayout.getEditText();
                                waitingSpinnerHelper.show(true);
                                dialogInterface.dismiss();

                                // The code is read before the request. A null edit text sends
                                // null.
                                final String couponCode = (editText != null) ? editText.getText().toString() : null;

                                ProviderCallbackHandlerUI handlerUI = new ProviderCallbackHandlerUI<Order>(thisFragment) {

                                    @Override
                                    public void onSuccessUI(Order order) {
                                        LOG.debug("Add coupon success");
                                        waitingSpinnerHelper.show(false);
                                        ToastUtil.showCustomToast(getActivity(), getString(R.string.confirm_order_add_coupon_success),
                                                CustomToast.ToastType.SUCCESS);
                                        updateOrder(new ClientOrder(order));
                                    }

                                    @Override
                                    public void onFailureUI(ClientError clientError) {
                                        LOG.debug("Failed to add coupon code");
                                        showDialog();
                                        waitingSpinnerHelper.show(false);
                                        textFieldLayout.setErrorEnabled(true);
                                        textFieldLayout.setError(clientError.getMessage());
                                        LOG.error("Failure redeeming coupon code {}: {} {}", couponCode,
                                                clientError.getErrorCode(), clientError.getMessage());
                                    }
                                };
                                cartCheckoutProvider.getOfferCode(couponCode, handlerUI);
                            })
                    .setPositiveButtonDismissesDialog(false)
                    .create();

            // Confirm stays disabled until at least one character is typed.
            final EditText editText = (EditText) view.findViewById(R.id.confirm_order_coupon_code);
            final Button continueButton = (Button) couponDialog.findViewById(R.id.btnRight);
            continueButton.setEnabled(false);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    continueButton.setEnabled(editText.getText().length() > 0);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            showDialog();
        }

    }

    /**
     * Static so that other screens can reuse it with their own spinner helper and callback. It
     * shows a PIN dialog, optionally with the suspension warning, and redeems the PIN through
     * redeemTopupCard. On success it closes the dialog and runs the callback, if one is given. On
     * failure it keeps the dialog open with the error on the PIN field.
     */
    public static void onClickRedeemTopup(final Fragment thisFragment,
                                          final WaitingSpinnerHelper waitingSpinnerHelper,
                                          final Runnable successfulTopupCallback) {

        final Context thisContext = waitingSpinnerHelper.getContext();
        final Resources res = thisContext.getResources();
        final AccountServiceProvider accountServiceProvider =
                ContextSingleton.getContext().getAccountServiceProvider();
        final AccountUsageProvider accountUsageProvider =
                ContextSingleton.getContext().getAccountUsageProvider();

        // Build the Dialog box containing the text entry field for the PIN.
        LayoutInflater inflater = (LayoutInflater) thisContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View topupPINView = inflater.inflate(R.layout.confirm_order_topup_pin, null);
        TextView warningMessageView = topupPINView.findViewById(
                R.id.auto_resumption_of_suspended_subscription_warning_view);
        Activity activity = thisFragment.getActivity();
        // False when the fragment has no activity or the activity has no intent.
        boolean autoResumptionDisabled = (activity != null && activity.getIntent() != null) ?
                activity.getIntent().getBooleanExtra(
                                "KEY_DISABLE_AUTO_RESUMPTION_SUSPENDED_SUBSCRIPTIONS_WARNING",
                        false) : false;

        // Same rule as the warning in onCreateView, but the flags come from resources. If the
        // outer condition fails, or no subscription is suspended, the layout's own visibility is
        // kept.
        if (warningMessageView != null &&
                (res.getBoolean(R.bool.enable_suspension_warning) ||
                        res.getBoolean(R.bool.enable_auto_resumption_of_suspended_subscription)) &&
                accountServiceProvider.isAccountSuspended() == false &&
                accountServiceProvider.isThisSubscriberSuspended() == false) {
            boolean isAnySubscriptionsSuspended =
                    accountUsageProvider.isAnySubscriptionsSuspended();
            if (isAnySubscriptionsSuspended == true) {
                if (res.getBoolean(R.bool.enable_auto_resumption_of_suspended_subscription) &&
                        autoResumptionDisabled == false) {
                    warningMessageView.setVisibility(View.VISIBLE);
                } else {
                    warningMessageView.setVisibility(View.GONE);
                }
            }
        }

        Dialog topupPINDialog = new DialogUtilities.TwoButtonsContainerDialog.Builder(thisContext)
                .setTitle(R.string.confirm_order_topup_redeem_topup_dialog_title)
                .setView(topupPINView)
                .setCancelable(false)
                .setNegativeButton(R.string.generic_cancel, null)

                .setShowIcon(false)
                .setPositiveButton(R.string.confirm_order_topup_redeem_topup_dialog_redeem_button, (dialogInterface, i) -> {
                    // Offline, the network error dialog is shown and the PIN dialog stays open,
                    // because the positive button does not dismiss it.
                    if (!Utilities.isNetworkAvailable(thisContext)) {
                        DialogUtilities.createNetWorkConnectionErrorDialog(thisContext).show();
                        return;
                    }

                    waitingSpinnerHelper.show(true);
                    TextInputLayout pinInputLayout = topupPINView.findViewById(R.id.confirm_order_topup_pin_input_layout);
                    final EditText pinTextView = topupPINView.findViewById(R.id.confirm_order_topup_pin);

                    final String topUpPIN = pinTextView.getText().toString();

                    ProviderCallbackHandlerUI providerCallbackHandlerUI =
                            new ProviderCallbackHandlerUI<Object>(thisFragment) {

                                @Override
                                public void onSuccessUI(Object result) {
                                    waitingSpinnerHelper.show(false);
                                    dialogInterface.dismiss();

                                    // Let the caller refresh its state after the redeem (the top-up tab passes none).
                                    if (successfulTopupCallback != null) {
                                        successfulTopupCallback.run();
                                    }
                                }

                                @Override
                                public void onFailureUI(ClientError error) {
                                    waitingSpinnerHelper.show(false);
                                    pinInputLayout.setErrorEnabled(true);
                                    // Display Error Message.
                                    pinInputLayout.setError(error.getMessage());

                                    LOG.error("Failure redeeming topup: {} {}",
                                            error.getErrorCode(), error.getMessage());
                                }
                            };
                    paymentProvider.redeemTopupCard(topUpPIN,providerCallbackHandlerUI);
                })
                .setNegativeButton(R.string.generic_cancel, (dialog, which) -> {
                    Utilities.hideKeyBoard(thisContext,topupPINView);
                    dialog.dismiss();

                })
                .setPositiveButtonDismissesDialog(false)
                .create();

        final EditText otpEditText = (EditText) topupPINView.findViewById(R.id.confirm_order_topup_pin);
        final Button continueButton = (Button) topupPINDialog.findViewById(R.id.btnRight);
        // Redeem stays disabled until a PIN is typed.
        continueButton.setEnabled(false);
        otpEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                continueButton.setEnabled(otpEditText.getText().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });



        topupPINDialog.show();
    }

    /**
     * Nothing to refresh here; updateOrder() and doGetCart handle redraws.
     */
    @Override
    public void update() {

    }

    /**
     * Shows and hides a modal waiting spinner.
     */
    public static class WaitingSpinnerHelper {

        /**
         * At most one spinner dialog exists at a time; null means none is showing.
         */
        private Dialog waitingSpinner = null;
        private final Context context;

        public WaitingSpinnerHelper(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        /**
         * Calls are idempotent. Two show(true) calls leave one dialog, and show(false) with
         * nothing showing does nothing. This lets callbacks hide the spinner without tracking who
         * opened it.
         */
        public void show(boolean show) {
            if (show && waitingSpinner == null) {
                waitingSpinner = DialogUtilities.createSpinnerProgressDialog(context);
                waitingSpinner.setCancelable(false);
                waitingSpinner.show();
                LOG.debug("WaitingSpinnerHelper true");
            } else if (!show && waitingSpinner != null) {
                LOG.debug("WaitingSpinnerHelper false");
                waitingSpinner.cancel();
                waitingSpinner = null;
            }
        }

        /**
         * Used by performCheckoutCart. The timings come from integer resources and control when
         * the wait and processing messages appear.
         */
        private void showWaitingSpinnerWithWaitMessage(int waitMessageTimeMs, int orderProcessingTimeMs) {
            if (waitingSpinner == null) {
                waitingSpinner = DialogUtilities.createSpinnerProgressDialogWithWaitMessage(context, true,
                        R.string.checking_out_cart_message, waitMessageTimeMs,
                        R.string.order_processing_body, orderProcessingTimeMs);
                waitingSpinner.show();
                waitingSpinner.setCancelable(false);
            } else {
                waitingSpinner.cancel();
                waitingSpinner = null;
            }
        }
    }

    /**
     * Highlights the currently selected amount in the spinner's drop-down list.
     */
    private static class TopupAmountAdapter extends ArrayAdapter<String> {

        private final Spinner spinner;

        public TopupAmountAdapter(final Context context, final int textViewResourceId,
                                  final List<String> objects, Spinner spinnerToTrack) {
            super(context, textViewResourceId, objects);
            this.spinner = spinnerToTrack;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent){
            Context context = getContext();
            View view = super.getDropDownView(position, convertView, parent);
            int selectedPosition = spinner.getSelectedItemPosition();
            if (position == selectedPosition) {
                view.setBackgroundColor(ContextCompat.getColor(context,
                        R.color.confirm_order_top_up_selected_list_item_color));
            }
            return view;

        }
    }

    /**
     * Keeps display names and subscribers as parallel lists. The spinner shows the names, and
     * getPhoneNumber returns the call number of the subscriber at the same position.
     */
    private static class TopupPhoneAdapter extends ArrayAdapter<String> {
        private final Spinner spinner;

        private final List<ParcelableSubscriber> parcelableSubscribers;

        TopupPhoneAdapter(final Context context, final int textViewResourceId,
                                  final List<String> objects, List<ParcelableSubscriber> parcelableSubscribers,
                                  Spinner spinnerToTest) {
            super(context, textViewResourceId, objects);
            this.spinner = spinnerToTest;
            this.parcelableSubscribers = parcelableSubscribers;
        }

        private String getPhoneNumber(int position) {
            return parcelableSubscribers.get(position).getCallNumber();
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent){
            Context context = getContext();
            View view = super.getDropDownView(position, convertView, parent);
            int selectedPosition = spinner.getSelectedItemPosition();
            if (position == selectedPosition) {
                view.setBackgroundColor(ContextCompat.getColor(context,
                        R.color.confirm_order_top_up_selected_list_item_color));
            }
            return view;

        }

    }

    @Override
    protected SwipeRefreshLayout.OnRefreshListener getPullToRefreshListener() {
        // Pull to refresh only requests a balance refresh. The result arrives as a
        // RefreshAccountBalanceEvent in balanceRefreshEvent.
        return accountServiceProvider::refreshAccountBalance;
    }

    /**
     *  On pull to refresh the account balance is refreshed; if the balance differs from the one in
     *  the order, the cart is reloaded.
     */
    private final ItsOnEventSubscriber balanceRefreshEvent = new ItsOnEventSubscriberUI(this) {
        @Override
        public void onEventUI(Event event) {
            // A successful cached result is ignored. Any other result ends the refresh indicator.
            // For purchases, a successful refresh whose balance differs from the order's reloads
            // the cart: a balance of 70 against 50 in the order triggers doGetCart, while an equal
            // balance does not.
            if (event instanceof RefreshAccountBalanceEvent) {
                RefreshAccountBalanceEvent refreshAccountBalanceEvent = (RefreshAccountBalanceEvent) event;
                if (!(refreshAccountBalanceEvent.isFromCached() &&
                        refreshAccountBalanceEvent.isSuccess())) {
                    if (refreshAccountBalanceEvent.isSuccess() &&
                            !isTopup() && order != null) {
                        double newBalance = refreshAccountBalanceEvent.getAccountBalance().
                                getBalance().getAmount();
                        double oldBalance = order.getCurrentWalletBalance().getAmount();
                        if (newBalance != oldBalance) {
                            waitingSpinnerHelper.show(true);
                            OrderFragment.this.doGetCart();
                        }
                    }
                    onFinishRefreshing();
                }
            }
        }
    };

    private final CatalogProvider catalogProvider = ContextSingleton.getContext().getCatalogProvider();

    /**
     * Any event reaching this subscriber redraws the item rows so that newly loaded icons appear.
     */
    private final ItsOnEventSubscriber iconAvailableReceiver = new ItsOnEventSubscriberUI(this) {

        @Override
        public void onEventUI(Event event) {
            // Refresh the whole list when an icon becomes available.
            notifyDataChanged();
        }
    };

    @Override
    public void onResume() {

        super.onResume();
        // Subscriptions live only while the fragment is resumed and are removed in onPause, so
        // events are not handled while it is hidden.
        catalogProvider.subscribe(IconAvailableEvent.class, iconAvailableReceiver);
        accountServiceProvider.subscribe(RefreshAccountBalanceEvent.class,
                balanceRefreshEvent);
    }

    @Override
    public void onPause() {
        super.onPause();
        catalogProvider.unsubscribe(IconAvailableEvent.class, iconAvailableReceiver);
        accountServiceProvider.unsubscribe(RefreshAccountBalanceEvent.class,
                balanceRefreshEvent);
        onFinishRefreshing(true);
    }

    @Override
    public void onDestroy() {
        LOG.debug("onDestroy");
        // Lets the fulfilment helper release whatever it holds before the fragment goes away.
        orderFulfillmentHelper.destroy();
        super.onDestroy();
    }


    // Warning: This should only be called for topups when isTopup() call is true
    private BigDecimalMoney getAmountForTopup() {
        // In the default flow with a spinner, the amount comes from the configured list at the
        // spinner's position. Otherwise the text is parsed by parseTopupAmount.
        BigDecimalMoney money;
        // The configured list is read again, and the spinner position indexes into it. This works
        // because the spinner was built from that list in the same order: for amounts 10, 50 and
        // 100, position 1 gives 50.
        if (useSpinnerForCreditCardAmounts && isTopupUseDefaultFlow()) {
            Spinner spinner = topupAmountView.findViewById(R.id.confirm_order_topup_spinner);
            final List<Float> systemConfigurationSupportedTopupAmounts;
            if (initializationProvider.getSystemConfiguration() != null) {
                systemConfigurationSupportedTopupAmounts = initializationProvider.
                        getSystemConfiguration().parseSupportedTopupAmounts();
            } else {
                systemConfigurationSupportedTopupAmounts = null;
            }
            int selectedIndex = spinner.getSelectedItemPosition();
            Float selectedAmount = systemConfigurationSupportedTopupAmounts.get(selectedIndex);
            money = new BigDecimalMoney(selectedAmount.floatValue());
        } else {
            String topupAmount = getTopUpAmountString();
            money = new BigDecimalMoney(parseTopupAmount(topupAmount));
        }
        return money;
    }

    /**
     *  Gets a topup cart for the entered amount when using the default topup flow, then checks
     *  out the topup with the paying payment option.
     */
    private void doUpdateTopupOrderAndCheckout() {
        // In the default flow, a top-up cart is requested for the chosen amount, the screen is
        // redrawn from it, and the checkout runs only if the paying option now covers the total.
        // In the plan-purchase flow the order is already priced, so the checkout runs directly
        // when covered. Otherwise nothing happens.
        LOG.debug("doUpdateTopupOrderAndCheckout");
        BigDecimalMoney money = getAmountForTopup();

        if (isTopupUseDefaultFlow()) {
            waitingSpinnerHelper.show(true);
            cartCheckoutProvider.getTopupCart(money, CustomerWalletTransaction.Reason.CASH_CARD_REDEMPTION,
                    new ProviderCallbackHandlerUI<Order>(this) {
                        @Override
                        public void onSuccessUI(Order order) {
                            // Update with the new amount on the order and continue.
                            updateOrder(new ClientOrder(order));

                            if (isHasSelectedEnoughToPay()) {
                                performCheckoutTopupCart(money);

                            } else {
                                waitingSpinnerHelper.show(false);
                            }
                        }

                        @Override
                        public void onFailureUI(ClientError error) {
                            waitingSpinnerHelper.show(false);
                            // Display Error Message.
                            String errorMessage = error.getMessage();
                            if (StringUtils.isNotBlank(errorMessage) == false) {
                                errorMessage = getString(R.string.topup_credit_card_failure);
                            }
                            String headline = getString(R.string.generic_error);

                            DialogUtilities.createOkDialog(getActivity(),
                                    headline,
                                    errorMessage,
                                    (dialog, which) -> {
                                        // Do nothing.
                                    },
                                    R.drawable.icon_error).show();
                        }
                    });
        } else if (isHasSelectedEnoughToPay()) {
            // Show waiting.
            waitingSpinnerHelper.show(true);
            performCheckoutTopupCart(money);

        }
    }

    /**
     * Runs only when a chargeable option exists. It redeems the top-up with that option's token,
     * and the success toast shows the amount that was requested, not a server value.
     */
    private void performCheckoutTopupCart(final BigDecimalMoney money) {
        if (getPayingPaymentOption() != null) {
            String paymentToken = getPayingPaymentOption().getToken();
            // Redeem the topup with the paying credit card.
            paymentServiceProvider.redeemTopupCreditCard(paymentToken, new ProviderCallbackHandlerUI<OrderPayment>(this) {
                @Override
                public void onSuccessUI(OrderPayment orderPayment) {
                    waitingSpinnerHelper.show(false);
                    showTopupSuccessToast(money.toMoney());
                    onCheckoutFinished(true, false);
                }

                @Override
                public void onFailureUI(ClientError clientError) {
                    waitingSpinnerHelper.show(false);

                    if (enableSuspensionWarning && clientError != null &&
                            clientError.getErrorCode() == CartCheckoutProvider.
                                    CartCheckoutErrors.ACCOUNT_SUSPENDED.value()) {
                        onCheckoutFinished(false, true);
                    } else {
                        showErrorCheckout(clientError);
                    }
                }
            });
        }
    }

    // Starts the payment for the selected payment option and checks out.
    private void onClickContinueButton() {
        // Top-ups choose in this order: reload the cart when started from the top-up-by-STCPay
        // entry and no isSTCPay() option is in use, the CVC dialog for isCreditCardMada() cards,
        // the phone dialog for isSTCPay() options, and otherwise the top-up checkout. Purchases go
        // through the OTP gate first when the order requires it, then the CVC dialog, the phone
        // dialog, or a plain checkout.
        ClientPaymentOption paymentOption = getPayingPaymentOption();
        if (isTopup()) {
            if (FROM_TYPE == TOPUP_STC_PAY_TYPE && (selectedPaymentOption == null ||
                    (paymentOption != null && !paymentOption.isSTCPay()))) {
                recallTopupCart(paymentOption);
            } else if ((paymentOption != null && paymentOption.isCreditCardMada())) {
                LOG.debug("onClickContinueButton isExternal or isCreditCardMada");
                createExternalPaymentDialog();
            } else if (paymentOption != null && paymentOption.isSTCPay()) {
                LOG.debug("onClickContinueButton isSTCPay");
                createSTCPayPaymentDialog();
            } else {
                doUpdateTopupOrderAndCheckout();
            }

        } else if (order.isOtpRequired()) {
            // The cart asks for the purchase code texted to the line; the code's dialog goes on to the payment.
            new OTPRequirementDialogHelper().show(paymentOption != null && paymentOption.isCreditCardMada());
        } else if ((paymentOption != null && paymentOption.isCreditCardMada())) {
            createExternalPaymentDialog();
        } else if (paymentOption != null && paymentOption.isSTCPay()) {
            statTopupForPurchaseSTCPay();
        }
        else {
            // Perform the Checkout to add and confirm this order.
            performCheckoutCart();
        }
    }

    /**
     * Requests a top-up cart for the amount passed in the arguments. isCreditCardMada() cards go
     * straight to the CVC dialog. Anything else redraws the screen from the new order and
     * continues with doUpdateTopupOrderAndCheckout.
     */
    private void recallTopupCart(final ClientPaymentOption clientPaymentOption) {
        LOG.debug("recallTopupCart ");
        waitingSpinnerHelper.show(true);
        ProviderCallbackHandlerUI<Order> callbackHandlerUI = new ProviderCallbackHandlerUI<Order>(getActivity()) {
            @Override
            public void onSuccessUI(Order oder) {
                if (clientPaymentOption != null && clientPaymentOption.isCreditCardMada()) {
                    waitingSpinnerHelper.show(false);
                    LOG.debug("recallTopupCart isExternal or isCreditCardMada");
                    createExternalPaymentDialog();
                } else {
                    waitingSpinnerHelper.show(false);
                    updateOrder(new ClientOrder(oder));
                    doUpdateTopupOrderAndCheckout();
                }
            }

            @Override
            public void onFailureUI(ClientError clientError) {
                waitingSpinnerHelper.show(false);

                // Display Error Message.
                String errorMessage = clientError.getMessage();
                if (StringUtils.isNotBlank(errorMessage) == false) {
                    errorMessage = getString(R.string.topup_credit_card_failure);
                }
                String headline = getString(R.string.generic_error);

                DialogUtilities.createOkDialog(getActivity(),
                        headline,
                        errorMessage,
                        (dialog, which) -> {
                            // Do nothing.
                        },
                        R.drawable.icon_error).show();
            }
        };

        // The argument amount is parsed with Double.parseDouble, so it must be plain numeric text
        // such as "100".
        cartCheckoutProvider.getTopupCart(new BigDecimalMoney(BigDecimal.valueOf(Double.parseDouble(topupAmountString))),
                                            CustomerWalletTransaction.Reason.CASH_CARD_REDEMPTION,
                                            callbackHandlerUI);
    }

    /**
     * Called when the checkout has been completed.
     */
    private void onCheckoutFinished(boolean success, boolean accountSuspension) {
        // The default top-up flow stays open for another top-up and only clears the amount field.
        // Every other flow returns RESULT_OK or RESULT_CANCELED with EXTRA_SHOW_ACCOUNT_SUSPENSION
        // and closes the activity.
        if (isTopupUseDefaultFlow()) {
            EditText amountTextView = topupAmountView.findViewById(R.id.confirm_order_topup_amount_edit_text);
            amountTextView.setText("");
        }
        else{
            Intent intent = new Intent();
            intent.putExtra("EXTRA_SHOW_ACCOUNT_SUSPENSION", accountSuspension);
            requireActivity().setResult(success ? Activity.RESULT_OK : Activity.RESULT_CANCELED,intent);
            requireActivity().finish();
        }
    }

    private void logNotificationConversionEvent(Order order) {
        // Logs only when an offer was passed and it was reached from a notification referrer. It
        // then records both the notification conversion and the upsell purchase for that referrer.
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        ParcelableReferrer pReferrer = args.getParcelable(ARG_REFERRER);
        if (pOffer == null || pReferrer == null ||
                pReferrer.getReferrerType() != ParcelableReferrer.ReferrerType.Notification) {
            return;
        }

        // Log the notification conversion event
        String notificationTemplateId = pReferrer.getExtras().get("notification_template_id_key");
        String fixedEventName = pReferrer.getExtras().get("fixed_event_name_key");
        String notificationTypeName = pReferrer.getExtras().get("notification_type_name_key");

        notificationProvider.logNotificationAnalyticsConversionEvent(pReferrer.getReferrerId(),
                notificationTemplateId, notificationTypeName, fixedEventName,
                order.getId().toString(), order.getTotal().getAmount().toString(),
                pOffer.getName(), pOffer.getOfferSku(), pOffer.getOfferType().name(),
                pOffer.getCatalogName());

        // Log the upsell purchase event
        cartCheckoutProvider.logNotificationUpsellPurchaseEvent(pReferrer.getReferrerId(),
                pReferrer.getInstanceGUID(), pOffer.getOfferSku());
    }
    /**
     * Show a successfully added dialog that runs the given callback when dismissed.
     */
    private void showPlanAddedDialog(final Runnable callback) {
        // Not cancellable, so the callback runs only through the dialog's button.
        DialogInterface.OnClickListener buyDialogOnClickListener = (DialogInterface dialog, int whichButton) -> callback.run();

        Dialog buyStatusDialog = DialogUtilities.createOkDialog(getActivity(),
                R.string.buy_status_add_plan_success,
                R.string.purchase_dialog_order_successful_message,
                buyDialogOnClickListener,
                R.drawable.ic_success);
                buyStatusDialog.setCancelable(false);
                buyStatusDialog.setCanceledOnTouchOutside(false);
                buyStatusDialog.show();
    }

    /**
     * Finalizes the purchase of the plans represented in the Order of this fragment, by placing
     * an async request on the data connection.
     */
    private void performCheckoutCart() {
        // A null token means no card or isSTCPay() option is paying, and the checkout is sent
        // without one. The timestamp taken before the request is reused for the transaction status
        // and the fulfilment wait.
        ClientPaymentOption paymentOption = getPayingPaymentOption();
        String paymentToken = paymentOption != null ? paymentOption.getToken() : null;

        Resources res = getResources();
        waitingSpinnerHelper.showWaitingSpinnerWithWaitMessage(
                res.getInteger(R.integer.purchase_flow_wait_message_wait_time_in_ms),
                res.getInteger(R.integer.purchase_flow_order_processing_wait_time_in_ms));

        final long orderStartedTimestamp =
                ContextSingleton.getContext().getTimeService().getTime().getTime();

        ProviderCallbackHandlerUI providerCallbackHandlerUI = new ProviderCallbackHandlerUI<Order>(this) {
            @Override
            public void onSuccessUI(final Order order) {
                // With plan purchases, wait for the order fulfillment; otherwise show the
                // completed dialog.
                List<PlanPurchase> planPurchases = order.getPlanPurchases();
                logNotificationConversionEvent(order);
                // Plan purchases with showFulfillmentStatus send a STARTED status and then wait
                // for fulfilment. An order with no plan purchases, or a disabled status display,
                // shows the success dialog instead.
                if (showFulfillmentStatus && (planPurchases!= null && planPurchases.size() > 0)) {
                    LOG.debug("performCheckoutCart showFulfillmentStatus {} planPurchases.size() {}",
                            showFulfillmentStatus, planPurchases.size());

                    // Retrieve all the plan purchase ids from the Order.
                    List<String> planPurchaseIds = new ArrayList<>();
                    for (PlanPurchase planPurchase : planPurchases) {
                        planPurchaseIds.add(planPurchase.getPlanPurchaseId());
                    }

                    // Send the transaction started status.
                    if (!isChangeBasePlan) {
                        // A normal purchase reports the first order item's SKU. A base-plan change
                        // reports no SKU and a different transaction type.
                        String planSku = order.getOrderItems().get(0).getSkuId();
                        cartCheckoutProvider.sendTransactionStatus(order.getId(), planPurchaseIds,
                                planSku, TransactionStatusEvent.Status.STARTED, TransactionType.PURCHASE, orderStartedTimestamp);
                    } else {
                        cartCheckoutProvider.sendTransactionStatus(order.getId(), planPurchaseIds,
                                null, TransactionStatusEvent.Status.STARTED, TransactionType.BASEPLAN_CHANGE, orderStartedTimestamp);
                    }
                    // The helper's callbacks decide the ending. clearWaitingDialog hides the
                    // spinner, onFinishedWait finishes with success, and onFinishedOnly closes the
                    // activity without setting a result.
                    orderFulfillmentHelper.waitForOrderFulfillment(requireActivity(),
                            new OrderFulfillmentHelper.ICallback() {
                                @Override
                                public void clearWaitingDialog() {
                                    LOG.debug("waitForOrderFulfillment clearWaitingDialog");
                                    waitingSpinnerHelper.show(false);
                                }

                                @Override
                                public void onFinishedWait() {
                                    LOG.debug("waitForOrderFulfillment onFinishedWait");
                                    onCheckoutFinished(true, false);
                                }

                                @Override
                                public void onFinishedOnly() {
                                    LOG.debug("waitForOrderFulfillment onFinishedOnly");
                                    requireActivity().finish();
                                }
                            }, orderStartedTimestamp);
                } else {
                    waitingSpinnerHelper.show(false);
                    showPlanAddedDialog(() -> {
                        LOG.debug("showPlanAddedDialog");
                        onCheckoutFinished(true, false);
                    });
                }
            }

            @Override
            public void onFailureUI(ClientError clientError) {
                // An ACCOUNT_SUSPENDED error, when enableSuspensionWarning is set, closes the flow
                // with the suspension flag. Other errors, and any error when that flag is off,
                // show the error dialog.
                if (enableSuspensionWarning && clientError != null &&
                        clientError.getErrorCode() == CartCheckoutProvider.CartCheckoutErrors.ACCOUNT_SUSPENDED.value()) {
                    onCheckoutFinished(false, true);
                } else {
                    showErrorCheckout(clientError);
                }
            }
        };


        // Perform the Checkout to add and confirm this order.
        if (paymentToken == null) {
            // Wallet-only checkout uses the overload without a token.
            cartCheckoutProvider.checkoutCart(providerCallbackHandlerUI);
        } else {
            cartCheckoutProvider.checkoutCart(providerCallbackHandlerUI, paymentToken);
        }
    }

    /**
     * Uses the server message when it is not blank, and a generic purchase-failure text otherwise.
     * Pressing OK calls onCheckoutFinished(false, false): in the default top-up flow this only
     * clears the amount; elsewhere the activity closes with RESULT_CANCELED.
     */
    private void showErrorCheckout(ClientError clientError) {
        String errorMessage = null;
        if (clientError != null && StringUtils.isNotBlank(clientError.getMessage())) {
            errorMessage = clientError.getMessage();
        } else {
            errorMessage = getString(R.string.buy_status_add_plan_fail_description);;
        }
        LOG.debug("showErrorCheckout errorMessage {}", errorMessage);
        String headline = getString(R.string.generic_error);

        waitingSpinnerHelper.show(false);

        DialogUtilities.createOkDialog(getActivity(),
                headline,
                errorMessage,
                (dialog, which) -> onCheckoutFinished(false, false),
                R.drawable.icon_error).show();
    }

    /**
     * Reloads the cart and updates the order.
     */
    private void doGetCart() {
        // Reload with no follow-up action.
        doGetCart(null);
    }

    /**
     * On success it hides the spinner, redraws the screen from the fresh cart and then runs the
     * callback, such as a checkout after an external payment. On failure it hides the spinner and
     * shows the network error dialog, and the callback does not run.
     */
    private void doGetCart(Runnable callback) {
        cartCheckoutProvider.getCart(new ProviderCallbackHandlerUI<Order>(this) {
            @Override
            public void onSuccessUI(Order order) {

                // Loaded correctly, update the order contents.
                waitingSpinnerHelper.show(false);
                updateOrder(new ClientOrder(order));
                if (callback != null) {
                    callback.run();
                }


            }

            @Override
            public void onFailureUI(ClientError clientError) {

                // Clear the spinner.
                waitingSpinnerHelper.show(false);
                // Unable to load the order, show a network error.
                DialogUtilities.createNetWorkConnectionErrorDialog(getActivity()).show();
            }
        });
    }

    /**
     * Shows a toast message to confirm a top up with the provided value.
     */
    private void showTopupSuccessToast(Money topupValue) {
        // Top-ups and purchases use different success strings, each filled with the formatted
        // amount.
        String amountOfTopup = moneyToStringConverter(topupValue);
        if (isTopup()) {
            ToastUtil.showCustomToast(getActivity(), getString
                    (R.string.billing_topup_account_balance_was_added, amountOfTopup),CustomToast.ToastType.SUCCESS);
        } else {
            ToastUtil.showCustomToast(getActivity(), getString(R.string.confirm_order_topup_message,amountOfTopup),
                    CustomToast.ToastType.SUCCESS);
        }
    }
}
