/*
 * Shows the order's payment options in a list and returns the one the user taps to the hosting
 * activity as RESULT_OK, with the order and option attached. Arguments set by newInstance are read
 * in onCreateView, which stores fromType in the static FROM_TYPE before updateOrder builds the
 * list. Tapping the add-card row opens the card web view for a result; on success a fresh cart is
 * fetched, the list is rebuilt and the new card, found by its token, is selected automatically.
 * Cart and payment data come from providers taken from ContextSingleton when the class loads.
 */
package com.brametor.android.core.ui.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanvelia.op.api.schema.Customer;
import com.lanvelia.op.api.schema.CustomerWalletTransaction;
import com.lanvelia.op.api.schema.Money;
import com.lanvelia.op.api.schema.Order;
import com.lanvelia.op.api.schema.PaymentOption;
import com.brametor.android.core.common.converters.PaymentMethodConverter;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.account.AddCreditCardWebviewActivity;
import com.brametor.android.core.util.CustomToast;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.ToastUtil;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.model.BigDecimalMoney;
import com.brametor.client.core.op.model.ClientPaymentMethod;
import com.brametor.client.core.providers.CartCheckoutProvider;
import com.brametor.client.core.providers.PaymentServiceProvider;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang.SerializationUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * This fragment allows the user to select a payment method for the current order / its plans.
 */
public class SelectPaymentMethodFragment extends Fragment {
    private static final String ARG_ORDER = "ARG_ORDER";
    private static final String ARG_SELECTED_CREDIT_CARD_TOKEN = "ARG_SELECTED_CREDIT_CARD_TOKEN";
    private static final String ARG_TOPUP_AMOUNT = "ARG_TOPUP_AMOUNT";
    private static final String ARG_SELECTED_TYPE = "ARG_SELECTED_TYPE";
    private static final String ARG_FROM_TYPE = "ARG_FROM_TYPE";

    /**
     * Static, so it is shared by every instance; onCreateView writes it from the arguments and
     * updateOrder reads it, so it must be set before the list is built.
     */
    private static int FROM_TYPE;

    /**
     * Ties the request sent by onClickAddCreditCard to the reply handled in onActivityResult.
     */
    private static final int REQUEST_CODE_ADD_CREDIT_CARD = 10001;
    /**
     * Keys under which doSelectCreditCard puts the order and the chosen option into the result
     * intent.
     */
    static final String EXTRA_ORDER = "EXTRA_ORDER";
    static final String EXTRA_PAYMENT_OPTION = "EXTRA_PAYMENT_OPTION";

    private static final Logger LOG = LoggerFactory.getLogger(SelectPaymentMethodFragment.class);

    /**
     * Initialised once at class load, so ContextSingleton must already hold its context when this
     * class is first used.
     */
    private static PaymentServiceProvider paymentServiceProvider = ContextSingleton.getContext().getPaymentServiceProvider();
    private static CartCheckoutProvider cartCheckoutProvider = ContextSingleton.getContext().getCartCheckoutProvider();

    /**
     * Set by updateOrder; onClickAddCreditCard, isTopup and doSelectCreditCard read it, so they
     * rely on a list having been built.
     */
    private ClientOrder order;
    private ListView creditCardListView;

    /**
     * Required constructor for instantiating new fragment
     */
    public SelectPaymentMethodFragment() {
        super();
    }

    /**
     * Creates a new fragment and sets up its arguments
     */

    public static SelectPaymentMethodFragment newInstance(ClientOrder order, String selectedCreditCardToken, Double topupAmount,String selectedPaymentOptionType,int fromType) {
        SelectPaymentMethodFragment fragment = new SelectPaymentMethodFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelable(ARG_ORDER, order);
        arguments.putString(ARG_SELECTED_CREDIT_CARD_TOKEN, selectedCreditCardToken);
        // Unboxes topupAmount, so callers must pass a non-null value; the activity supplies 100
        // when none was given.
        arguments.putDouble(ARG_TOPUP_AMOUNT, topupAmount);
        arguments.putString(ARG_SELECTED_TYPE, selectedPaymentOptionType);
        arguments.putInt(ARG_FROM_TYPE, fromType);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.confirm_order_payment_method_fragment, container, false);

        creditCardListView = rootView.findViewById(R.id.confirm_order_credit_card_list_view);

        // Without arguments or an order, the list stays empty and FROM_TYPE keeps whatever value
        // it held before.
        ClientOrder order = null;
        if (getArguments() != null) {
             order = getArguments().getParcelable(ARG_ORDER);
            FROM_TYPE = getArguments().getInt(ARG_FROM_TYPE);
        }

