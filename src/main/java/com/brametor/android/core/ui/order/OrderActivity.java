/*
 * Hosts the order confirmation screen. Static createLaunchIntent overloads pack an Order, wrapped
 * as a ClientOrder, plus an optional offer, referrer, payment limits, top-up amount and source
 * type into an Intent. On creation the activity reads these extras back and, only on a fresh
 * start, adds an OrderFragment built from them to the fragment container. It also hands fragments
 * a progress handler through the ItsOnFragmentGetter interface and maps the Up button to back
 * navigation.
 */
package com.brametor.android.core.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.lanvelia.op.api.schema.Order;
import com.lanvelia.op.api.schema.TenantPaymentTransactionLimits;
import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.api.ParcelableReferrer;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.ItsOnFragment;

import sa.ixsabex.app2.R;

public class OrderActivity extends ItsOnActivity implements ItsOnFragment.ItsOnFragmentGetter {
    public static final String EXTRA_CONFIRM_ORDER_RESULT = "EXTRA_CONFIRM_ORDER_RESULT";
    public static final String EXTRA_SHOW_ACCOUNT_SUSPENSION = "EXTRA_SHOW_ACCOUNT_SUSPENSION";
    /**
     * These private keys are written by createLaunchIntent and read only in this class, so
     * renaming one means changing both sides here.
     */
    private static final String EXTRA_ORDER = "EXTRA_ORDER";
    private static final String EXTRA_SHOW_FULFILLMENT_STATUS = "EXTRA_SHOW_FULFILLMENT_STATUS";
    private static final String EXTRA_PAYMENT_TRANSACTION_LIMITS = "EXTRA_PAYMENT_TRANSACTION_LIMITS";
    private static final String EXTRA_TOPUP_AMOUNT = "EXTRA_TOPUP_AMOUNT";
    private static final String EXTRA_REFERRER = "EXTRA_REFERRER";
    private static final String EXTRA_OFFER_KEY = "EXTRA_OFFER_KEY";
    private static final String EXTRA_FROM_TYPE = "EXTRA_FROM_TYPE";

    private ClientOrder order;
    private boolean showFulfillmentStatus;

    /**
     * Short form with no referrer, offer, limits or top-up amount; fromType is 0.
     */
    public static Intent createLaunchIntent(final Context context, final Order order, boolean showFulfillmentStatus) {
        return createLaunchIntent(
                context,
                null,
                null,
                new ClientOrder(order),
                showFulfillmentStatus, null, null, 0);
    }

    public static Intent createLaunchIntent(final Context context, final Order order, boolean showFulfillmentStatus, TenantPaymentTransactionLimits paymentTransactionLimits, String topupAmount, int fromType) {
        return createLaunchIntent(
                context,
                null,
                null,
                new ClientOrder(order),
                showFulfillmentStatus, paymentTransactionLimits, topupAmount, fromType);
    }


    /**
     * Variant that carries an offer and a referrer but no limits or top-up amount.
     */
    public static Intent createLaunchIntent(final Context context, ParcelableReferrer referrer,  final ParcelableOffer offer, final Order order, boolean showFulfillmentStatus) {
        return createLaunchIntent(
                context,
                referrer,
                offer,
                new ClientOrder(order),
                showFulfillmentStatus, null, null, 0);
    }

    private static Intent createLaunchIntent(
            final Context context,
            ParcelableReferrer referrer,
            final ParcelableOffer offer,
            final ClientOrder order,
            boolean showFulfillmentStatus,
            TenantPaymentTransactionLimits paymentTransactionLimits,
            String topupAmount,
            int fromType) {
        final Intent myIntent = new Intent(context, OrderActivity.class);
        final Bundle bundle = new Bundle();

        // The offer, order and referrer go into a Bundle as Parcelables, and any of them may be
        // null; the ClientOrder parcels only its Order.
        bundle.putParcelable(EXTRA_OFFER_KEY, offer);
        bundle.putParcelable(EXTRA_ORDER, order);
        bundle.putParcelable(EXTRA_REFERRER, referrer);
        myIntent.putExtras(bundle);
        myIntent.putExtra(EXTRA_SHOW_FULFILLMENT_STATUS, showFulfillmentStatus);
        // Limits and the top-up amount are added only when present, so readers get null when they
        // were left out.
        if(paymentTransactionLimits != null){
            myIntent.putExtra(EXTRA_PAYMENT_TRANSACTION_LIMITS, paymentTransactionLimits);
        }
        if(topupAmount != null) {
            myIntent.putExtra(EXTRA_TOPUP_AMOUNT, topupAmount);
        }
        myIntent.putExtra(EXTRA_FROM_TYPE, fromType);
        // Set to true for every launch of this screen; the key is written as a literal rather than
        // as a constant.
        myIntent.putExtra("KEY_DISABLE_AUTO_RESUMPTION_SUSPENDED_SUBSCRIPTIONS_WARNING", true);
        return myIntent;
    }

    private void parseArguments() {
        // Reads the order and showFulfillmentStatus, which stay null and false when the intent has
        // no extras.
        if(getIntent() != null && getIntent().getExtras() != null) {
            order = getIntent().getExtras().getParcelable(EXTRA_ORDER);
            showFulfillmentStatus = getIntent().getExtras().getBoolean(EXTRA_SHOW_FULFILLMENT_STATUS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_order_activity);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setActionBarTitle(R.string.confirm_order_my_order);
        parseArguments();

        ParcelableOffer parcelableOffer = null;
        ParcelableReferrer parcelableReferrer = null;
        TenantPaymentTransactionLimits paymentTransactionLimits = null;
        String topupAmount = null;
        // Stays -1 only when there are no extras at all; if extras exist but lack the key, getInt
        // returns 0.
        int fromType = -1;
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            parcelableOffer = extras.getParcelable(EXTRA_OFFER_KEY);
            parcelableReferrer = extras.getParcelable(EXTRA_REFERRER);
            // Read back with getSerializable, matching the Serializable value that
            // createLaunchIntent puts in.
            paymentTransactionLimits = (TenantPaymentTransactionLimits) extras.getSerializable(EXTRA_PAYMENT_TRANSACTION_LIMITS);
            topupAmount = extras.getString(EXTRA_TOPUP_AMOUNT);
            fromType = extras.getInt(EXTRA_FROM_TYPE);
        }

        // On recreation the fragment manager restores the existing fragment, so adding one only on
        // a fresh start keeps a second copy from being added.
        if (savedInstanceState == null) {
            final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            final OrderFragment f = OrderFragment.newInstance(
                    order,
                    showFulfillmentStatus,
                    paymentTransactionLimits,
                    parcelableOffer,
                    parcelableReferrer,
                    topupAmount,
                    fromType);
            fragmentTransaction.add(R.id.fragment_container, f);
            fragmentTransaction.commit();
        }
    }

    @Override
    public ItsOnFragment.ItsOnFragmentHandler getProgressHandler() {
        // Returns the single handler instance this activity holds.
        return handler;
    }

    ItsOnFragment.ItsOnProgressFragmentHandler handler = new ItsOnFragment.ItsOnProgressFragmentHandler() {

        @Override
        public void onStartStopProgress(boolean on) {
            // Shows or hides the window's indeterminate progress indicator.
            setProgressBarIndeterminateVisibility(on);
        }

        @Override
        public boolean isShowingProgressBar() {
            return deeplinkHelper.isShowingProgressBar();
        }

    };

}
