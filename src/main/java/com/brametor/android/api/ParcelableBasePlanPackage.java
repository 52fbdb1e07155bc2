/*
 * Holds a plan package made of up to three offer slots (top, middle, bottom) plus display,
 * eligibility and restriction data, and carries it between processes as a Parcel. Each offer
 * setter reruns updatePrice, which rebuilds the package's current and regular totals from the
 * offers and picks up their display currency. setCurrentPrice and setRegularPrice can still
 * overwrite those totals afterwards. writeToParcel and the Parcel constructor share one field
 * order that acts as the wire format. Equality and hashing look only at the three offer slots, so
 * prices, flags and text never make two packages unequal.
 */
package com.brametor.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * A class describing a BasePlanPackage or its equivalent
 *
 */
public class ParcelableBasePlanPackage implements Parcelable {
  private String packageName;
  private String iconHash;
  private String description;

  private double regularPrice=0.0;
  private double currentPrice=0.0;

  private String priceCurrency;

  private ParcelableOffer topOffer;
  private ParcelableOffer middleOffer;
  private ParcelableOffer bottomOffer;

  private boolean isInUse;
  private boolean isDelayed;
  /**
   * Defaults to true, so a package built with the no-argument constructor counts as eligible until
   * told otherwise; the Parcel constructor replaces it with the sent value.
   */
  private boolean isEligible = true;
  private int displayOrder;

  /**
   * Declared as HashSet rather than Set because it travels by writeSerializable and is cast back
   * to HashSet when read.
   */
  private HashSet<String> restrictionMessages = new HashSet<String>();
  private boolean isGrandfathered = false;


