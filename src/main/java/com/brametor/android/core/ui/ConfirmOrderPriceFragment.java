/*
 * Holds the amounts for an order confirmation screen (account balance, adjustment, taxes and fees,
 * amount due) and a currency code, and writes them into text views as formatted prices. Callers
 * store values through the setters or update methods, but nothing reaches the screen until
 * displayPrices or displayAccountBalance runs. onViewCreated runs both once, after the layout is
 * inflated, so values changed later need another display call. Both methods format with the same
 * currency code, which onCreateView fills with the default currency when none was set.
 */
package com.brametor.android.core.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FixedFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.op.model.BigDecimalMoney;

import java.math.BigDecimal;

import sa.ixsabex.app2.R;

public class ConfirmOrderPriceFragment extends FixedFragment {
	
	private TextView textviewConfirmOrderAccountBalance;
	private TextView textviewConfirmOrderAdjustment;

	private TextView textviewConfirmOrderTaxesAndFees;
	private TextView textviewConfirmOrderAmountDue;

	/**
	 * Every amount starts at zero, so the display methods have a value to format even when no
	 * setter has run.
	 */
	private BigDecimal accountBalance = BigDecimal.ZERO;
	private BigDecimal adjustment = BigDecimal.ZERO;
	private BigDecimal tax = BigDecimal.ZERO;
	private BigDecimal due = BigDecimal.ZERO;
	private String currencyCode;

	public BigDecimal getAccountBalance() {
		return accountBalance;
	}

	public void setAccountBalance(BigDecimal accountBalance) {
		this.accountBalance = accountBalance;
	}

	
	public BigDecimal getAdjustment() {
		return adjustment;
	}

	public void setAdjustment(BigDecimal adjustment) {
		this.adjustment = adjustment;
	}
	
	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	
	public BigDecimal getTax() {
		return tax;
	}

	public void setTax(BigDecimal tax) {
		this.tax = tax;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the root's XML layout parameters are not applied, and
		// the container argument is not used.
		View view = inflater.inflate(R.layout.plan_confirm_order_fragment, null);

		textviewConfirmOrderAccountBalance = (TextView) view.findViewById(R.id.confirm_order_account_balance);

		textviewConfirmOrderAdjustment = (TextView) view.findViewById(R.id.confirm_order_adjustment);
		textviewConfirmOrderTaxesAndFees = (TextView) view.findViewById(R.id.confirm_order_taxes_and_fees);
		textviewConfirmOrderAmountDue = (TextView) view.findViewById(R.id.confirm_order_amount_due);

		// The flag is negated: when the boolean resource is false, the taxes-and-fees and
		// amount-due rows are hidden, though their text views are still looked up and still
		// written by displayPrices.
		boolean hideTaxesAndFeesAmountDueLayout = !getResources().getBoolean(R.bool.enable_confirm_order_taxes_fees_amount_due_layout);
		//Hide if necessary.
		if(hideTaxesAndFeesAmountDueLayout) {
			// Each row is checked for null first, so a layout without that row is skipped rather
			// than throwing.
			if(view.findViewById(R.id.confirm_order_taxes_fees_layout) != null) {
				view.findViewById(R.id.confirm_order_taxes_fees_layout).setVisibility(View.GONE);
			}
			if(view.findViewById(R.id.confirm_order_amount_due_layout) != null) {
				view.findViewById(R.id.confirm_order_amount_due_layout).setVisibility(View.GONE);
			}

		}
		
		// This runs on every view creation; a currency code set before then is kept, and the
		// default one is used only when none is set.
		if(currencyCode == null) {
			setCurrencyCode(BigDecimalMoney.getDefaultCurrency());
		}
		return view;
	}

	public void displayPrices() {
		try {
			// These checks cover calls made before onCreateView has run, when the text view fields
			// are still unset.
			if(textviewConfirmOrderTaxesAndFees != null) {
				textviewConfirmOrderTaxesAndFees.setText(Utilities.getDisplayPriceWithMinusSign(tax, currencyCode));
			}
			if(textviewConfirmOrderAmountDue != null) {
				textviewConfirmOrderAmountDue.setText(Utilities.getDisplayPriceWithMinusSign(due, currencyCode));
			}
		} catch(Exception e) {
			Log.d("DEBUG", "NOOP displayPrices:" + e.toString());
		}
	}
	public void displayAccountBalance() {
		try {
				// These views are not null-checked; a call before the view exists throws
				// NullPointerException, which the catch below logs at debug level.
				textviewConfirmOrderAccountBalance.setText(Utilities.getDisplayPriceWithMinusSign(accountBalance, currencyCode));
				textviewConfirmOrderAdjustment.setText(Utilities.getDisplayPriceWithMinusSign(adjustment, currencyCode));
		} catch(Exception e) {
			Log.d("DEBUG", "NOOP displayPrices:" + e.toString());
		}
	}

	public void updateAccountBalance(BigDecimal balance) {
		accountBalance = balance;
	}
	public void updateAdjustment(BigDecimal adjustment) {
		this.adjustment = adjustment;
	}
	
	public void updateTax(BigDecimal tax) {
		this.tax = tax;
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	public BigDecimal getDue() {
		return due;
	}

	public void setDue(BigDecimal due) {
		this.due = due;
	}
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Log.d("DEBUG", "onViewCreated");
		super.onViewCreated(view, savedInstanceState);
		// Runs after onCreateView, so the default currency is already set and every text view
		// field is assigned when both display methods write their values.
		displayPrices();
		displayAccountBalance();
	}
}
