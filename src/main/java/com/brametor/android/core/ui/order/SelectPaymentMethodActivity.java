/*
 * Hosts the payment-method picker. A launching screen builds an intent with createLaunchIntent,
 * and onCreate reads those extras back and passes them into a single SelectPaymentMethodFragment
 * placed in the fragment container. The order travels as a parcelable, the payment option type as
 * its enum name string, and the top-up amount and fromType as plain extras. The fragment, not this
 * activity, sets the result returned to the caller.
 */
package com.brametor.android.core.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanvelia.op.api.schema.PaymentOption;
import com.brametor.android.core.ui.ItsOnActivity;

import sa.ixsabex.app2.R;

public class SelectPaymentMethodActivity extends ItsOnActivity {
    private static final String EXTRA_ORDER = "EXTRA_ORDER";
    private static final String EXTRA_TOPUP_AMOUNT = "EXTRA_TOPUP_AMOUNT";
    private static final String EXTRA_SELECTED_CREDIT_CARD_TOKEN = "EXTRA_SELECTED_CREDIT_CARD_TOKEN";
    private static final String EXTRA_PAYMENT_OPTION_TYPE = "EXTRA_TYPE";
    private static final String EXTRA_FROM_TYPE = "EXTRA_FROM_TYPE";

    /**
     * create a launch intent for SelectPaymentMethodActivity, the order is passed
     * as an "extra" in the intent
     */
    public static Intent createLaunchIntent(Context context, ClientOrder order, String selectedCreditCardToken, Double topupAmount, PaymentOption.Type selectedPaymentOptionType, int fromType) {
        Intent theIntent = new Intent(context, SelectPaymentMethodActivity.class);
        Bundle theExtras = new Bundle();
        theExtras.putParcelable(EXTRA_ORDER, order);
        theIntent.putExtras(theExtras);
        theIntent.putExtra(EXTRA_SELECTED_CREDIT_CARD_TOKEN, selectedCreditCardToken);
        theIntent.putExtra(EXTRA_TOPUP_AMOUNT, topupAmount);
        // The type is stored only when given; the fragment treats a missing value as no
        // highlighted option.
        if (null != selectedPaymentOptionType)
            theIntent.putExtra(EXTRA_PAYMENT_OPTION_TYPE, selectedPaymentOptionType.name());
        theIntent.putExtra(EXTRA_FROM_TYPE, fromType);

        return theIntent;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.confirm_order_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.confirm_order_select_payment_method_activity_title);

        // get the order and the selection from the activity intent
        ClientOrder order = getIntent().getExtras().getParcelable(EXTRA_ORDER);
        String selectedCreditCardToken = getIntent().getStringExtra(EXTRA_SELECTED_CREDIT_CARD_TOKEN);
        // A missing or null top-up amount reads back as 100, so the fragment always receives a
        // value; for example a launch with a null amount arrives as 100.
        Double topupAmount = getIntent().getDoubleExtra(EXTRA_TOPUP_AMOUNT, 100);
        String selectedPaymentOptionType = getIntent().getStringExtra(EXTRA_PAYMENT_OPTION_TYPE);

        // Without the extra, fromType is -1, which does not match the check for 0 in the fragment.
        int fromType = getIntent().getIntExtra(EXTRA_FROM_TYPE,-1);

        // add fragments
        if (savedInstanceState != null) return;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.fragment_container, SelectPaymentMethodFragment.newInstance(order, selectedCreditCardToken, topupAmount,selectedPaymentOptionType,fromType));
        transaction.commit();
    }
}
