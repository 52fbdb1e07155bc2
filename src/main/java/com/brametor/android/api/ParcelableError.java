/*
 * Describes an error as a Type constant plus two optional string arguments, and moves it across a
 * Parcel. The wire order is arg1, then the type's name, then arg2, which differs from the field
 * declaration order, and the Parcel constructor reads in that same order. An unrecognised or null
 * type name reads back as a null type instead of failing.
 */
package com.brametor.android.api;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableError implements Parcelable {

    /**
     * Parcelled by constant name, so sender and receiver must agree on names; a name the receiver
     * lacks becomes a null type rather than an exception.
     */
    public enum Type {
        DATA_NOT_AVAIABLE,
        UNKNOWN,
        UPDATE_DEVICE_NAME_FAILED,
        INCOMPATIBLE_BILLING_CYCLES,
        FETCH_SPG_FAILED,
        UPDATE_ACCOUNT_PROFILE_FAILED,
        UPDATE_ACCOUNT_INFOR_FAILED,
        RETRIEVING_TRANSACTION_HISTORY_FAILED,
        DEVICE_NOT_ACTIVATED,
        NO_PURCHASE_PERMISSIONS_CANNOT_PURCHASE,
        NO_MANAGE_PERMISSIONS,
        /**
         * Still a valid constant, so valueOf resolves it when read from a parcel.
         */
        @Deprecated NO_ASSIGN_PERMISSIONS,
        NOT_SIGNED_IN,
        FETCH_ACCOUNT_INFO_FAILED,
        UPDATE_ACCOUNT_INFO_FAILED,
        INVALID_APPLICATION,
        SUBSCRIBER_UPDATE_ROLE_FAILED,
        SUBSCRIPTION_NOT_FOUND,
        SUBSCRIPTION_NOT_ASSOCIATED_WITH_ACCOUNT,
        SUBSCRIPTION_NOT_SHAREABLE,
        SUBSCRIPTION_NOT_ASSIGNABLE,
        INVALID_ALLOWANCE,
        REALLOCATE_SUBSCRIPTION_ERROR,
        REASSIGN_SUBSCRIPTION_ERROR,
        INVALID_PHONE_NUMBER,
        INVALID_SSN,
        INVALID_US_STATE,
        INVALID_ZIP_CODE,
        INVALID_NAME,
        INVALID_CARRIER,
        START_PORT_FAILED,
        ADD_UPDATE_PORT_FAILED,
        EVENTBUS_EXCEPTION,
        GIFTING_GIFTEE_ON_THE_SAME_ACCOUNT,
        GIFTING_GIFTEE_PHONE_NUMBER_NOT_IN_SMART_SERVICES,
        SEND_TICKET_FAILED
    }

    private Type type;
    private String arg1;
    private String arg2;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getArg1() {
        return arg1;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    public String getArg2() {
        return arg2;
    }

    public void setArg2(String arg2) {
        this.arg2 = arg2;
    }

    /**
     * Stores the three values as given; none are checked for null.
     */
    public ParcelableError(Type type, String arg1, String arg2) {

        this.type = type;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * arg1 goes first, ahead of the type, and the constructor below depends on that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(arg1);

        // A null type is written as a null string to keep arg2 in its slot.
        if (type != null) {
            dest.writeString(type.name());
        } else {
            dest.writeString(null);
        }

        dest.writeString(arg2);
    }

    public ParcelableError() {
    }

    public ParcelableError (Parcel in)
    {
        arg1 = in.readString();

        // valueOf throws IllegalArgumentException for a name not in Type; catching it turns such a
        // name into a null type and still lets arg2 be read.
        String typeAsString = in.readString();
        if (typeAsString != null ) {
            try {
                type = Type.valueOf(typeAsString);
            } catch (IllegalArgumentException ex) {
                type = null;
            }
        } else {
            type = null;
        }

        arg2 = in.readString();
    }

    public static final Creator<ParcelableError> CREATOR =
            new Creator<ParcelableError>() {
                public ParcelableError createFromParcel(Parcel in) {
                    return new ParcelableError(in);
                }

                public ParcelableError[] newArray(int size) {
                    return new ParcelableError[size];
                }
            };

}
