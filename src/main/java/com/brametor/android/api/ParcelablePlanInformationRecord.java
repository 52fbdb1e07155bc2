package com.brametor.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.brametor.android.api.subscriptions.ParcelablePlanAllowance;

import java.util.ArrayList;
import java.util.List;

/**
 * Details about a service plan subscription. This is the information about the plan that
 * should be displayed to a user.
 */
public class ParcelablePlanInformationRecord extends ParcelablePlanDisplayRecord implements DisplayOrderable {

    /**
     * Indicates if the subscription belongs to a plan which is purchased by the user for themselves,
     * or by someone else for the user (sponsored).
     *
     */
    public static enum ServicePlanClass {
        /**
         * Values cross parcels by name(), so renaming a constant breaks reading parcels written
         * with the old name; reordering constants does not.
         */
        SPONSORED,
        PAID,
        CARRIER
    }

    /**
     * How the allowance of a plan subscription may be used: exclusively, assigned, or shared.
     */
    public static enum ServicePlanSubscriptionAllowanceType {
        /**
         * Written with toString(), which equals name() only while no constant overrides toString;
         * the reader parses it with valueOf.
         */
        EXCLUSIVE,
        ASSIGNABLE,
        SHAREABLE
    }

    /**
     * Written and read by name, so a renamed constant makes valueOf throw on older parcels. PINATA
     * is the value used when the field is null.
     */
    public static enum PlanShareSchemaType {
        SHARE_SCHEMA_UNKNOWN,
        PINATA,
        NEVER_GO_BELOW_USED,
        GENEROUS,
        FAIR
    }

    /**
     * Written and read by name. ITSON_PLAN_TYPE is the value used when the field is null.
     */
    public static enum ServiceProductType {
        UNKNOWN_PRODUCT_TYPE,
        ITSON_PLAN_TYPE,
        VAS_PRODUCT_TYPE,
        COUPON
    }

    /**
     * Written and read by name; a null sub type is carried as NO_PRODUCT_SUB_TYPE instead.
     */
    public static enum ServiceProductSubType {
        UNKNOWN_PRODUCT_SUBTYPE,
        DOWNLOAD,
        ACTIVATE,
        USE_IMMEDIATELY,
        PLAN,
        FEE,
        ENTITLEMENT,
        UNIQUE_CODE,
        UNIVERSAL_CODE
    }

    /**
     * The servicePlanId, a String representation of a raw subscription Id, used internally by the
     * service provider.
     */
    private String servicePlanId;

    /**
     * A md5 hash of the image to use as the icon for this subscription. A value of null may be
     * returned by the service - the receiving client should use a default image to display
     * when no icon has been provided.
     */
    private String productIconHash;

    /**
     * The name of the product/service. This should be short, and displayable to the user (for example in
     * web gallery views). This may or may not be the same as the service plan name.
     */
    private String productName;

    /**
     * Carriers and providers would like to show their plans in different ways depending on 
     * which groups of users will be subscribing to them. Some plans are targeted to an
     * individual user and some are obviously sponsored.
     */
    private ServicePlanClass planClass;

    /**
     * A very short description of the plan.
     */
    private String shortDescription;

    /**
     * A long description of the plan. This may contain more information about the plan than
     * the short description. If there is sufficient display space, both long and short descriptions
     * may be displayed.
     */
    private String longDescription;

    /**
     * The subscriber usage records for this plan.
     */
    private List<ParcelableSubscriberUsageRecord> subscriberUsageRecords;

    /**
     * The type of plan (Data, Messaging, Voice) 
     */
    private ServicePlanType planType = ServicePlanType.DATA;

    /**
     * The type of messaging this product supports.
     */
    private MessageType messageType;
    
    /**
     * The type of product, such as a plan, a VAS product or a coupon.
     */
    private ServiceProductType productType = ServiceProductType.ITSON_PLAN_TYPE;
    
    /**
     * Determines the subType of the product type such as a universal code or unique code.
     */
    private ServiceProductSubType productSubType;

    /**
     * The list of plan allowances for this plan (usually shareable)
     */
    private List<ParcelablePlanAllowance> planAllowances;

    /**
     * The type of plan subscription allowance, Exclusive, Assignable, or Shareable
     */
    private ServicePlanSubscriptionAllowanceType allowanceType = ServicePlanSubscriptionAllowanceType.EXCLUSIVE;