  public ParcelableBasePlanPackage() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // The order of writes here is the wire format: the Parcel constructor reads the same fields in
    // the same sequence. A new field must be appended in both places, or every later field is
    // misread.
    out.writeString(packageName);
    out.writeString(iconHash);
    out.writeString(description);
    out.writeDouble(regularPrice);
    out.writeDouble(currentPrice);
    out.writeString(priceCurrency);
    // An empty slot is written as a null Parcelable and read back as null, so missing offers
    // survive the round trip.
    out.writeParcelable(topOffer, 0);
    out.writeParcelable(middleOffer, 0);
    out.writeParcelable(bottomOffer, 0);
    // Booleans go out as 1 or 0 and are read back by comparing with 1.
    out.writeInt(isInUse ? 1 : 0);
    out.writeInt(isDelayed ? 1 : 0);
    out.writeInt(isEligible ? 1 : 0);
    out.writeInt(displayOrder);
    // The whole set is sent by Java serialization, not as a list of strings.
    out.writeSerializable(restrictionMessages);
    out.writeInt(isGrandfathered ? 1 : 0);
  }

  public ParcelableBasePlanPackage(Parcel in) {
    packageName = in.readString();
    iconHash = in.readString();
    description = in.readString();
    regularPrice = in.readDouble();
    currentPrice = in.readDouble();
    priceCurrency = in.readString();
    // The offer class's loader is passed so readParcelable can locate the offer's CREATOR.
    topOffer = (ParcelableOffer) in.readParcelable(ParcelableOffer.class.getClassLoader());
    middleOffer = (ParcelableOffer) in.readParcelable(ParcelableOffer.class.getClassLoader());
    bottomOffer = (ParcelableOffer) in.readParcelable(ParcelableOffer.class.getClassLoader());
    isInUse = in.readInt() == 1;
    isDelayed = in.readInt() == 1;
    isEligible = in.readInt() == 1;
    displayOrder = in.readInt();
    // The unchecked cast holds because the field is always a HashSet: it starts as one and
    // setRestrictionMessages copies into a new one.
    restrictionMessages = (HashSet<String>)in.readSerializable();
    isGrandfathered = in.readInt() == 1;
  }

  public static final Parcelable.Creator<ParcelableBasePlanPackage> CREATOR
  = new Parcelable.Creator<ParcelableBasePlanPackage>() {
    @Override
    public ParcelableBasePlanPackage createFromParcel(Parcel in) {
      return new ParcelableBasePlanPackage(in);
    }

    @Override
    public ParcelableBasePlanPackage[] newArray(int size) {
      return new ParcelableBasePlanPackage[size];
    }
  };

  public String getPackageName() {
    return packageName;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public String getIconHash() {
    return iconHash;
  }

  public void setIconHash(String iconHash) {
    this.iconHash = iconHash;
  }

  public double getRegularPrice() {
    return regularPrice;
  }

  /**
   * Exact double comparison. For example, regular 10.0 and current 7.5 give true. A package with
   * no offers has 0.0 for both and gives false.
   */
  public boolean isDiscounted() {
    return regularPrice != currentPrice;
  }

  public void setRegularPrice(double regularPrice) {
    this.regularPrice = regularPrice;
  }

  /**
   * Boxes the primitive field, so the result is never null.
   */
  public Double getCurrentPrice() {
    return currentPrice;
  }

  public void setCurrentPrice(double currentPrice) {
    this.currentPrice = currentPrice;
  }

  public String getPriceCurrency() {
    return priceCurrency;
  }

  public void setPriceCurrency(String priceCurrency) {
    this.priceCurrency = priceCurrency;
  }

  /**
   * Rebuilds both totals from zero rather than adjusting them. For example, top at 5.0 current and
   * 6.0 regular, middle empty, bottom at 3.0 and 3.0 give current 8.0 and regular 9.0. Each
   * non-null offer currency overwrites the previous one, so bottom's currency wins over top's.
   * With all slots empty, both totals become 0 and the currency stays as it was.
   */
  protected void updatePrice() {
    double updatedCurrentPrice = 0;
    double updatedRegularPrice = 0;
    if (topOffer != null) {
      updatedCurrentPrice += topOffer.getCurrentPrice();
      updatedRegularPrice += topOffer.getRegularPrice();
      updatePriceCurrency(topOffer.getDisplayPriceCurrency());
    }

    if (middleOffer != null) {
      updatedCurrentPrice += middleOffer.getCurrentPrice();
      updatedRegularPrice += middleOffer.getRegularPrice();
      updatePriceCurrency(middleOffer.getDisplayPriceCurrency());
    }

    if (bottomOffer != null) {
      updatedCurrentPrice += bottomOffer.getCurrentPrice();
      updatedRegularPrice += bottomOffer.getRegularPrice();
      updatePriceCurrency(bottomOffer.getDisplayPriceCurrency());
    }
    currentPrice = updatedCurrentPrice;
    regularPrice = updatedRegularPrice;
  }

  /** If a different currency is specified, it is used, otherwise the old currency setting is maintained
   */
  protected void updatePriceCurrency(String currency) {
    priceCurrency = currency != null ? currency : priceCurrency;
  }

  public ParcelableOffer getTopOffer() {
    return topOffer;
  }

  /**
   * Recomputing here keeps the totals in step with the slots. A subclass that overrides
   * updatePrice gets its own version called instead.
   */
  public void setTopOffer(ParcelableOffer topOffer) {
    this.topOffer = topOffer;
    updatePrice();
  }

  public ParcelableOffer getMiddleOffer() {
    return middleOffer;
  }

  public void setMiddleOffer(ParcelableOffer middleOffer) {
    this.middleOffer = middleOffer;
    updatePrice();
  }

  public ParcelableOffer getBottomOffer() {
    return bottomOffer;
  }

  public void setBottomOffer(ParcelableOffer bottomOffer) {
    this.bottomOffer = bottomOffer;
    updatePrice();
  }

  /** 
   * Always returns null here; subclasses may override.
   */
  public ParcelableOffer getOffer() {
    return null;
  }

  public boolean isInUse() {
    return isInUse;
  }

  public void setInUse(boolean isInUse) {
    this.isInUse = isInUse;
  }

  public boolean isDelayed() {
    return isDelayed;
  }

  public void setDelayed(boolean isDelayed) {
    this.isDelayed = isDelayed;
  }

  public boolean isEligible() {
    return isEligible;
  }

  public void setIsEligible(boolean eligible) {
    isEligible = eligible;
  }

  public Set<String> getRestrictionMessages() {
    // Returns the live set, so changes a caller makes to it change this package.
    return restrictionMessages;
  }

  public void setRestrictionMessages(Set<String> messages) {
    // Copies into a fresh HashSet so later edits to the caller's set do not reach this package; a
    // null argument throws NullPointerException.
    restrictionMessages = new HashSet<String>(messages);
  }

  public int getDisplayOrder() {
    return displayOrder;
  }

  public void setDisplayOrder(int displayOrder) {
    this.displayOrder = displayOrder;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }
  
  /**
   * Returns the number of offers in this package
   */
  public int size() {
    // Counts only non-null slots: 0 to 3.
    int size = 0;
    size += topOffer!=null? 1 : 0;
    size += middleOffer!=null? 1 : 0;
    size += bottomOffer!=null? 1 : 0;
    return size;
  }

  /** 
   * Returns a collection of offers
   */
  public Collection<ParcelableOffer> getOffers() {
    // Always has three entries, with empty slots as nulls, so its length can differ from size().
    // The list is backed by a new array, so writing to it leaves the slots unchanged.
    return Arrays.asList(topOffer, middleOffer, bottomOffer);
  }

  public void setIsGrandfathered(boolean grandfathered) {
    isGrandfathered = grandfathered;
  }

  public boolean isGrandfathered() {
    return isGrandfathered;
  }

  public static boolean arePackagesEqual(ParcelableBasePlanPackage p1, ParcelableBasePlanPackage p2) {
    // Either side null gives false, so two null packages are also unequal.
    if(p2 == null || p1 == null) {
      return false;
    }
 
    // Slots are compared position by position: the same offer in top on one side and middle on the
    // other counts as different.
    if(!ParcelableOffer.isOfferEqual(p1.getTopOffer(), p2.getTopOffer())) {
      return false;
    }

    if(!ParcelableOffer.isOfferEqual(p1.getMiddleOffer(), p2.getMiddleOffer())) {
      return false;
    }

    if(!ParcelableOffer.isOfferEqual(p1.getBottomOffer(), p2.getBottomOffer())) {
      return false;
    }
    
    return true;
  }
  
  @Override
  public boolean equals(Object obj) {
    if(obj instanceof ParcelableBasePlanPackage) {
        return arePackagesEqual(this,(ParcelableBasePlanPackage) obj);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Like equals: only the three offers' SKU and SaaS id count.
    int result = 1;
    // With all three slots empty, each step multiplies by 31 and adds 0: 1 becomes 31, then 961,
    // then 29791.
    for (ParcelableOffer offer : Arrays.asList(getTopOffer(), getMiddleOffer(), getBottomOffer())) {
      result = 31 * result + (offer == null ? 0 : Arrays.hashCode(new Object[] {offer.getOfferSku(), offer.getSaasId()}));
    }
    return result;
  }
}
