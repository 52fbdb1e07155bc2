package com.brametor.android.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.PhoneNumberUtils;
import android.util.Patterns;

/**
 * Represents a unique user account identifier and profile data, including role information that
 * corresponds to the current on-device user.
 */
public class ParcelableSubscriber implements Parcelable {

    // the Subscriber.Role value for "none"
    public static final int SUBSCRIBER_ROLE_NONE = 0;

    // the Subscriber.Role value for "manage"
    public static final int SUBSCRIBER_ROLE_MANAGE = 3;

    private String identity;
    private String nickName;
    private String locale;
    private String callNumber;
    /**
     * 0 is SUBSCRIBER_ROLE_NONE.
     */
    private int role = 0;
    private boolean isSelf = false;
    private String status;
    private String simCardType;

    // Status Strings
    public static final String STATUS_ACTIVE = "ACTIVE";
    public static final String STATUS_EXPIRED = "EXPIRED";
    public static final String STATUS_SUSPENDED = "SUSPENDED";
    public static final String STATUS_INACTIVE = "INACTIVE";
    public static final String STATUS_DETACHED = "DETACHED";

    public static final String EMBEDDED_SIM = "EMBEDDED_SIM";

    // Unicode left-to-right marker (0x200E)
    public static final String LRM_CODE = "\u200e";

    /*
     * Parcelable implementation
    */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(identity);
        out.writeString(nickName);
        out.writeString(locale);
        out.writeString(callNumber);
        out.writeInt(role);
        out.writeInt(isSelf ? 1 : 0);
        // A null status is sent as STATUS_ACTIVE, so a received copy always has a non-null status.
        out.writeString(status == null ? STATUS_ACTIVE : status);
        // A null SIM card type arrives as "UnknownSimCardType", for which isESim returns false.
        out.writeString( simCardType == null ? "UnknownSimCardType" : simCardType);
    }

    public static final Parcelable.Creator<ParcelableSubscriber> CREATOR = new Parcelable.Creator<ParcelableSubscriber>() {
        public ParcelableSubscriber createFromParcel(Parcel in) {
            return new ParcelableSubscriber(in);
        }

        public ParcelableSubscriber[] newArray(int size) {
            return new ParcelableSubscriber[size];
        }
    };

    /**
     * Read order must match writeToParcel exactly.
     */
    public ParcelableSubscriber(Parcel in) {
        this.identity = in.readString();
        this.nickName = in.readString();
        this.locale = in.readString();
        this.callNumber = in.readString();
        this.role = in.readInt();
        // isSelf travels as 1 or 0. Any value other than 1 reads as false.
        this.isSelf = in.readInt() == 1;
        this.status = in.readString();
        this.simCardType = in.readString();
    }

    /**
     * Simple constructor that sets basic info.
     */
    public ParcelableSubscriber(String identity, String nickname,
                                boolean isSelf,  String locale, String callNumber, int role, String status, String simCardType) {
        this.identity = identity;
        this.nickName = nickname;
        this.isSelf = isSelf;
        this.locale = locale;
        this.callNumber = callNumber;
        this.role = role;
        this.status = status;
        this.simCardType = simCardType;
    }

    /**
     * Returns the callable phone number associated with this subscriber profile.
     *
     * @return The phone number.
     */
    public String getCallNumber() {
        return this.callNumber;
    }

    /**
     * Getter function to retrieve role.
     *
     * @return ParcelableSubscriber.SUBSCRIBER_ROLE_MANAGE if the calling ParcelableSubscriber has manage rights to itself and the account or ParcelableSubscriber.SUBSCRIBER_ROLE_NONE
     */
    public int getRole() {
        return role;
    }

    @Override
    public String toString() {
        return this.identity + " -> " + this.callNumber + " -> " + this.role;
    }

    /**
     * Get the account identifier
     *
     * @return The identifier.
     */
    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    /**
     * Gets the display name associated with this subscriber.
     *
     * @return The display name.
     */
    public String getNickName() {
        // Without a nickname, the formatted call number is used instead.
        String displayName = this.nickName;
        if (displayName == null && getCallNumber() != null) {
            displayName = PhoneNumberUtils.formatNumber(getCallNumber());
        }
        // Since some languages are written right-to-left, a phone number in E.164 format
        // might be displayed out of order.  Add a bit of magic to ensure display the digit order
        // from left to right.
        if (displayName != null && Patterns.PHONE.matcher(displayName).matches()) {
            displayName = LRM_CODE + displayName;
        }

        return displayName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setRole(int role) {
        this.role = role;
    }

    /**
     * Roles compare numerically, NONE 0 below MANAGE 3. For example, with role 3,
     * setRoleIfHigher(0) leaves 3, while with role 0, setRoleIfHigher(3) sets 3.
     */
    public void setRoleIfHigher(int role) {
        if (role > this.role) {
            this.role = role;
        }
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return this.status;
    }

    public boolean isActive() {
        // Exact, case-sensitive match against "ACTIVE".
        return ParcelableSubscriber.STATUS_ACTIVE.equals(this.status);
    }

    public boolean isSuspended() {return ParcelableSubscriber.STATUS_SUSPENDED.equals(this.status);}

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public String getRoleString() {
        // Any role other than 0 or 3, including unknown values, reports "None".
        switch (role) {
            case SUBSCRIBER_ROLE_NONE:
                return "None";

            case SUBSCRIBER_ROLE_MANAGE:
                return "Manage";
        }
        return "None";
    }

    public String getSimCardType() {
        return simCardType;
    }

    public void setSimCardType(String simCardType) {
        this.simCardType = simCardType;
    }

    public boolean isESim() {
        // Null-safe. An unset type counts as not embedded.
        return this.simCardType != null && this.simCardType.equals(EMBEDDED_SIM);
    }
}
