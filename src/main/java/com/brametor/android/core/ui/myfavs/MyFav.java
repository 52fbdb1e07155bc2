/*
 * Holds one favorite-number slot: its phone number, whether it is set, never set or deleted, the
 * pending change to it, and an optional price and entitlement change. The public constructor gives
 * each instance an id from a process-wide counter, the copy constructor duplicates it field by
 * field, and the Parcel methods flatten it in a fixed order so it can travel inside MyFavsData
 * through Bundles. Selection sets elsewhere key on the id, not on list position.
 */
package com.brametor.android.core.ui.myfavs;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvelia.op.api.schema.EntitlementChange;

public class MyFav implements Parcelable {

    public enum State {
        FAVORITE_DELETED,
        FAVORITE_SET,
        FAVORITE_NEVER_SET
    }

    public enum ChangeType {
        CHANGE_NONE,
        CHANGE_ADD,
        CHANGE_DELETE,
        CHANGE_REPLACE,
        CHANGE_UPDATE_USED_EMPTY
    }

    /**
     * Process-wide counter for ids handed out by the public constructor, giving "1", "2", "3" in
     * creation order; being a static field, it starts again at 1 in each new process.
     */
    private static int idCount = 1;

    private String id;
    private String phoneNumber;
    private State state;
    private ChangeType changeType;
    private EntitlementChange entitlementChange;
    private ParcelableMoney price;

    // -------------------------------------------------------------------------

    public MyFav(String phoneNumber, State state) {
        // Post-increment hands out the current value and then advances it: with idCount at 4, this
        // slot gets id "4" and the next one gets "5".
        this(Integer.toString(idCount++), phoneNumber, state);
    }

    // -------------------------------------------------------------------------

    private MyFav(String id, String phoneNumber, State state) {
        this.id = id;
        this.phoneNumber = phoneNumber;
        this.state = state;
        // A new slot starts with no pending change; callers set the change type later through
        // setChangeType.
        this.changeType = ChangeType.CHANGE_NONE;
    }

    // -------------------------------------------------------------------------

    // Copy constructor
    public MyFav(MyFav x) {
        // The copy keeps the source's id, so it still matches selections made against the
        // original.
        this.id = x.id;
        this.phoneNumber = x.phoneNumber;
        this.state = x.state;
        this.changeType = x.changeType;
        // Price and entitlement change are assigned by reference, so the copy and the original
        // point at the same objects.
        this.entitlementChange = x.entitlementChange;
        this.price = x.price;
    }

    // -------------------------------------------------------------------------

    public ChangeType getChangeType() {
        return changeType;
    }

    public void setChangeType(ChangeType changeType) {

        this.changeType = changeType;

    }

    // -------------------------------------------------------------------------

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    // -------------------------------------------------------------------------

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    // -------------------------------------------------------------------------

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    // -------------------------------------------------------------------------
    public EntitlementChange getEntitlementChange() {
        return entitlementChange;
    }

    public void setEntitlementChange(EntitlementChange entitlementChange) {
        this.entitlementChange = entitlementChange;
    }

    // -------------------------------------------------------------------------

    public ParcelableMoney getPrice() {
        return price;
    }

    public void setPrice(ParcelableMoney price) {
        this.price = price;
    }

    // -------------------------------------------------------------------------
    // Parcelable
    // -------------------------------------------------------------------------

    @Override
    public int describeContents() {
        return 0;
    }

    // -------------------------------------------------------------------------

    private MyFav(Parcel in) {
        // The read order must match writeToParcel exactly: id, phone number, state, change type,
        // price, entitlement change.
        id  = in.readString();
        phoneNumber = in.readString();
        // Enums travel as their constant names. valueOf throws IllegalArgumentException for a name
        // that is not a constant, and writeToParcel needs state and changeType to be non-null
        // because it calls toString on them.
        state = State.valueOf(in.readString());
        changeType = ChangeType.valueOf(in.readString());
        // writeValue and readValue tag the value's type, so a null price round-trips as null.
        price = (ParcelableMoney)in.readValue(ParcelableMoney.class.getClassLoader());
        // writeSerializable accepts null, so a missing entitlement change also reads back as null.
        entitlementChange = (EntitlementChange)in.readSerializable();
    }

    // -------------------------------------------------------------------------

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(phoneNumber);
        dest.writeString(state.toString());
        dest.writeString(changeType.toString());
        dest.writeValue(price);
        dest.writeSerializable(entitlementChange);
    }

    // -------------------------------------------------------------------------

    public static final Parcelable.Creator<MyFav> CREATOR = new Parcelable.Creator<MyFav>() {
        // MyFavsData passes this creator to readTypedList to rebuild each slot.
        public MyFav createFromParcel(Parcel in) {
            return new MyFav(in);
        }

        public MyFav[] newArray(int size) {
            return new MyFav[size];
        }
    };

    // -------------------------------------------------------------------------
    // Object
    // -------------------------------------------------------------------------

    @Override
    public String toString() {
        // The entitlement change is left out of this text.
        return "MyFav [id=" + id + ", phoneNumber=" + phoneNumber + ", state=" + state
                + ", changeType=" + changeType + ", price=" + price + "]";
    }

}
