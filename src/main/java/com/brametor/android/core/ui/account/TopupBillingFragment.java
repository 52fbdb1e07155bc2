/*
 * Top-up screen that fetches payment transaction limits and then a priced top-up order from the
 * server. It embeds an order fragment built from both results in its container. The requests are
 * chained: the cart request starts only when the limits request succeeds. A non-cancelable waiting
 * spinner stays up from before the first request until the order arrives or either request fails.
 * Without a network connection it shows a dialog and backs out once the dialog is dismissed. It
 * also adjusts the suspension warning for the case where only some subscriptions are suspended.
 */
package com.brametor.android.core.ui.account;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.lanvelia.op.api.schema.CustomerWalletTransaction;
import com.lanvelia.op.api.schema.Order;
import com.lanvelia.op.api.schema.TenantPaymentTransactionLimits;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.order.ClientOrder;
import com.brametor.android.core.ui.order.OrderFragment;
import com.brametor.android.core.ui.views.WarningHeaderView;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.model.BigDecimalMoney;
import com.brametor.client.core.providers.CartCheckoutProvider;
import com.brametor.client.core.providers.PaymentServiceProvider;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * TopupBillingFragment class - Billing information view for top up credit card 
 * 
 */
public class TopupBillingFragment extends ItsOnFragment {

	
	
	/** Class logger. */
	private static final Logger LOG = LoggerFactory.getLogger(TopupBillingFragment.class);
	/**
	 * Static, so it is resolved from ContextSingleton once, when the class is initialized.
	 */
	private static final PaymentServiceProvider paymentProvider = ContextSingleton.getContext().getPaymentServiceProvider();
    private CartCheckoutProvider cartCheckoutProvider = ContextSingleton.getContext().getCartCheckoutProvider();
	/**
	 * Non-null exactly while the waiting spinner is showing.
	 */
	private Dialog waitingSpinner = null;

	/* (non-Javadoc)
	 * @see com.brametor.android.core.ui.ItsOnFragment#checkSuspension()
	 */
	@Override
	protected void checkSuspension() {
		super.checkSuspension();
		
		// Runs after the base check and handles one case: neither the account nor this subscriber
		// is suspended, but some subscription is. The providers and flags used here are inherited
		// fields.
		if (suspendedView != null && (this.enableSuspensionWarning || this.enableSubscriptionSuspensionWarning)) {
			if (!accountServiceProvider.isAccountSuspended()
					&& !accountServiceProvider.isThisSubscriberSuspended() 
					&& accountUsageProvider.isAnySubscriptionsSuspended()) {
				//Special case on the topup screen: some subscriptions are suspended (vs the account or this subscriber)
				if (this.enableAutoResumptionOfSuspendedSubscription) {
					// Whether the warning can be tapped comes from a boolean resource, and the
					// text invites a top-up to resume the subscriptions; with auto-resumption off
					// the warning is hidden.
					suspendedView.setClickable(getResources().getBoolean(R.bool.enable_subscription_resumption_from_topup_screen));
					suspendedView.setStatus(R.string.suspension_warning_top_up_to_resume_suspended_subscriptions);
				} else {
					suspendedView.setVisibility(View.GONE);
				}
			}
		}
		
		
	}

	/* (non-Javadoc)
	 * @see com.brametor.android.core.ui.ItsOnFragment#update()
	 */
	@Override
	public void update() {
		// Re-runs the suspension check; onResume calls this every time the screen returns.
		checkSuspension();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);    
	}


	/**
	 * Show a spinner while waiting for the server
	 * @param show
	 */
	private void showWaitingSpinner(boolean show) {
		// Calls are idempotent: a second show while one is shown, or a hide with none shown, does
		// nothing.
		if (show && waitingSpinner == null) {
			waitingSpinner = DialogUtilities.createSpinnerProgressDialog(getActivity(), false);
			waitingSpinner.setCancelable(false);
			waitingSpinner.show();
		} else if (!show && waitingSpinner != null){
			waitingSpinner.cancel();
			waitingSpinner = null;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		
		FragmentActivity activity = getActivity();
		
		//Disable top up if no network connection
		if (!Utilities.isNetworkAvailable(activity)) {
			Dialog noPurchaseDialog = DialogUtilities.createOneButtonDialog(activity, R.string.general_no_data_connection_title,  
			        R.string.general_no_data_connection, R.string.generic_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}				
			});
			// Dismissing the dialog backs out of the screen. The activity may already be gone by
			// then, hence the null check.
			noPurchaseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() 
			{
				@Override
				public void onDismiss(DialogInterface dialog) 
				{
					FragmentActivity current = getActivity();
					if (current != null) {
						current.onBackPressed();
					}
				}
			});
			noPurchaseDialog.setCanceledOnTouchOutside(false);
			noPurchaseDialog.show();	
		}  else {
			showWaitingSpinner(true);
			// Get the transaction limits - the order screen needs them
			paymentProvider.getTransactionLimits(new ProviderCallbackHandlerUI<TenantPaymentTransactionLimits>(this) {
				@Override
				//If this fails - bail - we have no limits, no top up
				public void onFailureUI(ClientError cause) {
					handleOnFailureUI(cause);
				}
				
				@Override
				public void onSuccessUI(final TenantPaymentTransactionLimits limits) {
					// Get topup prices from the server
					cartCheckoutProvider.getTopupCart(new BigDecimalMoney(new BigDecimal(100.00)), 
							CustomerWalletTransaction.Reason.CASH_CARD_REDEMPTION, 
							new ProviderCallbackHandlerUI<Order>(TopupBillingFragment.this) {
	
						@Override
						public void onSuccessUI(Order order) {
									showWaitingSpinner(false);
									
									ClientOrder clientOrder = new ClientOrder(order);
									OrderFragment orderFragment = OrderFragment.newInstance(clientOrder, limits);
									
									// The callback may arrive after state is saved, so the commit
									// allows state loss. In that case the order fragment may not
									// survive a restore.
									TopupBillingFragment.this.getChildFragmentManager().beginTransaction().replace(R.id.container, orderFragment).commitAllowingStateLoss();
									return;
								}
								@Override
								public void onFailureUI(ClientError clientError) {
									handleOnFailureUI(clientError);
								}
							});
						}
					});
		}
		// The view is inflated whether or not there is a network connection; this title is
		// replaced by the one set in onResume.
		setActionBarTitle(R.string.more_tab_top_up);
		View v = inflater.inflate(R.layout.confirm_order_topup_billing_fragment, container, false);
		// Assigned here so that the checkSuspension run from onResume finds the warning view.
		suspendedView = (WarningHeaderView) v.findViewById(R.id.suspension_warnning_view);
		
		return v;

	}

	private void handleOnFailureUI(ClientError clientError) {
		showWaitingSpinner(false);
		String displayedMessage = clientError.getMessage();
		// A null, empty or whitespace-only server message is replaced by the generic top-up
		// failure text.
		if (!StringUtils.isNotBlank(displayedMessage)) {
			displayedMessage = getString(R.string.topup_credit_card_failure);
		}
		String title = getString(R.string.generic_error);
		Dialog d = DialogUtilities.createOkDialog(
				getActivity(), title, displayedMessage, new DialogInterface.OnClickListener(){
					// OK only closes the dialog; the user stays on the screen and nothing is
					// retried.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//Stays on top-up screen
					}					
				});
		d.show();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}


	@Override
	public void onResume() {
		super.onResume();
		// Runs after onCreateView, so this header title is the one that stays shown.
		setActionBarTitle(R.string.confirm_order_topup_header_title);
		update();
	}

}
