/*
 * Describes one catalog offer (pricing, billing, sharing, eligibility and its nested plans) and
 * lets it travel between Android components as a Parcel. The Parcel constructor and writeToParcel
 * form one contract: they read and write the same values in the same order. Both stop early for
 * divider and description-item rows, which carry only their leading fields. The bundle helpers all
 * walk the plans list, filtering out hidden plans, and isShowFree builds on them. clone() is a
 * write-then-read round trip through that same Parcel contract, and equality looks only at the SKU
 * and saasId.
 */
package com.brametor.android.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implementing DisplayOrderable exposes displayOrder so lists of offers can be sorted by it.
 */
public class ParcelableOffer implements Parcelable, DisplayOrderable {

    private String name = null;
    private String description = null;
    private String displayPriceCurrency;
    private String version;
    private String iconHash;
    private Long catalogId;
    private String catalogGuid;
    private String catalogName;
    private String subscriptionId;
    private String externalUrl;
    private String buttonLabel;
    private boolean ssoEnabled;
    private String marketingMessage;
    private String productDetailsImageUrl;

    private boolean isDivider = false;
    private boolean isDescriptionItem = false;

    private double currentPrice;
    private double regularPrice;
    /**
     * Defaults to true, so an offer built with the no-arg constructor counts as priced until
     * setHasPrice(false) is called.
     */
    private boolean hasPrice = true;
    private String offerSku;

    /**
     * Starts as an empty list so the plan helpers can loop over a fresh instance and the Parcel
     * constructor has a list to fill.
     */
    private List<ParcelablePlan> plans = new ArrayList<>();

    private String billingLengthDisplayString;
    /**
     * Boxed so it can be unset; writeToParcel sends null as -1.
     */
    private Integer billingLength;
    private BillingPeriod billingPeriod;
    private int minimumPeriods;
    private String productRecipient;
    private String allocation;

    private String shortDescription;
    private String shareableType;
    private boolean isBasePlan;
    private boolean isShareable;
    private boolean isOneTime;
    private boolean isRecurring;
    private boolean isRepurchasableFromHistory;
    private OfferType offerType;
    private OfferClass offerClass;
    private ShareSchema shareSchema;
    private String saasId;
    private int displayOrder;
    private boolean giftable;
    private boolean transferable;
    private boolean isHidden;
    private boolean isUnlimited;
    /**
     * Defaults to true; isEligible() can still report false when inventoryCount is 0.
     */
    private boolean isEligible = true;
    private boolean isGrandfathered = false;
    /**
     * writeToParcel sends null as 0, so a round trip turns an unset duration into 0.
     */
    private Integer duration;
    private PlanDurationUnit durationUnit;
    private boolean bypassProductDetailsPage;
    private boolean renewable;

    /**
     * Null means the offer tracks no inventory; writeToParcel sends null as -1.
     */
    private Integer inventoryCount;

    // HashSet is written to the parcel as a Serializable
    private HashSet<String> restrictionMessages = new HashSet<String>();

    /**
     * When read from a Parcel, an unrecognized share schema name becomes null rather than failing.
     */
    public enum ShareSchema {
        SHARE_SCHEMA_UNKNOWN,
        PINATA,
        LIMITED,
        GENEROUS,
        FAIR
    }
    
    /**
     * The allowed offer classes for an offer
     */
    public enum OfferClass {
        SPONSORED, PAID, CARRIER, ACTIVATION
    }

    /**
     * The allowed billing periods for an offer
     */
    public enum BillingPeriod {
        MONTHLY, WEEKLY, DAILY, HOURLY, MINUTES
    }
    
    /**
     * The allowed durations, units
     */
    public enum PlanDurationUnit {
        MINUTES, HOURS, DAYS, WEEKS, MONTHS, MONTHS_ALIGNED
    }
    
    /**
     * Used when building an offer through setters; every field keeps its declared default until
     * set.
     */
    public ParcelableOffer() {
        
    }
 
