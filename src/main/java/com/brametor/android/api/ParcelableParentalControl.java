package com.brametor.android.api;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

/**
 * A parental control rule set: its id, whether it is enabled, its priority and its curfews.
 */
public class ParcelableParentalControl implements Parcelable {
    public static final Parcelable.Creator<ParcelableParentalControl> CREATOR = new Parcelable.Creator<ParcelableParentalControl>() {
        @Override
        public ParcelableParentalControl createFromParcel(Parcel in) {
            return new ParcelableParentalControl(in);
        }

        @Override
        public ParcelableParentalControl[] newArray(int size) {
            return new ParcelableParentalControl[size];
        }
    };

    private String id;
    private Boolean enabled;
    private String priorityId;
    private List<ParcelableCurfew> curfews = new ArrayList<ParcelableCurfew>();

    public ParcelableParentalControl() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    public ParcelableParentalControl(Parcel in) {
        id = in.readString();
        enabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        priorityId = in.readString();
        in.readTypedList(curfews, ParcelableCurfew.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeValue(enabled);
        out.writeString(priorityId);
        out.writeTypedList(curfews);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public String getPriorityId() {
        return priorityId;
    }

    public void setPriorityId(String priorityId) {
        this.priorityId = priorityId;
    }

    public List<ParcelableCurfew> getCurfews() {
        return curfews;
    }

    public void setCurfews(List<ParcelableCurfew> curfews) {
        this.curfews = curfews;
    }
}
