/*
 * Extends the three-slot package with a list of any number of offers. Prices are kept in step with
 * the list incrementally by addOffer, removeOffer and clearOffers, and rebuilt from scratch by
 * updatePrice. The base offer setters call updatePrice, which sums the list here. On a Parcel, the
 * base fields come first and the list follows, so reading must go in the same order. Equality
 * first runs the base three-slot check, then compares both lists after sorting by display order
 * and current price, so the order offers were added in does not matter.
 */
package com.brametor.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * A class describing a ChoicesPackage or its equivalent
 *
 */
public class ParcelableChoicesPackage extends ParcelableBasePlanPackage {
  public static final Parcelable.Creator<ParcelableChoicesPackage> CREATOR =
      new Parcelable.Creator<ParcelableChoicesPackage>() {
          public ParcelableChoicesPackage createFromParcel(Parcel in) {
              return new ParcelableChoicesPackage(in);
          }

          public ParcelableChoicesPackage[] newArray(int size) {
              return new ParcelableChoicesPackage[size];
          }
  };

  private List<ParcelableOffer> offers = new ArrayList<ParcelableOffer>();

  public ParcelableChoicesPackage() {
  }

  public ParcelableChoicesPackage(Parcel in) {
    super(in);
    // Must follow super(in), which consumes the base fields first; readArrayList then reads the
    // list that writeToParcel appended last.
    offers = in.readArrayList(ParcelableOffer.class.getClassLoader());
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    super.writeToParcel(out, flags);
    // Written with writeList so that readArrayList can read it back
    out.writeList(offers);              
  }

  public List<ParcelableOffer> getOffers() {
    // Read-only view: callers must change the list through addOffer, removeOffer and clearOffers
    // so the totals move with it.
    return Collections.unmodifiableList(offers);
  }

  @Override
  protected void updatePrice() {
    double updatedCurrentPrice = 0;
    double updatedRegularPrice = 0;

    for(ParcelableOffer offer : offers) {
      updatedCurrentPrice += offer.getCurrentPrice();
      updatedRegularPrice += offer.getRegularPrice();
      updatePriceCurrency(offer.getDisplayPriceCurrency());
    }
    setCurrentPrice(updatedCurrentPrice);
    setRegularPrice(updatedRegularPrice);
  }

  public void clearOffers() {
    offers.clear();
    setCurrentPrice(0.0);
    setRegularPrice(0.0);
  }

  public void removeOffer(int offerIndex) {
    // An out-of-range index throws from remove before either total changes.
    ParcelableOffer o = offers.remove(offerIndex);
    setCurrentPrice(getCurrentPrice() - o.getCurrentPrice() );
    setRegularPrice(getRegularPrice() - o.getRegularPrice());
  }

  public void addOffer(ParcelableOffer offer) {
    // Adjusts rather than recomputes: totals of 8.0 plus an offer at 2.5 become 10.5.
    offers.add(offer);
    setCurrentPrice(getCurrentPrice() + offer.getCurrentPrice() );
    setRegularPrice(getRegularPrice() + offer.getRegularPrice());    
  }

  /**
   * Orders by display order, then by current price. Collections.sort is stable, so offers tied on
   * both keys keep their list order.
   */
  private static Comparator<ParcelableOffer> offerComparator = new Comparator<ParcelableOffer>() {
    @Override
    public int compare(ParcelableOffer lhs, ParcelableOffer rhs) {
      int displayOrderComp = Integer.valueOf(lhs.getDisplayOrder()).compareTo(rhs.getDisplayOrder());
      if(displayOrderComp != 0) {
        return displayOrderComp;
      }

      return Double.compare(lhs.getCurrentPrice(), rhs.getCurrentPrice());
    }
  };
  
  public static boolean arePackagesEqual(ParcelableChoicesPackage p1, ParcelableChoicesPackage p2) {
    // The base check returns false for a null on either side, so the size calls below never see
    // null.
    if(!ParcelableBasePlanPackage.arePackagesEqual(p1,p2)) {
      return false;
    }

    if(p1.getOffers().size() != p2.getOffers().size()) {
      return false;
    }

    // Sorting copies leaves each package's own list in insertion order.
    List<ParcelableOffer> lhsOfferList = new ArrayList<ParcelableOffer>(p1.getOffers());
    List<ParcelableOffer> rhsOfferList = new ArrayList<ParcelableOffer>(p2.getOffers());

    Collections.sort(lhsOfferList, offerComparator);
    Collections.sort(rhsOfferList, offerComparator);

    Iterator<ParcelableOffer> lhsOffers = lhsOfferList.iterator();
    Iterator<ParcelableOffer> rhsOffers = rhsOfferList.iterator();

    // The sizes were checked equal above, so the right-hand iterator cannot run out first.
    while(lhsOffers.hasNext()) {
      ParcelableOffer l = lhsOffers.next();
      ParcelableOffer r = rhsOffers.next();

      if(!l.equals(r)) {
        return false;
      }
    }

    return true;
  }

  @Override
  public int size() {
    // Counts the list rather than the three base slots.
    return offers.size();
  }
  @Override
  public boolean equals(Object obj)
  {
    // Another choices package gets the full list comparison. Any other base package falls back to
    // the three-slot comparison.
    if(obj instanceof ParcelableChoicesPackage)
    {
      return arePackagesEqual(this, (ParcelableChoicesPackage)obj);
    }
    return super.equals(obj);
    
  }
}
