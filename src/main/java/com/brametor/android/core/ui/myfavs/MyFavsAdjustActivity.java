/*
 * Runs a multi-step flow for changing a subscriber's favourite numbers, placing one fragment in
 * the container per step and ending with a cart checkout. Each step is a State subclass:
 * AdjustState, then EditState, then OrderState, then ConfirmOrderState. Back and forward events
 * from the continue button or the fragments go to the current state, which calls setNextState to
 * move to another step. Edited slots become a set of entitlement changes, which the favourites
 * provider turns into an Order; its totals, taxes and fees reach the order and confirm fragments
 * through this activity's getters. The confirm step either redeems a top-up card, runs an external
 * payment whose result comes back in onActivityResult, or pays directly, then checks the cart out
 * and opens the manage screen.
 */
package com.brametor.android.core.ui.myfavs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lanvelia.op.api.schema.Customer;
import com.lanvelia.op.api.schema.CustomerWallet;
import com.lanvelia.op.api.schema.EntitlementChange;
import com.lanvelia.op.api.schema.Money;
import com.lanvelia.op.api.schema.Order;
import com.lanvelia.op.api.schema.OrderItem;
import com.lanvelia.op.api.schema.OrderItemAttribute;
import com.lanvelia.op.api.schema.VoucherTopupResponse;
import com.brametor.android.api.ParcelablePaymentMethod;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.ui.LoadingActivityHelper;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.plans.PriceChangeSummaryWithTaxesFragment;
import com.brametor.android.core.util.AddingMoneyUtils;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.event.UserInitiatedRefreshEvent;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientPreferredDestinations;
import com.brametor.client.core.op.model.BigDecimalMoney;
import com.brametor.client.core.providers.CartCheckoutProvider;
import com.brametor.client.core.providers.MyFavsProvider;
import com.brametor.client.core.providers.PaymentServiceProvider;
import com.brametor.services.api.entitlement.EntitlementModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Holds all shared state for the flow's fragments, which read it through the getters below: the
 * current step, the priced Order, the wallet balance and the payment inputs with their error
 * flags.
 */
public class MyFavsAdjustActivity extends ItsOnActivity implements IMyFavsFragmentCallbacks, View.OnClickListener, PriceChangeSummaryWithTaxesFragment.Callback, ItsOnFragment.ItsOnFragmentGetter {

    /**
     * Name of the order item attribute whose value is a Base64-encoded EntitlementChange protobuf;
     * updateMyFavPrices matches attributes by this name.
     */
    public static final String ENTITLEMENT_CHANGE_SET = "EntitlementChangeSet";

    private static final Logger LOG = LoggerFactory.getLogger(MyFavsAdjustActivity.class);
    /**
     * Intent extra key; when it holds a MyFavsData, onCreate skips the network load and opens
     * AdjustState directly.
     */
    private static final String BUNDLE_MY_FAVS_DATA_STRING = "BUNDLE_MY_FAVS_DATA_STRING";
    /**
     * Delay before the post-checkout refresh event is published: 20000 ms, or 20 seconds.
     */
    private static final int REFRESH_POLICY_DELAY_MILLIS = 20000;
    public static final String TOPUP_REDEEMED_DIALOG_FRAGMENT = "topupRedeemedDialog";

    /**
     * At most one progress dialog exists at a time; showWaitingDialog creates it and
     * hideWaitingDialog cancels it and clears this field.
     */
    private Dialog dialog;
    /**
     * Current step; setNextState assigns it before calling onEnter, so forward and back events
     * always reach the step on screen.
     */
    private State state;
    /**
     * Filled only by a successful addEntitlementChangeSetToOrder in EditState; the price, tax, fee
     * and customer getters dereference it, so they must not be called before that.
     */
    private Order order;
    /**
     * Confirm-step fragment, set in ConfirmOrderState.onEnter; payment failure handlers check it
     * for null before calling update().
     */
    private MyFavsConfirmOrderFragment fragment;
    private ParcelableMoney totalPrice;
    /**
     * Slots as loaded from the intent or the provider; stays null while loading or when the user
     * has no eligible plan, which onClick treats as a reason to close.
     */
    private MyFavsData myFavsData = null;
    /**
     * Copy returned by the edit fragment through onForward; the order, confirm and pricing steps
     * use this one, not myFavsData.
     */
    private MyFavsData editedMyFavsData;
    private MyFavsProvider myFavsProvider = ContextSingleton.getContext().getMyFavsProvider();
    private CartCheckoutProvider cartCheckoutProvider = ContextSingleton.getContext().getCartCheckoutProvider();
    private EventBus eventBus = ContextSingleton.getContext().getEventService();
    /**
     * Set after pricing and after a top-up redemption; null after a failed balance fetch.
     */
    private BigDecimalMoney walletBalance = null;
    private ParcelablePaymentMethod selectedCreditCard = null;
    /**
     * Each of the three error flags is cleared by its setter when a valid value arrives; only a
     * failed payment or redemption sets it to true.
     */
    private boolean isCreditCardError = false;
    private String topupCardPin = null;
    private boolean isTopupCardPinError = false;
    private String messsageError;
    private String sadadId = null;
    private boolean isSadadIdError = false;
    /**
     * Created just before the external payment starts, and run from onActivityResult when that
     * payment returns RESULT_OK.
     */
    private Runnable checkoutCartRunnable = null;
    /**
     * When set by a fragment, replaces the amount computed in redeemSadadOnlinePayment as the sum
     * to request.
     */
    private BigDecimalMoney newAmountDue = null;

