/*
 * Carries one curfew's settings as a mutable bean that can cross a Parcel: an id and name, an
 * enabled flag, start and end time strings, a days string, telephony limits with an allowed
 * contact list and voice and SMS switches, and an app limit mode with Wi-Fi and mobile data
 * switches and an allowed app list. writeToParcel and the Parcel constructor walk the fields in
 * the same fixed order. CREATOR calls that constructor when Android unparcels the object, so any
 * field that is added or moved must change in both places together.
 */
package com.brametor.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ParcelableCurfew implements Parcelable {

    /**
     * Sent through the parcel as its constant name and resolved with valueOf, so a name the
     * reading side does not declare throws IllegalArgumentException there.
     */
    public enum TelephonyRestrictionType {
        ALLOW_NONE,
        ALLOW_ALL_CONTACTS,
        ALLOW_LIST
    }

    /**
     * Parcelled by name like TelephonyRestrictionType; the constructor reads it with valueOf and
     * does not catch an unknown name.
     */
    public enum AppRestrictionType {
        NONE,
        RESTRICT_INTERNET,
        RESTRICT_APP
    }

    private String id;
    private String name;
    private boolean enabled;
    private String startTime;
    private String endTime;
    private String days;
    private boolean restrictTelephony;
    private TelephonyRestrictionType telephonyRestrictionType;
    private List<ParcelableContactInfo> allowedContacts;
    private boolean allowContactsVoice;
    private boolean allowContactsSms;
    private AppRestrictionType appRestrictionType;
    private boolean restrictWifiData;
    private boolean restrictMobileData;
    private List<ParcelableAppInfo> allowedApps;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields as strings, ints and typed lists in a fixed order; the Parcel constructor
     * reads positionally, with no field tags, so the two sequences must match one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        // Booleans go out as 1 or 0, and the reader treats only 1 as true.
        dest.writeInt(enabled ? 1 : 0);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(days);
        dest.writeInt(restrictTelephony ? 1 : 0);
        // A null enum still writes a null string, which keeps every later value at the position
        // the reader expects.
        if (telephonyRestrictionType != null) {
            dest.writeString(telephonyRestrictionType.name());
        } else {
            dest.writeString(null);
        }
        // Each contact is written through its own writeToParcel, so ParcelableContactInfo's format
        // becomes part of this one.
        dest.writeTypedList(allowedContacts);
        dest.writeInt(allowContactsVoice ? 1 : 0);
        dest.writeInt(allowContactsSms ? 1 : 0);
        if (appRestrictionType != null) {
            dest.writeString(appRestrictionType.name());
        }
        else {
            dest.writeString(null);
        }
        dest.writeInt(restrictWifiData ? 1 : 0);
        dest.writeInt(restrictMobileData ? 1 : 0);
        dest.writeTypedList(allowedApps);
    }

    /**
     * Leaves references null and flags false; unlike the Parcel constructor, it leaves both lists
     * null until their setters run.
     */
    public ParcelableCurfew() {
    }
    
    /**
     * Rebuilds an instance from data laid out by writeToParcel, reading the same values in the
     * same order.
     */
    public ParcelableCurfew (Parcel in)
    {
        id = in.readString();
        name = in.readString();
        enabled = in.readInt() == 1;
        startTime = in.readString();
        endTime = in.readString();
        days = in.readString();
        restrictTelephony = in.readInt() == 1;

        // A null name maps back to a null field, mirroring the null written for an unset type.
        String telephonyRestrictTypeName = in.readString();
        if (telephonyRestrictTypeName == null) {
            telephonyRestrictionType = null;
        } else {
            telephonyRestrictionType = TelephonyRestrictionType.valueOf(telephonyRestrictTypeName);
        }

        // readTypedList fills a supplied list, so a new ArrayList is created first and filled
        // through ParcelableContactInfo.CREATOR.
        allowedContacts = new ArrayList<ParcelableContactInfo>();
        in.readTypedList(allowedContacts, ParcelableContactInfo.CREATOR);
        allowContactsVoice = in.readInt() == 1;
        allowContactsSms = in.readInt() == 1;

        String appRestrictTypeName = in.readString();
        if (appRestrictTypeName == null) {
            appRestrictionType = null;
        } else {
            appRestrictionType = AppRestrictionType.valueOf(appRestrictTypeName);
        }

        restrictWifiData = in.readInt() == 1;
        restrictMobileData = in.readInt() == 1;

        // Same pattern as allowedContacts, using ParcelableAppInfo.CREATOR for each element.
        allowedApps = new ArrayList<ParcelableAppInfo>();
        in.readTypedList(allowedApps, ParcelableAppInfo.CREATOR);

    }

    /**
     * Static factory that Android's Parcel machinery looks up to unparcel this class;
     * createFromParcel defers to the Parcel constructor.
     */
    public static final Creator<ParcelableCurfew> CREATOR =
        new Creator<ParcelableCurfew>() {
            public ParcelableCurfew createFromParcel(Parcel in) {
                return new ParcelableCurfew(in);
            }

            public ParcelableCurfew[] newArray(int size) {
                return new ParcelableCurfew[size];
            }
        };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public boolean isRestrictTelephony() {
        return restrictTelephony;
    }

    public void setRestrictTelephony(boolean restrictTelephony) {
        this.restrictTelephony = restrictTelephony;
    }

    public TelephonyRestrictionType getTelephonyRestrictionType() {
        return telephonyRestrictionType;
    }

    public void setTelephonyRestrictionType(TelephonyRestrictionType telephonyRestrictionType) {
        this.telephonyRestrictionType = telephonyRestrictionType;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object.
     */
    public List<ParcelableContactInfo> getAllowedContacts() {
        return allowedContacts;
    }

    /**
     * Keeps the given reference without copying it.
     */
    public void setAllowedContacts(List<ParcelableContactInfo> allowedContacts) {
        this.allowedContacts = allowedContacts;
    }

    public boolean isAllowContactsVoice() {
        return allowContactsVoice;
    }

    public void setAllowContactsVoice(boolean allowContactsVoice) {
        this.allowContactsVoice = allowContactsVoice;
    }

    public boolean isAllowContactsSms() {
        return allowContactsSms;
    }

    public void setAllowContactsSms(boolean allowContactsSms) {
        this.allowContactsSms = allowContactsSms;
    }

    public AppRestrictionType getAppRestrictionType() {
        return appRestrictionType;
    }

    public void setAppRestrictionType(AppRestrictionType appRestrictionType) {
        this.appRestrictionType = appRestrictionType;
    }

    public boolean isRestrictWifiData() {
        return restrictWifiData;
    }

    public void setRestrictWifiData(boolean restrictWifiData) {
        this.restrictWifiData = restrictWifiData;
    }

    public boolean isRestrictMobileData() {
        return restrictMobileData;
    }

    public void setRestrictMobileData(boolean restrictMobileData) {
        this.restrictMobileData = restrictMobileData;
    }

    public List<ParcelableAppInfo> getAllowedApps() {
        return allowedApps;
    }

    public void setAllowedApps(List<ParcelableAppInfo> allowedApps) {
        this.allowedApps = allowedApps;
    }

}
