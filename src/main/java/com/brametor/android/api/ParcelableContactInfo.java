/*
 * Contact entry with a name, a number string and two permission flags, carried across processes as
 * a Parcel. writeToParcel and the Parcel constructor must keep the same field order, because each
 * read takes the next value in sequence.
 */
package com.brametor.android.api;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableContactInfo implements Parcelable {
  private String contactName;
  private String mdn;
  private boolean allowSms;
  private boolean allowVoice;

  public static final Parcelable.Creator<ParcelableContactInfo> CREATOR
  = new Parcelable.Creator<ParcelableContactInfo>() {
    public ParcelableContactInfo createFromParcel(Parcel in) {
      return new ParcelableContactInfo(in);
    }

    public ParcelableContactInfo[] newArray(int size) {
      return new ParcelableContactInfo[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(contactName);
    out.writeString(mdn);
    // Flags go out as 1 or 0. On reading, any value other than 1 becomes false.
    out.writeInt(allowSms ? 1 : 0);
    out.writeInt(allowVoice ? 1 : 0);
  }          

  public ParcelableContactInfo() {
  }

  public ParcelableContactInfo(Parcel in) {
    contactName = in.readString();
    mdn = in.readString();
    allowSms = in.readInt() == 1;
    allowVoice = in.readInt() == 1;
  }

  public String getContactName() {
    return contactName;
  }

  public void setContactName(String contactName) {
    this.contactName = contactName;
  }

  public String getMdn() {
    return mdn;
  }

  public void setMdn(String mdn) {
    this.mdn = mdn;
  }

  public boolean isAllowSms() {
    return allowSms;
  }

  public void setAllowSms(boolean allowSms) {
    this.allowSms = allowSms;
  }

  public boolean isAllowVoice() {
    return allowVoice;
  }

  public void setAllowVoice(boolean allowVoice) {
    this.allowVoice = allowVoice;
  }
}