        if (null != order) {
            updateOrder(order);
        }

        return rootView;
    }

    private void updateOrder(ClientOrder order) {
        this.order = order;
        LOG.debug("updateOrder order {}", order);
        // Builds the rows in display order: card options first, then the add-card option if
        // offered, then the extra rows below.
        List<ClientPaymentOption> clientPaymentOptions = order.getCreditCardPaymentOptions();
        ClientPaymentOption addCreditCardPaymentOption = order.getAddCreditCardPaymentOption();
        if (null != addCreditCardPaymentOption) {
            clientPaymentOptions.add(addCreditCardPaymentOption);
        }
        ClientPaymentOption externalPaymentOption = order.getExternalPaymentOption();
        //Check if STC Pay is available
        ClientPaymentOption MobilyPayCard = order.getSTCPayPaymentOption();
        // When getSTCPayPaymentOption returns an option, a row wrapping an empty PaymentOption is
        // appended first and then the option itself, so two rows are added.
        if (!(MobilyPayCard == null)){
            ClientPaymentOption MobilyPay = new ClientPaymentOption(new PaymentOption());
            clientPaymentOptions.add(MobilyPay);
        }
        if (!(MobilyPayCard == null)) {
            clientPaymentOptions.add(MobilyPayCard);
        } else {
            // Only when that option is absent and FROM_TYPE is 0 is the external option used in
            // its place: it is deep-copied through serialization and the copy's type set to
            // STC_PAY, leaving the order's own external option unchanged. Any other FROM_TYPE,
            // such as -1, adds nothing here.
            if (FROM_TYPE == 0){
                if (null != externalPaymentOption) {
                    ClientPaymentOption clonedExternalPaymentOption = (ClientPaymentOption) SerializationUtils.clone(externalPaymentOption);
                    clonedExternalPaymentOption.getPaymentOption().setType(PaymentOption.Type.STC_PAY);
                    clientPaymentOptions.add(clonedExternalPaymentOption);
                }
            }
        }
        CreditCardPaymentOptionAdapter adapter = new CreditCardPaymentOptionAdapter(getActivity(), clientPaymentOptions);
        creditCardListView.setAdapter(adapter);
    }

    private void onClickAddCreditCard() {

        if (!Utilities.isNetworkAvailable(requireActivity())) {
            DialogUtilities.createNetWorkConnectionErrorDialog(getActivity()).show();
            return;
        }

        Intent theIntent = new Intent(getActivity(), AddCreditCardWebviewActivity.class);
        theIntent.setAction("add");
        Customer customer = order.getCustomer();
        // Name and address extras are added only when the order has a customer; otherwise the card
        // screen receives none of them.
        if (null != customer) {
            theIntent.putExtra("CreditCard address", PaymentMethodConverter.convert(customer.getAddress()));
            theIntent.putExtra("CreditCard firstName", customer.getFirstName());
            theIntent.putExtra("CreditCard lastName", customer.getLastName());
        }

        List<ClientPaymentMethod> clientPaymentMethodCache = paymentServiceProvider.getPaymentMethodsCache();
        // With no cached payment methods, whether null or empty, the new card is flagged as
        // default.
        if (null == clientPaymentMethodCache || clientPaymentMethodCache.size() == 0) {
            theIntent.putExtra("isDefault", true);
        }

        // For a top-up, the amount is overwritten with the top-up argument, so a top-up of 50
        // sends 50 as KEY_AMOUNT_DUE whatever the option would charge; setAmount acts on the
        // object returned by getAmountToCharge.
        Money amount = order.getAddCardPaymentOption().getAmountToCharge();
        if (isTopup()) {
            amount.setAmount(getTopupAmount());
        }

        theIntent.putExtra("KEY_AMOUNT_DUE", amount);
        // Forwards the hosting activity's flag unchanged, defaulting to false when the activity
        // was launched without it.
        theIntent.putExtra("KEY_DISABLE_AUTO_RESUMPTION_SUSPENDED_SUBSCRIPTIONS_WARNING",
                getActivity().getIntent().getBooleanExtra("KEY_DISABLE_AUTO_RESUMPTION_SUSPENDED_SUBSCRIPTIONS_WARNING", false));
        startActivityForResult(theIntent, REQUEST_CODE_ADD_CREDIT_CARD);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_ADD_CREDIT_CARD:
                // the add card screen reports 1 on success and -1 on failure
                if (resultCode == 1) {
                    // A missing token leaves the screen as it is, without refreshing the cart.
                    final String tokenId = data.getStringExtra("PAYMENT_TOKEN");
                    if (tokenId != null) {
                        doGetCart(tokenId);
                    }
                } else if (resultCode == -1) {
                    DialogUtilities.createOkDialog(getActivity(),
                            R.string.confirm_order_credit_card_error_title,
                            R.string.confirm_order_credit_card_error,
                            null).show();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private boolean isTopup() {
        return order.isTopup();
    }

    /**
     * Reads the argument on each call; Bundle.getDouble gives 0 when the key is absent, and the
     * method also returns 0 when there are no arguments.
     */
    private double getTopupAmount() {
        double topupAmount = 0;
        final Fragment fragment = this;
        if (fragment.getArguments() != null) {
            topupAmount = fragment.getArguments().getDouble(ARG_TOPUP_AMOUNT);
        }
        return topupAmount;
    }

    private void doGetCartHelper(CallbackHandler<Order> callbackHandler) {
        if (isTopup()) {
            double topupAmount = getTopupAmount();
            // new BigDecimal(double) keeps the exact binary value, so 100.0 becomes 100, but a
            // fraction such as 0.1 becomes a long expansion.
            cartCheckoutProvider.getTopupCart(new BigDecimalMoney(new BigDecimal(topupAmount)), CustomerWalletTransaction.Reason.CASH_CARD_REDEMPTION, callbackHandler);
        } else {
            cartCheckoutProvider.getCart(callbackHandler);
        }
    }

    /**
     * Get a new cart and select the newly added card
     *
     * @param tokenId token of the newly added card
     */
    private void doGetCart(final String tokenId) {
        doGetCartHelper(new ProviderCallbackHandlerUI<Order>(SelectPaymentMethodFragment.this) {
            @Override
            public void onSuccessUI(Order result) {
                // Rebuilds the list from the fresh cart first, so that order and its card options
                // include the new card before the token search.
                updateOrder(new ClientOrder(result));
                List<ClientPaymentOption> creditCardPaymentOptions = order.getCreditCardPaymentOptions();
                for (ClientPaymentOption paymentOption : creditCardPaymentOptions) {
                    // Each option whose token matches is selected, which sets the result and
                    // finishes the activity; a success toast then names the card, using an empty
                    // nickname when it has none.
                    if (StringUtils.equals(paymentOption.getToken(), tokenId)) {
                        doSelectCreditCard(paymentOption);

                        String confirmOrderAddCreditCardMessage = getString(R.string.confirm_order_add_credit_card_message, (paymentOption.getNickname() != null) ? paymentOption.getNickname() : "");
                        ToastUtil.showCustomToast(getActivity(), confirmOrderAddCreditCardMessage, CustomToast.ToastType.SUCCESS);
                    }
                }
            }

            @Override
            public void onFailureUI(ClientError error) {
                // Any cart failure is shown as a network connection error, and no card is
                // selected.
                DialogUtilities.createNetWorkConnectionErrorDialog(getActivity()).show();
            }
        });
    }

    /**
     * Select new credit card and send result back to the calling activity
     */
    private void doSelectCreditCard(final ClientPaymentOption selectedPaymentOption) {
        // Sends back the whole current order together with the chosen option and finishes the
        // activity; this is the only place the fragment sets a result.
        Intent theIntent = new Intent();
        Bundle theBundle = new Bundle();
        theBundle.putParcelable(EXTRA_ORDER, order);
        theBundle.putParcelable(EXTRA_PAYMENT_OPTION, selectedPaymentOption);
        theIntent.putExtras(theBundle);

        requireActivity().setResult(Activity.RESULT_OK, theIntent);
        getActivity().finish();
    }

    static String getCreditCardPaymentMethodSubtitle(Context context, ClientPaymentOption paymentOption) {

        // Joins the default and autopay labels with one space: an option that is both gets the two
        // labels separated by a space, and one that is neither gets an empty label. The result
        // fills the subtitle format together with the nickname.
        String label = "";
        if (paymentOption.isDefault()) {
            label = context.getString(R.string.confirm_order_select_payment_method_list_view_item_default);
        }
        if (paymentOption.isAutopay()) {
            if (label.length() > 0) {
                label += " ";
            }
            label += context.getString(R.string.confirm_order_select_payment_method_list_view_item_autopay);
        }

        return context.getString(R.string.confirm_order_select_payment_method_list_view_item_subtitle, paymentOption.getNickname(), label);
    }

    static String getCreditCardPaymentMethodTitle(Context context, ClientPaymentOption paymentOption) {

        String label;

        // Maps the card type to its label string; any type not listed falls back to the
        // unknown-card label.
        switch (paymentOption.getCreditCardType()) {
            case VISA:
                label = context.getString(R.string.credit_card_visa);
                break;
            case MADA:
                label = context.getString(R.string.credit_card_mada);
                break;
            case MASTERCARD:
                label = context.getString(R.string.credit_card_master_card);
                break;
            case DISCOVER:
                label = context.getString(R.string.credit_card_discover);
                break;
            case AMEX:
                label = context.getString(R.string.credit_card_amex);
                break;
            default:
                label = context.getString(R.string.confirm_order_select_payment_method_credit_card_unknown);
        }
        return label;
    }

    /**
     * Chooses a row layout per option: a card row showing title, subtitle and icon, a section row,
     * a row for the isSTCPay kind, or, for anything else, the add-card row. Card and isSTCPay rows
     * select their option on tap, and the add-card row starts onClickAddCreditCard.
     */
    public class CreditCardPaymentOptionAdapter extends ArrayAdapter<ClientPaymentOption> {
        private Context context;

        CreditCardPaymentOptionAdapter(Context context, List<ClientPaymentOption> paymentOptions) {
            super(context, 0, paymentOptions);

            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ClientPaymentOption paymentOption = getItem(position);

            View theView = convertView;

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A null item returns convertView untouched; otherwise a new view is inflated on every
            // call.
            if (null != paymentOption) {
                if (paymentOption.isCreditCard()) {
                    theView = inflater.inflate(R.layout.confirm_order_select_payment_method_list_view_item, null);
                    String selectedCreditCardToken = null;
                    if (getArguments() != null) {
                        selectedCreditCardToken = getArguments().getString(ARG_SELECTED_CREDIT_CARD_TOKEN);
                    }
                    // Highlights the card whose token equals the token the screen was launched
                    // with; with no token argument, nothing is highlighted.
                    if (null != paymentOption.getToken()
                            && paymentOption.getToken().equals(selectedCreditCardToken)) {
                        theView.setBackgroundColor(context.getResources().getColor(R.color.confirm_order_select_payment_method_selected_credit_card_background_color));
                    }
                    int creditCardIconResource = OrderFragment.getCreditCardIconResource(paymentOption);
                    String creditCardPaymentMethodTitle = getCreditCardPaymentMethodTitle(context, paymentOption);
                    TextView titleTextView = (TextView) theView.findViewById(R.id.confirm_order_select_payment_method_list_view_item_title);
                    titleTextView.setText(creditCardPaymentMethodTitle);

                    String creditCardPaymentMethodSubtitle = getCreditCardPaymentMethodSubtitle(context, paymentOption);
                    TextView subtitleTextView = (TextView) theView.findViewById(R.id.confirm_order_select_payment_method_list_view_item_subtitle);
                    subtitleTextView.setText(creditCardPaymentMethodSubtitle);

                    ImageView theIcon = (ImageView) theView.findViewById(R.id.confirm_order_select_payment_method_list_view_item_icon);
                    theIcon.setImageResource(creditCardIconResource);

                    theView.setOnClickListener(view -> doSelectCreditCard(paymentOption));
                } else if (paymentOption.isSection()) {
                    theView = inflater.inflate(R.layout.confirm_order_select_payment_method_section_item, null);
                } else if (paymentOption.isSTCPay()) {
                    theView = inflater.inflate(R.layout.confirm_order_select_payment_method_stcpay_list_view_item, null);
                    String selectedPaymentOptionType = null;
                    if (getArguments() != null) {
                        selectedPaymentOptionType = getArguments().getString(ARG_SELECTED_TYPE);
                    }
                    // The saved argument is the enum name from createLaunchIntent, turned back
                    // with valueOf; when it is null, no row is highlighted.
                    if (null != paymentOption.getType()
                            && selectedPaymentOptionType != null
                            && paymentOption.getType().equals(PaymentOption.Type.valueOf(selectedPaymentOptionType))) {
                        theView.setBackgroundColor(context.getResources().getColor(R.color.confirm_order_select_payment_method_selected_credit_card_background_color));
                    }
                    theView.setOnClickListener(view -> doSelectCreditCard(paymentOption));
                } else {
                    // Any option that is none of the three kinds above gets the add-card row and
                    // opens the card screen when tapped.
                    theView = inflater.inflate(R.layout.confirm_order_select_payment_method_add_card_list_view_item, null);
                    theView.setOnClickListener(view -> onClickAddCreditCard());

                }
            }

            return theView;
        }
    }
}