    /**
     * Casts whatever fragment is in the container; each state puts a fragment there in onEnter.
     */
    private IMyFavsAdjustFragment getActiveFragment() {
        return ((IMyFavsAdjustFragment) (getSupportFragmentManager().findFragmentById(R.id.container)));
    }

    @Override
    public void onClick(View v) {

        // With no data loaded, either still loading or not eligible, the continue button closes
        // the screen instead of advancing.
        if (myFavsData == null) {
            finish();
            return;
        }
        switch (v.getId()) {
            case R.id.my_favs_adjust_continue_button:
                // The fragment handles the press; the flow continues when it calls back into
                // onForward with its edited data.
                getActiveFragment().onForward();
                break;
            default:
        }
    }

    public static void launch(ItsOnActivity context, MyFavsData favs) {
        // Opens the adjust screen through its deep link; the favs argument is not passed on, so
        // the target starts without the extra and loads its data from the provider.
        ContextSingleton.getDeeplinkHelper().resolveDeeplink(context, context.getString(R.string.deeplink_manage_myfavs_adjust), true, null, null);
    }

    @Override
    public void onBack() {
        state.onBack();
    }

    @Override
    public void onForward(MyFavsData editedMyFavs) {
        // A null argument keeps the earlier edits, so moving forward from a later step does not
        // clear them.
        if (editedMyFavs != null) {
            this.editedMyFavsData = editedMyFavs;
        }
        state.onForward();
    }

    /**
     * One flow step; onEnter shows the step's fragment and sets the continue button label, and
     * onBack and onForward choose the next step.
     */
    private abstract class State {
        public abstract void onBack();

        public abstract void onForward();

        public abstract void onEnter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.debug("onCreate");

        // Without the REST helper the provider calls below cannot run, so the user is sent to the
        // loading screen and nothing is set up here.
        if (!LoadingActivityHelper.isRestHelperInitialized()) {
            LoadingActivityHelper.detourToLoadingScreen(LoadingActivityHelper.RequiredResource.REST_HELPER, this);
            return;
        }

        setContentView(R.layout.my_favs_adjust_activity);
        setActionBarTitle(R.string.my_favs_my_favorites);
        ((Button) findViewById(R.id.my_favs_adjust_continue_button)).setOnClickListener(this);

