package com.brametor.android.core.op;

import com.brametor.client.core.CallbackHandler;
import com.lanvelia.op.api.schema.CustomerWalletTransaction;
import com.lanvelia.op.api.schema.Money;
import com.lanvelia.op.api.schema.PaymentURL;

/**
 * Entry point to the operator platform's managers for screens outside the provider set up of
 * ContextSingleton; the managers forward to the platform's providers.
 */
public class OpManager {

    private static OpManager instance;

    private final PaymentManager paymentManager = new PaymentManager();

    public static synchronized OpManager getInstance() {
        if (instance == null) {
            instance = new OpManager();
        }
        return instance;
    }

    public PaymentManager getPaymentManager() {
        return paymentManager;
    }

    /**
     * Payments through the operator platform's payment service.
     */
    public static class PaymentManager {

        /**
         * Asks for the URL of the SADAD payment page of a wallet top-up.
         *
         * @param sadadId      the customer's SADAD id
         * @param msisdn       the phone number the payment is for
         * @param amount       the amount to pay
         * @param tax          the tax part of it
         * @param reason       why the wallet is charged
         * @param paymentToken token of the payment method
         * @param isMada       true when paying with a mada card
         * @param callback     gets the page URL, or the error
         */
        public void requestSadadPaymentUrl(String sadadId, String msisdn, Money amount, Money tax,
                CustomerWalletTransaction.Reason reason, String paymentToken, Boolean isMada,
                CallbackHandler<PaymentURL> callback) {
            ContextSingleton.getContext().getPaymentServiceProvider().getPaymentUrl(sadadId, msisdn, amount, tax, reason,
                    paymentToken, isMada, callback);
        }
    }
}
