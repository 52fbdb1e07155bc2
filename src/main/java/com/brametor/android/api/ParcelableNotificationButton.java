/*
 * Describes one button of a notification, with the action it triggers, its display order, a
 * default flag, a label, an action parameter and extra info. It is passed through a Parcel inside
 * ParcelableNotification's button list. writeToParcel and the Parcel constructor encode the fields
 * in the same fixed order. The action travels by enum name.
 */
package com.brametor.android.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Button of a notification sent to the UI
 */
public class ParcelableNotificationButton implements Parcelable {

    /**
     * Must be non-null before the button is written, because writeToParcel calls name() on it.
     */
    private Action action;

    private int displayOrder;

    private boolean isDefault;

    private String label;

    private String actionParam;

    private String moreInfo;

    public ParcelableNotificationButton() {
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getActionParam() {
        return actionParam;
    }

    public void setActionParam(String actionParam) {
        this.actionParam = actionParam;
    }

    public String getMoreInfo() {
        return moreInfo;
    }

    public void setMoreInfo(String moreInfo) {
        this.moreInfo = moreInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The action name comes first, and the Parcel constructor decodes it first with
        // Action.valueOf.
        parcel.writeString(action.name());
        parcel.writeInt(displayOrder);
        // Written as 1 or 0; the reader treats any positive int as true.
        parcel.writeInt(isDefault ? 1 : 0);
        parcel.writeString(label);
        parcel.writeString(actionParam);
        parcel.writeString(moreInfo);
    }

    public static final Creator<ParcelableNotificationButton> CREATOR = new Creator<ParcelableNotificationButton>() {
        @Override
        public ParcelableNotificationButton createFromParcel(Parcel in) {
            return new ParcelableNotificationButton(in);
        }

        @Override
        public ParcelableNotificationButton[] newArray(int size) {
            return new ParcelableNotificationButton[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A name that is not an Action
     * constant makes valueOf throw IllegalArgumentException.
     */
    public ParcelableNotificationButton(Parcel in) {
        action = Action.valueOf(in.readString());
        displayOrder = in.readInt();
        isDefault = in.readInt() > 0;
        label = in.readString();
        actionParam = in.readString();
        moreInfo = in.readString();
    }

    /**
     * String conversion yields only the label, which is null when no label was set.
     */
    @Override
    public String toString() {
        return label;
    }

    /**
     * Constants are sent by name, here and in ParcelableNotificationResult, so both sides must
     * agree on the names.
     */
    public enum Action {
        VIEW_ONE_TIME_PLANS,
        VIEW_RECURRING_PLANS,
        CHANGE_BASE_PLANS,
        MOREINFO,
        ALLOW_OVERAGE,
        LAUNCH,
        DISPLAY_PAGE,
        NO_ACTION;
    }

}
