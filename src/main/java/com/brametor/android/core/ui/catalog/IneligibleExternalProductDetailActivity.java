package com.brametor.android.core.ui.catalog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.brametor.android.core.util.Utilities;

import sa.ixsabex.app2.R;

/**
 * For rendering the product detail page for external items when we are in the
 * eligibility checking mode.
 */
public class IneligibleExternalProductDetailActivity extends ExternalProductDetailActivity {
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
        // The layout must contain R.id.apply_button as a Button. The button is disabled on every
        // resume.
        super.onResume();

        ((Button)findViewById(R.id.apply_button)).setEnabled(false);
    }
}
