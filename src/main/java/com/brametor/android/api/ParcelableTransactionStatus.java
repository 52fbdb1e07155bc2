/*
 * Holds the progress of a transaction, namely its type, order id, error text, status and start
 * time, and moves it through a Parcel. Absent type and status enums are written as a fixed marker
 * string and turned back into null when read, while the other fields are written directly. The
 * reading logic sits in the package-private readTransStatusFromParcel so subclasses in this
 * package can read these fields first and then their own.
 */
package com.brametor.android.api;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableTransactionStatus implements Parcelable {

    public enum Status {
        STARTED, SUCCESS_ALL, CANCELED, SUCCESS_PARTIAL, FAILED
    }

    /**
     * Marker for a null enum; readType and readStatus compare case-insensitively, so any casing of
     * this text reads back as null.
     */
    private final static String NULL = "null";

    private TransactionType type;
    private Long orderId;
    private String error;
    private Status status;
    private long startedTimestamp;

    public ParcelableTransactionStatus() {
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public Status getStatus() {
        return this.status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString((type == null ? NULL : type.name()));
        out.writeLong(orderId);
        out.writeString(error);
        out.writeString((status == null ? NULL : status.name()));
        out.writeLong(startedTimestamp);
    }

    /**
     * Reads in exactly the order writeToParcel writes: type, order id, error, status, timestamp; a
     * subclass must call this before reading its own fields.
     */
    void readTransStatusFromParcel(Parcel in) {
        type = readType(in);
        orderId = in.readLong();
        error = in.readString();
        status = readStatus(in);
        startedTimestamp = in.readLong();
    }

    public static final Creator<ParcelableTransactionStatus> CREATOR = new Creator<ParcelableTransactionStatus>() {
        @Override
        public ParcelableTransactionStatus createFromParcel(Parcel in) {
            return new ParcelableTransactionStatus(in);
        }

        @Override
        public ParcelableTransactionStatus[] newArray(int size) {
            return new ParcelableTransactionStatus[size];
        }
    };

    public ParcelableTransactionStatus(Parcel in) {
        readTransStatusFromParcel(in);
    }

    private Status readStatus(Parcel in) {
        String name = in.readString();
        // The writer always puts a name or the marker here, so name is non-null for parcels this
        // class wrote.
        if (name.equalsIgnoreCase(NULL))
            return null;
        else
            return Status.valueOf(name);
    }

    /**
     * Same marker handling as readStatus; a name with no matching TransactionType constant makes
     * valueOf throw.
     */
    private TransactionType readType(Parcel in) {
        String name = in.readString();
        if (name.equalsIgnoreCase(NULL))
            return null;
        else
            return TransactionType.valueOf(name);
    }

    public TransactionType getType() {
        return type;
    }

    public void setType(TransactionType type) {
        this.type = type;
    }

    public long getStartedTimestamp() {
        return startedTimestamp;
    }

    public void setStartedTimestamp(long startedTimestamp) {
        this.startedTimestamp = startedTimestamp;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }
}