    /**
     * Reads values in exactly the order writeToParcel writes them; adding, removing or reordering
     * a value on one side without the other shifts every later read.
     */
    public ParcelableOffer(Parcel input) {
        saasId = input.readString();
        subscriptionId = input.readString();
        offerSku = input.readString();
        name = input.readString();
        isDivider = input.readInt() == 1;
        // A divider row carries only the first five values, so reading stops here and all later
        // fields keep their declared defaults (hasPrice and isEligible true, empty plans and
        // restriction set).
        if (isDivider) {
            return;
        }
        catalogId = input.readLong();
        catalogGuid = input.readString();
        catalogName = input.readString();
        description = input.readString();
        isDescriptionItem = input.readInt() == 1;
        // A description item stops after its description flag, mirroring the writer, so prices,
        // plans and flags stay at their defaults.
        if (isDescriptionItem) {
            return;
        }
        currentPrice = input.readDouble();
        regularPrice = input.readDouble();
        hasPrice = input.readInt() == 1;
        displayPriceCurrency = input.readString();
        iconHash = input.readString();
        version = input.readString();
        billingLengthDisplayString = input.readString();
        // readInt always yields a number; the writer's -1 for a null billingLength arrives here as
        // the Integer -1.
        billingLength = input.readInt();
        // Enums travel as their name() strings, with a null string meaning no value; valueOf
        // throws IllegalArgumentException for a name the enum does not contain.
        String bp = input.readString();
        if (bp != null) {
            billingPeriod = BillingPeriod.valueOf(bp);
        } else {
            billingPeriod = null;
        }
        minimumPeriods = input.readInt();
        productRecipient = input.readString();
        allocation = input.readString();
        shortDescription = input.readString();
        shareableType = input.readString();
        isBasePlan = input.readInt() == 1;
        isShareable = input.readInt() == 1;
        isOneTime = input.readInt() == 1;
        isRecurring = input.readInt() == 1;
        isRepurchasableFromHistory = input.readInt() == 1;
        String ot = input.readString();
        if (ot != null) {
            offerType = OfferType.valueOf(ot);
        } else {
            offerType = null;
        }
        String oc = input.readString();
        if (oc != null) {
            offerClass = OfferClass.valueOf(oc);
        } else {
            offerClass = null;
        }
        String ss = input.readString();
        if (ss != null) {
            // Only the share schema parse catches the exception, so an unknown name here yields
            // null instead of aborting the whole read.
            try {
                shareSchema = ShareSchema.valueOf(ss);
            } catch (Exception e) {
                shareSchema = null;
            }
                
        } else {
            shareSchema = null;
        }
        // Fills the plans list created by the field initializer, rebuilding each plan through
        // ParcelablePlan.CREATOR.
        input.readTypedList(plans, ParcelablePlan.CREATOR);
        displayOrder = input.readInt();
        giftable = input.readInt() == 1;
        transferable = input.readInt() == 1;
        isHidden = input.readInt() == 1;
        isUnlimited = input.readInt() == 1;
        isEligible = input.readInt() == 1;
        isGrandfathered = input.readInt() == 1;
        // A null duration was written as 0, so it comes back as 0, not null.
        duration = input.readInt();
        String du = input.readString();
        if (du != null) {
            durationUnit = PlanDurationUnit.valueOf(du);
        } else {
            durationUnit = null;
        }
        externalUrl = input.readString();
        buttonLabel = input.readString();
        ssoEnabled = input.readInt() == 1;
        // Unchecked cast of the Serializable written from restrictionMessages, which
        // setRestrictionMessages keeps as a HashSet.
        restrictionMessages = (HashSet<String>)input.readSerializable();
        bypassProductDetailsPage = input.readInt() == 1;
        renewable = input.readInt() == 1;
        marketingMessage = input.readString();
        productDetailsImageUrl = input.readString();

        // -1 marks a missing inventory count
        inventoryCount = input.readInt();
        // For example, a written count of 5 stays 5, while the -1 sentinel becomes null so
        // isEligible() treats the offer as having no inventory.
        if (inventoryCount == -1) {
            inventoryCount = null;
        }
        
    }

