package com.brametor.client.core.op.model;

import com.lanvelia.op.api.schema.Address;
import com.lanvelia.op.api.schema.PaymentMethod;

import org.apache.commons.lang3.ObjectUtils;

/**
 * Client-side view of a PaymentMethod. The flag getters and getType normalise to true/false and a
 * Type constant, so they never return null.
 */
public class ClientPaymentMethod extends ClientBaseOpModel<PaymentMethod>
{
    public ClientPaymentMethod(PaymentMethod wrappedMessage)
    {
        super(wrappedMessage);
    }

    public ClientPaymentMethod()
    {
        this(new PaymentMethod());
    }

    /**
     * @return An empty Address
     */
    @Deprecated
    public Address getBillingAddress()
    {
        return new Address();
    }

    public Long getId() 
    {
        return wrappedMessage.getId();
    }

    public String getPaymentToken() 
    {
        return wrappedMessage.getToken();
    }

    public String getCardNumberMasked() 
    {
        return wrappedMessage.getCreditCardNumberMasked();
    }

    public Boolean getDefaultPayment() 
    {
        // Null-safe comparison, so an unset flag reads as false.
        return ObjectUtils.equals(wrappedMessage.getDefault(), Boolean.TRUE);
    }

    /**
     * Returns the same value as getDefaultPayment.
     */
    public Boolean getDefault() 
    {
        return ObjectUtils.equals(wrappedMessage.getDefault(), Boolean.TRUE);
    }

    public Boolean getRecurring() 
    {
        // Reads the autopay flag. An unset flag reads as false.
        return ObjectUtils.equals(wrappedMessage.getAutopay(), Boolean.TRUE);
    }

    public Type getType() 
    {
        try
        {
            // Matches the server type by its string form against these constant names. A null
            // type, or a name with no match here, gives UNKNOWN instead of an exception.
            return wrappedMessage.getType() == null 
                ? Type.UNKNOWN
                : Type.valueOf(wrappedMessage.getType().toString());
        }
        catch (Exception e)
        {
            return Type.UNKNOWN;
        }

    }

    /**
     * Always returns an empty string.
     */
    @Deprecated
    public String getCardholderName() 
    {
        return "";
    }

    /**
     * The current supported payment method types
     */
    public enum Type 
    { 
        /**
         * Unknown payment type 
         */
        UNKNOWN("UNKNOWN"),
        /**
         * Indicates payment is made with a Discover card. 
         */
        CREDIT_CARD_DISCOVER("CREDIT_CARD_DISCOVER"), 
        /**
         * Indicates payment is made with a MADA card. 
         */
        CREDIT_CARD_MADA("CREDIT_CARD_MADA"), 
        /**
         * Indicates payment is made with a Visa card. 
         */
        CREDIT_CARD_VISA("CREDIT_CARD_VISA"), 
        /**
         * Indicates payment is made with an AmEx card. 
         */
        CREDIT_CARD_AMEX("CREDIT_CARD_AMEX"), 
        /**
         * Indicates payment is made with a Master Card. 
         */
        CREDIT_CARD_MASTER_CARD("CREDIT_CARD_MASTER_CARD"), 
        /**
         * Indicates payment is made with an unknown credit card type. 
         */
        CREDIT_CARD("CREDIT_CARD"),
        /**
         * Indicates payment is made with a CashCard PIN. 
         */
        CASH_CARD("CASH_CARD");

        private final String value;
        private Type(String value)
        {
            this.value = value;                
        }
    }

}
