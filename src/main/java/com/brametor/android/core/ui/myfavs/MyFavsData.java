/*
 * Carries the state of a favorites edit between screens: the slot list, the ids of the slots
 * chosen for change, a total price, a slot limit and a per-call usage limit. It is Parcelable so
 * that fragments can receive it through argument Bundles. The copy constructor gives each copy its
 * own slot list and its own id set. setEditIds stores whatever set it is given, without copying
 * it.
 */
package com.brametor.android.core.ui.myfavs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MyFavsData implements Parcelable {

    // -------------------------------------------------------------------------
    // Enums
    // -------------------------------------------------------------------------

    enum State {
        NO_PLAN_EVER, PLAN_EXPIRED, PLAN_OK
    }

    // -------------------------------------------------------------------------
    // Fields
    // -------------------------------------------------------------------------

    private List<MyFav> myFavs;
    /**
     * Boxed so it can be null; writeValue carries the null across a parcel.
     */
    private Long perCallUsageLimitInSeconds;
    /**
     * Defaults to 0 until setMaxSlots is called.
     */
    private int maxSlots;
    /**
     * Non-null after the default constructor. It must stay non-null to be parceled, because
     * writeToParcel wraps it in an ArrayList.
     */
    private Set<String> editIds;
    private ParcelableMoney totalPrice;

    // -------------------------------------------------------------------------
    // Constructor
    // -------------------------------------------------------------------------
    public MyFavsData() {
        // myFavs stays null until setMyFavs is called, and totalPrice and
        // perCallUsageLimitInSeconds stay null until they are set.
        editIds = new HashSet<>();
    }
    // -------------------------------------------------------------------------

    public MyFavsData(MyFavsData x) {

        if (x.myFavs == null) {
            myFavs = null;
        } else {
            myFavs = new ArrayList<>();
            for (MyFav myFav : x.myFavs) {
                // Each slot is duplicated through MyFav's copy constructor, so changing a slot in
                // the copy leaves the source's slot untouched. Both slots still point at the same
                // price and entitlement objects.
                this.myFavs.add(new MyFav(myFav));
            }
        }

        this.perCallUsageLimitInSeconds = x.perCallUsageLimitInSeconds;
        this.maxSlots = x.maxSlots;

        // A null id set in the source stays null; it does not become empty.
        this.editIds = x.editIds == null ? null
                : new HashSet<String>(x.editIds);

        // The total price is shared by reference with the source.
        this.totalPrice = x.totalPrice;

    }

    // -------------------------------------------------------------------------

    public List<MyFav> getMyFavs() {
        return myFavs;
    }

    public void setMyFavs(List<MyFav> myFavs) {
        this.myFavs = myFavs;
    }

    // -------------------------------------------------------------------------

    @Override
    public int describeContents() {
        return 0;
    }

    // -------------------------------------------------------------------------

    private MyFavsData(Parcel in) {
        // The read order must match writeToParcel: slots, edit ids, total price, slot limit,
        // per-call usage limit.
        myFavs = new ArrayList<MyFav>();
        // Reads into a fresh list, so myFavs is non-null after unparceling.
        in.readTypedList(myFavs, MyFav.CREATOR);

        // Rebuilds the set from the plain list that writeToParcel wrote; the ids come back the
        // same, though not necessarily in the same order.
        editIds = new HashSet<>(in.readArrayList(String.class.getClassLoader()));

        totalPrice = in.readParcelable(ParcelableMoney.class.getClassLoader());

        maxSlots = in.readInt();
        perCallUsageLimitInSeconds = (Long) in.readValue(Long.class.getClassLoader());
    }

    // -------------------------------------------------------------------------

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(myFavs);

        // The ids go out as a plain list, in the HashSet's iteration order, which carries no
        // meaning.
        dest.writeList(new ArrayList(editIds));

        // writeParcelable records the object's class so that readParcelable can rebuild the right
        // type; a null price is allowed.
        dest.writeParcelable(totalPrice, 0);

        dest.writeInt(maxSlots);
        dest.writeValue(perCallUsageLimitInSeconds);
    }

    // -------------------------------------------------------------------------

    public static final Parcelable.Creator<MyFavsData> CREATOR = new Parcelable.Creator<MyFavsData>() {
        public MyFavsData createFromParcel(Parcel in) {
            return new MyFavsData(in);
        }

        public MyFavsData[] newArray(int size) {
            return new MyFavsData[size];
        }
    };

    // -------------------------------------------------------------------------

    public Long getPerCallUsageLimitInSeconds() {
        return perCallUsageLimitInSeconds;
    }

    // -------------------------------------------------------------------------

    public void setPerCallUsageLimitInSeconds(Long perCallUsageLimitInSeconds) {
        this.perCallUsageLimitInSeconds = perCallUsageLimitInSeconds;
    }

    // -------------------------------------------------------------------------

    public int getMaxSlots() {
        return maxSlots;
    }

    // -------------------------------------------------------------------------

    public void setMaxSlots(int maxSlots) {
        this.maxSlots = maxSlots;
    }

    // -------------------------------------------------------------------------

    public Set<String> getEditIds() {
        return editIds;
    }

    /**
     * Stores the given set itself; MyFavsAdjustFragment passes its adapter's live set here.
     */
    public void setEditIds(Set<String> ids) {
        this.editIds = ids;
    }

    // -------------------------------------------------------------------------

    public ParcelableMoney getTotalPrice() {
        return this.totalPrice;
    }

    public void setTotalPrice(ParcelableMoney totalPrice) {
        this.totalPrice = totalPrice;
    }
}