    /**
     * The Android framework looks up this static field to rebuild offers from a Parcel; clone()
     * uses it as well.
     */
    public static final Parcelable.Creator<ParcelableOffer> CREATOR = new Parcelable.Creator<ParcelableOffer>() {
        public ParcelableOffer createFromParcel(Parcel in) {
            return new ParcelableOffer(in);
        }

        // Lets the framework allocate typed arrays when unparceling an array of offers.
        public ParcelableOffer[] newArray(int size) {
            return new ParcelableOffer[size];
        }
    };

    /**
     * The write order here is the read order in the Parcel constructor; the two must change
     * together.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(saasId);
        parcel.writeString(subscriptionId);
        parcel.writeString(offerSku);
        parcel.writeString(name);
        parcel.writeInt(isDivider ? 1 : 0);
        // Dividers write only saasId, subscriptionId, offerSku, name and the flag, then stop.
        if (isDivider) {
            return;
        }
        // writeLong unboxes catalogId, so a non-divider offer needs a catalogId set before it is
        // parceled.
        parcel.writeLong(catalogId);
        parcel.writeString(catalogGuid);
        parcel.writeString(catalogName);
        parcel.writeString(description);
        parcel.writeInt(isDescriptionItem ? 1 : 0);
        // Description items stop after catalog fields, description and the flag.
        if (isDescriptionItem) {
            return;
        }
        parcel.writeDouble(currentPrice);
        parcel.writeDouble(regularPrice);
        parcel.writeInt(hasPrice ? 1 : 0);
        parcel.writeString(displayPriceCurrency);
        parcel.writeString(iconHash);
        parcel.writeString(version);
        parcel.writeString(billingLengthDisplayString);
        // -1 stands for an unset billing length.
        parcel.writeInt((billingLength == null) ? -1 : billingLength);
        // Enums are written by name so the reader can map them back with valueOf.
        if (billingPeriod != null) {
            parcel.writeString(billingPeriod.name());
        } else {
            parcel.writeString(null);
        }
        parcel.writeInt(minimumPeriods);
        parcel.writeString(productRecipient);
        parcel.writeString(allocation);
        parcel.writeString(shortDescription);
        parcel.writeString(shareableType);
        parcel.writeInt(isBasePlan ? 1 : 0);
        parcel.writeInt(isShareable ? 1 : 0);
        parcel.writeInt(isOneTime ? 1 : 0);
        parcel.writeInt(isRecurring ? 1 : 0);
        parcel.writeInt(isRepurchasableFromHistory ? 1 : 0);
        if (offerType != null) {
            parcel.writeString(offerType.name());
        } else {
            parcel.writeString(null);
        }
        if (offerClass != null) {
            parcel.writeString(offerClass.name());
        } else {
            parcel.writeString(null);
        }
        if (shareSchema != null) {
            parcel.writeString(shareSchema.name());
        } else {
            parcel.writeString(null);
        }
        // REQUIRED, null check
        if (plans == null) {
            // The replacement is stored in the field, so after parceling getPlans() returns an
            // empty list rather than null.
            plans = new ArrayList<>();
        }
        parcel.writeTypedList(plans);
        parcel.writeInt(displayOrder);
        parcel.writeInt(giftable ? 1 : 0);
        parcel.writeInt(transferable ? 1 : 0);
        parcel.writeInt(isHidden ? 1 : 0);
        parcel.writeInt(isUnlimited ? 1 : 0);
        parcel.writeInt(isEligible ? 1 : 0);
        parcel.writeInt(isGrandfathered ? 1 : 0);
        // 0 stands for an unset duration.
        parcel.writeInt((duration == null) ? 0 : duration);
        if (durationUnit != null) {
            parcel.writeString(durationUnit.name());
        } else {
            parcel.writeString(null);
        }
        parcel.writeString(externalUrl);
        parcel.writeString(buttonLabel);
        parcel.writeInt(ssoEnabled ? 1 : 0);
        // Sent as a Serializable, so the set must be a serializable collection; the reader casts
        // it back to HashSet.
        parcel.writeSerializable(restrictionMessages);
        parcel.writeInt(bypassProductDetailsPage ? 1 : 0);
        parcel.writeInt(renewable ? 1 : 0);
        parcel.writeString(marketingMessage);
        parcel.writeString(productDetailsImageUrl);
        // -1 stands for no inventory; the reader turns it back into null.
        parcel.writeInt((inventoryCount != null ? inventoryCount : -1));
    }

    @Override
    public int describeContents() {
        // Returns 0 because an offer carries no file descriptors or other special objects in its
        // Parcel.
        return 0;
    }
    
    /**
     * Get a list of all of the charging policy allowances for packaged plans
     *
     * Note: this is just the allowance of each plan nested in a package
     */
    public List<String> getChargingPolicyAllowances() {
        // Entries follow plan order with hidden plans skipped; with three plans where the middle
        // one is hidden, the result has the first and third allowances.
        List<String> policies = new ArrayList<String>();
        for (ParcelablePlan p : plans) {
            if (p.isHidden()) {
                continue;
            }
            policies.add(p.getAllowance());
        }
        return policies;
    }

