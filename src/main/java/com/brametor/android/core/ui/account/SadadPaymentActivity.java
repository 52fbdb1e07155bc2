/*
 * Hosts the payment web page fragment and switches between its container and a connection-failure
 * panel. The launching intent supplies isMadaCard, which picks the title, and moneyAmount, which
 * decides whether the amount-due view is shown. When the fragment reports a failed load through
 * onLoadFailed, the failure panel replaces the web view. The reconnect button checks the network,
 * then shows the web view again and asks the fragment to reload. Pressing back returns
 * RESULT_CANCELED; the fragment sets every other result.
 */
package com.brametor.android.core.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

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
 * Activity for initiating payments via SADAD
 */

public class SadadPaymentActivity extends ItsOnActivity implements ItsOnFragment.RetryListenerProvider,
        SadadPaymentFragment.PaymentWebViewCallback, ItsOnFragment.ItsOnWebviewFragmentGetter {
    private static final Logger LOG = LoggerFactory.getLogger(SadadPaymentActivity.class);

    private View webViewContainer;
    private View failureContainer;
    private SadadPaymentFragment paymentFragment;
    /**
     * Handed out by getRetryListener; running it does the same as a load failure and shows the
     * failure panel.
     */
    private final ItsOnFragment.RetryListener retryListener = () -> {
        onLoadFailed();
    };
    /**
     * Handed out by getProgressHandler; each progress value it receives goes to
     * showDeterminateProgressBar.
     */
    private final ItsOnFragment.ItsOnWebviewFragmentHandler handler = this::showDeterminateProgressBar;

    protected boolean isUpNavigationEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = getIntent();

        // A missing extra reads as false, so the SADAD title is the default.
        boolean isMada = i.getBooleanExtra("isMadaCard", false);

        if (isMada) {
            setActionBarTitle(R.string.payment_methods_mada);
        } else {
            setActionBarTitle(R.string.payment_methods_sadad);
        }

        setContentView(R.layout.sadad_payment_activity);

        i = getIntent();

        BigDecimalMoney dueMoney = new BigDecimalMoney((Money) (i.getSerializableExtra("moneyAmount")));

        AmountDueView amountDueView = (AmountDueView) findViewById(R.id.amount_due_sadad_layout);
        if (amountDueView != null) {
            // Only a positive amount shows the view: a due amount of 0 hides it, and 25.50 makes
            // it visible with the formatted amount.
            if (dueMoney.doubleValue() > 0) {
                amountDueView.setVisibility(View.VISIBLE);
                amountDueView.setAmountDue(Utilities.formatMoney(this, dueMoney));
            } else {
                amountDueView.setVisibility(View.GONE);
            }
        }
        // After recreation the fragment manager has already restored the fragment into the
        // container, so reusing it here keeps a second copy from being added.
        if (savedInstanceState != null) {
            paymentFragment = (SadadPaymentFragment) getSupportFragmentManager().findFragmentById(R.id.sadad_webview_container);
        }
        if (paymentFragment == null) {
            paymentFragment = new SadadPaymentFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.sadad_webview_container, paymentFragment);
            ft.commit();
        }

        // Cached after setContentView; retryConnection and showFailureView toggle these two views
        // as a pair.
        webViewContainer = findViewById(R.id.sadad_webview_container);
        failureContainer = findViewById(R.id.webview_connection_failure_container);

        Button reconnectButton = (Button) findViewById(R.id.reconnect_button);
        reconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryConnection(v);
            }
        });
    }

    /**
     * With no network only the dialog appears and the failure panel stays up; otherwise the web
     * view is made visible before the reload so the reloaded page is seen.
     */
    private void retryConnection(View v) {
        if (!Utilities.isNetworkAvailable(this)) {
            DialogUtilities.createNoNetworkDialog(this).show();
        } else {
            try {
                failureContainer.setVisibility(View.GONE);
                webViewContainer.setVisibility(View.VISIBLE);
                paymentFragment.reload();
            } catch (ClassCastException e) {
                LOG.error("SadadPaymentFragment does not attach with {}", getLocalClassName());
            }
        }
    }


    @Override
    public ItsOnFragment.ItsOnWebviewFragmentHandler getProgressHandler() {
        return handler;
    }

    @Override
    public ItsOnFragment.RetryListener getRetryListener() {
        return retryListener;
    }

    @Override
    public void onLoadFailed() {
        // The panel swap is posted to the UI thread, so this can be called from any thread.
        runOnUiThread(() -> { showFailureView();});
    }
    private void showFailureView() {
        failureContainer.setVisibility(View.VISIBLE);
        webViewContainer.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The result is set before the default back handling finishes the activity, so the caller
        // receives a cancel.
        this.setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
