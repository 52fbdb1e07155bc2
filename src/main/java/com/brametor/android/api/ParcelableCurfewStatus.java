/*
 * Carries four restriction flags (voice, messaging, internet and apps) across a Parcel as a
 * mutable bean, with writeToParcel and the Parcel constructor handling them in that same order.
 */
package com.brametor.android.api;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableCurfewStatus implements Parcelable {

    private boolean isRestrictVoice;
    private boolean isRestrictMessaging;
    private boolean isRestrictInternet;
    private boolean isRestrictApps;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each flag becomes an int, 1 for true and 0 for false, in the order voice, messaging,
     * internet, apps.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isRestrictVoice ? 1 : 0);
        dest.writeInt(isRestrictMessaging ? 1 : 0);
        dest.writeInt(isRestrictInternet ? 1 : 0);
        dest.writeInt(isRestrictApps ? 1 : 0);
    }

    /**
     * All four flags start false.
     */
    public ParcelableCurfewStatus() {
    }
    
    /**
     * Reads the ints back positionally; only a value of exactly 1 yields true, so the order here
     * must stay in step with writeToParcel.
     */
    public ParcelableCurfewStatus (Parcel in)
    {
        isRestrictVoice = in.readInt() == 1;
        isRestrictMessaging = in.readInt() == 1;
        isRestrictInternet = in.readInt() == 1;
        isRestrictApps = in.readInt() == 1;
    }

    /**
     * Android uses this factory to rebuild instances and arrays when unparcelling.
     */
    public static final Creator<ParcelableCurfewStatus> CREATOR =
        new Creator<ParcelableCurfewStatus>() {
            public ParcelableCurfewStatus createFromParcel(Parcel in) {
                return new ParcelableCurfewStatus(in);
            }

            public ParcelableCurfewStatus[] newArray(int size) {
                return new ParcelableCurfewStatus[size];
            }
        };

    public boolean isRestrictVoice() {
        return isRestrictVoice;
    }

    public void setRestrictVoice(boolean isRestrictVoice) {
        this.isRestrictVoice = isRestrictVoice;
    }

    public boolean isRestrictMessaging() {
        return isRestrictMessaging;
    }

    public void setRestrictMessaging(boolean isRestrictMessaging) {
        this.isRestrictMessaging = isRestrictMessaging;
    }

    public boolean isRestrictInternet() {
        return isRestrictInternet;
    }

    public void setRestrictInternet(boolean isRestrictInternet) {
        this.isRestrictInternet = isRestrictInternet;
    }

    public boolean isRestrictApps() {
        return isRestrictApps;
    }

    public void setRestrictApps(boolean isRestrictApps) {
        this.isRestrictApps = isRestrictApps;
    }

}
