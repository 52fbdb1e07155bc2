/*
 * Credit-card picker built on the payment-selection base. Its host, the activity or else the
 * parent fragment, implements Callback and receives selections. Picking the "enter new card"
 * entry, or pressing the add button shown when there are no saved methods, calls
 * onClickAddCreditCard; any other entry is passed to setSelectedCreditCard with notification.
 * update runs on resume and after the fetch. It rebuilds the list, reports the current selection
 * to the host, and switches the spinner to an error background while the host reports a card
 * error. setHasMinimum stores an amount and refreshes a caption that shows it.
 */
package com.brametor.android.core.ui.plans;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.brametor.android.api.ParcelablePaymentMethod;
import com.brametor.android.core.ui.account.PaymentMethodsAdapter;

import sa.ixsabex.app2.R;

public class PaymentSelectCreditCardFragment extends PaymentSelectBaseFragment {

	private TextView selectCreditCardCaption;
	private Spinner creditCardSpinner;
	private PaymentMethodsAdapter availablePaymentsAdapter;
	private Button addCreditCardButton;
	private Drawable creditCardSpinnerNormalBackground;
	private TextView creditCardMinimumCaption;
	private View fragmentView;

	/**
	 * These may be set before the view exists. onCreateView applies them through
	 * setMinimumCaption.
	 */
	private boolean hasMinimum;
	private double minimum = 0;

	/**
	 * A callback interface that the activity or parent fragment containing
	 * this fragment must implement.
	 */
	public interface Callback {
		/**
		 * Reached both from the add button and from choosing the sentinel spinner entry.
		 */
		public void onClickAddCreditCard();

		// indicate if the caller should notify the callback: setSelectedCreditCard
		public void setSelectedCreditCard(ParcelablePaymentMethod creditCard, boolean notifyCallback);
		
		/**
		 * True makes the spinner use the error drawable in place of its normal background.
		 */
		public boolean isCreditCardError();
	}

	/**
	 * The host (activity or parent fragment) that receives selection events
	 */
	private Callback callback;

	/**
	 * The activity is tried first. Only if that cast fails is the parent fragment used, and a
	 * failure there becomes an exception that names the activity.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			callback = (Callback) activity;
		} catch (ClassCastException e) {
			try {
				callback = (Callback) getParentFragment();
			} catch (ClassCastException f) {
				throw new ClassCastException(activity.toString()
						+ " must implement " + Callback.class.getName());
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false, so the fragment framework adds the returned view itself.
		fragmentView = inflater.inflate(R.layout.payment_select_credit_card_fragment,
		container, false);
		selectCreditCardCaption = (TextView) fragmentView.findViewById(R.id.payment_select_credit_card_caption);
		creditCardSpinner = (Spinner) fragmentView.findViewById(R.id.payment_select_credit_card_spinner);
		addCreditCardButton = (Button) fragmentView.findViewById(R.id.payment_select_no_card_button);
		this.creditCardMinimumCaption = (TextView) fragmentView.findViewById(R.id.payment_select_credit_card_minimum);
		availablePaymentsAdapter = new PaymentMethodsAdapter(getActivity(), R.layout.payment_methods_spinner_item, R.layout.payment_methods_none_spinner_item, R.layout.payment_methods_spinner_dropdown_item);

		addCreditCardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onClickAddCreditCard();
			}
		});
		
		creditCardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// The entry may be the sentinel appended by updateCreditCardSpinner, which is
				// checked by its flag.
				ParcelablePaymentMethod selectedPaymentMethod = (ParcelablePaymentMethod) parent.getItemAtPosition(position);

				if(selectedPaymentMethod.isEnterNewCreditCardEntry()) {
					callback.onClickAddCreditCard();
				} else {
					callback.setSelectedCreditCard(selectedPaymentMethod, true);
				}

				// The background is refreshed after the host has handled the choice, so it
				// reflects the host's current error state.
				creditCardSpinner.clearFocus();
				updateCreditCardSpinnerBackground();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		
		// Captured before any error drawable is set, so it can restore the original look later.
		creditCardSpinnerNormalBackground = creditCardSpinner.getBackground();

		// Applies a minimum that was set through setHasMinimum before the view existed.
		setMinimumCaption();

		// After the first successful fetch this goes straight to update.
		fetchPaymentMethods();

		return fragmentView;
	}

	@Override
	public void onResume() {
		super.onResume();

		update();
	}

	@Override
	public void update() {

		if (getActivity() == null)
			return;
		
		// The adapter is set only when it differs, which avoids resetting the spinner on every
		// update.
		if (creditCardSpinner.getAdapter() != availablePaymentsAdapter)
			creditCardSpinner.setAdapter(availablePaymentsAdapter);
		updateCreditCardSpinner(creditCardSpinner, addCreditCardButton, selectCreditCardCaption, availablePaymentsAdapter);

		ParcelablePaymentMethod selectedPaymentMethod = (ParcelablePaymentMethod) creditCardSpinner.getSelectedItem();

		// Only notify the callback if the resource is resumed (the user is interacting with the view)
		boolean notifyCallback = isResumed() && (selectedPaymentMethod == null);

		// Given the expression, a real selection is always passed with false. Only a null
		// selection, and only while the fragment is resumed, is passed with true.
		callback.setSelectedCreditCard(selectedPaymentMethod, notifyCallback);
		
		updateCreditCardSpinnerBackground();
	}
	
	private void updateCreditCardSpinnerBackground() {

		if (creditCardSpinner != null) {
			// With no host yet, the normal background is used.
			if (callback != null && callback.isCreditCardError()) {
				int error = R.drawable.spinner_error_background;
				creditCardSpinner.setBackgroundResource(error);
			} else {
				// Restores the background captured in onCreateView.
				creditCardSpinner.setBackground(creditCardSpinnerNormalBackground);
			}
		}
	}

	private void setMinimumCaption() {
		// The caption is null until onCreateView, so calls made earlier only store values.
		if (creditCardMinimumCaption == null)
			return;
		if (hasMinimum) {
			creditCardMinimumCaption.setVisibility(View.VISIBLE);

			// The minimum is the first format argument and the card label the second. How they
			// read depends on the string resource.
			String creditCardMsg = String.format(
					getString(R.string.payment_select_creditcard_minimum),
					minimum,
					getString(R.string.payment_select_credit_card_label));
			creditCardMinimumCaption.setText(creditCardMsg);
		} else {
			creditCardMinimumCaption.setVisibility(View.GONE);
		}
	}

	@Override
	public void setHasMinimum(boolean hasMinimum, double minimum) {
		this.hasMinimum = hasMinimum;
		this.minimum = minimum;
		setMinimumCaption();
	}

}
