/*
 * Mutable holder for one plan's display data: identifiers, names and descriptions, type enums,
 * usage limits and totals, display settings, the allowances and usage records linked to it, and a
 * subscription record. Each value sits in a field of its own, with a getter and setter that store
 * and return it unchanged, with no checks or copies. The ten setters marked @Override come from
 * UxRecord, so code holding only a UxRecord can still set names, descriptions, icon hash, hidden
 * flag, display order, usage display unit, duration and label, and the hide-usage flag.
 */
package com.brametor.client.core.op.model;

import com.brametor.client.core.model.PlanSubscriberAllowance;
import com.brametor.client.core.model.enums.ClientMessagePlanType;
import com.brametor.client.core.model.enums.ClientPlanClass;
import com.brametor.client.core.model.enums.ClientProductSubType;
import com.brametor.client.core.model.enums.ClientProductType;
import com.brametor.client.core.model.enums.ClientServicePolicyType;
import com.brametor.client.core.model.enums.ClientShareSchema;
import com.brametor.client.core.model.enums.ClientShareType;
import com.brametor.client.core.model.enums.ClientUsageDisplayDurationType;
import com.brametor.client.core.model.enums.ClientUsageDisplayUnitType;

import java.util.Collection;

/**
 * No accessor derives one value from another, so values that belong together, such as totals and
 * their display unit, must each be set explicitly.
 */
public class PlanInformationRecord implements UxRecord {
	private String servicePlanId;
	private String productName;
	private String shortDescription;
	private String longDescription;
	private String productIconHash;
	/**
	 * Stores a ClientServicePolicyType value; its accessors keep the servicePlanType name.
	 */
	private ClientServicePolicyType servicePlanType;
	/**
	 * Uses the same ClientMessagePlanType enum as MessagingDetailRecord.messageType.
	 */
	private ClientMessagePlanType messagePlanType;
	private ClientProductType productType;
	private ClientProductSubType productSubType;
	
	/**
	 * Plans of this type may need additional steps after purchase.
	 */
	private String additionalStepUrl;
	

    /**
     * allowanceType and shareSchemaType hold ClientShareType and ClientShareSchema values and are
     * set independently of each other.
     */
    private ClientShareType allowanceType;

    private ClientShareSchema shareSchemaType;
    
	/**
	 * These primitives default to false, false and 0 when never set, unlike the nullable Boolean
	 * and Integer values ClientProduct returns for hidden, unlimited and display order.
	 */
	private boolean isHidden;
	private boolean isUnlimited;
	private int displayOrder;
	
	/**
	 * Limits are Long objects and stay null until set, so unboxing an unset one throws
	 * NullPointerException; the totals below are primitive longs that read 0 until set.
	 */
	private Long usageLimitInBytes;
	private Long usageLimitInSeconds;
	private Long usageLimitInMessages;
	private Long perCallUsageLimitInSeconds;
	
	/**
	 * Stored exactly as passed to setAccountSubscriptions, so later changes the caller makes to
	 * that collection show through this record.
	 */
	private Collection<PlanSubscriberAllowance> accountSubscriptions;

	/**
	 * One total for each unit of the three limits above; nothing here checks a total against its
	 * limit.
	 */
	private long totalUsageInBytes;
	private long totalUsageInSeconds;
	private long totalUsageInMessages;
	/**
	 * Display unit, duration and label are stored as given; nothing here derives them from the
	 * totals or limits.
	 */
	private ClientUsageDisplayUnitType usageDisplayUnitType;
	private ClientUsageDisplayDurationType usageDisplayDurationType;
	private String usageDisplayLabel;
	/**
	 * A single policy id kept apart from the chargingPolicies collection below, which holds
	 * SubscriberUsageRecord entries rather than ids.
	 */
	private String chargingPolicyId;

	private boolean hideUsageDetails;
	
	private String preferredDestinationPolicyId;

    /**
     * Stored by reference, as with accountSubscriptions.
     */
    private Collection<SubscriberUsageRecord> chargingPolicies;


	private ClientPlanClass planClass;
	/**
	 * Stays null until setSubscriptionInformationRecord is called.
	 */
	private SubscriptionInformationRecord subscriptionInformationRecord;

	public Collection<PlanSubscriberAllowance> getAccountSubscriptions() {
		return accountSubscriptions;
	}
	/**
	 * Assigns the reference as is; null is accepted and is what getAccountSubscriptions then
	 * returns.
	 */
	public void setAccountSubscriptions(
			Collection<PlanSubscriberAllowance> allowances) {
		this.accountSubscriptions = allowances;
	}
	public String getServicePlanId() {
		return servicePlanId;
	}
	public void setServicePlanId(String servicePlanId) {
		this.servicePlanId = servicePlanId;
	}
	public String getProductName() {
		return productName;
	}
	
	@Override
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getShortDescription() {
		return shortDescription;
	}
	
