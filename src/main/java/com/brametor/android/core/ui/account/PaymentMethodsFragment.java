/*
 * Shows the signed-in customer's saved payment cards in a list with an autopay switch, and lets
 * the user add a card, remove one, or mark one as default or autopay. Each server change goes
 * through the payment or account service provider. On success, a one-second delayed re-fetch of
 * customer info or payment methods follows, and both fetch callbacks end in update(). update()
 * rebuilds the list from the provider's cached payment methods, sets the switch from the cached
 * customerInfo, and then lets checkSuspension() pick the suspension header text. Views are created
 * in onCreateView, and onResume starts the first fetch.
 */
package com.brametor.android.core.ui.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.lanvelia.op.api.schema.Customer;
import com.brametor.android.api.ParcelableCreditCard;
import com.brametor.android.api.ParcelablePaymentMethod;
import com.brametor.android.core.common.converters.PaymentMethodConverter;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.views.WarningHeaderView;
import com.brametor.android.core.util.AppType;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.PaymentMethodHelper;
import com.brametor.android.core.util.ToastUtil;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.model.ClientPaymentMethod;
import com.brametor.client.core.providers.AccountServiceProvider;
import com.brametor.client.core.providers.PaymentServiceProvider;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Receives the adapter's per-row menu clicks through onMenuItemClicked, which routes them to the
 * default, autopay and delete actions.
 */
public class PaymentMethodsFragment extends ItsOnFragment implements PaymentMethodsAdapter.OnMenuItemClickListener {

    private static final Logger LOG = LoggerFactory.getLogger(PaymentMethodsFragment.class);

    /**
     * Both providers are looked up once in the constructor from ContextSingleton and reused by
     * every request this fragment makes.
     */
    private PaymentServiceProvider paymentServiceProvider;
    private AccountServiceProvider accountServiceProvider;

    private View suspendedWarningView;

    /**
     * Holds the rows shown in listPaymentMethods; removeCreditCard and getSecondCreditCardInfo use
     * its count and row order to choose the dialog text.
     */
    private PaymentMethodsAdapter paymentMethodsAdapter;
    private LinearLayout addNewCardLayout;
    private TextView allowAutopayDescription;

    private ListView listPaymentMethods;

    private Switch autopaySwitch;
    /**
     * Last customer record returned by getCustomerInfo, or null until a fetch succeeds; its
     * autopay flag drives the switch and the suspension header, and updateCustomerAutopayEnabled
     * edits it in place after a server reply.
     */
    private Customer customerInfo;
    /**
     * Created in the constructor, so it posts to the looper of the thread that builds the
     * fragment; it is used for the one-second delayed re-fetches.
     */
    private Handler delayHandler;

    private TextView description;

    public PaymentMethodsFragment() {
        super();
        delayHandler = new Handler();
        paymentServiceProvider = ContextSingleton.getContext().getPaymentServiceProvider();
        accountServiceProvider = ContextSingleton.getContext().getAccountServiceProvider();
    }

    /**
     * Tapping the footer's add-card row opens the add-card screen, or a network error dialog when
     * offline.
     */
    private View.OnClickListener addCreditCardEvent = new View.OnClickListener() {

        public void onClick(View v) {
            showAddPaymentMethodDialog();
        }
    };