    /**
     * Get a list of all of the charging policies for the packaged plans
     */
    public List<String> getChargingPolicyLabels() {
        // Applies the same hidden-plan filter as getChargingPolicyAllowances, so both lists line
        // up index by index.
        List<String> labels = new ArrayList<String>();
        for (ParcelablePlan p : plans) {
            if (p.isHidden()) {
                continue;
            }
            labels.add(p.getDisplayName());
        }
        return labels;
    }
    
    /**
     * Bundles are offers of the BUNDLE type or offers that are composed of more than one plan
     *
     * @return True if this is a bundle
     */
    public boolean isBundle() {
        // For example, a BUNDLE-type offer with one plan is a bundle, and so is an offer with no
        // type and two plans; an untyped single-plan offer is not.
        return (getOfferType() != null  && getOfferType() == OfferType.BUNDLE)
                || getPlans().size() > 1;
    }

    /**
     * Return how many plans are in this package/offer and not hidden
     *
     * @return - count of plans in this offer/package that are not hidden, 0 if this is not a bundle
     */
    private int getVisibleBundledPlanCount() {
        // A non-bundle returns 0 even when its single plan is visible, so
        // hasSingleVisibleBundledPlan() is false for plain single-plan offers.
        if (!isBundle()) return 0;

        int visibleCount = 0;
        for (ParcelablePlan p : this.getPlans()) {
            if (!p.isHidden()) visibleCount ++;
        }
        return visibleCount;
    }

    /**
     * Does this package/offer have just one plan that is NOT hidden?
     *
     * @return - true if package only has one plan for the Product Details page
     */
    public boolean hasSingleVisibleBundledPlan() {
        // For example, a bundle of three plans with two hidden has a visible count of 1, so this
        // returns true.
        return (getVisibleBundledPlanCount() == 1);
    }

    /**
     * Get the plan that is visible from the package's bundle.
     *
     * Notes: only useful if hasSingleVisibleBundledPlan() is true
     */
    @SuppressWarnings("unused")
    public ParcelablePlan getFirstVisiblePlan() {
        // Ignores whether the offer is a bundle; returns null when plans is empty or every plan is
        // hidden.
        for (ParcelablePlan p : this.getPlans()) {
            if (!p.isHidden()) return p;
        }
        return null;
    }

    /**
     * Counts plans that are visible, have a plan type, are not unlimited and have a usage setting;
     * a non-bundle always counts 0.
     */
    private int getVisibleBundledPlanWithUsageLimitCount() {
        if (!isBundle()) return 0;

        int visibleCount = 0;
        for (ParcelablePlan p : this.getPlans()) {
            if (!p.isHidden() && p.getPlanType() != null && (!p.isUnlimited()) && p.hasUsageSetting()) visibleCount ++;
        }
        return visibleCount;
    }

    /**
     * Does the package's bundle have just one visible plan that also has a usage limit?
     */
    public boolean hasSingleVisibleBundledPlanWithUsageLimit() {
        // A bundle with one limited, visible plan and any number of hidden or unlimited ones
        // returns true.
        return (getVisibleBundledPlanWithUsageLimitCount() == 1);
    }

