/*
 * Declares the client's payment operations. These cover listing and deleting stored payment
 * methods, marking them as default or autopay, getting payment and pay-for-me URLs, reading
 * transaction limits, redeeming cash and top-up cards, and topping up a wallet by credit card.
 * Every method except getPaymentMethodsCache returns nothing and delivers its outcome through the
 * CallbackHandler passed as its last argument, typed with the result that call produces.
 */
package com.brametor.client.core.providers;

import com.lanvelia.op.api.schema.CustomerWallet;
import com.lanvelia.op.api.schema.CustomerWalletTransaction;
import com.lanvelia.op.api.schema.Money;
import com.lanvelia.op.api.schema.OrderPayment;
import com.lanvelia.op.api.schema.PaymentURL;
import com.lanvelia.op.api.schema.TenantPaymentTransactionLimits;
import com.lanvelia.op.api.schema.VoucherTopupResponse;
import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.op.model.ClientPaymentMethod;

import java.util.List;

public interface PaymentServiceProvider {
	
	/**
	 * Returns the list directly without a callback, unlike fetchPaymentMethods, which delivers the
	 * list through its handler.
	 */
	public List<ClientPaymentMethod> getPaymentMethodsCache();
	
	public void fetchPaymentMethods(CallbackHandler<List<ClientPaymentMethod>> handler);
	
	public void deletePaymentMethod(String ppmInstId, CallbackHandler<Object> result);
	
	public void getPaymentUrl(String ppmInstId, String netId, Money amount, Money currenctVal, CustomerWalletTransaction.Reason op, 
			String bounceUrl, Boolean enableAutopay, CallbackHandler<PaymentURL> result);
	
	public void getTransactionLimits(CallbackHandler<TenantPaymentTransactionLimits> result);
	
	public void makePaymentMethodDefault(String methodId, CallbackHandler<Object> result);
	
	public void makePaymentMethodAutopay(String ppmid, CallbackHandler<Object> result);
	
	public void removePaymentMethodAutopay(String ppmId, CallbackHandler<Object> result);
	
	public void redeemCashcard(String cashCardCode, CallbackHandler<CustomerWallet> result);
	
	public void redeemTopupCard(String cashCardCode, CallbackHandler<VoucherTopupResponse> result);
	
	public void redeemTopupCreditCard(String cashCardCode, CallbackHandler<OrderPayment> result);
	
    public void getPayForMeUrl(Money amount, String totalAmountText, CallbackHandler<PaymentURL> result);
    
    public void topUpByCreditCard(CustomerWalletTransaction transaction, String bounceUrl, CallbackHandler<CustomerWallet> result);
}
