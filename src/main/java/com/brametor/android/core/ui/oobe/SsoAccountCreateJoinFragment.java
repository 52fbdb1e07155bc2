/*
 * Drives single sign-on during account setup. On the first onStart after onCreate, it clears the
 * SSO cookie and starts sign-in; success calls onNext and failure calls onPrevious. onNext reads
 * the user id from the SSO token, calls account discovery, builds a new Customer in the shared
 * cookie, and requests an account creation cart. If creation fails and discovery reported an
 * existing account, it falls back to a join cart. Success stores the order and the CREATE or JOIN
 * flow in the cookie, then moves to EULA or the security question state. Each error dialog's
 * button restarts SSO.
 */
package com.brametor.android.core.ui.oobe;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvelia.op.api.schema.Customer;
import com.lanvelia.op.api.schema.CustomerAttribute;
import com.lanvelia.op.api.schema.Order;
import com.brametor.android.api.ServiceConstants;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.sso.SsoHelper;
import com.brametor.android.core.util.AlertDialogBuilder;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.LocaleUtilities;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.discover.AccountDiscoverResponse;
import com.brametor.client.core.op.discover.InitializationProvider;
import com.brametor.client.core.providers.SsoProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;

import sa.ixsabex.app2.R;

public class SsoAccountCreateJoinFragment extends ItsOnOOBEFragment {
	private static final Logger LOG = LoggerFactory.getLogger(SsoAccountCreateJoinFragment.class);
	/**
	 * Set true only in onCreate and cleared on the first onStart, so sign-in starts once per
	 * fragment creation rather than on every restart.
	 */
	private boolean isStartSso = false;

	/**
	 * Assigned in onCreateView; the discovery and cart callbacks read and write it.
	 */
	private OOBECookie oobeCookie;

	/**
	 * Shared by the error dialogs, so confirming any of them clears the SSO cookie and signs in
	 * again.
	 */
	private DialogInterface.OnClickListener onClickRestartSsoListener = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			restartSso();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isStartSso = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View rootView = super.onCreateView(inflater, container, bundle);
		
		oobeCookie = oobeFragmentHandler.getCookie();

        // Up navigation is shown only when a tutorial exists, which matches onPrevious returning
        // to the tutorial in that case.
        if (oobeFragmentHandler.hasInitialTutorialExperience()) {
            oobeFragmentHandler.setDisplayHomeAsUpEnabled(true);
        } else {
            oobeFragmentHandler.setDisplayHomeAsUpEnabled(false);
        }

		LOG.debug("onCreateView");
		
