/*
 * Card details with a Date expiry, from which month and year are derived through Calendar. On a
 * Parcel, several values use fixed encodings: a null expiry is sent as 0 milliseconds, the type as
 * its enum name, and the address id as a decimal string or null. The constructor mirrors
 * writeToParcel's order exactly, and the nested address goes last as a Parcelable.
 */
package com.brametor.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Date;

/**
 * A class describing a CreditCard or its equivalent
 *
 */
public class ParcelableCreditCard implements Parcelable {
  public enum Type {
    UNKNOWN, VISA, MADA, MASTERCARD, DISCOVER, AMEX
  }

  public static final Parcelable.Creator<ParcelableCreditCard> CREATOR =
      new Parcelable.Creator<ParcelableCreditCard>() {

    @Override
    public ParcelableCreditCard createFromParcel(Parcel in) {
      return new ParcelableCreditCard(in);
    }

    @Override
    public ParcelableCreditCard[] newArray(int size) {
      return new ParcelableCreditCard[size];
    }
  };

  private String id;

  private String number;
  private String numberMasked;
  private Date expiryDate;
  private Type type;
  private String nameOnCard;
  private Long addressId;

  private String securityCode;

  private ParcelableAddress address;

  /**
   * Calendar.MONTH counts from zero, so a March expiry returns 2, not 3. Both getters read the
   * date in the default time zone.
   */
  public Integer getExpiryMonth() {
    if (expiryDate == null) {
      return null;
    }
    Calendar cal = Calendar.getInstance();
    cal.setTime(expiryDate);
    return cal.get(Calendar.MONTH);
  }

  public Integer getExpiryYear() {
    if (expiryDate == null) {
      return null;
    }
    // A fresh Calendar per call, so the result follows the current expiryDate.
    Calendar cal = Calendar.getInstance();
    cal.setTime(expiryDate);
    return cal.get(Calendar.YEAR);
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getNumber() {
    return number;
  }

  public void setNumber(String number) {
    this.number = number;
  }

  public String getNumberMasked() {
    return numberMasked;
  }

  public void setNumberMasked(String numberMasked) {
    this.numberMasked = numberMasked;
  }

  public Date getExpiryDate() {
    return expiryDate;
  }

  public void setExpiryDate(Date expiryDate) {
    this.expiryDate = expiryDate;
  }

  public Type getType() {
    return type;
  }

  public void setType(Type type) {
    this.type = type;
  }

  public Long getAddressId() {
    return addressId;
  }

  public void setAddressId(Long addressId) {
    this.addressId = addressId;
  }

  public String getSecurityCode() {
    return securityCode;
  }

  public void setSecurityCode(String securityCode) {
    this.securityCode = securityCode;
  }

  public String getNameOnCard() {
    return nameOnCard;
  }

  public void setNameOnCard(String nameOnCard) {
    this.nameOnCard = nameOnCard;
  }

  public ParcelableAddress getAddress() {
    return address;
  }

  public void setAddress(ParcelableAddress address) {
    this.address = address;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(id);

    out.writeString(number);
    out.writeString(numberMasked);

    // A null date is sent as 0 and read back as null. A Date set exactly to epoch 0 also comes
    // back null.
    if (expiryDate == null) {
      out.writeLong(0);
    } else {
      out.writeLong(expiryDate.getTime());
    }
    // Sent by name, so reordering the enum constants does not change the wire form. A name the
    // reader does not know becomes null.
    if (type != null) {
      out.writeString(type.name());
    } else {
      out.writeString(null);
    }
    out.writeString(nameOnCard);
    // Sent as a string so null stays distinct from any number. For example, 42 goes out as "42"
    // and is parsed back with Long.valueOf.
    if (addressId == null) {
      out.writeString(null);
    } else {
      out.writeString(addressId.toString());
    }
    out.writeString(securityCode);
    out.writeParcelable(address, 0);
  }

  public ParcelableCreditCard() {

  }

  public ParcelableCreditCard(Parcel in) {
    id = in.readString();

    number = in.readString();
    numberMasked = in.readString();

    // 0 here marks an absent expiry, matching what writeToParcel sends for null.
    Long longTime = in.readLong();
    if (longTime == 0) {
      expiryDate = null;
    } else {
      expiryDate = new Date(longTime);
    }

    String typeName = in.readString();
    if (typeName != null) {
      try {
        type = Type.valueOf(typeName);          
      } catch (IllegalArgumentException e) { // The value in the parcel is unknown to the current code
        type = null;
      }
    } else {
      type = null;
    }

    nameOnCard = in.readString();

    String addressIdString = in.readString();
    if (addressIdString == null) {
      addressId = null;
    } else {
      // A string that is not a decimal long makes Long.valueOf throw NumberFormatException.
      addressId = Long.valueOf(addressIdString);
    }
    securityCode = in.readString();
    // Read last because it was written last. A null address written by writeParcelable comes back
    // as null.
    address = (ParcelableAddress) in.readParcelable(ParcelableAddress.class.getClassLoader());

  }
}