    /**
     * The ChargingPolicyId for this plan. ChargingPolicyId's describe the way a user
     * has been charged for a plan, and can describe aspects such as the amount subscribed, 
     * purchase date, overage policy, etc, depending on the charging plugin used by the
     * provider.
     */
    private String chargingPolicyId;
    
    /**
     * Specifies whether or not service plan usage detail should be hidden from a user.
     */
    private boolean hideUsageDetails;

    /**
     * The type of plan sharing schema.
     * The default is PINATA.
     */
    private PlanShareSchemaType shareSchemaType = PlanShareSchemaType.PINATA;

    /**
     * The total amount, in bytes, that has been subscribed to. This is useful if there is some kind of
     * plan where the user may charge up amounts without expiration dates.
     * This amount applies to the entire plan, not just the user's usage within it.
     */
    private long usageLimitInBytes;

    /**
     * The total amount, in seconds, that has been subscribed to. This is useful if there is some kind of
     * plan where the user may charge up amounts without expiration dates.
     * This amount applies to the entire plan, not just the user's usage within it.
     */
    private long usageLimitInSeconds;

    /**
     * The total amount, in messages, that has been subscribed to. This is useful if there is some kind of
     * plan where the user may charge up amounts without expiration dates.
     * This amount applies to the entire plan, not just the user's usage within it.
     */
    private long usageLimitInMessages;

    /**
     * The total amount, in bytes, used from this plan by the user.
     */
    private long totalUsageInBytes;

    /**
     * The total amount, in seconds, used from this plan by the user.
     */
    private long totalUsageInSeconds;

    /**
     * The total number of messages used from this plan by the user.
     */
    private long totalUsageInMessages;

    /**
     * How the usage duration should be displayed.
     */
    private UsageDisplayDurationType usageDisplayDurationType;

    /**
     * Determines what units should appear after the usage duration (ie; Minutes, Messages, KB, MB, GB, etc).
     */
    private UsageDisplayUnitType usageDisplayUnitType;

    /**
     * The display label for usage.
     */
    private String usageDisplayLabel;

    /**
     * True if the plan should be hidden, false otherwise.
     */
    private boolean isHidden;
    
    /**
     * True if this plan is unlimited.
     */
    private boolean isUnlimited;
    
    /**
     * Url for an additional step.
     */
    private String additionalStepUrl;
    
    /**
     * The display order 
     */
    private int displayOrder;

    /**
     * The subscriptionInformationRecord for the plan
     */
    private ParcelableSubscriptionInformationRecord subscriptionInformationRecord;
    
    /**
     * Construct an empty ParcelablePlanInformationRecord
     */
    public ParcelablePlanInformationRecord() {
        // Only subscriberUsageRecords starts as an empty list; planAllowances stays null until set
        // or read from a parcel.
        this.subscriberUsageRecords = new ArrayList<ParcelableSubscriberUsageRecord>();
    }

    /**
     * @return The servicePlanId, a String representation of a raw subscription Id, used internally by the
     *         service provider.
     */
    public String getServicePlanId() {
        return servicePlanId;
    }

    /**
     * @return A md5 hash of the image to use as the icon for this subscription. A value of null may be
     * returned by the service - the receiving client should use a default image to display
     * when no icon has been provided.
     */
    public String getProductIconHash() {
        return productIconHash;
    }

    /**
     * Set a md5 hash of the image to use as the icon for this subscription.
     */
    public void setProductIconHash(String productIconHashData) {
        this.productIconHash = productIconHashData;
    }

    public void setServicePlanId(String servicePlanId) {
        this.servicePlanId = servicePlanId;
    }

    /**
     * @return The name of the product/service. This should be short, and displayable to the user (for example in
     * web gallery views). This may or may not be the same as the service plan name.
     */
    public String getProductName() {
        return productName;
    }

    /**
     * Set the name of the product/service. This should be short, and displayable to the user (for example in
     * web gallery views). This may or may not be the same as the service plan name.
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * @return Carriers and providers would like to show their plans in different ways depending on 
     * which groups of users will be subscribing to them. Some plans are targeted to an
     * individual user and some are obviously sponsored.
     */
    public ServicePlanClass getPlanClass() {
        return planClass;
    }

