/*
 * Shows the second step of adding a credit card, where the user chooses whether the new card
 * becomes the default payment method and whether it pays by autopay. The host activity injects the
 * card and customer through the setters before the fragment is added. update() then fills the
 * texts and switches from them on each resume, and closes the activity if either is missing.
 * Saving takes one of two paths. For an additional card, up to two provider requests run and bits
 * in mask finish the activity once both have reported. For the default card, only the customer's
 * autopay flag can change, or the token is returned as the result.
 */
package com.brametor.android.core.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.lanvelia.op.api.schema.Customer;
import com.brametor.android.api.ParcelableCreditCard;
import com.brametor.android.api.ParcelablePaymentMethod;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.views.WarningHeaderView;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.providers.PaymentServiceProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Displays a screen with options to set the new credit card as the default payment method
 * and/or select autopay via the credit card.
 */
public class AddCreditCardSetDefaultAutopayFragment extends ItsOnFragment {
    private static final Logger LOG = LoggerFactory.getLogger(AddCreditCardSetDefaultAutopayFragment.class);
    
    private TextView addCreditCardHeader;
    private TextView autopayInfo;
    private TextView autopaySwitchOffInfo;
    private Switch defaultButton;
    private Switch autopayButton;
    private View defaultContainer;
    private Button doneButton;
    private TextView autopayButtonTitle;
    private ParcelablePaymentMethod newPaymentMethod;
    /**
     * Read from the host activity's intent extra "isDefault"; true hides the default switch, so
     * only autopay can be edited and saving goes through the customer update path.
     */
    private boolean isDefault;
    /**
     * Customer's autopay state captured in update() on the default-card path only; doSave compares
     * the switch with it to decide whether a server update is needed.
     */
    private boolean allowAutopay;
    private Customer customerInfo;
    /**
     * Bit set of finished save steps: DEFAULT_MASK 1 plus AUTOPAY_MASK 2 gives FINISHED_MASK 3,
     * and checkDone closes the screen only at 3. It is never reset, so it only accumulates across
     * saves.
     */
    private int mask = 0;
    private final static int DEFAULT_MASK = 1;
    private final static int AUTOPAY_MASK = 2;
    private final static int FINISHED_MASK = (DEFAULT_MASK | AUTOPAY_MASK);

    private PaymentServiceProvider paymentServiceProvider;

