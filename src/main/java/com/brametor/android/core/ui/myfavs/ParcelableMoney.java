package com.brametor.android.core.ui.myfavs;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * An amount and its currency code, parcelable so a price can travel inside MyFav and MyFavsData
 * between the steps of the flow.
 */
public class ParcelableMoney implements Parcelable {

    private double amount;
    private String currency;

    // -------------------------------------------------------------------------

    public ParcelableMoney(double amount, String currency) {
        this.amount = amount;
        this.currency = currency;
    }

    public ParcelableMoney(BigDecimal amount, String currency) {
        this(amount.doubleValue(), currency);
    }

    // -------------------------------------------------------------------------

    public double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    // -------------------------------------------------------------------------

    @Override
    public int describeContents() {
        return 0;
    }

    private ParcelableMoney(Parcel in) {
        // The read order must match writeToParcel: amount, currency.
        amount = in.readDouble();
        currency = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(amount);
        dest.writeString(currency);
    }

    public static final Parcelable.Creator<ParcelableMoney> CREATOR = new Parcelable.Creator<ParcelableMoney>() {
        public ParcelableMoney createFromParcel(Parcel in) {
            return new ParcelableMoney(in);
        }

        public ParcelableMoney[] newArray(int size) {
            return new ParcelableMoney[size];
        }
    };

    // -------------------------------------------------------------------------
    // Object
    // -------------------------------------------------------------------------

    @Override
    public String toString() {
        return "ParcelableMoney [amount=" + amount + ", currency=" + currency + "]";
    }

}
