package com.brametor.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * ParcelablePurchaseTransactionStatus is a ParcelableTransactionStatus which contains a 
 * list of subscriptions IDs, the subscription information records and a primary offer SKU.
 * 
 */
public class ParcelablePurchaseTransactionStatus extends ParcelableTransactionStatus {

    /**
     * The offer SKU for the offer which was purchased. Note that this may or may not be the same as
     * the offer SKU in the PurchaseInformation data that was set by the clients. This is the parent offer. 
     */
    private String primaryOfferSku;

    /**
     * List of subscription IDs returned from a plan purchase
     */
    private List<String> subscriptionsList = new ArrayList<String>();

    /**
     * List of the subscription information records of the purchase
     */
    private List<ParcelableSubscriptionInformationRecord> subscriptionInformationRecords = new ArrayList<ParcelableSubscriptionInformationRecord>();

    /**
     * Used by Android clients which pass this class across an API boundary
     */
    public static final Parcelable.Creator<ParcelablePurchaseTransactionStatus> CREATOR =
        new Parcelable.Creator<ParcelablePurchaseTransactionStatus>() { 
            public ParcelablePurchaseTransactionStatus createFromParcel(Parcel source) {
                // Delegates to the Parcel constructor, which reads the parent fields, then
                // primaryOfferSku, subscriptionsList and subscriptionInformationRecords in write
                // order.
                return new ParcelablePurchaseTransactionStatus(source);
            }

            public ParcelablePurchaseTransactionStatus[] newArray(int size) {
                return new ParcelablePurchaseTransactionStatus[size];
            }
        }; 
    
    /**
     * Empty constructor
     */
    public ParcelablePurchaseTransactionStatus() {
    }

    /**
     * Writes this object to a parcel (as required by a Parcelable object).
     * @param dest destination parcel
     * @param flags flags for the parcel
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first. The Parcel constructor reads them first with
        // readTransStatusFromParcel, so both sides must keep that position.
        super.writeToParcel(dest, flags);
        // primaryOfferSku
        dest.writeString(primaryOfferSku);
        // subscriptionsList
        dest.writeStringList(subscriptionsList);
        // subscriptionInformationRecords
        dest.writeTypedList(subscriptionInformationRecords);
    }

    /**
     * Returns the primary offer SKU for this subscriber's purchase
     * @return the primary offer SKU for this subscriber's purchase
     */
    public String getPrimaryOfferSku() {
        return primaryOfferSku;
    }

    /**
     * Sets a specified offer SKU as primary for this subscriber's purchase
     * @param primaryOfferSku the primary offer SKU to set
     */
    public void setOfferPrimarySku(String primaryOfferSku) {
        this.primaryOfferSku = primaryOfferSku;
    }

    /**
     * Returns the list of subscription IDs
     * @return the list of subscription Id
     */
    public List<String> getSubscriptionsList() {
        // Returns the live list; changes made by callers are written on the next parcel write.
        return subscriptionsList;
    }

    /**
     * Set the returned list of subscriptions Id from a successful plan purchase
     * @param subscriptionsId the List of subscription Id to set
     */
    public void setSubscriptionsList(List<String> subscriptionsId) {
        // Stores the caller's list without copying. A null list is written as length -1, and a
        // reader gets an empty list, because the Parcel constructor fills the list created by the
        // field initializer.
        this.subscriptionsList = subscriptionsId;
    }

    /**
     * Returns the list of SubscriptionInformationRecord. 
     * @return the list of subscription information records
     */
    public List<ParcelableSubscriptionInformationRecord> getSubscriptionInformationRecords() {
        return subscriptionInformationRecords;
    }

    /**
     * Sets the list of SubscriptionInformationRecords.
     * @param subscriptionInformationRecords The list of subscription information records
     */
    public void setSubscriptionInformationRecords(List<ParcelableSubscriptionInformationRecord> subscriptionInformationRecords) {
        // Stored by reference. A status read from a parcel always has a non-null list here, since
        // reading fills the initializer's list.
        this.subscriptionInformationRecords = subscriptionInformationRecords;
    }

    /**
     * Constructor for Android parcel creator
     */
    public ParcelablePurchaseTransactionStatus(Parcel in) {
        // fields of the parent transaction status come first
        super.readTransStatusFromParcel(in);
        // primaryOfferSku
        this.primaryOfferSku = in.readString();
        // subscriptionsList
        in.readStringList(this.subscriptionsList);
        // subscriptionInformationRecords
        in.readTypedList(subscriptionInformationRecords, ParcelableSubscriptionInformationRecord.CREATOR);
    }
}
