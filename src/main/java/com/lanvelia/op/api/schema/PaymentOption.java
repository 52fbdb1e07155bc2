package com.lanvelia.op.api.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One payment method together with the amounts tied to it. None of the Money fields are computed
 * from one another here, and each may be null independently.
 */
public class PaymentOption implements Serializable
{
    private String nickname;
    private String accountMaskId;
    private String token;
    /**
     * The underscore is needed because default is a reserved word in Java. The accessors are still
     * named getDefault and setDefault.
     */
    private Boolean _default;
    private Boolean autopay;
    private Type type;
    private Money amountToCharge;
    private Money totalTax;
    private Money refund;

    /**
     * A bare Double next to Money amounts. Null means unset, and the rate is not applied to
     * totalTax anywhere in this class.
     */
    private Double taxRate;
    /**
     * Starts empty, so the getter never returns null unless the setter was given null. It returns
     * the live list.
     */
    private List<Message> messages = new ArrayList<>();
    private Money transactionTotal;
    private Money chargeToWallet;

    /**
     *
     * @return 
     *     possible object is
     *     {@link Money }
     */
    public Money getRefund() { return refund; }

    /**
     *
     * @param value
     *     allowed object is
     *     {@link Money }
     */
    public void setRefund(Money value)
    {
        this.refund = value;
    }

    /**
     *
     * @return 
     *     possible object is
     *     {@link Money }
     */
    public Money getChargeToWallet()
    {
        return chargeToWallet;
    }

    /**
     *
     * @param value
     *     allowed object is
     *     {@link Money }
     */
    public void setChargeToWallet(Money value)
    {
        this.chargeToWallet = value;
    }

    /**
     *
     * @return 
     *     possible object is
     *     {@link String }
     */
    public String getNickname()
    {
        return nickname;
    }

    /**
     *
     * @param value
     *     allowed object is
     *     {@link String }
     */
    public void setNickname(String value)
    {
        this.nickname = value;
    }

    /**
     *
     * @return 
     *     possible object is
     *     {@link String }
     */
    public String getAccountMaskId()
    {
        return accountMaskId;
    }

    /**
     *
     * @param value
     *     allowed object is
     *     {@link String }
     */
    public void setAccountMaskId(String value)
    {
        this.accountMaskId = value;
    }

    /**
     *
     * @return 
     *     possible object is
     *     {@link String }
     */
    public String getToken()
    {
        return token;
    }

    /**
     *
     * @param value
     *     allowed object is
     *     {@link String }
     */
    public void setToken(String value)
    {
        this.token = value;
    }

    /**
     *
     * @return 
     *     possible object is
     *     {@link Boolean }
     */
    public Boolean getDefault()
    {
        return _default;
    }

    /**
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     */
    public void setDefault(Boolean value)
    {
        this._default = value;
    }

    /**
     *
     * @return 
     *     possible object is
     *     {@link Boolean }
     */
    public Boolean getAutopay()
    {
        return autopay;
    }

    /**
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     */
    public void setAutopay(Boolean value)
    {
        this.autopay = value;
    }

    /**
     *
     * @return 
     *     possible object is
     *     {@link Type }
     */
    public Type getType()
    {
        return type;
    }

    /**
     *
     * @param value
     *     allowed object is
     *     {@link Type }
     */
    public void setType(Type value)
    {
        this.type = value;
    }

    /**
     *
     * @return 
     *     possible object is
     *     {@link Money }
     */
    public Money getAmountToCharge() {
        return amountToCharge;
    }

    /**
     *
     * @param value
     *     allowed object is
     *     {@link Money }
     */
    public void setAmountToCharge(Money value) {
        this.amountToCharge = value;
    }

    /**
     *
     * @return 
     *     possible object is
     *     {@link Money }
     */
    public Money getTotalTax()
    {
        return totalTax;
    }

    /**
     *
     * @param value
     *     allowed object is
     *     {@link Money }
     */
    public void setTotalTax(Money value)
    {
        this.totalTax = value;
    }

    /**
     *
     * @return 
     *     possible object is
     *     {@link Double }
     */
    public Double getTaxRate()
    {
        return taxRate;
    }

    /**
     *
     * @param value
     *     allowed object is
     *     {@link Double }
     */
    public void setTaxRate(Double value)
    {
        this.taxRate = value;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    public Money getTransactionTotal() {
        return transactionTotal;
    }

    public void setTransactionTotal(Money transactionTotal) {
        this.transactionTotal = transactionTotal;
    }

    /**
     * Each wire string matches its constant name. toString therefore gives the same text as
     * name(), and a new constant needs only its entry here to become resolvable.
     */
    public enum Type {
        ADD_CC("ADD_CC"),
        CREDIT_CARD("CREDIT_CARD"),
        CREDIT_CARD_DISCOVER("CREDIT_CARD_DISCOVER"),
        CREDIT_CARD_AMEX("CREDIT_CARD_AMEX"),
        CREDIT_CARD_VISA("CREDIT_CARD_VISA"),
        CREDIT_CARD_MASTER_CARD("CREDIT_CARD_MASTER_CARD"),
        CREDIT_CARD_MADA("CREDIT_CARD_MADA"),
        WALLET("WALLET"),
        STC_PAY("STC_PAY"),
        APPLE_PAY("APPLE_PAY"),
        EXTERNAL("EXTERNAL");

        /**
         * Declared before the static block, so the map is ready when the block runs after the
         * constants are built.
         */
        private final static Map<String, PaymentOption.Type> constants = new HashMap<String, PaymentOption.Type>();
        private final String value;

        private Type(String value)
        {
            this.value = value;
        }

        public String toString()
        {
            return this.value;
        }

        /**
         * Exact, case-sensitive lookup. An unrecognised value, a differently cased one, or null
         * throws IllegalArgumentException.
         */
        public static PaymentOption.Type fromValue(String v)
        {
            PaymentOption.Type constant = constants.get(v);
            if (constant == null) {
                throw new IllegalArgumentException(v);
            } else {
                return constant;
            }
        }

        static {
            // Fills the map once per constant. Two constants sharing a wire string would leave
            // only the later one reachable by fromValue.
            for (PaymentOption.Type c: PaymentOption.Type.values()) {
                constants.put(c.value, c);
            }
        }
    }
}