		return rootView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		LOG.debug("onStart");
		if (isStartSso) {
			isStartSso = false;
			restartSso();
		}
	}
	
	/**
	 * @see ItsOnOOBEFragment#onDetach()
	 */
	@Override
	public void onDetach()
	{
	    setSignInAuthHandler(null);

		super.onDetach();
	}
	
	/**
	 * Restart SSO
	 */
	private void restartSso() {
		// The SSO cookie is cleared before every attempt, from startup, dialogs or the back
		// choice, so each sign-in begins without the previous session's cookie.
		SsoHelper.clearSsoCookie(getActivity(), true);

		LOG.debug("restartSso");
		requestAuthentication(new ItsOnActivity.AuthHandler() {
			@Override
			public void onSuccess() {
				LOG.debug("requestAuthentication onSuccess");
				onNext();
			}

			@Override
			public void onFailure() {
				LOG.debug("requestAuthentication onFailure");
				onPrevious();
			}
		}, ServiceConstants.AuthenticationRequestType.ACCOUNT_ACCESS);
	}

	private void onValidateUsernameFailure() {
		// Hides the waiting dialog, which may not be showing when the token was null. The dialog
		// cannot be cancelled, so its OK button, which restarts SSO, is the only way out.
		showWaitingDialog(false, -1, -1);
		Dialog dialog = DialogUtilities.createOkDialog(getActivity(), R.string.account_join_general_error_title, R.string.account_join_general_error_description,
				onClickRestartSsoListener);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	/**
	 * Validate the username that was returned from SSO.
	 */
	private void validateUsername() {
		LOG.debug("validateUsername");
		SsoProvider ssoProvider = ContextSingleton.getContext().getSsoProvider();
        // Yields null if the token or its user id is null; either case goes to the failure dialog
        // below.
        String ssoUserName = (null != ssoProvider.getSsoToken() && null != ssoProvider.getSsoToken().getUserId()) ? ssoProvider.getSsoToken().getUserId() : null;
		if (null != ssoUserName) {
			showWaitingDialog(true, R.string.oobe_waiting_header_setting_up_account, -1);
            final String uid = ssoUserName;
            InitializationProvider initializationProvider = ContextSingleton.getContext().getInitializationProvider();
            initializationProvider
                .discover(uid, new ProviderCallbackHandlerUI<AccountDiscoverResponse>(this) {

                    @Override
                    public void onSuccessUI(AccountDiscoverResponse response) {
                        LOG.debug("validateUsername discover onSuccessUI");
                        // Turns a locale such as en_US into the hyphenated form en-US.
                        String locale = LocaleUtilities.getCurrentAppLocale(context).toString().replace("_", "-");
                        Customer customer = new Customer();
                        // A fresh Customer replaces whatever the cookie held, so a retry does not
                        // carry values from an earlier attempt.
                        oobeCookie.setCustomer(customer);
                        CustomerAttribute customerAttribute = new CustomerAttribute();
                        customerAttribute.setName("authenticationMode");
                        customerAttribute
                            .setValue(initializationProvider.getAuthenticationMode().name());
                        customer.getCustomerAttributes().add(customerAttribute);
                        customer.setSubscriberNetworkId(
                            initializationProvider.getSubscriberNetworkId());
                        customer.setUsername(uid);
                        customer.setLocale(locale);
                        customer.setSaasAccountId(response.getAccountId());
                        Utilities.setDeviceNumber(context, customer);

                        // The discovery result decides only whether a failed creation falls back
                        // to joining.
                        getAccountCreateCart(response.isAccountExists());
                    }

                    @Override
                    public void onFailureUI(ClientError aClientError) {
                        LOG.debug("validateUsername discover onFailureUI");
                        onValidateUsernameFailure();
                    }

                });
		} else {
			LOG.warn("SsoToken is null");
			onValidateUsernameFailure();
		}
	}

	/**
	 * Get account creation cart.
     *
     * @param isAccountExist whether the account already exists
	 *
	 */
	private void getAccountCreateCart(final boolean isAccountExist) {
		LOG.debug("getAccountCreateCart isAccountExist {}", isAccountExist);
		ContextSingleton.getContext().getAccountServiceProvider()
				.getAccountCreationCart(this.oobeCookie.getCustomer(), new ProviderCallbackHandlerUI<Order>(this) {
			@Override
			public void onSuccessUI(Order order) {
				oobeCookie.setOrder(order);

				oobeCookie.setFlow( OOBECookie.Flow.CREATE );
	
				LOG.debug("getAccountCreationCart onSuccessUI");
				showWaitingDialog(false, -1, -1);
				
				// enable_security_questions set to false goes straight to EULA; set to true goes
				// to CREATE_SECURITY_QUESTION first.
				if ( !getResources().getBoolean(R.bool.enable_security_questions) ) {
					LOG.debug("getAccountCreationCart onSuccessUI setNewState(OOBEState.EULA)");
					setNewState(OOBEState.EULA);
				} else {
					LOG.debug("getAccountCreationCart onSuccessUI setNewState(OOBEState.CREATE_SECURITY_QUESTION)");
					setNewState(OOBEState.CREATE_SECURITY_QUESTION);
				}
			}
	
			@Override
			public void onFailureUI(ClientError clientError) {
				LOG.debug("getAccountCreationCart onFailureUI");
				
				// On this path the waiting dialog stays up while the join request runs; the join
				// callbacks hide it.
				if(isAccountExist) {
				    // Account already exist, try to join.
					getAccountJoinCart();
				} else {
					showWaitingDialog(false, -1, -1);
					
					// Shows the server's message when there is one, otherwise a generic
					// unknown-error dialog.
					if ((null != clientError) && (null != clientError.getMessage())) {
						DialogUtilities.createOkDialog(context, R.string.account_join_general_error_title, clientError.getMessage(), onClickRestartSsoListener).show();
					} else {
						DialogUtilities.createOkDialog(context, R.string.error_title, R.string.error_unknown, onClickRestartSsoListener).show();
					}
				}
			}
		});
	}
	
	/**
	 * Get join account cart. This is called from getAccountCreateCart when account exists
	 */
	private void getAccountJoinCart() {
		LOG.debug("getAccountJoinCart");

		ContextSingleton.getContext().getAccountServiceProvider()
				.getAccountJoinCart(oobeCookie.getCustomer(), new ProviderCallbackHandlerUI<Order>(this) {

			@Override
			public void onSuccessUI(Order order) {
				oobeCookie.setOrder(order);

				// The join flow always goes to EULA, with no security question step.
				oobeCookie.setFlow( OOBECookie.Flow.JOIN );
				
				LOG.debug("getAccountJoinCart onSuccessUI setNewState(OOBEState.EULA)");
				showWaitingDialog(false, -1, -1);
				setNewState(OOBEState.EULA);
			}

			@Override
			public void onFailureUI(ClientError clientError) {
				showWaitingDialog(false, -1, -1);
				LOG.debug("getAccountJoinCart onFailureUI");

				// A NOT_FOUND error gets the dedicated no-account dialog; other errors show the
				// server message or the generic join error.
				if (Utilities.equals(clientError, HttpStatus.NOT_FOUND)) {
					DialogUtilities.createOkDialog(getActivity(), R.string.account_join_email_no_account_title, R.string.account_join_email_no_account_msg,
							onClickRestartSsoListener).show();
				} else if (clientError.getMessage() != null) {
					DialogUtilities.createOkDialog(getActivity(), R.string.account_join_general_error_title, clientError.getMessage(), 
							onClickRestartSsoListener).show();
				} else {
					DialogUtilities.createOkDialog(getActivity(), R.string.account_join_general_error_title, R.string.account_join_general_error_description,
							onClickRestartSsoListener).show();
				}
			}
		});
	}
	
	private void showActivateLaterDialog(Context context) {
		AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(context);
		// OK finishes the host activity; the back button starts SSO again instead.
		alertDialogBuilder.setTitle(R.string.oobe_activation_activate_later_title)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					getActivity().finish();
				}
			})
			.setNegativeButton(R.string.generic_back, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					restartSso();
				}
			});
		alertDialogBuilder.create().show();
	}
	
	public void onWebViewProgressChanged(final int newProgress) {
		// Posts to the UI thread, so it can be called from another thread. It does nothing if no
		// activity is attached at call time, and the instanceof check inside also covers the
		// activity being gone when the runnable runs.
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (getActivity() instanceof ItsOnActivity) {
						((ItsOnActivity)getActivity()).showDeterminateProgressBar(newProgress);
					}
				}
			});
		}
	}

	
	@Override
	public void onNext()
	{
		LOG.debug( "onNext" );
		validateUsername();
	}
	
	@Override
	public void onPrevious() {
		// With a tutorial, back returns to it. Without one, it clears the SSO cookie and asks
		// whether to finish or retry.
		if (oobeFragmentHandler.hasInitialTutorialExperience()) {
			LOG.error("onPrevious");
			setNewState(OOBEState.TUTORIAL);
		} else {
			SsoHelper.clearSsoCookie(getActivity(), true);
			showActivateLaterDialog(context);
		}
	}

	@Override
	protected void requestAuthentication(ItsOnActivity.AuthHandler authHandler, ServiceConstants.AuthenticationRequestType authenticationRequestType)
	{
        // The request type is ignored; every request goes to doSignIn with the same fixed
        // arguments.
        doSignIn(authHandler, null, Boolean.FALSE);
	}
	
	@Override
	public View getContentView() {
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The button bar stays visible but the next button is hidden, because advancing is driven
		// by the sign-in result rather than a tap.
		oobeFragmentHandler.getButtonBar().setVisibility(View.VISIBLE);
		nextButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onEnter(Object object) {
		
	}

	@Override
	public void onLeave() {
		
	}

	@Override
	public void update() {
		
	}
}