    /**
     * Set the type of plan, which may be Sponsored, Paid, or Carrier.
     */
    public void setPlanClass(ServicePlanClass planClass) {
        this.planClass = planClass;
    }

    /**
     * @return A very short description of the plan.
     */
    public String getShortDescription() {
        return shortDescription;
    }

    /**
     * Set a very short description of the plan.
     */
    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    /**
     * @return A long description of the plan. This may contain more information about the plan than
     * the short description. If there is sufficient display space, both long and short descriptions
     * may be displayed.
     */
    public String getLongDescription() {
        return longDescription;
    }

    /**
     * Set a long description of the plan. This may contain more information about the plan than
     * the short description. If there is sufficient display space, both long and short descriptions
     * may be displayed.
     */
    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    /**
     * @return The subscriber usage records for this plan.
     */
    public List<ParcelableSubscriberUsageRecord> getSubscriberUsageRecords() {
        // Returns the live list, so callers that add or remove records change this record
        // directly.
        return subscriberUsageRecords;
    }

    /**
     * Set the list of subscriber usage records for this subscription.
     */
    public void setSubscriberUsageRecords(List<? extends ParcelableSubscriberUsageRecord> subscriberUsageRecords) {
        // Copies into a new ArrayList, so later changes to the caller's list are not seen here.
        // The wildcard lets a list of a subtype be passed. A null argument throws
        // NullPointerException.
        this.subscriberUsageRecords = new ArrayList<ParcelableSubscriberUsageRecord>(subscriberUsageRecords);
    }

    /**
     * {@inheritDoc}
     */
    public ServicePlanType getPlanType() {
        return planType;
    }

    /**
     * Set the product/plan type.
     */
    public void setPlanType(ServicePlanType planType) {
        this.planType = planType;
    }

    /**
     * {@inheritDoc}
     */
    public MessageType getMessageType() {
        return messageType;
    }

    /**
     * Sets the type of messaging this product supports.
     */
    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    /**
     * {@inheritDoc}
     */
    public ServiceProductType getProductType() {
        return productType;
    }

    /**
     * Set the product type, which may be a plan, a vas product, or a coupon.
     */
    public void setProductType(ServiceProductType productType) {
        this.productType = productType;
    }

    /**
     * {@inheritDoc}
     */
    public ServiceProductSubType getProductSubType() {
        return productSubType;
    }

    /**
     * Sets the product sub-type which is a sub classification of a product (ie; a VAS product could be a plan,
     * fee, entitlement, etc).
     */
    public void setProductSubType(ServiceProductSubType productSubType) {
        this.productSubType = productSubType;
    }

    /**
     * {@inheritDoc}
     */
    public String getAdditionalStepUrl() {
        return additionalStepUrl;
    }

    /**
     * Sets the URL with details for an additionalStep.
     */
    public void setAdditionalStepUrl(String additionalStepUrl) {
        this.additionalStepUrl = additionalStepUrl;
    }
    
    /**
     * Parcel methods, implemented by Android graphical clients
     */
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Used by Android clients which pass this class across an API boundary
     */
    public static final Parcelable.Creator<ParcelablePlanInformationRecord> CREATOR =
            new Parcelable.Creator<ParcelablePlanInformationRecord>() { 

        public ParcelablePlanInformationRecord createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which must read values in the order
            // writeToParcel writes them.
            return new ParcelablePlanInformationRecord(source);
        }

