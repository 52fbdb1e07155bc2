package com.brametor.android.core.ui.myfavs;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.lanvelia.op.api.schema.EntitlementChange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A favourite-number slot passed between the flow's steps: written to a parcel and read back, it keeps its change.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFavTest {

    @Test
    public void aSlotKeepsItsEntitlementChangeThroughAParcel() {
        EntitlementChange change = new EntitlementChange();
        change.setId("change-1");
        MyFav fav = new MyFav("0551234567", MyFav.State.FAVORITE_SET);
        fav.setChangeType(MyFav.ChangeType.CHANGE_ADD);
        fav.setEntitlementChange(change);

        Parcel parcel = Parcel.obtain();
        fav.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MyFav read = MyFav.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("0551234567", read.getPhoneNumber());
        assertEquals(MyFav.ChangeType.CHANGE_ADD, read.getChangeType());
        assertEquals("change-1", read.getEntitlementChange().getId());
    }
}