    /**
     * Returns the first plan that is visible, not unlimited and has a usage setting, checking
     * neither bundle status nor plan type; null when none qualifies. isShowFree relies on it.
     */
    public ParcelablePlan getFirstVisiblePlanWithUsageLimit() {
        for (ParcelablePlan p : this.getPlans()) {
            if (!p.isHidden() && !p.isUnlimited() && p.hasUsageSetting()) return p;
        }
        return null;
    }
    
    public List<ParcelableShortcut> getShortcuts() {
        ArrayList<ParcelableShortcut> shortcuts = new ArrayList<>();
        for (ParcelablePlan p : plans) {
        }
        
        return shortcuts;
    }

    /**
     * Two nulls are equal and one null is not; otherwise only the SKU and saasId are compared,
     * with TextUtils.equals treating two null strings as equal. Two offers with the same SKU and
     * saasId but different prices are therefore equal.
     */
    public static boolean isOfferEqual(ParcelableOffer offer1, ParcelableOffer offer2){

        if(offer1 == null && offer2 == null) return true;

        if(offer1 == null && offer2 != null) return false;

        if(offer1 != null && offer2 == null) return false;

        if (!TextUtils.equals(offer1.getOfferSku(), offer2.getOfferSku())) return false;
        if (!TextUtils.equals(offer1.getSaasId(), offer2.getSaasId())) return false;

        return true;
    }

    @Override
    public boolean equals(Object otherObject) {
        // Equality for this class is therefore decided only by SKU and saasId.
        ParcelableOffer other = (ParcelableOffer) otherObject;
        return isOfferEqual(this, other);
    }

    public String getOfferSku() {
        return offerSku;
    }

    public void setOfferSku(String offerSku) {
        this.offerSku = offerSku;
    }

    public boolean isDivider() {
        return isDivider;
    }
    
    public void setDivider(boolean isDivider) {
        this.isDivider = isDivider;
    }
    
    public boolean isDescriptionItem() {
        return isDescriptionItem;
    }
    
