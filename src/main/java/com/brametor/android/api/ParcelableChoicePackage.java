/*
 * Choices package that exposes its first listed offer as its single offer. Parceling, pricing and
 * equality all come from ParcelableChoicesPackage unchanged.
 */
package com.brametor.android.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A class describing a ChoicePackage or its equivalent
 *
 */
public class ParcelableChoicePackage extends ParcelableChoicesPackage {
  public static final Parcelable.Creator<ParcelableChoicePackage> CREATOR =
      new Parcelable.Creator<ParcelableChoicePackage>() {
          public ParcelableChoicePackage createFromParcel(Parcel in) {
              return new ParcelableChoicePackage(in);
          }

          public ParcelableChoicePackage[] newArray(int size) {
              return new ParcelableChoicePackage[size];
          }
  };

  public ParcelableChoicePackage(Parcel in) {
    super(in);
  }

  public ParcelableChoicePackage() {
  }
  
  /**
   * Returns the first offer, or null if there are none.
   */
  @Override 
  public ParcelableOffer getOffer() {
    // The list keeps insertion order, because addOffer appends and the Parcel read restores the
    // written order. This returns the earliest offer still present, or null when the list is
    // empty.
    return getOffers().isEmpty() ? null : getOffers().get(0);
  }
  
  @Override
  public boolean equals(Object obj)
  {
      // Delegates, so two instances compare as ParcelableChoicesPackage does: same base slots plus
      // the same offers in any order.
      return super.equals(obj);
  }
}
