/*
 * Compound view that shows one amount-due line: both constructors inflate amount_due_view into
 * this LinearLayout and keep its TextView, and setAmountDue writes already formatted text into it.
 */
package com.brametor.android.core.ui.account;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class AmountDueView extends LinearLayout {
    private static final Logger LOG = LoggerFactory.getLogger(AmountDueView.class);

    private Context context;

    private TextView amountDueTextView;

    public AmountDueView(Context context) {
        super(context);
        this.context = context;
        createUI(context);
    }

    public AmountDueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        createUI(context);
    }

    /**
     * Dynamically creates the UI for this view from a layout XML
     */
    private void createUI(Context context) {
        LayoutInflater inflator = LayoutInflater.from(context);
        // Passing true attaches the inflated children to this view, which lets the findViewById
        // below locate amount_due.
        inflator.inflate(R.layout.amount_due_view, this, true);

        amountDueTextView = (TextView) this.findViewById(R.id.amount_due);
    }

    /**
     * Set amount due
     */
    public void setAmountDue(String amountDue) {
        // If the layout has no amount text view, setting the amount does nothing.
        if (amountDueTextView != null) {
            amountDueTextView.setText(amountDue);
        }
    }
}