        public ParcelablePlanInformationRecord[] newArray(int size) {
            return new ParcelablePlanInformationRecord[size];
        }
    }; 
    
    /**
     * Datastore key
     */
    public static final String PLAN_INFORMATION_RECORD_POLICY_ID = "PlanInformationRecordPolicyId";
    
    public static final String PLAN_INFORMATION_RECORD_INDEX = "PlanInformationRecordIndex";

    /**
     * Marker written when planClass is null. The reader compares against it before calling
     * valueOf, so it must never equal a ServicePlanClass constant name.
     */
    private static final String NO_CLASS = "no_class";

    /**
     * Marker for a null usageDisplayDurationType; must not equal any constant name of that enum.
     */
    private static final String NO_DISPLAY_DURATION_TYPE = "no_display_duration_type";

    /**
     * Marker for a null usageDisplayUnitType; must not equal any constant name of that enum.
     */
    private static final String NO_DISPLAY_UNIT_TYPE = "no_display_unit_type";

    /**
     * Marker for a null messageType; must not equal any MessageType constant name.
     */
    private static final String NO_MESSAGE_TYPE = "no_message_type";

    /**
     * Marker for a null productSubType; must not equal any ServiceProductSubType constant name.
     */
    private static final String NO_PRODUCT_SUB_TYPE = "no_product_sub_type";


    /**
     * Writes this object to a parcel (as required by a Parcelable object).
     * @param dest destination parcel
     * @param flags flags for the parcel
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    public void writeToParcel(Parcel dest, int flags) {
        // productName
        dest.writeString(productName);
        // planClass
        if (this.planClass != null) {
            // Each write here has a matching read at the same position in the Parcel constructor.
            // Adding, dropping or reordering a value on one side shifts every later read. A null
            // planClass goes out as NO_CLASS.
            dest.writeString(planClass.name());
        } else {
            dest.writeString(NO_CLASS);
        }
        // shortDescription
        dest.writeString(shortDescription);
        // longDescription
        dest.writeString(longDescription);
        // servicePlanId
        dest.writeString(servicePlanId);
        // usageLimitInBytes
        dest.writeLong(usageLimitInBytes);
        // usageLimitInSeconds
        dest.writeLong(usageLimitInSeconds);
        // usageLimitInMessages
        dest.writeLong(usageLimitInMessages);
        // totalUsageInBytes
        dest.writeLong(totalUsageInBytes);
        // totalUsageInSeconds
        dest.writeLong(totalUsageInSeconds);
        // totalUsageInMessages
        dest.writeLong(totalUsageInMessages);
        // usageDisplayDurationType
        if (this.usageDisplayDurationType != null) {
            dest.writeString(usageDisplayDurationType.name());
        } else {
            dest.writeString(NO_DISPLAY_DURATION_TYPE);
        }
        // usageDisplayUnitType
        if (this.usageDisplayUnitType != null) {
            dest.writeString(usageDisplayUnitType.name());
        } else {
            dest.writeString(NO_DISPLAY_UNIT_TYPE);
        }
        // usageDisplayLabel
        dest.writeString(usageDisplayLabel);
        // Booleans go out as 1 or 0; the reader treats only 1 as true.
        dest.writeInt(isHidden ? 1 : 0);
        // productIconHash
        dest.writeString(productIconHash);
        // planType
        if (this.planType != null) {
            dest.writeString(planType.name());
        } else {
            // A null planType is written as DATA, so after a round trip it reads back as DATA, not
            // null.
            dest.writeString(ServicePlanType.DATA.name());
        }

        // messageType
        if (this.messageType != null) {
            dest.writeString(messageType.name());
        } else {
            dest.writeString(NO_MESSAGE_TYPE);
        }
        // usageRecords
        dest.writeTypedList(subscriberUsageRecords);
        // planAllowances
        dest.writeTypedList(planAllowances);
        // allowanceType
        dest.writeString(this.allowanceType.toString());
        // chargingPolicyId
        dest.writeString(this.chargingPolicyId);
        // hideUsageDetails then isUnlimited; the reader takes the two ints in this same order.
        dest.writeInt(hideUsageDetails ? 1 : 0);
        dest.writeInt(isUnlimited ? 1 : 0);
        // shareSchemaType
        if (this.shareSchemaType != null) {
            dest.writeString(shareSchemaType.name());
        } else {
            // A null shareSchemaType is written as PINATA and reads back as PINATA.
            dest.writeString(PlanShareSchemaType.PINATA.name());
        }
        
        if (this.productType != null) {
            dest.writeString(productType.name());
        } else {
            // A null productType is written as ITSON_PLAN_TYPE and reads back as that value.
            dest.writeString(ServiceProductType.ITSON_PLAN_TYPE.name());
        }
        if (this.productSubType != null) {
            dest.writeString(productSubType.name());
        } else {
            // Unlike productType, productSubType keeps null across a round trip through
            // NO_PRODUCT_SUB_TYPE.
            dest.writeString(NO_PRODUCT_SUB_TYPE);
        }
        // additionalStepUrl
        dest.writeString(additionalStepUrl);
        
    }

    /**
     * Returns a copy of this plan information record
     * 
     * @return The copy of this plan information record
     */
    public ParcelablePlanInformationRecord copy() {
        // displayOrder and subscriptionInformationRecord are not written to the parcel, so a plain
        // round trip leaves them at 0 and null. Parcel.obtain takes a pooled parcel that recycle
        // returns below.
        Parcel copyParcel = Parcel.obtain();
        ParcelablePlanInformationRecord result = null;
        if (null == this.getSubscriptionInformationRecord()) {
            this.writeToParcel(copyParcel, 0);
            // Writing leaves the position at the end; rewind to 0 so reading starts at the first
            // value.
            copyParcel.setDataPosition(0);
            result = CREATOR.createFromParcel(copyParcel);
        } else {
            // With a subscription record attached, the whole record is round-tripped and the plan
            // is looked up in the copy by chargingPolicyId. The result then belongs to the copied
            // subscription record, and what comes back for an unmatched id depends on
            // getPlanInformationRecord.
            this.getSubscriptionInformationRecord().writeToParcel(copyParcel, 0);
            copyParcel.setDataPosition(0);
            ParcelableSubscriptionInformationRecord subscriptionInformationRecord =
                    ParcelableSubscriptionInformationRecord.CREATOR.createFromParcel(copyParcel);
            result = subscriptionInformationRecord.getPlanInformationRecord(this.getChargingPolicyId());
        }
        // Recycled only after all reads finish; the result holds its own values read out of the
        // parcel.
        copyParcel.recycle();
        return result;
    }

    /**
     * Constructor for Android parcel creator
     */
    public ParcelablePlanInformationRecord(Parcel in) {
        // productName
        this.productName = in.readString();
        // planClass
        String planClass = in.readString();
        // NO_CLASS maps back to null. Any other string must be an exact ServicePlanClass name, or
        // valueOf throws IllegalArgumentException.
        if (planClass.compareTo(NO_CLASS) == 0) {
            this.planClass = null;
        } else {
            this.planClass = ServicePlanClass.valueOf(planClass);
        }
        // shortDescription
        this.shortDescription = in.readString();
        // longDescription
        this.longDescription = in.readString();
        // servicePlanId
        this.servicePlanId = in.readString();
        // usageLimitInBytes
        this.usageLimitInBytes = in.readLong();
        // usageLimitInSeconds
        this.usageLimitInSeconds = in.readLong();
        // usageLimitInMessages
        this.usageLimitInMessages = in.readLong();
        // totalUsageInBytes
        this.totalUsageInBytes = in.readLong();
        // totalUsageInSeconds
        this.totalUsageInSeconds = in.readLong();
        // totalUsageInMessages
        this.totalUsageInMessages = in.readLong();
        String usageDisplayDurationType = in.readString();
        // Same marker scheme as planClass, for usageDisplayDurationType.
        if (usageDisplayDurationType.compareTo(NO_DISPLAY_DURATION_TYPE) == 0) {
            this.usageDisplayDurationType = null;
        } else {
            this.usageDisplayDurationType = UsageDisplayDurationType.valueOf(usageDisplayDurationType);
        }
        // usageDisplayUnitType
        String usageDisplayUnitType = in.readString();
        if (usageDisplayUnitType.compareTo(NO_DISPLAY_UNIT_TYPE) == 0) {
            this.usageDisplayUnitType = null;
        } else {
            this.usageDisplayUnitType = UsageDisplayUnitType.valueOf(usageDisplayUnitType);
        }
        // usageDisplayLabel
        this.usageDisplayLabel = in.readString();
        // Any value other than 1 reads as false.
        this.isHidden = in.readInt() == 1;
        // productIcon
        this.productIconHash = in.readString();
        // planType
        this.planType = ServicePlanType.valueOf(in.readString());
        // messageType
        String messageTypeInString = in.readString();
        // NO_MESSAGE_TYPE maps back to null; other strings must be exact MessageType names.
        if (messageTypeInString.compareTo(NO_MESSAGE_TYPE) == 0) {
            this.messageType = null;
        } else {
            this.messageType = MessageType.valueOf(messageTypeInString);
        }
        
        // usageRecords
        this.subscriberUsageRecords = new ArrayList<ParcelableSubscriberUsageRecord>();
        // Fills a fresh list. A null list written by writeTypedList reads back as an empty list.
        in.readTypedList(this.subscriberUsageRecords, ParcelableSubscriberUsageRecord.CREATOR);
        // planAllowances
        this.planAllowances = new ArrayList<ParcelablePlanAllowance>();
        // planAllowances is never null after a parcel read. A null list reads back empty, so null
        // and empty cannot be told apart after a round trip.
        in.readTypedList(this.planAllowances, ParcelablePlanAllowance.CREATOR);
        // allowanceType
        this.allowanceType = ServicePlanSubscriptionAllowanceType.valueOf(in.readString());
        // chargingPolicyId
        this.chargingPolicyId = in.readString();
        // Same order as the writes: hideUsageDetails first, then isUnlimited.
        this.hideUsageDetails = in.readInt() == 1;
        this.isUnlimited = in.readInt() == 1;
        // shareSchemaType
        this.shareSchemaType = PlanShareSchemaType.valueOf(in.readString());
        // productType
        this.productType= ServiceProductType.valueOf(in.readString());
        String productSubType = in.readString();
        // NO_PRODUCT_SUB_TYPE maps back to null.
        if (productSubType.compareTo(NO_PRODUCT_SUB_TYPE) == 0) {
            this.productSubType = null;
        } else {
            this.productSubType = ServiceProductSubType.valueOf(productSubType);
        }
        // additionalStepUrl
        this.additionalStepUrl = in.readString();
    }

    public String toString() {
        // Returns null when productName is unset.
        return this.productName;
    }

    public void setPlanAllowances(List<ParcelablePlanAllowance> planAllowances) {
        // Stores the caller's list itself, not a copy as setSubscriberUsageRecords does, so
        // changes made through either reference are shared.
        this.planAllowances = planAllowances;
    }

    public List<ParcelablePlanAllowance> getPlanAllowances() {
        return this.planAllowances;
    }
    
    public void setAllowanceType(ServicePlanSubscriptionAllowanceType allowanceType) {
        this.allowanceType = allowanceType;
    }
    
    public ServicePlanSubscriptionAllowanceType getAllowanceType() {
        return this.allowanceType;
    }
    
    public PlanShareSchemaType getShareSchemaType() {
        return this.shareSchemaType;
    }

    public void setShareSchemaType(PlanShareSchemaType planShareSchemaType) {
        this.shareSchemaType = planShareSchemaType;
        return;
    }

    public boolean isHidden() {
        return this.isHidden;
    }
    
    public void setHidden(boolean isHidden) {
        this.isHidden = isHidden;
        return;
    }

    /** 
     * {@inheritDoc}
     */
    public int getDisplayOrder() {
        return displayOrder;
    }

    /** 
     * Sets the order that this plan should be displayed within the content.
     */
    public void setDisplayOrder(int order) {
        this.displayOrder = order;
    }

    /**
     * {@inheritDoc}
     */
    public long getUsageLimitInBytes() {
        return usageLimitInBytes;
    }

    /**
     * Sets the usage limit in bytes; null is stored as 0.
     */
    public void setUsageLimitInBytes(Long usageAmountInBytes) {
        this.usageLimitInBytes = usageAmountInBytes == null ? 0 :  usageAmountInBytes.longValue();
    }

    /**
     * {@inheritDoc}
     */
    public long getUsageLimitInSeconds() {
        return usageLimitInSeconds;
    }

    /**
     * Sets the usage limit in seconds; null is stored as 0.
     */
    public void setUsageLimitInSeconds(Long usageAmountInSeconds) {
        this.usageLimitInSeconds = usageAmountInSeconds == null ? 0 :  usageAmountInSeconds.longValue();
    }

    /**
     * {@inheritDoc}
     */
    public long getUsageLimitInMessages() {
        return usageLimitInMessages;
    }

    /**
     * Sets the usage limit in messages; null is stored as 0.
     */
    public void setUsageLimitInMessages(Long usageAmountInMessages) {
        this.usageLimitInMessages = usageAmountInMessages == null ? 0 :  usageAmountInMessages.longValue();
    }

    /**
     * {@inheritDoc}
     */
    public long getTotalUsageInBytes() {
        return totalUsageInBytes;
    }

    /**
     * Sets the total usage in bytes.
     */
    public void setTotalUsageInBytes(long subscriberLevelUsageAmountInBytes) {
        this.totalUsageInBytes = subscriberLevelUsageAmountInBytes;
    }

    /**
     * {@inheritDoc}
     */
    public long getTotalUsageInSeconds() {
        return totalUsageInSeconds;
    }

    /**
     * Sets the total usage in seconds.
     */
    public void setTotalUsageInSeconds(long subscriberLevelUsageAmountInSeconds) {
        this.totalUsageInSeconds = subscriberLevelUsageAmountInSeconds;
    }

    /**
     * {@inheritDoc}
     */
    public long getTotalUsageInMessages() {
        return totalUsageInMessages;
    }

    /**
     * Sets the total usage in messages.
     */
    public void setTotalUsageInMessages(long subscriberLevelUsageAmountInMessages) {
        this.totalUsageInMessages = subscriberLevelUsageAmountInMessages;
    }

    /**
     * {@inheritDoc}
     */
    public UsageDisplayDurationType getUsageDisplayDurationType() {
        return usageDisplayDurationType;
    }
    
    /**
     * {@inheritDoc}
     */
    public void setUsageDisplayDurationType(UsageDisplayDurationType usageDisplayDurationType) {
        this.usageDisplayDurationType = usageDisplayDurationType;
    }

    /**
     * {@inheritDoc}
     */
    public UsageDisplayUnitType getUsageDisplayUnitType() {
        return usageDisplayUnitType;
    }
    
    /**
     * {@inheritDoc}
     */
    public void setUsageDisplayUnitType(UsageDisplayUnitType usageDisplayUnitType) {
        this.usageDisplayUnitType = usageDisplayUnitType;
    }

    /**
     * {@inheritDoc}
     */
    public String getUsageDisplayLabel() {
        return this.usageDisplayLabel;
    }

    /**
     * {@inheritDoc}
     */
    public void setUsageDisplayLabel(String usageDisplayLabel) {
        this.usageDisplayLabel = usageDisplayLabel;
    }

    /**
     * Returns the total usage in bytes.
     */
    public long getUsageInBytes() {
        // Returns the same value as getTotalUsageInBytes; the message and seconds variants below
        // mirror their totals the same way.
        return this.getTotalUsageInBytes();
    }
    
    /**
     * Returns the total usage in messages.
     */
    public long getUsageInMessages() {
        return this.getTotalUsageInMessages();
    }
    
    /**
     * Returns the total usage in seconds.
     */
    public long getUsageInSeconds() {
        return this.getTotalUsageInSeconds();
    }

    /**
     * Get the chargingPolicyId for this plan, which determines the list of attributes that are
     * relevant to this subscription.
     */
    public String getChargingPolicyId() {
        return chargingPolicyId;
    }

    /**
     * Set the chargingPolicyId for this plan, which determines the list of attributes that are
     * relevant to this subscription.
     */
    public void setChargingPolicyId(String chargingPolicyId) {
        this.chargingPolicyId = chargingPolicyId;
    }

    /**
     * @return True if the usage details should be HIDDEN from the user, false otherwise.
     */
    public boolean isHideUsageDetails() {
        return this.hideUsageDetails;
    }
    
    /**
     * Sets whether or not usage details should be HIDDEN from the user.
     */
    public void setHideUsageDetails(boolean hideUsageDetails) {
        this.hideUsageDetails = hideUsageDetails;
    }

    /**
     * @return A ParcelableSubscriptionInformationRecord containing basic information about this
     * subscription, this is all of the information that can be obtained on a list of multiple
     * subscriptions for a user.
     */
    public ParcelableSubscriptionInformationRecord getSubscriptionInformationRecord() {
        return this.subscriptionInformationRecord;
    }

    /**
     * @param subscriptionInformationRecord A ParcelableSubscriptionInformationRecord containing basic information about this
     * subscription, this is all of the information that can be obtained on a list of multiple
     * subscriptions for a user.
     */
    public void setSubscriptionInformationRecord (ParcelableSubscriptionInformationRecord subscriptionInformationRecord) {
        this.subscriptionInformationRecord = subscriptionInformationRecord;
    }

    /**
     * Returns true if the plan is unlimited, otherwise false.
     */
    public boolean isUnlimited() {
        return isUnlimited;
    }

    /**
     * Sets the unlimited status of the plan.
     * @param isUnlimited the unlimited value.
     */
    public void setUnlimited(boolean isUnlimited) {
        this.isUnlimited = isUnlimited;
    }
    
}
