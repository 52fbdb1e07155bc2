/*
 * Parcelable line item holding a unit price, a description and an optional date, written and read
 * as those three fields in that order. ParcelableAccountTransaction keeps lists of these for its
 * transactions and taxes and rebuilds them through CREATOR.
 */
package com.brametor.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class ParcelableAccountTransactionChild implements Parcelable {

    public ParcelableAccountTransactionChild(String description, double unitPrice, Date transactionDate) {
        super();
        this.unitPrice = unitPrice;
        this.description = description;
        this.transactionDate = transactionDate;
    }

    public ParcelableAccountTransactionChild(Parcel in) {
        unitPrice = in.readDouble();
        description = in.readString();
        long actionDateMillis = in.readLong();
        // -1 marks a null date here, unlike the parent record, which uses 0. A date one
        // millisecond before the epoch would therefore read back as null.
        transactionDate = actionDateMillis == -1 ? null : new Date(actionDateMillis);
    }

    private double unitPrice;
    private String description;
    private Date transactionDate;

    public double getUnitPrice() {
        return unitPrice;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(unitPrice);
        out.writeString(description);
        // Field order must match the Parcel constructor: price, description, then date.
        out.writeLong(transactionDate == null ? -1 : transactionDate.getTime());
    }

    public static final Parcelable.Creator<ParcelableAccountTransactionChild> CREATOR = new Parcelable.Creator<ParcelableAccountTransactionChild>() {
        public ParcelableAccountTransactionChild createFromParcel(Parcel in) {
            return new ParcelableAccountTransactionChild(in);
        }

        public ParcelableAccountTransactionChild[] newArray(int size) {
            return new ParcelableAccountTransactionChild[size];
        }
    };

    public void setTransactionDate(Date transactionDate) {
        this.transactionDate = transactionDate;
    }

    public Date getTransactionDate() {
        return transactionDate;
    }
}
