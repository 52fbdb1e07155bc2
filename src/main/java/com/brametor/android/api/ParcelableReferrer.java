/*
 * Holds a referrer type, an instance GUID, a referrer id and a string map of extras, and moves
 * them through a Parcel. writeToParcel writes the type name, the two strings, then the extras
 * count followed by key and value pairs, and the Parcel constructor reads the same sequence back
 * into the map.
 */
package com.brametor.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class ParcelableReferrer implements Parcelable
{
    private ReferrerType mReferrerType;
    private String mInstanceGUID;
    private String mReferrerId;
    private Map<String,String> extras = new HashMap<>();

    public final static String INTENT_REFERRER = "referrer";

    /**
     * Any exception during reading is caught and printed, so an unreadable parcel yields an object
     * whose remaining fields stay null and whose extras hold only the pairs read so far.
     */
    public ParcelableReferrer(Parcel in) {
        try {
            mReferrerType =  ReferrerType.valueOf(in.readString());
            mInstanceGUID = in.readString();
            mReferrerId = in.readString();

            // len is the count written ahead of the pairs; for example 2 means two key and value
            // pairs follow, four string reads in all.
            int len = in.readInt();
            extras.clear();

            for (int i = 0; i < len; i++) {
                String key = in.readString();
                String value = in.readString();
                extras.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ParcelableReferrer(ReferrerType type, String id, String referredId) {
        mReferrerType = type;
        mInstanceGUID = id;
        mReferrerId = referredId;
    }
    /**
     * Method to retrieve the Referrer Type
     * @return the Referred Type
     */
    public ReferrerType getReferrerType() { return mReferrerType; }

    /**
     * Method to retrieve the Referrer Id
     * @return the Referred Id
     */
    public String getReferrerId() { return mReferrerId; }

    /**
     * Method to retrieve the Instance GUID
     * @return the Instance GUID
     */
    public String getInstanceGUID() { return mInstanceGUID; }


    public Map<String,String> getExtras() {
        return extras;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Replaces the default empty map with the caller's map reference, so changes made through
     * getExtras land in that same map.
     */
    public ParcelableReferrer(ReferrerType type, String id, String referredId, Map<String,String> extras) {
        this(type, id, referredId);

        this.extras = extras;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // An enum's toString without an override is its constant name, which is what valueOf
        // expects on reading.
        dest.writeString(mReferrerType.toString());
        dest.writeString(mInstanceGUID);
        dest.writeString(mReferrerId);

        dest.writeInt(extras.size());
        for (Map.Entry<String, String> entry : extras.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    /**
     * Enum representing the different types of Referrer.
     */
    public enum ReferrerType {
        PromoBanner, Notification,
        Deeplink
    }

    public static final Parcelable.Creator<ParcelableReferrer> CREATOR = new Parcelable.Creator<ParcelableReferrer>()
    {
        @Override
        public ParcelableReferrer createFromParcel(Parcel source)
        {
            return new ParcelableReferrer(source);
        }

        @Override
        public ParcelableReferrer[] newArray(int size)
        {
            return new ParcelableReferrer[size];
        }
    };
}