        Bundle extras = getIntent().getExtras();
        // The extra is read twice: the first read checks that it is present, the second casts it.
        if (extras != null && extras.getParcelable(BUNDLE_MY_FAVS_DATA_STRING) != null) {
            myFavsData = (MyFavsData) extras.getParcelable(BUNDLE_MY_FAVS_DATA_STRING);
            setNextState(new AdjustState());
        } else {
            setProgressBarIndeterminateVisibility(true);

            //Check if this user has My Favs enabled.
            myFavsProvider.updateSubscriptionInformation(new ProviderCallbackHandlerUI<Object>(this) {

                @Override
                public void onSuccessUI(Object result) {
                    // Eligibility is read after the subscription refresh, so it reflects current
                    // data; an ineligible user gets an inline message and myFavsData stays null.
                    if (myFavsProvider.hasMyFavsPlan()) {
                        myFavsProvider.getSubscriberPreferredDestinations(new ProviderCallbackHandlerUI<ClientPreferredDestinations>(MyFavsAdjustActivity.this) {
                            @Override
                            public void onSuccessUI(final ClientPreferredDestinations clientPreferredDestinations) {
                                setProgressBarIndeterminateVisibility(false);
                                int maxSlots = myFavsProvider.getMaxSlots();
                                // Turns the server's destination list into maxSlots slot entries,
                                // so the edit screens always show the configured slot count.
                                List<MyFav> favs = MyFavsManageFragment.convert(clientPreferredDestinations.getPreferredDestinationList(), maxSlots);
                                myFavsData = new MyFavsData();
                                myFavsData.setMyFavs(favs);
                                myFavsData.setPerCallUsageLimitInSeconds(myFavsProvider.getPerCallUsageLimitInSeconds());
                                myFavsData.setMaxSlots(maxSlots);

                                setNextState(new AdjustState());
                            }

                            @Override
                            public void onFailureUI(final ClientError clientError) {
                                setProgressBarIndeterminateVisibility(false);
                                DialogUtilities.showErrorDialog(MyFavsAdjustActivity.this, R.string.my_favs_error_network);
                            }
                        });
                    } else {
                        showErrorMessage();
                    }
                }

                @Override
                public void onFailureUI(ClientError clientError) {
                    setProgressBarIndeterminateVisibility(false);
                    DialogUtilities.showErrorDialog(MyFavsAdjustActivity.this, R.string.my_favs_error_network);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1016 is the same request code redeemSadadOnlinePayment passes to the external payment,
        // so only that result is handled here.
        if (requestCode == 1016) {
            hideWaitingDialog();
            if (resultCode == RESULT_OK) {
                LOG.debug("Confirmed redeeming topup by External with ID {}", sadadId);
                isSadadIdError = false;
                // A successful external payment runs the stored checkout runnable, which finishes
                // the purchase through checkoutCart.
                checkoutCartRunnable.run();
            } else if (resultCode == RESULT_CANCELED) {
                // A cancel only closes the waiting dialog; the error flag and message stay as they
                // were.
                LOG.debug("Canceled redeeming topup by External");
            } else {
                LOG.error("Failure redeeming topup from External with ID {}", sadadId);
                // Any result code other than OK or cancel marks the external ID as wrong and asks
                // the confirm fragment to redraw with the message.
                isSadadIdError = true;
                messsageError = getString(R.string.payment_select_external_id_error);
                if (fragment != null) {
                    fragment.update();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showWaitingDialog(boolean show, int titleResId, int message, boolean cancellable) {
        // A show request while a dialog is already open, or a hide request with none open, does
        // nothing, so repeated calls never stack dialogs.
        if (show && dialog == null) {
            dialog = DialogUtilities.createProgressDialog(this, titleResId, message);
            dialog.show();
            // Cancelability is set after show; the waiting calls in this class pass false, so the
            // user cannot close the dialog with back.
            dialog.setCancelable(cancellable);
        } else if (!show && dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    private void hideWaitingDialog() {
        // The resource IDs are ignored when hiding, so -1 is passed.
        showWaitingDialog(false, -1, -1, false);
    }

    /**
     * Moves to a step on the UI thread, because provider callbacks may call this; if the caller is
     * already on the UI thread, runOnUiThread runs the step change at once.
     */
    private void setNextState(final State nextState) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                state = nextState;
                nextState.onEnter();
            }
        });
    }

    private class EditState extends State {

        /**
         * Shadows the activity's confirm fragment field; inside EditState the provider callbacks
         * are tied to the edit fragment.
         */
        MyFavsEditFragment fragment;

        @Override
        public void onBack() {
            setNextState(new AdjustState());
        }

        /**
         * Copies prices from the priced order onto the favourites whose pending change appears in
         * it; favourites with no matching change keep their old price.
         */
        private void updateMyFavPrices(MyFavsData myFavsData, Order order) {
            for (OrderItem orderItem : order.getOrderItems()) {

                for (OrderItemAttribute oia : orderItem.getOrderItemAttributes()) {
                    if (oia.getName().equals(ENTITLEMENT_CHANGE_SET)) {
                        // The attribute value is Base64 text; it is decoded to bytes and then
                        // parsed as an EntitlementChange to get the change ID.
                        byte[] decoded = Base64.decodeBase64(oia.getValue().getBytes());
                        EntitlementModel.EntitlementChange entitlementChange;
                        try {
                            entitlementChange = EntitlementModel.EntitlementChange.parseFrom(decoded);
                        } catch (InvalidProtocolBufferException e) {
                            LOG.error("bad data in entitlement model");
                            e.printStackTrace();
                            // Bad data stops the scan of this item's attributes only; later order
                            // items are still checked.
                            break;
                        }
                        String ecid = entitlementChange.getId();
                        for (MyFav myFav : myFavsData.getMyFavs()) {
                            EntitlementChange change = myFav.getEntitlementChange();
                            // Matches by change ID; favourites whose change was cleared in
                            // onForward are skipped.
                            if (change != null && change.getId().equals(ecid)) {
                                Money money = orderItem.getSalePrice();
                                // The sale price wins; the retail price is used only when the item
                                // has no sale price.
                                if (money == null) {
                                    money = orderItem.getRetailPrice();
                                }
                                ParcelableMoney moneyAMount = new ParcelableMoney(money.getAmount(), money.getCurrency());
                                myFav.setPrice(moneyAMount);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onForward() {
            // Builds one entitlement change per changed slot, using the slot's list index as its
            // position; for example, a new number in the third slot becomes an ADD at index 2.
            final MyFavsData myFavsData = editedMyFavsData;
            final List<MyFav> myfavs = myFavsData.getMyFavs();
            List<EntitlementChange> changeSet = new ArrayList<>();
            for (int i = 0; i < myfavs.size(); i++) {
                MyFav myFav = myfavs.get(i);
                MyFav.ChangeType changeType = myFav.getChangeType();
                EntitlementChange change = null;
                if (changeType == MyFav.ChangeType.CHANGE_ADD) {
                    change = myFavsProvider.createEntitlementChange("ADD", i, myFav.getPhoneNumber());
                } else if (changeType == MyFav.ChangeType.CHANGE_DELETE) {
                    change = myFavsProvider.createEntitlementChange("REMOVE", i, myFav.getPhoneNumber());
                } else if (changeType == MyFav.ChangeType.CHANGE_REPLACE) {
                    change = myFavsProvider.createEntitlementChange("UPDATE_USED", i, myFav.getPhoneNumber());
                } else if (changeType == MyFav.ChangeType.CHANGE_UPDATE_USED_EMPTY) {
                    change = myFavsProvider.createEntitlementChange("UPDATE_USED_EMPTY", i, myFav.getPhoneNumber());
                } else {
                    // Clears any change left from an earlier pass, so unchanged slots cannot match
                    // an order item in updateMyFavPrices.
                    myFav.setEntitlementChange(null);
                    continue;
                }
                myFav.setEntitlementChange(change);
                changeSet.add(change);
            }

            //If there are no changes, don't allow the user to go forward
            if (changeSet.size() == 0) {
                DialogUtilities.showErrorDialog(MyFavsAdjustActivity.this, R.string.my_favs_edit_no_changes);
            } else {
                // The button is disabled and the old order and price are dropped so a second press
                // cannot send the change set twice while pricing is in flight.
                setProgressBarIndeterminateVisibility(true);
                setEnableForward(false);
                totalPrice = null;
                order = null;

                myFavsProvider.addEntitlementChangeSetToOrder(changeSet, new ProviderCallbackHandlerUI<Order>(fragment) {
                    @Override
                    public void onSuccessUI(Order result) {
                        // The order must be stored first, because getTotalProductPrice reads the
                        // order field.
                        order = result;
                        totalPrice = new ParcelableMoney(getTotalProductPrice().doubleValue(), order.getTotal().getCurrency());
                        updateMyFavPrices(myFavsData, result);
                        myFavsData.setTotalPrice(totalPrice);
                        // The flow only reaches OrderState after the wallet balance has loaded,
                        // since the later steps show and pay from it.
                        refreshWalletBalance();
                    }

                    @Override
                    public void onFailureUI(ClientError clientError) {
                        setProgressBarIndeterminateVisibility(false);
                        setEnableForward(true);
                        DialogUtilities.showErrorDialog(MyFavsAdjustActivity.this, clientError);
                    }

                    private void refreshWalletBalance() {
                        accountServiceProvider.getAccountBalance(new ProviderCallbackHandlerUI<CustomerWallet>(fragment) {
                            @Override
                            public void onSuccessUI(CustomerWallet result) {
                                walletBalance = new BigDecimalMoney(result.getBalance());
                                LOG.debug("Wallet balance updated to {}", walletBalance);

                                setProgressBarIndeterminateVisibility(false);
                                setEnableForward(true);
                                setNextState(new OrderState());
                            }

                            @Override
                            public void onFailureUI(ClientError clientError) {
                                LOG.error("Wallet balance update error {}", clientError);
                                walletBalance = null;

                                setProgressBarIndeterminateVisibility(false);
                                // The forward button stays disabled after a failed balance fetch,
                                // so the user cannot reach the order step without a balance.
                                setEnableForward(false);
                                DialogUtilities.showErrorDialog(MyFavsAdjustActivity.this, clientError);
                            }
                        }, true);
                    }
                });
            }
        }

        @Override
        public void onEnter() {
            // Built from the loaded data, not from editedMyFavsData, so going back from the order
            // step reopens the editor with the original slots.
            fragment = MyFavsEditFragment.newInstance(myFavsData);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, fragment);
            // State loss is allowed because steps can change from asynchronous callbacks after the
            // activity has saved its state.
            transaction.commitAllowingStateLoss();

            ((Button) findViewById(R.id.my_favs_adjust_continue_button)).setText(R.string.my_favs_review_edits_button);
        }
    }

    private class AdjustState extends State {

        @Override
        public void onBack() {
            // Leaving the first step goes back to the manage screen and closes this one, rather
            // than returning to the back stack.
            Intent intent = new Intent(MyFavsAdjustActivity.this, MyFavsManageActivity.class);
            startActivity(intent);
            finish();
        }

        @Override
        public void onForward() {
            setNextState(new EditState());
        }

        @Override
        public void onEnter() {
            MyFavsAdjustFragment fragment = MyFavsAdjustFragment.newInstance(myFavsData);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, fragment);
            transaction.commitAllowingStateLoss();

            ((Button) findViewById(R.id.my_favs_adjust_continue_button)).setText(R.string.my_favs_continue_button);

            Utilities.hideSoftKeyboard(MyFavsAdjustActivity.this);
        }

    }

    private class OrderState extends State {

        @Override
        public void onBack() {
            // Going back rebuilds the edit step; the next forward press computes a new change set
            // and prices it again.
            setNextState(new EditState());
        }

        @Override
        public void onForward() {
            setNextState(new ConfirmOrderState());
        }

        @Override
        public void onEnter() {
            MyFavsOrderFragment fragment = MyFavsOrderFragment.newInstance(editedMyFavsData);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, fragment);
            transaction.commitAllowingStateLoss();

            ((Button) findViewById(R.id.my_favs_adjust_continue_button)).setText(R.string.my_favs_confirm_edits_button);

            Utilities.hideSoftKeyboard(MyFavsAdjustActivity.this);
        }
    }

    private class ConfirmOrderState extends State {

        @Override
        public void onBack() {
            // The confirm fragment can disable the button through setAllowProceed, so it is
            // enabled again before the order step is shown.
            setEnableForward(true);
            setNextState(new OrderState());
        }

        @Override
        public void onForward() {
            setProgressBarIndeterminateVisibility(true);

            Button btn = (Button) findViewById(R.id.my_favs_adjust_continue_button);
            // The button label is the mode switch: onSelectTopUp sets the redeem label, so a press
            // then redeems the card instead of paying.
            if (btn.getText().toString().equals(getResources().getString(R.string.oobe_purchase_redeem))) {
                redeemTopupCard();
            } else if (StringUtils.isNotBlank(sadadId)) {
                // Checkout is put off until the external payment reports success in
                // onActivityResult; until then this step only starts the payment.
                checkoutCartRunnable = new Runnable() {
                    @Override
                    public void run() {
                        checkoutCart();
                    }
                };
                redeemSadadOnlinePayment();
            } else {
                checkoutCart();
            }
        }

        @Override
        public void onEnter() {
            fragment = MyFavsConfirmOrderFragment.newInstance(editedMyFavsData);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, fragment);
            transaction.commitAllowingStateLoss();

            ((Button) findViewById(R.id.my_favs_adjust_continue_button)).setText(R.string.my_favs_confirm_order_button);

            Utilities.hideSoftKeyboard(MyFavsAdjustActivity.this);
        }

        /**
         * Shows or hides the details header of the confirm order fragment.
         */
        public void setFragmentHeaderVisibility(boolean visibility) {
            // The header view is looked up first because the confirm fragment's layout may not
            // include it.
            if (fragment.getView().findViewById(R.id.details_header) != null) {
                fragment.getView().findViewById(R.id.details_header).setVisibility(visibility ? View.VISIBLE : View.GONE);
            }
        }

        private void checkoutCart() {
            showWaitingDialog(true, R.string.buy_status_in_progress, R.string.buy_status_in_progress_short_description, false);
            // A selected card that is not yet the default is made default first, so checkout
            // charges it; the default card or no card at all goes straight to checkout.
            if (selectedCreditCard != null && !selectedCreditCard.isDefault()) {
                PaymentServiceProvider paymentServiceProvider = ContextSingleton.getContext().getPaymentServiceProvider();
                paymentServiceProvider.makePaymentMethodDefault(selectedCreditCard.getPaymentToken(), new ProviderCallbackHandlerUI<Object>(fragment) {
                    @Override
                    public void onSuccessUI(Object result) {
                        performCheckoutCart();
                    }

                    @Override
                    public void onFailureUI(ClientError clientError) {
                        LOG.error("Failure updating payment method () {}", selectedCreditCard.getCreditCard().getNumberMasked(), clientError);
                        hideWaitingDialog();
                        DialogUtilities.showOkDialog(MyFavsAdjustActivity.this, R.string.payment_methods_error_unknown);
                    }
                });
            } else {
                performCheckoutCart();
            }
        }

        private void performCheckoutCart() {
            cartCheckoutProvider.checkoutCart(new ProviderCallbackHandlerUI<Order>(fragment) {
                @Override
                public void onSuccessUI(Order order) {
                    LOG.debug("checkoutCart success response {}", order);

                    setProgressBarIndeterminateVisibility(false);
                    // The refresh is scheduled before the activity finishes; the handler still
                    // posts it afterwards.
                    delayAndRefreshPolicies();

                    Intent intent = new Intent(MyFavsAdjustActivity.this, MyFavsManageActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onFailureUI(ClientError clientError) {
                    setProgressBarIndeterminateVisibility(false);
                    hideWaitingDialog();
                    DialogUtilities.showErrorDialog(MyFavsAdjustActivity.this, clientError);
                }
            });
        }

        private void delayAndRefreshPolicies() {
            LOG.debug("delayAndRefreshPolicies waiting {} millis", REFRESH_POLICY_DELAY_MILLIS);
            // Handler() binds to the current thread's looper; this runs in a UI callback, so the
            // event is published on the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LOG.debug("delayAndRefreshPolicies sending refresh event");
                    eventBus.publish(new UserInitiatedRefreshEvent(), false);
                }
            }, REFRESH_POLICY_DELAY_MILLIS);
        }

        private void redeemTopupCard() {
            PaymentServiceProvider paymentServiceProvider = ContextSingleton.getContext().getPaymentServiceProvider();
            showWaitingDialog(true, R.string.buy_status_redeem_topup_in_progress, R.string.buy_status_redeem_topup_in_progress_short_description, false);
            // The PIN comes from setTopupCardPin; on success the balance is taken from the
            // response, with no separate balance fetch.
            paymentServiceProvider.redeemTopupCard(topupCardPin, new ProviderCallbackHandlerUI<VoucherTopupResponse>(fragment) {
                @Override
                public void onSuccessUI(VoucherTopupResponse response) {
                    hideWaitingDialog();
                    isTopupCardPinError = false;
                    updateNoticeTextOnTopupSuccess(new BigDecimalMoney(response.getRedeemed()));
                    walletBalance = new BigDecimalMoney(response.getBalance());
                    LOG.debug("Wallet balance updated to {} after redeeming topup of {}{} from top-up card", walletBalance, response.getRedeemed().getCurrency(), response.getRedeemed().getAmount());
                    setProgressBarIndeterminateVisibility(false);
                    // Re-entering the confirm step replaces its fragment, so it is rebuilt with
                    // the new wallet balance.
                    setNextState(new ConfirmOrderState());
                }

                @Override
                public void onFailureUI(ClientError clientError) {
                    LOG.error("Failure redeeming topup card: {} {}", clientError.getErrorCode(), clientError.getMessage());
                    hideWaitingDialog();
                    isTopupCardPinError = true;
                    setProgressBarIndeterminateVisibility(false);
                    // The server message becomes the error text that the fragment reads through
                    // getErrorString when update() redraws it.
                    messsageError = clientError.getMessage();
                    if (fragment != null) {
                        fragment.update();
                    }
                }

                private void updateNoticeTextOnTopupSuccess(BigDecimalMoney topupAddAmount) {
                    fragment.setNoticeText(String.format(getResources().getString(R.string.confirm_order_topup_message), Utilities.getDisplayPrice(MyFavsAdjustActivity.this, topupAddAmount)), true);
                }
            });
        }

        private void redeemSadadOnlinePayment() {
            showWaitingDialog(true, R.string.buy_status_in_progress, R.string.buy_status_in_progress_short_description, false);
            // Due amount equals product price plus tax plus fees minus wallet balance, which is
            // the order total minus the balance; for example, total 50 and balance 20 request 30.
            BigDecimalMoney dueAmount = new BigDecimalMoney(getTotalProductPrice())
                    .add(getTotalTax()).add(getTotalFees()).subtract(getAccountBalance());
            BigDecimalMoney amountToRequest = newAmountDue != null ? newAmountDue : dueAmount;
            // The request code 1016 sent here is the one onActivityResult checks for.
            AddingMoneyUtils.startExternalPayment(MyFavsAdjustActivity.this, null, 1016, sadadId, amountToRequest.toMoney(), null, "", false, new AddingMoneyUtils.RequestHandler() {
                @Override
                public void onFailure(ClientError clientError) {
                    hideWaitingDialog();
                    // Only an error that carries a code marks the external ID as wrong; otherwise
                    // only the waiting dialog is closed.
                    if (clientError.getErrorCode() != null) {
                        isSadadIdError = true;
                        // An empty server message falls back to the generic external-ID error
                        // text.
                        messsageError = TextUtils.isEmpty(clientError.getMessage()) ? getString(R.string.payment_select_external_id_error) : clientError.getMessage();
                        if (fragment != null) {
                            fragment.update();
                        }
                    }
                }
            });
        }
    }

    @Override
    public BigDecimalMoney getTotalProductPrice() {
        // Product price is the order total minus tax and fees; for example, total 50, tax 5 and
        // fees 2 give 43.
        BigDecimal orderTotal = BigDecimal.valueOf(order.getTotal().getAmount());
        BigDecimal feeTotal = BigDecimal.valueOf(getTotalFees().doubleValue());
        BigDecimal taxTotal = BigDecimal.valueOf(getTotalTax().doubleValue());
        BigDecimal productPricesTotal = orderTotal.subtract(taxTotal).subtract(feeTotal);

        final BigDecimal bigDecimalPrice = productPricesTotal;
        return new BigDecimalMoney(bigDecimalPrice);
    }

    @Override
    public BigDecimalMoney getTotalTax() {
        return new BigDecimalMoney(order.getTotalTax());
    }

    @Override
    public BigDecimalMoney getTotalFees() {
        BigDecimalMoney fees = new BigDecimalMoney();
        // Fees are the retail prices of the order items that Utilities.isFeeType marks as fees.
        for (OrderItem item : order.getOrderItems()) {
            if (Utilities.isFeeType(item)) {
                fees.add(item.getRetailPrice());
            }
        }
        return fees;
    }

    @Override
    public void setEnableForward(boolean enabled) {
        findViewById(R.id.my_favs_adjust_continue_button).setEnabled(enabled);
        // Enabling also makes the button visible again, but disabling leaves visibility as it is;
        // setAllowProceed sets visibility itself.
        if (enabled) {
            findViewById(R.id.my_favs_adjust_continue_button).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public BigDecimalMoney getAccountBalance() {
        return walletBalance;
    }

    @Override
    public boolean isWalletPaymentOffered() {
        return getResources().getBoolean(R.bool.enable_wallet);
    }

    @Override
    public boolean isCreditCardPaymentOffered() {
        return getResources().getBoolean(R.bool.enable_credit_card) && getResources().getBoolean(R.bool.enable_credit_card_for_checkout);
    }

    @Override
    public boolean isTopUpOffered() {
        return getResources().getBoolean(R.bool.enable_topup_voucher_on_topup_screen);
    }

    @Override
    public boolean isWebBasedPaymentOffered() {
        return getResources().getBoolean(R.bool.enable_web_based_payment_provider);
    }

    @Override
    public boolean isShowAccountBalance() {
        return true;
    }

    @Override
    public Customer getCustomer() {
        return order.getCustomer();
    }

    @Override
    public void setAllowProceed(boolean allowProceed, boolean hideFallback) {
        setEnableForward(allowProceed);
        // The button is hidden only when proceeding is not allowed and hideFallback is set; in all
        // other cases it stays visible.
        findViewById(R.id.my_favs_adjust_continue_button).setVisibility((!allowProceed & hideFallback) ? View.INVISIBLE : View.VISIBLE);
        // Only the confirm step has a details header; the header is shown under the same condition
        // that keeps the button visible.
        if (state instanceof ConfirmOrderState)
            ((ConfirmOrderState) state).setFragmentHeaderVisibility(allowProceed || !hideFallback);
    }

    @Override
    public void onSelectTopUp() {
        Button btn = (Button) findViewById(R.id.my_favs_adjust_continue_button);
        // Changing the label switches ConfirmOrderState.onForward into top-up redemption mode.
        btn.setText(R.string.oobe_purchase_redeem);
    }

    @Override
    public void onLeaveTopUp() {
        Button btn = (Button) findViewById(R.id.my_favs_adjust_continue_button);
        // Restoring the confirm label puts onForward back into the payment or checkout path.
        btn.setText(R.string.my_favs_confirm_order_button);
    }

    @Override
    public void setSelectedCreditCard(ParcelablePaymentMethod creditCard, boolean isCreditCardValid) {
        this.selectedCreditCard = creditCard;
        // A valid card clears an existing error, while an invalid one leaves the flag as it was;
        // this setter never sets the flag.
        isCreditCardError &= !isCreditCardValid;
    }

    @Override
    public boolean isCreditCardError() {
        return isCreditCardError;
    }

    @Override
    public void setTopupCardPin(String topupCardPin, boolean isTopupCardPinValid) {
        this.topupCardPin = topupCardPin;
        isTopupCardPinError &= !isTopupCardPinValid;
    }

    @Override
    public boolean isTopupCardPinError() {
        return isTopupCardPinError;
    }

    @Override
    public void setSadadId(String sadadId, boolean isValid) {
        this.sadadId = sadadId;
        isSadadIdError &= !isValid;
    }

    @Override
    public boolean isSadadIdError() {
        return isSadadIdError;
    }

    @Override
    public boolean isPhoneNumberValid(String phoneNumber) {
        try {
            // The operator regex is compiled on every call; find() accepts a match anywhere in the
            // number unless the pattern is anchored.
            Pattern myPattern = Pattern.compile(myFavsProvider.getAllowedValuesRegex());
            Matcher myMatcher = myPattern.matcher(phoneNumber);
            return myMatcher.find();
        } catch (PatternSyntaxException pse) {
            // A bad operator regex shows a configuration error and the number is rejected.
            DialogUtilities.showErrorDialog(this, R.string.my_favs_operator_configuration_error_bad_regex);
        }
        return false;
    }

    @Override
    public boolean isOobe() {
        return false;
    }

    @Override
    public boolean isAccountBalanceAllowed() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back goes to the active fragment instead of the default handling, so with no fragment in
        // the container the press does nothing.
        IMyFavsAdjustFragment activeFragment = getActiveFragment();
        if (activeFragment != null) {
            activeFragment.onBack();
        }
    }


    public interface IMyFavsAdjustFragment {
        void onBack();
        void onForward();
    }

    /**
     * Shows a message that the user has no voice plan eligible for My Favs.
     */
    private void showErrorMessage() {
        // Used when the subscriber has no eligible plan; because myFavsData stays null, the
        // continue button then closes the screen.
        setProgressBarIndeterminateVisibility(false);

        TextView myFavsEligibility = new TextView(this);
        myFavsEligibility.setText(getString(R.string.my_favs_manage_no_eligible_voice_plan));
        // Only the left side is padded, by 60 pixels; the text is centred in the container frame.
        myFavsEligibility.setPadding(60, 0, 0, 0);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        ((FrameLayout) findViewById(R.id.container)).addView(myFavsEligibility, layoutParams);
    }

    @Override
    public void setNewAmountDue(BigDecimalMoney newAmountDue) {
        // A null value makes redeemSadadOnlinePayment fall back to its computed due amount.
        this.newAmountDue = newAmountDue;
    }

    @Override
    public String getErrorString() {
        // The last failure message from the top-up card or external payment; it is shown by the
        // confirm fragment when its error flag is set.
        return messsageError;
    }

    @Override
    public ItsOnFragment.ItsOnFragmentHandler getProgressHandler() {
        return null;
    }

    @Override
    public CharSequence getStatusString() {
        return null;
    }
}
