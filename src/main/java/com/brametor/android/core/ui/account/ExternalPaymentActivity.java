/*
 * Hosts `ExternalPaymentFragment` in a container view and shows the amount due above it when the
 * `MONEY_AMOUNT` extra is positive. When the fragment reports a page load failure, the web
 * container is swapped for a failure panel. The reconnect button swaps back and calls `reloadWeb`
 * once the network is available. `getProgressHandler` exposes a handler that forwards progress to
 * the determinate progress bar. Pressing back sets `RESULT_CANCELED` before finishing.
 */
package com.brametor.android.core.ui.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanvelia.op.api.schema.Money;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.op.model.BigDecimalMoney;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * An activity that displays a webpage in an embedded webview to collect payment information
 * to be used by the operator for transaction processing.
 */
public class ExternalPaymentActivity extends ItsOnActivity implements ItsOnFragment.ItsOnWebviewFragmentGetter, ExternalPaymentFragment.SadadPaymentWebviewCallbackHandler {
    private static final Logger LOG = LoggerFactory.getLogger(ExternalPaymentActivity.class);


    public final static String PAYMENT_TOKEN = "paymentToken";
    public final static String EXTERNAL_ID = "externalId";
    public final static String PHONE_NUMBER = "phoneNumber";
    public final static String MONEY_AMOUNT = "moneyAmount";
    public final static String TAX_AMOUNT = "taxAmount";
    public final static String REASON = "reason";
    public final static String IS_MADA_CARD = "isMadaCard";


    /**
     * `RESULT_FIRST_USER` is 1, distinct from the platform's `RESULT_OK` (-1) and
     * `RESULT_CANCELED` (0).
     */
    public final static int RESULT_ERROR = Activity.RESULT_FIRST_USER;

    public final static String ERROR_MESSAGE = "com.brametor.android.extra.ERROR_MESSAGE";


    private ExternalPaymentFragment externalPaymentFragment;

    private View sadadWebviewContainer;
    private View webviewFailureContainer;

    /**
     * Returned by `getProgressHandler`, so each progress value reported through it is passed to
     * `showDeterminateProgressBar`.
     */
    private final ItsOnFragment.ItsOnWebviewFragmentHandler handler = this::showDeterminateProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        intent.getBooleanExtra(IS_MADA_CARD, false);

        setActionBarTitleForWebViewActivity(R.string.payment_methods_mada);

        setContentView(R.layout.sadad_payment_activity);
        // The `MONEY_AMOUNT` extra must hold a `Money` object, since it is cast before being
        // wrapped for decimal comparison and display.
        BigDecimalMoney moneyAmount = new BigDecimalMoney((Money) intent.getSerializableExtra(MONEY_AMOUNT));

        AmountDueView amountDueView = findViewById(R.id.amount_due_sadad_layout);
        if (amountDueView != null) {
            // Example: an amount of 12.50 shows the formatted price, while 0 or a negative amount
            // hides the view.
            if (moneyAmount.doubleValue() > 0) {
                amountDueView.setVisibility(View.VISIBLE);
                amountDueView.setAmountDue(Utilities.getDisplayPrice(this, moneyAmount));
            } else {
                amountDueView.setVisibility(View.GONE);
            }
        }

        externalPaymentFragment = new ExternalPaymentFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.sadad_webview_container, externalPaymentFragment);
        // Commits even if the activity's state was already saved; in that case the added fragment
        // may not survive a state restore.
        ft.commitAllowingStateLoss();
        sadadWebviewContainer = findViewById(R.id.sadad_webview_container);
        webviewFailureContainer = findViewById(R.id.webview_connection_failure_container);
        Button submitFeedbackButton = (Button)findViewById(R.id.reconnect_button);
        submitFeedbackButton.setOnClickListener(v -> {
            // Without a network only the error dialog appears and both panels stay as they are.
            // With a network the failure panel is hidden, the web container shown, and the page
            // reloaded.
            if (!Utilities.isNetworkAvailable(this)) {
                Dialog d = DialogUtilities.createNetWorkConnectionErrorDialog(this);
                d.show();
            } else {
                try {
                    webviewFailureContainer.setVisibility(View.GONE);
                    sadadWebviewContainer.setVisibility(View.VISIBLE);
                    externalPaymentFragment.reloadWeb();
                } catch (ClassCastException e) {
                    LOG.error("ExternalPaymentFragment does not attach with {}", this.getLocalClassName());
                }
            }
        });

    }

    @Override
    protected boolean useDeterminateProgressBar() {
        return true;
    }

    @Override
    public ItsOnFragment.ItsOnWebviewFragmentHandler getProgressHandler() {
        return handler;
    }

    @Override
    public void onPageLoadFailure() {
        // Posts the panel swap to the UI thread, so this callback may be invoked from any thread.
        runOnUiThread(() -> {
            webviewFailureContainer.setVisibility(View.VISIBLE);
            sadadWebviewContainer.setVisibility(View.GONE);
        });
    }
    @Override
    public void onBackPressed() {
        // Set before `super.onBackPressed()` finishes the activity, so the caller receives a
        // cancel result.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

}
