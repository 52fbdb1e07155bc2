package com.brametor.android.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A postal address (street, city, state or province, postal code, country) carried through a Parcel.
 */
public class ParcelableAddress implements Parcelable {
    public static final Parcelable.Creator<ParcelableAddress> CREATOR = new Parcelable.Creator<ParcelableAddress>() {
        @Override
        public ParcelableAddress createFromParcel(Parcel in) {
            return new ParcelableAddress(in);
        }

        @Override
        public ParcelableAddress[] newArray(int size) {
            return new ParcelableAddress[size];
        }
    };

    private Long id;
    private String streetAddress;
    private String streetAddress2;
    private String city;
    private String stateOrProvince;
    private String postalCode;
    private String country;

    public ParcelableAddress() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    public ParcelableAddress(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        streetAddress = in.readString();
        streetAddress2 = in.readString();
        city = in.readString();
        stateOrProvince = in.readString();
        postalCode = in.readString();
        country = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeValue(id);
        out.writeString(streetAddress);
        out.writeString(streetAddress2);
        out.writeString(city);
        out.writeString(stateOrProvince);
        out.writeString(postalCode);
        out.writeString(country);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public String getStreetAddress2() {
        return streetAddress2;
    }

    public void setStreetAddress2(String streetAddress2) {
        this.streetAddress2 = streetAddress2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStateOrProvince() {
        return stateOrProvince;
    }

    public void setStateOrProvince(String stateOrProvince) {
        this.stateOrProvince = stateOrProvince;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
