package com.brametor.android.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An object that is used to convey information about an authentication activity.
 */
public class ParcelableAuthenticationData implements Parcelable {
  public enum Reason { 
    FIRST_TIME_ENTRY,      // This is the user's first attempt to log in
    INCORRECT_ENTRY,       // The user entered an incorrect pin on their last attempt to log in
    SERVER_CONNECT_FAILED  // The authentication system failed to contact the server for authentication
  }
  private long id;
  
  private ServiceConstants.AuthenticationRequestType requestType;
  
  private Reason reason;
  
  /**
   * Zero unless set, including after unparcelling a parcel that carried zero.
   */
  private long mandatoryWaitMS = 0;
  
  private int triesRemaining;

  public static final Parcelable.Creator<ParcelableAuthenticationData> CREATOR
  = new Parcelable.Creator<ParcelableAuthenticationData>() {
      public ParcelableAuthenticationData createFromParcel(Parcel in) {
          return new ParcelableAuthenticationData(in);
      }

      public ParcelableAuthenticationData[] newArray(int size) {
          return new ParcelableAuthenticationData[size];
      }
  };

  @Override
  public int describeContents() {
      return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
      // Fields go out in this order and the Parcel constructor reads them back in the same order,
      // so a change to one side needs the same change on the other.
      out.writeLong(id); 
      // Enums are sent by name rather than ordinal, so adding or reordering constants keeps the
      // meaning; a null field is sent as a null string.
      if (requestType != null) {
        out.writeString(requestType.name());
      } else {
        out.writeString(null);
      }
      if (reason == null) {
        out.writeString(null);          
      } else {
        out.writeString(reason.name());
      }
      out.writeLong(mandatoryWaitMS); 
      out.writeInt(triesRemaining); 
  }

  public ParcelableAuthenticationData() {      
  }

  /**
   * Reads in the order writeToParcel writes. A null name and a name this code's enum lacks both
   * leave the field null.
   */
  public ParcelableAuthenticationData(Parcel in) {
      id = in.readLong(); 
      String requestTypeName = in.readString();
      if (requestTypeName != null) {
          try {
              requestType = ServiceConstants.AuthenticationRequestType.valueOf(requestTypeName);
          } catch (IllegalArgumentException e) { // The value in the parcel is unknown to the current code
            requestType = null;
          }
      } else {
          requestType = null;
      }

      String reasonName = in.readString();
      if (reasonName != null) {
          try {
            reason = Reason.valueOf(reasonName);
          } catch (IllegalArgumentException e) { // The value in the parcel is unknown to the current code
            reason = null;
          }
      } else {
          reason = null;
      }
      
      mandatoryWaitMS = in.readLong(); 
      triesRemaining = in.readInt(); 
  }
  
  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public ServiceConstants.AuthenticationRequestType getRequestType() {
    return requestType;
  }

  public void setRequestType(ServiceConstants.AuthenticationRequestType requestType) {
    this.requestType = requestType;
  }

  public Reason getReason() {
    return reason;
  }

  public void setReason(Reason reason) {
    this.reason = reason;
  }

  public long getMandatoryWaitMS() {
    return mandatoryWaitMS;
  }

  public void setMandatoryWaitMS(long mandatoryWaitMS) {
    this.mandatoryWaitMS = mandatoryWaitMS;
  }

  public int getTriesRemaining() {
    return triesRemaining;
  }

  public void setTriesRemaining(int triesRemaining) {
    this.triesRemaining = triesRemaining;
  }
}
