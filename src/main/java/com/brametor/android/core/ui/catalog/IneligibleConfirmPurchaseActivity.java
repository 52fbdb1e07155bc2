package com.brametor.android.core.ui.catalog;

import android.os.Bundle;
import android.view.View;

import com.brametor.android.core.util.Utilities;

import sa.ixsabex.app2.R;

/**
 * Confirm purchase step of the in-app flow, used when the account is in an ineligible state.
 */
public class IneligibleConfirmPurchaseActivity extends ConfirmPurchaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Display the ineligible warning label
        View warning = findViewById(R.id.ineligible_notice_band);
        // The band is shown only if the layout has it and the provider reports ineligible mode.
        if (warning != null && initializationProvider.isIneligibleMode()) {
            warning.setVisibility(View.VISIBLE);
            Utilities.setupWarningLabelIneligibleMode(this, R.id.info_message, warning);
        }

        // Clearing the listener makes the balance row inert in this flow.
        View currentBalanceLayout = findViewById(R.id.current_balance_layout);
        if (currentBalanceLayout != null) {
            // Disable the click handler
            currentBalanceLayout.setOnClickListener(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Disabled on every resume after super.onResume, so the purchase cannot be applied from
        // this screen.
        applyButton.setEnabled(false);
    }
}
