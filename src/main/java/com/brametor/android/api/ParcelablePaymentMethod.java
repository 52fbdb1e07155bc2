package com.brametor.android.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A payment method of the account: its kind, the payment token the back end knows it by, whether it
 * is the default and the autopay (recurring) one, and for a credit card the card itself. The
 * "enter new credit card" entry is the list row that leads to adding a card.
 */
public class ParcelablePaymentMethod implements Parcelable {
    public enum Type {
        CREDIT_CARD
    }

    public static final Parcelable.Creator<ParcelablePaymentMethod> CREATOR = new Parcelable.Creator<ParcelablePaymentMethod>() {
        @Override
        public ParcelablePaymentMethod createFromParcel(Parcel in) {
            return new ParcelablePaymentMethod(in);
        }

        @Override
        public ParcelablePaymentMethod[] newArray(int size) {
            return new ParcelablePaymentMethod[size];
        }
    };

    private Type type;
    private String paymentToken;
    private boolean isDefault;
    private boolean recurring;
    private ParcelableCreditCard creditCard;
    private boolean enterNewCreditCardEntry;

    public ParcelablePaymentMethod() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    public ParcelablePaymentMethod(Parcel in) {
        String typeName = in.readString();
        type = typeName == null ? null : Type.valueOf(typeName);
        paymentToken = in.readString();
        isDefault = in.readInt() == 1;
        recurring = in.readInt() == 1;
        creditCard = in.readParcelable(ParcelableCreditCard.class.getClassLoader());
        enterNewCreditCardEntry = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(type == null ? null : type.name());
        out.writeString(paymentToken);
        out.writeInt(isDefault ? 1 : 0);
        out.writeInt(recurring ? 1 : 0);
        out.writeParcelable(creditCard, flags);
        out.writeInt(enterNewCreditCardEntry ? 1 : 0);
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getPaymentToken() {
        return paymentToken;
    }

    public void setPaymentToken(String paymentToken) {
        this.paymentToken = paymentToken;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isRecurring() {
        return recurring;
    }

    public void setRecurring(boolean recurring) {
        this.recurring = recurring;
    }

    public ParcelableCreditCard getCreditCard() {
        return creditCard;
    }

    public void setCreditCard(ParcelableCreditCard creditCard) {
        this.creditCard = creditCard;
    }

    public boolean isEnterNewCreditCardEntry() {
        return enterNewCreditCardEntry;
    }

    public void setEnterNewCreditCardEntry(boolean enterNewCreditCardEntry) {
        this.enterNewCreditCardEntry = enterNewCreditCardEntry;
    }
}
