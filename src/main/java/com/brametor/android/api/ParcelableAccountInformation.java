package com.brametor.android.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The account details typed in when an account is created: the holder's name, e-mail, phone number,
 * contact address and the account type.
 */
public class ParcelableAccountInformation implements Parcelable {
    public enum AccountType {
        AUTO_PAY
    }

    public static final Parcelable.Creator<ParcelableAccountInformation> CREATOR = new Parcelable.Creator<ParcelableAccountInformation>() {
        @Override
        public ParcelableAccountInformation createFromParcel(Parcel in) {
            return new ParcelableAccountInformation(in);
        }

        @Override
        public ParcelableAccountInformation[] newArray(int size) {
            return new ParcelableAccountInformation[size];
        }
    };

    private String firstName;
    private String lastName;
    private String emailAddress;
    private String primaryPhoneNumber;
    private ParcelableAddress contactAddress;
    private AccountType type;

    public ParcelableAccountInformation() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    public ParcelableAccountInformation(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        emailAddress = in.readString();
        primaryPhoneNumber = in.readString();
        contactAddress = in.readParcelable(ParcelableAddress.class.getClassLoader());
        String typeName = in.readString();
        type = typeName == null ? null : AccountType.valueOf(typeName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(firstName);
        out.writeString(lastName);
        out.writeString(emailAddress);
        out.writeString(primaryPhoneNumber);
        out.writeParcelable(contactAddress, flags);
        out.writeString(type == null ? null : type.name());
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getPrimaryPhoneNumber() {
        return primaryPhoneNumber;
    }

    public void setPrimaryPhoneNumber(String primaryPhoneNumber) {
        this.primaryPhoneNumber = primaryPhoneNumber;
    }

    public ParcelableAddress getContactAddress() {
        return contactAddress;
    }

    public void setContactAddress(ParcelableAddress contactAddress) {
        this.contactAddress = contactAddress;
    }

    public AccountType getType() {
        return type;
    }

    public void setType(AccountType type) {
        this.type = type;
    }
}