	@Override
	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}
	public String getLongDescription() {
		return longDescription;
	}
	
	@Override
	public void setLongDescription(String longDescription) {
		this.longDescription = longDescription;
	}
	
	public void setPlanClass(ClientPlanClass planClass) {
        this.planClass = planClass;
    }
	
	public ClientPlanClass getPlanClass() {
        return planClass;
    }
	
	/**
	 * Replaces the whole collection reference; it neither merges with nor copies the previous
	 * collection.
	 */
	public void setChargingPolicies(Collection<SubscriberUsageRecord> chargingPolicies) {
        this.chargingPolicies = chargingPolicies;
    }
	
	public Collection<SubscriberUsageRecord> getChargingPolicies() {
        return chargingPolicies;
    }
	
	public String getProductIconHash() {
		return productIconHash;
	}
	
	@Override
	public void setProductIconHash(String productIconHash) {
		this.productIconHash = productIconHash;
	}
	public ClientServicePolicyType getServicePlanType() {
		return servicePlanType;
	}
	public void setServicePlanType(ClientServicePolicyType servicePlanType) {
		this.servicePlanType = servicePlanType;
	}
	public ClientMessagePlanType getMessagePlanType() {
		return messagePlanType;
	}
	public void setMessagePlanType(ClientMessagePlanType messagePlanType) {
		this.messagePlanType = messagePlanType;
	}
	public ClientProductType getProductType() {
		return productType;
	}
	public void setProductType(ClientProductType productType) {
		this.productType = productType;
	}
	public ClientProductSubType getProductSubType() {
		return productSubType;
	}
	public void setProductSubType(ClientProductSubType productSubType) {
		this.productSubType = productSubType;
	}
	public String getAdditionalStepUrl() {
		return additionalStepUrl;
	}
	public void setAdditionalStepUrl(String additionalStepUrl) {
		this.additionalStepUrl = additionalStepUrl;
	}
    public void setAllowanceType(ClientShareType allowanceType) {
        this.allowanceType = allowanceType;
    }
    public ClientShareType getAllowanceType() {
        return allowanceType;
    }
    public boolean isHidden() {
        return isHidden;
    }
    
    @Override
    public void setHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }
    
    public int getDisplayOrder() {
        return displayOrder;
    }
    
    @Override
    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }
    public Long getUsageLimitInBytes() {
        return usageLimitInBytes;
    }
    public void setUsageLimitInBytes(Long usageLimitInBytes) {
        this.usageLimitInBytes = usageLimitInBytes;
    }
    public Long getUsageLimitInSeconds() {
        return usageLimitInSeconds;
    }
    
    public void setUsageLimitInSeconds(Long usageLimitInSeconds) {
        this.usageLimitInSeconds = usageLimitInSeconds;
    }
    public Long getUsageLimitInMessages() {
        return usageLimitInMessages;
    }
    public void setUsageLimitInMessages(Long usageLimitInMessages) {
        this.usageLimitInMessages = usageLimitInMessages;
    }
    public long getTotalUsageInBytes() {
        return totalUsageInBytes;
    }
    public void setTotalUsageInBytes(long totalUsageInBytes) {
        this.totalUsageInBytes = totalUsageInBytes;
    }
    public long getTotalUsageInSeconds() {
        return totalUsageInSeconds;
    }

    public void setTotalUsageInSeconds(long totalUsageInSeconds) {
        this.totalUsageInSeconds = totalUsageInSeconds;
    }
    public long getTotalUsageInMessages() {
        return totalUsageInMessages;
    }
    public void setTotalUsageInMessages(long totalUsageInMessages) {
        this.totalUsageInMessages = totalUsageInMessages;
    }
    public ClientUsageDisplayUnitType getUsageDisplayUnitType() {
        return usageDisplayUnitType;
    }
    @Override
    public void setUsageDisplayUnitType(ClientUsageDisplayUnitType usageDisplayUnitType) {
        this.usageDisplayUnitType = usageDisplayUnitType;
    }
    public ClientUsageDisplayDurationType getUsageDisplayDurationType() {
        return usageDisplayDurationType;
    }
    @Override
    public void setUsageDisplayDurationType(ClientUsageDisplayDurationType usageDisplayDurationType) {
        this.usageDisplayDurationType = usageDisplayDurationType;
    }
    public String getUsageDisplayLabel() {
        return usageDisplayLabel;
    }
    
    @Override
    public void setUsageDisplayLabel(String usageDisplayLabel) {
        this.usageDisplayLabel = usageDisplayLabel;
    }
    public String getChargingPolicyId() {
        return chargingPolicyId;
    }
    public void setChargingPolicyId(String chargingPolicyId) {
        this.chargingPolicyId = chargingPolicyId;
    }
    
    public boolean isHideUsageDetails() {
        return hideUsageDetails;
    }
    
    @Override
    public void setHideUsageDetails(boolean hideUsageDetails) {
        this.hideUsageDetails = hideUsageDetails;
    }
    
    public String getPreferredDestinationPolicyId() {
        return preferredDestinationPolicyId;
    }
    public void setPreferredDestinationPolicyId(
            String preferredDestinationPolicyId) {
        this.preferredDestinationPolicyId = preferredDestinationPolicyId;
    }
    public Long getPerCallUsageLimitInSeconds() {
        return perCallUsageLimitInSeconds;
    }
    public void setPerCallUsageLimitInSeconds(Long perCallUsageLimitInSeconds) {
        this.perCallUsageLimitInSeconds = perCallUsageLimitInSeconds;
    }
    
    public SubscriptionInformationRecord getSubscriptionInformationRecord() {
		return subscriptionInformationRecord;
	}
	public void setSubscriptionInformationRecord(
			SubscriptionInformationRecord subscriptionInformationRecord) {
		this.subscriptionInformationRecord = subscriptionInformationRecord;
	}
	public ClientShareSchema getShareSchemaType() {
		return shareSchemaType;
	}
	public void setShareSchemaType(ClientShareSchema shareSchemaType) {
		this.shareSchemaType = shareSchemaType;
	}
	/**
	 * Reads the isUnlimited field, whose setter is named setUnlimited, so the two accessors do not
	 * share one JavaBeans property name.
	 */
	public boolean getIsUnlimited() {
		return isUnlimited;
	}
	public void setUnlimited(boolean isUnlimited) {
		this.isUnlimited = isUnlimited;
	}
}
