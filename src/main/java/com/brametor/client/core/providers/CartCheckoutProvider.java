package com.brametor.client.core.providers;

import com.lanvelia.op.api.schema.CustomerWalletTransaction;
import com.lanvelia.op.api.schema.Order;
import com.lanvelia.op.api.schema.OrderPayment;
import com.lanvelia.op.api.schema.PaymentStcPay;
import com.lanvelia.op.api.schema.ProductExchangeSku;
import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.catalog.TransactionStatusEvent;
import com.brametor.client.core.catalog.TransactionType;
import com.brametor.client.core.op.model.BigDecimalMoney;
import com.brametor.client.core.op.model.ClientOrderItemAttributes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Cart, checkout, top-up and OTP operations report through callbacks. isPurchaseInProgress answers
 * directly. sendTransactionStatus, both logNotificationUpsellPurchaseEvent overloads and
 * finishOobeCheckout take no callback, so the caller never learns whether they succeeded or
 * failed. The topup and STC Pay variants take BigDecimalMoney amounts, and authorizeBySTCPay takes
 * the partner value and the operator fee as separate amounts.
 */
public interface CartCheckoutProvider {

    /**
     * This method will get the cart from Catalog Micro service.
     * @param callback
     */
    void getCart(CallbackHandler<Order> callback);

    /**
     * This method will get the cart for an offer code.
     * @param offerCode
     * @param callback
     */
    void getOfferCode(String offerCode, CallbackHandler<Order> callback);

    /**
     * This method will get the top up cart from CatalogMS
     *
     * @param topupAmount
     * @param type
     * @param callback
     */
    void getTopupCart(BigDecimalMoney topupAmount, CustomerWalletTransaction.Reason type,
                             CallbackHandler<Order> callback);

    /**
     * This method will get the top up cart from CatalogMS
     *
     * @param topupAmount
     * @param type
     * @param callback
     */
    void getTopupCartBySTCPay(final BigDecimalMoney topupAmount,
                              final CustomerWalletTransaction.Reason type,
                              final CallbackHandler<Order> callback);
    /**
     * This method will check out the order and return to the caller
     *
     * @param callback
     */
    void checkoutCartResumption(final CallbackHandler<OrderPayment> callback);
    /**
     * This method will check out the order and return to the caller
     *
     * @param callback
     */
    void checkoutCreateJoinCart(final CallbackHandler<Order> callback);

    /**
     * This method will check out the order and return to the caller.
     * @param callback
     */
    void checkoutCart(final CallbackHandler<Order> callback);

    /**
     * This method will check out the order and return to the caller.
     * @param callback
     * @param offercode
     */
    void checkoutCart(final CallbackHandler<Order> callback,
                             String offercode);

    /**
     * This method will make an STC Pay request by sending the mobile phone number and the payment amount to be sent to the partner.
     * @param value The payment value to be placed to their wallet.
     * @param itsonFee The fee value to be placed to the operator wallet.
     * @param mobile The mobile number of user
     * @param callback The payment status from gateway.
     */
    void authorizeBySTCPay(final BigDecimalMoney value, final BigDecimalMoney itsonFee, final String mobile, final CallbackHandler<PaymentStcPay> callback);

    /**
     * This method will make an STC Pay request by sending the mobile phone number and the payment amount to be sent to the partner
     * @param payment
     * @param mobile
     * @param callback
     */
    void checkoutTopupBySTCPay(final PaymentStcPay payment, final String mobile, final CallbackHandler<OrderPayment> callback);

    /**
     * This method will make an otp retrieval call to the OP.
     * @param accountId
     * @param mobile
     * @param channel
     * @param purpose
     * @param callback
     * @param isReferral
     */
    public void otpRequest(String accountId, String mobile, String channel, String purpose,
                           CallbackHandler<Object> callback,
                           boolean isReferral);

    /**
     * This method will validate the OTP
     *
     * @param accountId
     * @param mobile
     * @param otp
     * @param callback
     * @param isReferral
     */
    public void otpValidate(String accountId,String mobile, String otp, CallbackHandler<Object> callback, boolean isReferral);

    /**
     * This method will delete order item from cart
     * @param orderItemId
     * @param callback
     */
    void deleteItemFromCart(long orderItemId, CallbackHandler<Object> callback);

    /**
     * This method will add item to the cart
     */
    void addItemToCart(final ClientOrderItemAttributes clientOrderItemAttributes, String productId,
                              int quantity, boolean exclusive, Long expirationTime, CallbackHandler<Order> callback);

    /**
     * This method will add a product exchange sku to the cart
     *
     * @param productExchangeSku
     * @param callback
     */
    void addProductExchangeSkuToCart(ProductExchangeSku productExchangeSku, CallbackHandler<Order> callback);

    /**
     * This method will add a product to the cart
     *
     * @param productId
     * @param productExchangeSkus
     * @param addOnIds
     * @param expirationTimes
     * @param callback
     */
    void addProductToCart(String productId, List<ProductExchangeSku> productExchangeSkus, List<String> addOnIds,
                          Map<String, Long> expirationTimes, CallbackHandler<Order> callback);

    /**
     * This method will purchase an item
     *
     * @param clientOrderItemAttributes, attributes for the items in the cart
     * @param productId, the productId to get the cart for
     * @param couponCode, coupon code to apply when getting the cart
     * @param quantity, the quantity of the item
     * @param exclusive, whether to make sure the the cart only contains this item
     * @param expirationTime, when the item in the cart expires
     * @param callback, the cart response
     */
    void purchaseItem(ClientOrderItemAttributes clientOrderItemAttributes,
                              String productId, String couponCode, int quantity,
                              boolean exclusive, Long expirationTime, CallbackHandler<Order> callback);

    /**
     *  Indicates if a purchase is in progress
     *
     */
    boolean isPurchaseInProgress();

    /**
     * Refresh cart without applying any offer code
     *
     * @param cartId, the cart Id
     * @param callback, the callback with purchase information
     */
    public void refreshCart(String cartId, CallbackHandler<Order> callback);

    /**
     * This method will send the status of transaction to the catalog server.
     *
     * @param iccid
     * @param catalogId
     * @param offerId
     * @param status
     * @param type
     * @param timestamp
     */
    void sendTransactionStatus(Long iccid, List<String> catalogId,
                                      String offerId, TransactionStatusEvent.Status status,
                                      TransactionType type, long timestamp);

    /**
     * Overload for a single purchase id. It is paired with the list form below for the same upsell
     * category and notification.
     */
    public void logNotificationUpsellPurchaseEvent(
        String upsellCategoryId,
        String notificationId,
        String purchaseId);

    /**
     * Takes an ArrayList, not any List, so a caller holding some other List type must copy it into
     * an ArrayList first.
     */
    public void logNotificationUpsellPurchaseEvent(
        String upsellCategoryId,
        String notificationId,
        ArrayList<String> purchaseIds);

    /**
     * Finishes the OOBE checkout
     */
    public void finishOobeCheckout();

    /**
     * Error codes for cart checkout
     *
     */
    public enum CartCheckoutErrors {
        /**
         * The only constant so far. Its code is fixed at construction and read back through
         * value().
         */
        ACCOUNT_SUSPENDED(462);

        /**
         * Stored as a long, so a numeric error code of any integral width can be compared with
         * value() without a cast.
         */
        private final long error;

        CartCheckoutErrors(long errorCode) {
            this.error = errorCode;
        }

        /**
         * Returns the raw code, so a numeric code received elsewhere is matched to this constant
         * by comparing it with value(), not by name.
         */
        public long value() {
            return error;
        }
    }

}