    public void setDescriptionItem(boolean isDescriptionItem) {
        this.isDescriptionItem = isDescriptionItem;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getCurrentPrice() {
        return currentPrice;
    }

    public double getRegularPrice() {
        return regularPrice;
    }

    public void setCurrentPrice(double currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setRegularPrice(double price) {
        this.regularPrice = price;
    }

    public boolean isHasPrice() {
        return hasPrice;
    }

    public void setHasPrice(boolean hasPrice) {
        this.hasPrice = hasPrice;
    }

    /**
     * For example, a current price of 4.99 against a regular price of 9.99 is discounted; equal
     * prices are not.
     */
    public boolean isDiscounted() {
        return (currentPrice < regularPrice);
    }

    public String getIconHash() {
        return iconHash;
    }

    public void setIconHash(String iconHash) {
        this.iconHash = iconHash;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }


    public String getBillingLengthDisplayString() {
        return billingLengthDisplayString;
    }

    public void setBillingLengthDisplayString(String billingLengthDisplayString) {
        this.billingLengthDisplayString = billingLengthDisplayString;
    }

    public Integer getBillingLength() {
        return billingLength;
    }

    public void setBillingLength(Integer billingLength) {
        this.billingLength = billingLength;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public boolean isOneTime() {
        return isOneTime;
    }

    public void setOneTime(boolean isOneTime) {
        this.isOneTime = isOneTime;
    }

    public boolean isRecurring() {
        return isRecurring;
    }
    
    /**
     * Returns the live set, so changes made through it are what writeToParcel later sends.
     */
    public Set<String> getRestrictionMessages() {
        return restrictionMessages;
    }

    public void setRestrictionMessages(Set<String> messages) {
        // Copies into a new HashSet, detaching the field from the caller's set and keeping the
        // type the Parcel constructor casts to.
        this.restrictionMessages = new HashSet<String>(messages);
    }

    public void setRecurring(boolean isRecurring) {
        this.isRecurring = isRecurring;
    }

    public boolean isRepurchasableFromHistory() {
        return isRepurchasableFromHistory;
    }

    public void setRepurchasableFromHistory(boolean isRepurchasableFromHistory) {
        this.isRepurchasableFromHistory = isRepurchasableFromHistory;
    }

    public OfferType getOfferType() {
        return offerType;
    }

    public void setOfferType(OfferType offerType) {
        this.offerType = offerType;
    }

    public List<ParcelablePlan> getPlans() {
        return plans;
    }

    /**
     * Stores the caller's list reference as-is; later changes to that list show up in this offer.
     */
    public void setPlans(List<ParcelablePlan> plans) {
        this.plans = plans;
    }

    public String getDisplayPriceCurrency() {
        return displayPriceCurrency;
    }

    public void setDisplayPriceCurrency(String displayPriceCurrency) {
        this.displayPriceCurrency = displayPriceCurrency;
    }

    public Long getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(Long catalogId) {
        this.catalogId = catalogId;
    }

    public String getCatalogGuid() {
        return catalogGuid;
    }

    public void setCatalogGuid(String catalogGuid) {
        this.catalogGuid = catalogGuid;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public OfferClass getOfferClass() {
        return offerClass;
    }

    public void setOfferClass(OfferClass offerClass) {
        this.offerClass = offerClass;
    }

    @SuppressWarnings("unused")
    public ShareSchema getShareSchema() {
        return shareSchema;
    }
    
    public void setShareSchema(ShareSchema shareSchema) {
        this.shareSchema = shareSchema;
    }

    /**
     * Same field as getSaasId/setSaasId; the two pairs are aliases.
     */
    public String getId() {
        return saasId;
    }

    public void setId(String id) {
        this.saasId = id;
    }

    public boolean isShareable() {
        return isShareable;
    }

    public void setShareable(boolean shareable) {
        this.isShareable = shareable;
    }

    public int getMinimumPeriods() {
        return minimumPeriods;
    }

    public void setMinimumPeriods(int minimumPeriods) {
        this.minimumPeriods = minimumPeriods;
    }

    public BillingPeriod getBillingPeriod() {
        return billingPeriod;
    }

    public void setBillingPeriod(BillingPeriod billingPeriod) {
        this.billingPeriod = billingPeriod;
    }

    public boolean isBasePlan() {
        return isBasePlan;
    }

    public void setBasePlan(boolean basePlan) {
        isBasePlan = basePlan;
    }

    public String getSaasId() {
        return saasId;
    }

    public void setSaasId(String saasId) {
        this.saasId = saasId;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }
    
    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    /**
     * Needed to satisfy {@link DisplayOrderable}
     */
    @Override
    public int getDisplayOrder() {
        return displayOrder;
    }

    /**
     * Offer display order, by which offers can be sorted
     * @param displayOrder
     */
    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public boolean isGiftable() {
        return giftable;
    }

    public void setGiftable(boolean giftable) {
        this.giftable = giftable;
    }

    public boolean isTransferable() {
        return transferable;
    }
    
    public void setTransferable(boolean transferable) {
        this.transferable = transferable;
    }

    public boolean isHidden() {
        return isHidden;
    }
    
    public void setHidden(boolean hidden) {
        isHidden = hidden;
    }
    
    public boolean isUnlimited() {
        return isUnlimited;
    }

    public void setUnlimited(boolean unlimited) { isUnlimited = unlimited; }

    public boolean isEligible() {

        // For example, an inventory count of 0 returns false even when isEligible is true, while a
        // count of 3 or null falls through to the stored flag.
        Integer count = getInventoryCount();
        if (count != null && count == 0)
        {
            // Plan has inventory and the inventory count = 0
            return false;
        }

        return isEligible;
    }
    
    public void setEligible(boolean eligible) {
        isEligible = eligible;
    }
    
    public boolean isGrandfathered() {
        return isGrandfathered;
    }
    
    public void setIsGrandfathered(boolean isGrandfathered) {
        this.isGrandfathered = isGrandfathered;
    }

    @SuppressWarnings("unused")
    public Integer getDuration() { return duration; }
    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    @SuppressWarnings("unused")
    public PlanDurationUnit getDurationUnit() { return durationUnit; }
    public void setDurationUnit(PlanDurationUnit durationUnit) {
        this.durationUnit = durationUnit;
    }

    /**
     * getButtonLabel for product details apply button
     */
    @SuppressWarnings("unused")
    public String getButtonLabel() { return buttonLabel; }
    public void setButtonLabel(String buttonLabel) {
        this.buttonLabel = buttonLabel;
    }

    /**
     * getSsoEnabled for product details
     */
    public boolean isSsoEnabled() { return ssoEnabled; }
    public void setSsoEnabled(boolean ssoEnabled) {
        this.ssoEnabled = ssoEnabled;
    }
    /**
     * getExternalUrl for product details
     */
    public String getExternalUrl() { return externalUrl; }
    public void setExternalUrl(String externalUrl) {
        this.externalUrl = externalUrl;
    }

    public String getShareableType() {
        return shareableType;
    }

    public void setShareableType(String shareableType) {
        this.shareableType = shareableType;
    }

    public String getProductRecipient() {
        return productRecipient;
    }
    
    public void setProductRecipient(String productRecipient) {
        this.productRecipient = productRecipient;
    }
    
    public String getAllocation() {
        return allocation;
    }
    
    public void setAllocation(String allocation) {
        this.allocation = allocation;
    }

    /**
     * Whether the product details page should be skipped for this offer
     */
    @SuppressWarnings("unused")
    public boolean isBypassProductDetailsPage() { return bypassProductDetailsPage; }
    public void setBypassProductDetailsPage(boolean bypassProductDetailsPage) {
        this.bypassProductDetailsPage = bypassProductDetailsPage;
    }

    @SuppressWarnings("unused")
    public boolean isRenewable() { return renewable; }
    public void setRenewable(boolean renewable) {
        this.renewable = renewable;
    }

    /**
     * Get marketingMessage
     * @return The marketingMessage
     */
    @SuppressWarnings("unused")
    public String getMarketingMessage() { return marketingMessage; }
    public void setMarketingMessage(String marketingMessage) {
        this.marketingMessage = marketingMessage;
    }

    /**
     * Get product detail image
     * @return product detail image
     */
    public String getProductDetailsImageUrl() { return productDetailsImageUrl; }
    public void setProductDetailsImage(String productDetailsImage) {
        this.productDetailsImageUrl = productDetailsImage;
    }

    /**
     * Get inventory count
     * @return inventory count, or null if the offer has no inventory
     */
    public Integer getInventoryCount() { return inventoryCount; }
    public void setInventoryCount(Integer inventoryCount) {
        this.inventoryCount = inventoryCount;
    }

    /**
     * Decides whether the offer should be presented as free: a positive price is never free, and a
     * bundle at zero price always is. A single-plan offer depends on its first visible, limited
     * plan with a usage setting.
     */
    public boolean isShowFree() {
        boolean showFreeFwi = false;

        // A positive current price returns false at once; zero or negative prices continue to the
        // plan checks.
        if (getCurrentPrice() > 0) return false;

        if (isBundle()) {
            // multiple plans included
            showFreeFwi = true;
        } else {
            // single plan

            // is this a limited data plan but with a inclusivePlan that looks free forever?
            // if so, then correctly display the warning of "after limit, extra charge"
            ParcelablePlan plan = getFirstVisiblePlanWithUsageLimit();
            // No visible, limited plan with a usage setting means nothing can incur extra charges,
            // so the offer shows as free.
            if (plan == null) {
                showFreeFwi = true;
            } else if (isBundle() || plan.hasUsageLimit()) {
                showFreeFwi = true;
            } else {
                showFreeFwi = false;
            }
        }

        return showFreeFwi;
    }

    @Override
    public ParcelableOffer clone() {
        // Copies the offer by writing it to a fresh Parcel and reading it back, so plans are
        // rebuilt as new objects. Dividers and description items copy only their leading fields.
        Parcel parcel = Parcel.obtain();
        this.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data; rewinding to 0 lets createFromParcel
        // read from the first value.
        parcel.setDataPosition(0);
        return CREATOR.createFromParcel(parcel);
    }
}
