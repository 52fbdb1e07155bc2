/*
 * Wraps a single server PaymentOption and answers type and flag questions about it for ClientOrder
 * and the checkout screens. Each predicate compares the option's type with a PaymentOption.Type
 * constant, and null Boolean flags read as false. It is both Parcelable and Serializable, and the
 * parcel holds only the serialized PaymentOption.
 */
package com.brametor.android.core.ui.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvelia.op.api.schema.Message;
import com.lanvelia.op.api.schema.Money;
import com.lanvelia.op.api.schema.PaymentOption;
import com.brametor.android.api.ParcelableCreditCard;

import java.io.Serializable;

public class ClientPaymentOption implements Parcelable, Serializable, Cloneable {
    /**
     * Not final, because setPaymentOption and clone can replace it.
     */
    private PaymentOption paymentOption;

    public static final Parcelable.Creator<ClientPaymentOption> CREATOR = new Parcelable.Creator<ClientPaymentOption>() {
        public ClientPaymentOption createFromParcel(Parcel parcel) {
            return new ClientPaymentOption(parcel);
        }

        public ClientPaymentOption[] newArray(int size) {
            return new ClientPaymentOption[size];
        }
    };

    public ClientPaymentOption(Parcel parcel) {
        this.paymentOption = (PaymentOption) parcel.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.paymentOption);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public ClientPaymentOption(PaymentOption paymentOption) {
        this.paymentOption = paymentOption;
    }


    public Object clone() {
        ClientPaymentOption clientPaymentOption;
        try {
            clientPaymentOption = (ClientPaymentOption) super.clone();
            // The setter receives the clone's own field, so the copy still shares the same
            // PaymentOption object with the original.
            clientPaymentOption.setPaymentOption(clientPaymentOption.getPaymentOption());
        } catch (CloneNotSupportedException e) {
            // Returns null rather than throwing if cloning is refused.
            clientPaymentOption = null;
        }
        return clientPaymentOption;
    }

    public Message getMessage() {
        // A null or empty message list gives null; otherwise only the first message is used.
        if(paymentOption.getMessages() == null || paymentOption.getMessages().size() == 0) {
            return null;
        }
        return paymentOption.getMessages().get(0);
    }

    public String getToken() {
        return paymentOption.getToken();
    }

    public Money getCreditToWallet() {
        Money refund = paymentOption.getRefund();
        // A zero refund is reported as null, so callers need only a null check. Example: a refund
        // of 0.0 gives null, and a refund of 5 gives that Money.
        return refund == null || refund.getAmount().doubleValue() == 0.0 ? null : refund;
    }

    public String getNickname() {
        return paymentOption.getNickname();
    }

    public Money getChargeToWallet() {
        return paymentOption.getChargeToWallet();
    }

    public Money getAmountToCharge() {
        return paymentOption.getAmountToCharge();
    }

    public Double getTaxRate() {
        return paymentOption.getTaxRate();
    }

    public Money getTotalTax() {
        return paymentOption.getTotalTax();
    }

    public Money getTransactionTotal() {
        return paymentOption.getTransactionTotal();
    }

    public boolean isWallet() {
        return PaymentOption.Type.WALLET.equals(paymentOption.getType());
    }

    public boolean isAddCreditCard() {
        return PaymentOption.Type.ADD_CC.equals(paymentOption.getType());
    }

    // Maps the payment option type to the matching credit card type
    public ParcelableCreditCard.Type getCreditCardType() {
        // The type must be non-null here, since switching on a null enum throws
        // NullPointerException; plain CREDIT_CARD and any non-card type map to UNKNOWN.
        switch(paymentOption.getType()) {
            case CREDIT_CARD_VISA:
                return ParcelableCreditCard.Type.VISA;
            case CREDIT_CARD_MASTER_CARD:
                return ParcelableCreditCard.Type.MASTERCARD;
            case CREDIT_CARD_MADA:
                return ParcelableCreditCard.Type.MADA;
            case CREDIT_CARD_AMEX:
                return ParcelableCreditCard.Type.AMEX;
            case CREDIT_CARD_DISCOVER:
                return ParcelableCreditCard.Type.DISCOVER;
            default:
                return ParcelableCreditCard.Type.UNKNOWN;
        }
    }

    public boolean isCreditCard() {
        // The generic CREDIT_CARD type and the five branded card types all count as a saved card.
        return PaymentOption.Type.CREDIT_CARD.equals(paymentOption.getType()) ||
                PaymentOption.Type.CREDIT_CARD_DISCOVER.equals(paymentOption.getType()) ||
                PaymentOption.Type.CREDIT_CARD_AMEX.equals(paymentOption.getType()) ||
                PaymentOption.Type.CREDIT_CARD_VISA.equals(paymentOption.getType()) ||
                PaymentOption.Type.CREDIT_CARD_MASTER_CARD.equals(paymentOption.getType()) ||
                PaymentOption.Type.CREDIT_CARD_MADA.equals(paymentOption.getType());
    }

    public boolean isCreditCardMada() {
        return PaymentOption.Type.CREDIT_CARD_MADA.equals(paymentOption.getType());
    }

    public boolean isExternal() {
        return PaymentOption.Type.EXTERNAL.equals(paymentOption.getType());
    }

    public boolean isSTCPay() {
        return PaymentOption.Type.STC_PAY.equals(paymentOption.getType());
    }

    public boolean isDefault() {
        // A null flag means not default.
        return paymentOption.getDefault() == null ? false : paymentOption.getDefault();
    }

    public boolean isAutopay() {
        return paymentOption.getAutopay() == null ? false : paymentOption.getAutopay();
    }

    public boolean isSection() {
        // An option with no type is treated as a section entry.
        return paymentOption.getType() == null;
    }

    public PaymentOption.Type getType() {
        return paymentOption.getType();
    }

    public PaymentOption getPaymentOption() {
        return paymentOption;
    }

    public void setPaymentOption(PaymentOption paymentOption) {
        this.paymentOption = paymentOption;
    }

}
