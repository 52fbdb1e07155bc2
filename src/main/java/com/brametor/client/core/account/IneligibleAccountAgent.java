/*
 * Answers account operations for an ineligible account with fixed results at once. The balance is
 * a wallet holding 0.0. Combined wallet and recurring costs fail with a null error. A locale
 * update only publishes an event, and the credential, manage and sign-in checks all report true.
 */
package com.brametor.client.core.account;

import com.lanvelia.op.api.schema.CombinedWallet;
import com.lanvelia.op.api.schema.CustomerWallet;
import com.lanvelia.op.api.schema.Money;
import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.op.event.LocaleChangedEvent;
import com.brametor.client.core.op.model.ClientRecurringCosts;
import com.brametor.client.core.providers.CachingProviderCallbackHandler;

/**
 * This is the IneligibleAccountAgent that handle data in the
 * Ineligible mode
 *
 */
public class IneligibleAccountAgent extends AccountAgent
{

	@Override
	public void getAccountBalance(
			CachingProviderCallbackHandler<CustomerWallet> callbackHandler, boolean useCacheOnly) 
	{
		// A new wallet is built on each call; useCacheOnly is ignored, so cache-only and normal
		// calls get the same zero balance.
		CustomerWallet expectedWalletRecord = new CustomerWallet();
					
		Money balance = new Money();
		balance.setAmount(0.0);
		expectedWalletRecord.setBalance(balance);
		
		callbackHandler.onSuccess(expectedWalletRecord);
	}

	
    @Override
    public void getCombinedWalletAccountBalance(CachingProviderCallbackHandler<CombinedWallet> callbackHandler, boolean useCacheOnly){
        // The failure carries a null error, so handlers must accept null here.
        callbackHandler.onFailure(null);
    }

	@Override
	public void getAccountMonthlyRecurringCosts(
			CachingProviderCallbackHandler<ClientRecurringCosts> callbackHandler, boolean useCacheOnly, boolean trimToSize)
	{	
		callbackHandler.onFailure(null);
	}

	@Override
	public void updateSubscriberLocale(String locale, String currency, CallbackHandler<Object> callback) 
	{
	    // Locale and currency go nowhere; only the event is published, and the callback is
	    // reported as successful.
	    eventBus.publish(new LocaleChangedEvent(), false);
	    callback.onSuccess(null);
	}

	/**
	 * Fixed to true, so callers that gate on credentials, management rights or sign-in go ahead
	 * for these accounts.
	 */
	@Override
	public boolean hasCredentialsEstablished() {
		return true;
	}
	
	@Override
	public boolean isCanManage() {
		return true;
	}

    @Override
    public boolean isSignedIn() {
        return true;
    }
}