    /**
     * To check if the screen is suspended based on the suspension state.
     */
    @Override
    protected void checkSuspension() {
        super.checkSuspension();
        // The header is touched only when the layout provided one and a suspension warning option
        // is turned on.
        if (suspendedView != null && (enableSuspensionWarning || enableSubscriptionSuspensionWarning)) {
            if (accountServiceProvider.isAccountSuspended()
                    || accountServiceProvider.isThisSubscriberSuspended()
                    || !accountUsageProvider.isAnySubscriptionsSuspended()) {

                // Leave the header untouched when the account or subscriber is suspended
                // or when no subscription is suspended
                return;
            }

            if (enableAutoResumptionOfSuspendedSubscription) {
                if (customerInfo == null || customerInfo.getAutopayEnabled()) {
                    // hide the suspension warning when autopay is on or the customer is unknown
                    suspendedView.setVisibility(View.GONE);
                    return;
                }
                // Autopay is off, so the subscription can be resumed by adding a card with autopay
                suspendedView.setClickable(getResources().getBoolean(R.bool.enable_subscription_resumption_from_topup_screen));
                int itemCount = paymentMethodsAdapter.getCount();
                if (itemCount == 0) {
                    // Add first card to resume
                    suspendedView.setStatus(R.string.suspension_warning_add_first_card_with_autopay_to_resume_suspended_subscriptions);
                } else {
                    suspendedView.setStatus(R.string.suspension_warning_add_another_card_with_autopay_to_resume_suspended_subscriptions);
                }

            } else {
                // Suspension handling is disabled so hide this info
                suspendedView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Updates the UI from the cached payment methods and the customer info.
     */
    @Override
    public void update() {
        // The listener is detached before the switch is set from cached data, so the setChecked
        // calls below do not reach AllowAutopaySwitchListener and trigger a server update or the
        // turn-off dialog; it is reattached only when cards exist.
        AllowAutopaySwitchListener onCheckedListener = new AllowAutopaySwitchListener();
        autopaySwitch.setOnCheckedChangeListener(null);
        List<ClientPaymentMethod> paymentMethods = paymentServiceProvider.getPaymentMethodsCache();

        // With no cached cards the switch is disabled and unchecked with no listener, so autopay
        // cannot be changed until a card is added.
        if (paymentMethods == null || paymentMethods.isEmpty()) {
            autopaySwitch.setEnabled(false);
            autopaySwitch.setChecked(false);
            description.setText(context.getString(R.string.payment_methods_add_cc_default_no_card_info));
            showHideAllowAutopayDescriptionText();
            paymentMethodsAdapter.clear();
            paymentMethodsAdapter.notifyDataSetChanged();
            checkSuspension();
        } else {
            autopaySwitch.setEnabled(true);
            description.setText(context.getString(R.string.payment_methods_add_cc_default_card_info));

            // If customer info has not loaded yet, the switch keeps whatever checked state it
            // already had.
            if (customerInfo != null) {
                boolean isAutopay = customerInfo.getAutopayEnabled();
                autopaySwitch.setChecked(isAutopay);
            }
            // Reattached only after setChecked, so only later user toggles are handled.
            autopaySwitch.setOnCheckedChangeListener(onCheckedListener);
            // Must run after the switch state is final, because the description text is chosen
            // from isEnabled and isChecked.
            showHideAllowAutopayDescriptionText();

            // Each client payment method is converted to the parcelable form the adapter stores,
            // in the provider's order.
            List<ParcelablePaymentMethod> converted = new ArrayList<ParcelablePaymentMethod>();
            for (ClientPaymentMethod cpm : paymentMethods) {
                converted.add(PaymentMethodConverter.creditCardToParcelablePaymentMethodConverter(cpm));
            }

            PaymentMethodHelper.updatePaymentMethodAdapter(converted, paymentMethodsAdapter);
            // The adapter is told the switch's final checked state after PaymentMethodHelper has
            // filled it.
            paymentMethodsAdapter.setAllowAutopay(autopaySwitch.isChecked());
            paymentMethodsAdapter.notifyDataSetChanged();
            checkSuspension();
            // On this path the separate suspended-plans view is hidden after the header has been
            // updated.
            updateSuspendedWarning();
        }

    }

    /**
     * Hides the warning about suspended plans.
     */
    private void updateSuspendedWarning() {
        suspendedWarningView.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.payment_methods, container, false);
        allowAutopayDescription = (TextView) rootView.findViewById(R.id.allow_autopay_description);
        autopaySwitch = (Switch) rootView.findViewById(R.id.allow_autopay_button);

        paymentMethodsAdapter = new PaymentMethodsAdapter(context);
        paymentMethodsAdapter.setOnItemClickListener(this);

        // The footer is inflated with the list as its layout parent but not attached to it;
        // listPaymentMethods is assigned inside this call, so it is set before addFooterView uses
        // it.
        View footerView = inflater.inflate(R.layout.payment_methods_footer,
                listPaymentMethods = (ListView) rootView.findViewById(R.id.payment_methods_list), false);
        // The false flag marks the footer row as not selectable; it is added before setAdapter.
        listPaymentMethods.addFooterView(footerView, null, false);
        listPaymentMethods.setAdapter(paymentMethodsAdapter);

        // The description text and the add-card row live in the footer, so they are looked up
        // there rather than in rootView.
        description = (TextView) footerView.findViewById(R.id.payment_methods_description);
        addNewCardLayout = (LinearLayout) footerView.findViewById(R.id.add_new_card_layout);
        addNewCardLayout.setOnClickListener(addCreditCardEvent);

        suspendedWarningView = rootView.findViewById(R.id.payment_methods_suspended_plans);

        // In the control app the suspended-plans view is hidden from the start.
        if (getAppSelector().getCurrentApp() == AppType.CONTROL_APP) {
            suspendedWarningView.setVisibility(View.GONE);
        }

        // suspendedView is inherited state that checkSuspension reads; it is bound here to this
        // layout's warning header.
        suspendedView = (WarningHeaderView) rootView.findViewById(R.id.suspension_warnning_view);

        return rootView;
    }

    /**
     * Asks the server to make this card the default. On success it waits one second and re-fetches
     * payment methods, which ends in update(); on failure it shows a generic error.
     */
    private void makePaymentMethodDefault(final ParcelablePaymentMethod creditCard,
                                          DialogUtilities.TwoButtonsContainerDialog dialog) {
        paymentServiceProvider.makePaymentMethodDefault(creditCard.getPaymentToken(),
                new ProviderCallbackHandlerUI<Object>(this) {
                    @Override
                    public void onSuccessUI(Object t) {
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fetchPaymentMethods();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onFailureUI(ClientError error) {
                        DialogUtilities.showOkDialog(getActivity(), R.string.payment_methods_error_unknown);
                    }
                });
    }

    /**
     * Same flow as makePaymentMethodDefault, but marks the card for autopay, and after the
     * one-second wait it re-fetches customer info instead of payment methods.
     */
    private void makePaymentMethodAutopay(final ParcelablePaymentMethod paymentMethod,
                                          DialogUtilities.TwoButtonsContainerDialog dialog) {
        paymentServiceProvider.makePaymentMethodAutopay(paymentMethod.getPaymentToken(),
                new ProviderCallbackHandlerUI<Object>(this) {
                    @Override
                    public void onSuccessUI(Object t) {
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fetchCustomerInfo();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onFailureUI(ClientError error) {
                        DialogUtilities.showOkDialog(getActivity(), R.string.payment_methods_error_unknown);
                    }
                });
    }

    /**
     * Class that handles the event when the allow autopay button is checked.
     * If the button is checked, make call to update customer's autopay status.
     * Otherwise, show two button dialog. If the user confirms, autopay is turned off,
     * otherwise the UI is refreshed to restore the switch.
     */
    private class AllowAutopaySwitchListener implements CompoundButton.OnCheckedChangeListener {

        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!isChecked) {
                DialogInterface.OnClickListener offAutopayListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        updateCustomerAutopayEnabled(false);
                    }
                };

                DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel runs update(), which, when customer info is loaded, puts the
                        // switch back from customerInfo with the listener detached, so restoring
                        // it does not open this dialog again.
                        update();
                    }
                };

                DialogUtilities.createTwoButtonsDialog(getActivity(),
                        R.string.switch_off_autopay_title, R.string.switch_off_autopay_content,
                        R.string.generic_cancel, cancelListener,
                        R.string.switch_off_autopay_button, offAutopayListener).show();
            } else {
                // Turning the switch on is sent straight away, without confirmation.
                updateCustomerAutopayEnabled(true);
            }
        }
    }

    /**
     * Confirms removal of a card in a two-button dialog whose body depends on the card count and
     * the card's flags, and deletes the card on confirm; a card without a payment token is
     * ignored. Example: with two cards, removing row 0 that is both recurring and default names
     * the card at row 1 in the default-autopay message; with one card, the single-card message is
     * used and no other card is looked up.
     */
    public void removeCreditCard(final ParcelablePaymentMethod paymentMethod, final int indexPaymentMethod) {
        if (paymentMethod.getPaymentToken() == null) {
            return;
        }

        // Only the confirm button sends the delete; success re-fetches customer info after one
        // second, and failure shows an error dialog.
        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                paymentServiceProvider.deletePaymentMethod(paymentMethod.getPaymentToken(),
                        new ProviderCallbackHandlerUI<Object>(PaymentMethodsFragment.this) {
                            @Override
                            public void onSuccessUI(Object t) {
                                delayHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        fetchCustomerInfo();
                                    }
                                }, 1000);
                            }

                            @Override
                            public void onFailureUI(ClientError error) {
                                DialogUtilities.showErrorDialog(getActivity(), R.string.payment_methods_error_unknown);
                            }
                        });
            }
        };

        DialogInterface.OnClickListener nullOnClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {

            }
        };

        ParcelableCreditCard creditCard = paymentMethod.getCreditCard();
        // The title is the remove-title string filled with the card type's display name and its
        // masked number.
        String titlePrefix = String.format(context.getString(R.string.credit_card_remove_title),
                context.getString(Utilities.getCreditCardStringResourceId(creditCard.getType())),
                Utilities.getCreditCardMaskedNumber(creditCard.getNumberMasked()));

        // The checks run in order: recurring and default first, then recurring alone, then default
        // alone, so a card with both flags gets the combined message.
        if (paymentMethodsAdapter.getCount() > 1) {
            if (paymentMethod.isRecurring() && paymentMethod.isDefault()) {
                ParcelableCreditCard alternativeCard = getSecondCreditCardInfo(indexPaymentMethod);
                // If no other card is found, the body stays empty but the dialog still opens; the
                // same holds for the two branches below.
                String content = "";
                if (alternativeCard != null) {
                    content = String.format(context.getString(R.string.credit_card_remove_confirm_multi_card_default_autopay),
                            context.getString(Utilities.getCreditCardStringResourceId(alternativeCard.getType())),
                            Utilities.getCreditCardMaskedNumber(alternativeCard.getNumberMasked()));

                }
                DialogUtilities.createTwoButtonsDialog(context, 0, titlePrefix, content,
                        R.string.generic_cancel, nullOnClickListener, R.string.generic_remove, okListener).show();
            } else {
                if (paymentMethod.isRecurring()) {
                    ParcelableCreditCard alternativeCard = getSecondCreditCardInfo(indexPaymentMethod);
                    String content = "";
                    if (alternativeCard != null) {
                        content = String.format(context.getString(R.string.credit_card_remove_confirm_multi_card_autopay),
                                context.getString(Utilities.getCreditCardStringResourceId(alternativeCard.getType())),
                                Utilities.getCreditCardMaskedNumber(alternativeCard.getNumberMasked()));
                    }
                    DialogUtilities.createTwoButtonsDialog(context, 0, titlePrefix, content,
                            R.string.generic_cancel, nullOnClickListener,
                            R.string.generic_remove, okListener).show();
                } else {
                    if (paymentMethod.isDefault()) {
                        ParcelableCreditCard alternativeCard = getSecondCreditCardInfo(indexPaymentMethod);
                        String content = "";
                        if (alternativeCard != null) {
                            content = String.format(context.getString(R.string.credit_card_remove_confirm_multi_card_default),
                                    context.getString(Utilities.getCreditCardStringResourceId(alternativeCard.getType())),
                                    Utilities.getCreditCardMaskedNumber(alternativeCard.getNumberMasked()));
                        }
                        DialogUtilities.createTwoButtonsDialog(context, 0, titlePrefix, content,
                                R.string.generic_cancel, nullOnClickListener,
                                R.string.generic_remove, okListener).show();
                    } else {
                        DialogUtilities.createTwoButtonsDialog(context, 0, titlePrefix, "",
                                R.string.generic_cancel, nullOnClickListener,
                                R.string.generic_remove, okListener).show();
                    }
                }
            }
        } else {
            DialogUtilities.createTwoButtonsDialog(context, 0, titlePrefix,
                    context.getString(R.string.credit_card_remove_confirm_single_card),
                    R.string.generic_cancel, nullOnClickListener,
                    R.string.generic_remove, okListener).show();
        }
    }

    private void showAddPaymentMethodDialog() {
        // When offline, a network error dialog is shown and the add-card screen is not opened.
        if (!Utilities.isNetworkAvailable(getActivity())) {
            DialogUtilities.createNetWorkConnectionErrorDialog(getActivity()).show();
        } else {
            List<ClientPaymentMethod> paymentMethods = paymentServiceProvider.getPaymentMethodsCache();
            Intent intent = new Intent(context, AddCreditCardWebviewActivity.class);
            intent.setAction("add");
            if (paymentMethods == null || paymentMethods.isEmpty()) {
                // Use this flag to make the first credit card added the default one
                intent.putExtra("isDefault", true);
            }
            // Request code 1013 is the one onActivityResult checks before showing the success
            // toast and re-fetching customer info.
            startActivityForResult(intent, 1013);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * fetch the payment method for current customer
     */
    private void fetchPaymentMethods() {
        // Both outcomes stop the progress indicator and call update(), which reads the provider's
        // cached list rather than the list passed in here.
        paymentServiceProvider.fetchPaymentMethods(new ProviderCallbackHandlerUI<List<ClientPaymentMethod>>(this) {
            @Override
            public void onSuccessUI(List<ClientPaymentMethod> clientPaymentMethods) {
                LOG.debug("onReceive:New payment method");
                handler.onStartStopProgress(false);
                update();
            }

            @Override
            public void onFailureUI(ClientError error) {
                handler.onStartStopProgress(false);
                update();
            }
        });
    }

    /**
     * query the customer information, which is the autopay flag currently.
     */
    private void fetchCustomerInfo() {
        // On success the new record replaces customerInfo before update(); on failure the previous
        // customerInfo is kept and update() still redraws from it.
        accountServiceProvider.getCustomerInfo(new ProviderCallbackHandlerUI<Customer>(this) {
            @Override
            public void onSuccessUI(Customer customer) {
                handler.onStartStopProgress(false);
                customerInfo = customer;
                update();
            }

            @Override
            public void onFailureUI(ClientError error) {
                handler.onStartStopProgress(false);
                update();
            }
        }, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            displayCreditCardErrorMessage();
        }
        // Only request 1013 returning result code 1 leads to the add-card success toast and a
        // re-fetch of customer info.
        if (requestCode == 1013 && resultCode == 1) {
            ToastUtil.showCustomToast(context, R.string.payment_methods_add_credit_card_success_toast);
            fetchCustomerInfo();
        }
    }

    public void displayCreditCardErrorMessage() {
        DialogUtilities.createOkDialog(getActivity(), R.string.confirm_order_credit_card_error_title,
                R.string.confirm_order_credit_card_error, null).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        setActionBarTitle(R.string.more_tab_payment_methods);
        // Each resume re-fetches customer info, and its callback drives update(); this is the
        // screen's first data load after onCreateView.
        fetchCustomerInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs the sign-in permission handler with this screen's no-permission message.
        setPermissionProtection(getDefaultSigninRequirePermissionHandler(R.string.dash_empty_no_permissions_payment_methods, false));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onMenuItemClicked(int menuId, int index, ParcelablePaymentMethod paymentMethod) {
        if (menuId == R.id.make_credit_card_default) {
            makePaymentMethodDefault(paymentMethod, null);
            return true;
        }
        if (menuId == R.id.make_credit_card_autopay) {
            makePaymentMethodAutopay(paymentMethod, null);
            return true;
        }
        if (menuId == R.id.delete_credit_card) {
            removeCreditCard(paymentMethod, index);
            return true;
        }

        return false;
    }

    /**
     * Sends a Customer holding only the id, the saas account id and the new autopay flag; nothing
     * is sent while customerInfo is null.
     */
    private void updateCustomerAutopayEnabled(final boolean autopayEnabled) {

        if (customerInfo != null) {
            Customer updateCustomer = new Customer();
            updateCustomer.setId(customerInfo.getId());
            updateCustomer.setSaasAccountId(customerInfo.getSaasAccountId());
            updateCustomer.setAutopayEnabled(autopayEnabled);

            accountServiceProvider.updateCustomerInfo(updateCustomer, new ProviderCallbackHandlerUI<Customer>(this) {
                @Override
                public void onSuccessUI(Customer customer) {
                    // On success the cached record takes the requested value. On failure it is set
                    // to the opposite value, so update() puts the switch back: a failed request to
                    // turn autopay on leaves it unchecked.
                    customerInfo.setAutopayEnabled(autopayEnabled);
                    update();
                }

                @Override
                public void onFailureUI(ClientError error) {
                    customerInfo.setAutopayEnabled(!autopayEnabled);
                    update();
                }
            });
        }
    }

    /**
     * Picks one of three texts: the no-card text when the switch is disabled, otherwise the on or
     * off text from its checked state.
     */
    private void showHideAllowAutopayDescriptionText() {
        boolean isAutopayEnabled = autopaySwitch.isEnabled();
        if (isAutopayEnabled) {

            boolean layoutEnabled = autopaySwitch.isChecked();
            if (layoutEnabled) {
                allowAutopayDescription.setText(context.getString(R.string.payment_methods_allow_autopay_description_switch_on));
            } else {
                allowAutopayDescription.setText(context.getString(R.string.payment_methods_allow_autopay_description_switch_off));
            }
        } else {
            allowAutopayDescription.setText(context.getString(R.string.payment_methods_allow_autopay_description_no_card));
        }
    }

    /**
     * when deleting one card, get the second card information to warn user about
     * the change of autopay/default card.
     *
     * @param deleteCardIndex, the index of card to be deleted.
     * @return the credit card of the other payment method, or null if there is none
     */
    private ParcelableCreditCard getSecondCreditCardInfo(int deleteCardIndex) {
        ParcelableCreditCard creditCard = null;
        ParcelablePaymentMethod alternativeMethod = null;
        // Precondition: the adapter holds at least two rows, since removeCreditCard calls this
        // only when getCount() > 1. Example: deleting row 0 returns row 1's card, and deleting row
        // 2 returns row 0's card.
        if (deleteCardIndex == 0) {
            alternativeMethod = paymentMethodsAdapter.getItem(1);
        } else {
            alternativeMethod = paymentMethodsAdapter.getItem(0);

        }
        // A null item leaves the result null.
        if (alternativeMethod != null) {
            creditCard = alternativeMethod.getCreditCard();
        }
        return creditCard;
    }
}
