package com.brametor.android.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One plan (service policy) of an offer: its names and icon, its type (data, voice or messaging),
 * its usage limits and the allowance text built from them.
 */
public class ParcelablePlan implements Parcelable {
    public enum PlanType {
        DATA, VOICE, MESSAGING
    }

    public static final Parcelable.Creator<ParcelablePlan> CREATOR = new Parcelable.Creator<ParcelablePlan>() {
        @Override
        public ParcelablePlan createFromParcel(Parcel in) {
            return new ParcelablePlan(in);
        }

        @Override
        public ParcelablePlan[] newArray(int size) {
            return new ParcelablePlan[size];
        }
    };

    private String id;
    private String saasId;
    private String displayName;
    private String shortDescription;
    private String longDescription;
    private String iconHash;
    private boolean hidden;
    private boolean eligible;
    private boolean unlimited;
    private int displayOrder;
    private PlanType planType;
    private Long allowanceInBytes;
    private Long allowanceInSeconds;
    private Long allowanceInMessages;
    private String allowance;

    public ParcelablePlan() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    public ParcelablePlan(Parcel in) {
        id = in.readString();
        saasId = in.readString();
        displayName = in.readString();
        shortDescription = in.readString();
        longDescription = in.readString();
        iconHash = in.readString();
        hidden = in.readInt() == 1;
        eligible = in.readInt() == 1;
        unlimited = in.readInt() == 1;
        displayOrder = in.readInt();
        String planTypeName = in.readString();
        planType = planTypeName == null ? null : PlanType.valueOf(planTypeName);
        allowanceInBytes = (Long) in.readValue(Long.class.getClassLoader());
        allowanceInSeconds = (Long) in.readValue(Long.class.getClassLoader());
        allowanceInMessages = (Long) in.readValue(Long.class.getClassLoader());
        allowance = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(saasId);
        out.writeString(displayName);
        out.writeString(shortDescription);
        out.writeString(longDescription);
        out.writeString(iconHash);
        out.writeInt(hidden ? 1 : 0);
        out.writeInt(eligible ? 1 : 0);
        out.writeInt(unlimited ? 1 : 0);
        out.writeInt(displayOrder);
        out.writeString(planType == null ? null : planType.name());
        out.writeValue(allowanceInBytes);
        out.writeValue(allowanceInSeconds);
        out.writeValue(allowanceInMessages);
        out.writeString(allowance);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSaasId() {
        return saasId;
    }

    public void setSaasId(String saasId) {
        this.saasId = saasId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public String getIconHash() {
        return iconHash;
    }

    public void setIconHash(String iconHash) {
        this.iconHash = iconHash;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isEligible() {
        return eligible;
    }

    public void setEligible(boolean eligible) {
        this.eligible = eligible;
    }

    public boolean isUnlimited() {
        return unlimited;
    }

    public void setUnlimited(boolean unlimited) {
        this.unlimited = unlimited;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public PlanType getPlanType() {
        return planType;
    }

    public void setPlanType(PlanType planType) {
        this.planType = planType;
    }

    public Long getAllowanceInBytes() {
        return allowanceInBytes;
    }

    public void setAllowanceInBytes(Long allowanceInBytes) {
        this.allowanceInBytes = allowanceInBytes;
    }

    public Long getAllowanceInSeconds() {
        return allowanceInSeconds;
    }

    public void setAllowanceInSeconds(Long allowanceInSeconds) {
        this.allowanceInSeconds = allowanceInSeconds;
    }

    public Long getAllowanceInMessages() {
        return allowanceInMessages;
    }

    public void setAllowanceInMessages(Long allowanceInMessages) {
        this.allowanceInMessages = allowanceInMessages;
    }

    public String getAllowance() {
        return allowance;
    }

    public void setAllowance(String allowance) {
        this.allowance = allowance;
    }

    /**
     * Boxed form used by converters whose display order may be missing; null counts as 0.
     */
    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder != null ? displayOrder : 0;
    }

    /**
     * True if any usage limit (bytes, seconds or messages) is set, whatever the plan type.
     */
    public boolean hasUsageSetting() {
        return allowanceInBytes != null || allowanceInSeconds != null || allowanceInMessages != null;
    }

    /**
     * True if the limit of the plan's own type is set and above zero: bytes for DATA, seconds for
     * VOICE, messages for MESSAGING. A plan without a type has none.
     */
    public boolean hasUsageLimit() {
        if (planType == null) {
            return false;
        }
        Long limit;
        switch (planType) {
            case DATA:
                limit = allowanceInBytes;
                break;
            case VOICE:
                limit = allowanceInSeconds;
                break;
            default:
                limit = allowanceInMessages;
                break;
        }
        return limit != null && limit > 0;
    }
}