    /**
     * Refreshes the switch-off hint on every toggle, including the programmatic setChecked in
     * update().
     */
    private class AutopaySwitchListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            showHideAutopayInfoText();
        }
        
    }

    public AddCreditCardSetDefaultAutopayFragment() {
        // The provider is looked up once at construction, so ContextSingleton must already hold a
        // context when the activity creates this fragment.
        paymentServiceProvider = ContextSingleton.getContext().getPaymentServiceProvider();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(
            R.layout.add_creditcard_set_default_autopay, container, false);

        addCreditCardHeader = (TextView)rootView.findViewById(R.id.default_autopay_header);
        autopayInfo = (TextView)rootView.findViewById(R.id.autopay_info);
        autopaySwitchOffInfo = (TextView)rootView.findViewById(R.id.autopay_switch_off_info);
        defaultButton = (Switch)rootView.findViewById(R.id.default_button);
        autopayButtonTitle = (TextView)rootView.findViewById(R.id.autopay_button_title);
        autopayButton = (Switch)rootView.findViewById(R.id.autopay_button);
        // Attached before update() runs, so the initial setChecked there also updates the hint
        // visibility.
        autopayButton.setOnCheckedChangeListener(new AutopaySwitchListener());
        doneButton = (Button)rootView.findViewById(R.id.done_button);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSave();
            }
        });
        defaultContainer = rootView.findViewById(R.id.default_container);

        // Assigns the inherited warning view so checkSuspension can show or hide it.
        suspendedView = (WarningHeaderView) rootView.findViewById(R.id.suspension_warnning_view);

        // Taken from the activity's intent rather than fragment arguments, so it reflects whatever
        // intent the activity currently holds.
        isDefault = getActivity().getIntent().getBooleanExtra("isDefault", false);

        return rootView;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the whole screen is rebuilt from the injected card and customer
        // each time.
        update();
    }
    
    /**
     * Shows the warning to turn on autopay when other subscriptions are suspended.
     */
    @Override
    protected void checkSuspension() {
        super.checkSuspension();
        boolean disableAutoResumption = getActivity().getIntent().getBooleanExtra(
                AddCreditCardWebviewActivity.KEY_DISABLE_AUTO_RESUMPTION_SUSPENDED_SUBSCRIPTIONS_WARNING, false);
        // The warning applies only when a warning flag is on, neither the account nor this
        // subscriber is suspended, and at least one other subscription is; otherwise the view is
        // left as the superclass set it.
        if ((suspendedView != null) && (enableSuspensionWarning || enableSubscriptionSuspensionWarning)
                && !accountServiceProvider.isAccountSuspended() && !accountServiceProvider.isThisSubscriberSuspended()
                && accountUsageProvider.isAnySubscriptionsSuspended())
        {
            Customer customer = accountServiceProvider.getCurrentCustomer();
            // Suggests turning on autopay only when auto-resumption is enabled, the caller has not
            // disabled it, and the current customer has autopay off; every other case hides the
            // warning.
            if (enableAutoResumptionOfSuspendedSubscription && !disableAutoResumption
                    && customer != null && !customer.getAutopayEnabled()) {
                suspendedView.setClickable(getResources().getBoolean(
                    R.bool.enable_subscription_resumption_from_topup_screen));
                suspendedView.setStatus(R.string.suspension_warning_turn_on_autopay_to_resume_suspended_subscriptions);
            } else {
                suspendedView.setVisibility(WarningHeaderView.GONE);
            }
        }
    }
    
    @Override
    public void update()
    {
    	checkSuspension();
    	
        // Without the card set by the activity there is nothing to show, so the activity is
        // closed.
        if (newPaymentMethod == null) {
            getActivity().finish();
            return;
        }
        
        String nameKey = context.getString(
                 Utilities.getCreditCardStringResourceId(
                         newPaymentMethod.getCreditCard().getType()));
        String suffixKey = newPaymentMethod.getCreditCard().getNumberMasked();
        suffixKey = Utilities.getCreditCardMaskedNumber(suffixKey);
        if (isDefault) {
            // The first-card path needs the customer to read its current autopay state, so a
            // missing customer also closes the activity.
            if (customerInfo == null) {
                getActivity().finish();
                return;
            }
            addCreditCardHeader.setText(String.format(getActivity().getString(
                    R.string.add_credit_card_set_default_autopay_header_first_card), 
                        nameKey, suffixKey));
            autopayInfo.setText(
                    getActivity().getString(
                            R.string.payment_methods_add_cc_autopay_first_card_info));
            defaultContainer.setVisibility(View.GONE);
            autopaySwitchOffInfo.setVisibility(View.GONE);
            autopayButtonTitle.setText(
                    getActivity().getString(
                            R.string.payment_methods_allow_autopay));
            allowAutopay = customerInfo.getAutopayEnabled();
            // This setChecked fires AutopaySwitchListener, but the hint stays hidden because
            // isDefault is true.
            autopayButton.setChecked(allowAutopay);
        } else {
            addCreditCardHeader.setText(String.format(getActivity().getString(
                    R.string.add_credit_card_set_default_autopay_header_additional_card), 
                    nameKey, suffixKey));
            autopayInfo.setText(
                    getActivity().getString(
                            R.string.payment_methods_add_cc_autopay_additional_card_info));
            defaultContainer.setVisibility(View.VISIBLE);
            autopayButtonTitle.setText(
                    getActivity().getString(
                            R.string.autopay_credit_card_button_title));
            // Enabled here only on the additional-card path; disableAutopayForMadaCard runs
            // afterwards, so a MADA card still ends up disabled.
            autopayButton.setEnabled(true);
        }
        disableAutopayForMadaCard();
        showHideAutopayInfoText();
    }
    
    private void disableAutopayForMadaCard() {
        // The constant comes first in equals, so a card with a null type simply leaves the switch
        // as it is.
        if (ParcelableCreditCard.Type.MADA.equals(newPaymentMethod.getCreditCard().getType())) {
            autopayButton.setEnabled(false);
        }
    }
    
    public void setNewPaymentMethod(ParcelablePaymentMethod newPaymentMethod) {
        this.newPaymentMethod = newPaymentMethod;
    }
    
    public void setCustomerInfo(Customer customerInfo) {
        this.customerInfo = customerInfo;
    }

    /**
     * Show or hides the additional description intended for autopay switch off.
     */
    private void showHideAutopayInfoText() {
        // The hint appears only for an additional card whose autopay switch is off.
        if (autopayButton.isChecked() || isDefault) {
            autopaySwitchOffInfo.setVisibility(View.GONE);
        } else {
            autopaySwitchOffInfo.setVisibility(View.VISIBLE);
        }
    }
    
    private void doSave() {
        if (!isDefault) {
            // Each request is counted as done on failure as well as success, so the screen closes
            // whatever the outcome.
            if (defaultButton.isChecked()) {
                paymentServiceProvider.makePaymentMethodDefault(
                        newPaymentMethod.getPaymentToken(), 
                        new ProviderCallbackHandlerUI<Object>(this) {

                    @Override
                    public void onSuccessUI(Object data) {
                        mask |= DEFAULT_MASK;
                        checkDone();
                    }
                    
                    @Override
                    public void onFailureUI(ClientError clientError) {
                        mask |= DEFAULT_MASK;
                        checkDone();
                    }
                });
            } else {
                // No checkDone here: the autopay branch below always either calls checkDone itself
                // or starts a request whose callback will.
                mask |= DEFAULT_MASK;
            }
            if (autopayButton.isChecked()) {
                paymentServiceProvider.makePaymentMethodAutopay(
                        newPaymentMethod.getPaymentToken(), 
                        new ProviderCallbackHandlerUI<Object>(this) {

                    @Override
                    public void onSuccessUI(Object data) {
                        mask |= AUTOPAY_MASK;
                        checkDone();
                    }
                    
                    @Override
                    public void onFailureUI(ClientError clientError) {
                        mask |= AUTOPAY_MASK;
                        checkDone();
                    }
                });
            } else {
                mask |= AUTOPAY_MASK;
                // Covers both switches off (mask goes 1 then 3 and the activity finishes) and a
                // pending default request (mask is only 2 until that callback adds 1).
                checkDone();
            }
        } else {
            // The card is the default payment method; only autopay may change
            if(allowAutopay != autopayButton.isChecked()) {
                updateCustomerAutopayEnabled(autopayButton.isChecked());
            } else {
                // Return the new payment token
                Intent resultIntent = new Intent();
                resultIntent.putExtra("PAYMENT_TOKEN", newPaymentMethod.getPaymentToken());
                // Result code 1 with the token, matching the result the activity already set
                // before this screen appeared.
                getActivity().setResult(1, resultIntent);
                getActivity().finish();
            }
        }
    }
    
    private void checkDone() {
        // Both bits must be set; an intermediate value of 1 or 2 leaves the screen open while the
        // other request is still outstanding.
        if (FINISHED_MASK == mask) {
            getActivity().finish();
        }
    }

    private void updateCustomerAutopayEnabled(boolean autopayEnabled) {
        // Sends a partial customer carrying only the id, account id and autopay flag, not a copy
        // of customerInfo.
        Customer customer = new Customer();
        customer.setId(customerInfo.getId());
        customer.setSaasAccountId(customerInfo.getSaasAccountId());
        customer.setAutopayEnabled(autopayEnabled);
        accountServiceProvider.updateCustomerInfo(customer, new ProviderCallbackHandlerUI<Customer>(this) {

            @Override
            public void onSuccessUI(Customer newCustomer) {
                // This path has a single request, so it jumps straight to the finished value
                // instead of setting one bit.
                mask = FINISHED_MASK;
                checkDone();
            }
            
            @Override
            public void onFailureUI(ClientError clientError) {
                mask = FINISHED_MASK;
                checkDone();
            }
        });
    }
}
