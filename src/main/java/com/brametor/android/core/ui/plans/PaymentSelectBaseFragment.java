/*
 * Base for fragments that let the user choose a saved payment method. fetchPaymentMethods asks the
 * payment service provider for the methods once, then calls the subclass's update; after a
 * successful fetch it only calls update. updateCreditCardSpinner shows the spinner or the add-card
 * button depending on the provider's cache. It fills the adapter with default methods first, then
 * the others, then a trailing "enter new card" entry, and reapplies the earlier selection. The
 * list shown comes from that cache, not from the fetch callback's result.
 */
package com.brametor.android.core.ui.plans;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.brametor.android.api.ParcelableCreditCard;
import com.brametor.android.api.ParcelablePaymentMethod;
import com.brametor.android.core.common.converters.PaymentMethodConverter;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.account.PaymentMethodsAdapter;
import com.brametor.android.core.util.PaymentMethodHelper;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.model.ClientPaymentMethod;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public abstract class PaymentSelectBaseFragment extends ItsOnFragment {

	private static final Logger LOG = LoggerFactory
			.getLogger(PaymentSelectBaseFragment.class);

	/**
	 * Set only on success. A failed fetch leaves it false, so the next call fetches again.
	 */
	private boolean arePaymentMethodsFetched = false;

	protected void fetchPaymentMethods() {

		if (this.arePaymentMethodsFetched) {
			update();
			return;
		}

		ContextSingleton.getContext().getPaymentServiceProvider().fetchPaymentMethods(new ProviderCallbackHandlerUI<List<ClientPaymentMethod>>(
				this) {
			@Override
			public void onSuccessUI(List<ClientPaymentMethod> result) {
				LOG.debug("Fetched {} payment methods", result.size());
				PaymentSelectBaseFragment.this.arePaymentMethodsFetched = true;
				PaymentSelectBaseFragment.this.update();
			}

			@Override
			public void onFailureUI(ClientError err) {
				// Failure only logs, so update is not called and the views keep their previous
				// state.
				LOG.error("Failed fetching payment methods: {}", err);
			}
		});
	}

	protected void updateCreditCardSpinner(Spinner creditCardSpinner, Button addCreditCardButton, TextView selectCreditCardCaption, PaymentMethodsAdapter adapter) {

		// getActivity() is needed below for the new-card string, so a detached fragment changes
		// nothing.
		if (getActivity() == null)
			return;

		List<ClientPaymentMethod> cachePaymentMethods = ContextSingleton.getContext().getPaymentServiceProvider().getPaymentMethodsCache();
		
		// With a null or empty cache, the add button replaces the spinner and the adapter is left
		// as it was. The caption view is optional and may be null.
		if (cachePaymentMethods == null || cachePaymentMethods.size() == 0) {
			
			creditCardSpinner.setVisibility(View.GONE);
			addCreditCardButton.setVisibility(View.VISIBLE);
			if(selectCreditCardCaption != null) {
				selectCreditCardCaption.setVisibility(View.GONE);
			}

		} else {
			if(selectCreditCardCaption != null) {
				selectCreditCardCaption.setVisibility(View.VISIBLE);
			}
			creditCardSpinner.setVisibility(View.VISIBLE);
			addCreditCardButton.setVisibility(View.GONE);
			
			List<ParcelablePaymentMethod> defaultPaymentMethods = new ArrayList<ParcelablePaymentMethod>();
			List<ParcelablePaymentMethod> customPaymentMethods = new ArrayList<ParcelablePaymentMethod>();
			
			// Methods are split by their default flag so that defaults can be placed above all
			// others.
			for (ClientPaymentMethod clientPaymentMethod : cachePaymentMethods) {
				if(clientPaymentMethod.getDefaultPayment()) {
					defaultPaymentMethods.add(PaymentMethodConverter.creditCardToParcelablePaymentMethodConverter(clientPaymentMethod));
				} else {
					customPaymentMethods.add(PaymentMethodConverter.creditCardToParcelablePaymentMethodConverter(clientPaymentMethod));
				}
			}

			PaymentMethodHelper.updatePaymentMethodAdapter(customPaymentMethods, adapter);
			adapter.notifyDataSetChanged();
			
			// The count is taken before the loop empties the list. Removing from the end and
			// inserting at 0 keeps the original order: [A, B] gives B at 0, then A at 0, so the
			// list reads A, B, then the custom methods.
			int defaultCount = defaultPaymentMethods.size();
			while(defaultPaymentMethods.size() >0 ) {
				adapter.insert(defaultPaymentMethods.remove(defaultPaymentMethods.size() - 1), 0);
			}
			// A sentinel entry is always appended last. Its masked number holds the prompt text,
			// and its enter-new flag tells listeners to start adding a card instead of selecting
			// one.
			ParcelableCreditCard newCard = new ParcelableCreditCard();
			newCard.setNumberMasked(getActivity().getResources().getString(R.string.payment_select_enter_new_credit_card));
			ParcelablePaymentMethod newCardParcelablePaymentMethod = new ParcelablePaymentMethod();
			newCardParcelablePaymentMethod.setType(ParcelablePaymentMethod.Type.CREDIT_CARD);
			newCardParcelablePaymentMethod.setCreditCard(newCard);
			newCardParcelablePaymentMethod.setEnterNewCreditCardEntry(true);
			adapter.add(newCardParcelablePaymentMethod);

			// store currently selected one
			ParcelablePaymentMethod currentSelectedPayment = (ParcelablePaymentMethod) creditCardSpinner.getSelectedItem();

			// The old selection was read before this call so that it can be reapplied after the
			// adapter is set.
			creditCardSpinner.setAdapter(adapter);
			
			// The sentinel is never reselected, even if it was the current item.
			if(currentSelectedPayment != null && !currentSelectedPayment.isEnterNewCreditCardEntry()) {
				// The index is looked up in customPaymentMethods with equals() and shifted past the
				// defaults at the top. An entry not found there is not reselected.
				int index = customPaymentMethods.indexOf(currentSelectedPayment);
				if(index >= 0) {
					// Example: with 2 defaults and a match at index 1 of the custom list, position
					// 3 is selected.
					creditCardSpinner.setSelection(index + defaultCount, true);
				}
			}
		}
	}

	/**
	 * No-op here. Subclasses override it to show a minimum-amount caption.
	 */
	public void setHasMinimum(boolean hasMinimum, double amount) {
		// do nothing
	}
}
