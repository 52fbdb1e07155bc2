/*
 * Transaction status that adds no fields of its own, so its Parcel layout is exactly the parent's.
 * Writing defers to the superclass, and the Parcel constructor fills the inherited fields through
 * readTransStatusFromParcel. CREATOR lets Android rebuild it as this subtype rather than the
 * parent.
 */
package com.brametor.android.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An object that is used to convey information about a transaction
 */
public class ParcelableChangeBasePlansStatus extends ParcelableTransactionStatus {
  public static final Parcelable.Creator<ParcelableChangeBasePlansStatus> CREATOR =
      new Parcelable.Creator<ParcelableChangeBasePlansStatus>() {
    public ParcelableChangeBasePlansStatus createFromParcel(Parcel in) {
      return new ParcelableChangeBasePlansStatus(in);
    }
    public ParcelableChangeBasePlansStatus[] newArray(int size) {
      return new ParcelableChangeBasePlansStatus[size];
    }
  };

  @Override
  public void writeToParcel(Parcel out, int flags) {
    super.writeToParcel(out, flags);
  }

  public ParcelableChangeBasePlansStatus(Parcel in) {
    // Reading goes through the parent's helper, so the field order matches super.writeToParcel.
    readTransStatusFromParcel(in);
  }

  public ParcelableChangeBasePlansStatus() {
  }
}
