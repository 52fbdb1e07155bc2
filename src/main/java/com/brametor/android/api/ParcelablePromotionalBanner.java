package com.brametor.android.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A promotional banner represents an image associated with a single offer,
 * which will be displayed in a list of banners to the subscriber.
 * The ordering for the banners may be determined by calling the 
 * getDisplayOrder method.
 */
public class ParcelablePromotionalBanner implements Parcelable, DisplayOrderable {

    /**
     * equals and hashCode consider only imageHash and offerSku. The id, display order, image bytes
     * and offer do not affect equality.
     */
    private long promotionalBannerId;
    private int displayOrder;
    private String imageHash;
    private byte[] pngByteArray;
    private String offerSku;
    private ParcelableOffer offer;
    
    /**
     * Creates a ParcelablePromotionalBanner
     */ 
    public ParcelablePromotionalBanner() {
    }

    /**
     * Returns the primary identifier for this promotional banner.
     * 
     * @return The primary identifier for this promotional banner.
     */
    public long getPromotionalBannerId() {
        return promotionalBannerId;
    }

    /**
     * Sets the primary identifier for this promotional banner.
     * 
     * @param promotionalBannerId The primary identifier for this promotional banner.
     */
    public void setPromotionalBannerId(long promotionalBannerId) {
        this.promotionalBannerId = promotionalBannerId;
    }
    
    /**
     * The image hashcode for this banner.
     * 
     * @return The hashcode for this promotional banner's image.
     */
    public String getImageHash() {
        return imageHash;
    }
    
    /**
     * Sets the image hashcode for this banner.
     * 
     * @param imageHash The image hashcode for this banner.
     */
    public void setImageHash(String imageHash) {
        this.imageHash = imageHash;
    }
 
    /** 
     * {@inheritDoc}
     */
    public int getDisplayOrder() {
        return displayOrder;
    }

    /** 
     * Sets the order that this promotional banner should be displayed within the 
     * list of banners.
     */
    public void setDisplayOrder(int order) {
        this.displayOrder = order;
    }

    /**
     * Returns the .png image byte array associated with this banner, if any.
     * 
     * @return The .png image byte array for the promotional banner.
     */
    public byte[] getPngByteArray() {
        // Returns the stored array, not a copy, so changes to it change this banner.
        return pngByteArray;
    }

    /**
     * Sets the .png image byte array associated with this banner.
     * 
     * @param pngByteArray The .png image byte array for the promotional banner.
     */
    public void setPngByteArray(byte[] pngByteArray) {
        // Keeps the caller's array; later changes to it show up here and in the next parcel write.
        this.pngByteArray = pngByteArray;
    }
    
    /**
     * Gets the offer subscription SKU associated with this promotional banner.
     * 
     * @return The offer SKU associated with the banner.
     */
    public String getOfferSku() {
        return offerSku;
    }
    
    /**
     * Sets the offer subscription SKU associated with this promotional banner
     * 
     * @param offerSku The offer subscription SKU associated with this promotional banner
     */
    public void setOfferSku(String offerSku) {
        this.offerSku = offerSku;
    }
    
    /**
     * @return The offer associated with this promotional banner
     */
    public ParcelableOffer getOffer() {
        return offer;
    }
    
    /**
     * Sets the offer associated with this promotional banner
     * 
     * @param offer The offer associated with this promotional banner
     */
    public void setOffer(ParcelableOffer offer) {
        this.offer = offer;
    }
    
    /**
     * View a promotional Banner as a String.
     */
    public String toString() {
        // Returns null when no image hash is set.
        return this.imageHash;
    }

    /**
     * Returns the hash code of the ParcelablePromotionalBanner object.
     * 
     * @return The hash code of the ParcelablePromotionalBanner object.
     */
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the same two fields as equals, so equal banners hash alike. With both null the
        // result is 31 * (31 * 1 + 0) + 0 = 961.
        result = prime * result + ((imageHash == null) ? 0 : imageHash.hashCode());
        result = prime * result + ((offerSku == null) ? 0 : offerSku.hashCode());
        return result;
    }

    /**
     * Returns <code>true</code> if this ParcelablePromotionalBanner is the same as the 
     * specified object; returns <code>false</code> otherwise.
     * 
     * @param obj The object to compare against.
     * 
     * @return <code>true</code> if this ParcelablePromotionalBanner is the same as the 
     * specified object; returns <code>false</code> otherwise.
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // getClass rather than instanceof: an instance of a subclass never equals a plain banner,
        // which keeps equals symmetric.
        if (getClass() != obj.getClass())
            return false;
        ParcelablePromotionalBanner other = (ParcelablePromotionalBanner) obj;
        if (imageHash == null) {
            if (other.imageHash != null)
                return false;
        } else if (!imageHash.equals(other.imageHash))
            return false;
        if (offerSku == null) {
            if (other.offerSku != null)
                return false;
        } else if (!offerSku.equals(other.offerSku))
            return false;
        return true;
    }
    
    /**
     * Parcel methods, implemented by Android graphical clients
     */
    public int describeContents() {
        return 0;
    }
    
    /**
     * Used by Android clients which pass this class across an API boundary
     */
    public static final Parcelable.Creator<ParcelablePromotionalBanner> CREATOR =
        new Parcelable.Creator<ParcelablePromotionalBanner>() {

        public ParcelablePromotionalBanner createFromParcel(Parcel source) {
            return new ParcelablePromotionalBanner(source);
        }
        
        public ParcelablePromotionalBanner[] newArray(int size) {
            return new ParcelablePromotionalBanner[size];
        }
    }; 
    
    /**
     * Writes this object to a parcel (as required by a Parcelable object).
     * @param dest destination parcel
     * @param flags flags for the parcel
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    public void writeToParcel(Parcel dest, int flags) {
        // promotionalBannerId
        dest.writeLong(promotionalBannerId);
        // offerSku
        dest.writeString(offerSku);
        // imageHash
        dest.writeString(imageHash);
        // The order here must match the Parcel constructor: id, SKU, hash, display order, bytes,
        // offer.
        dest.writeInt(this.displayOrder);
        // pngByteArray
        dest.writeByteArray(this.pngByteArray);
        // offer
        dest.writeParcelable(offer, 0);
    }

    /**
     * Constructor for Android parcel creator
     */
    public ParcelablePromotionalBanner(Parcel in) {
        // promotionalBannerId
        this.promotionalBannerId = in.readLong();
        // offerSku
        this.offerSku = in.readString();
        // imageHash
        this.imageHash = in.readString();
        this.displayOrder = in.readInt();
        // Reads the array written by writeByteArray; a null array reads back as null.
        this.pngByteArray = in.createByteArray();
        // writeParcelable records the offer's class name, and this loader resolves it. A null
        // offer reads back as null.
        this.offer = in.readParcelable(ParcelableOffer.class.getClassLoader());
    }
    
}
