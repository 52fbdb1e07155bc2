/*
 * Shows a balance string passed in the EXTRA_BALANCE_STRING intent extra in one text view under
 * the account usage title, exactly as given, without parsing or formatting.
 */
package com.brametor.android.core.ui;

import android.os.Bundle;
import android.widget.TextView;

import sa.ixsabex.app2.R;

/**
 * The details screen showing the current BWallet balance passed in the intent
 */
public class BWalletDetailActivity extends ItsOnActivity {

    /**
     * Callers put the balance here already formatted; if the extra is missing, getStringExtra
     * returns null and that is set as the text.
     */
    public static final String EXTRA_BALANCE_STRING = "EXTRA_BALANCE_STRING";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b_wallet_detail_activity);
        setActionBarTitle(R.string.account_usage_details_title);

        String currentBalance =
            getIntent().getStringExtra(EXTRA_BALANCE_STRING);

        final TextView currentBalanceTextView = (TextView) findViewById(R.id.current_balance);
        currentBalanceTextView.setText(currentBalance);
    }
}
