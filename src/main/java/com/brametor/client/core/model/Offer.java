package com.brametor.client.core.model;

import com.brametor.client.core.model.enums.ClientPlanClass;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Internal offer object. Immutable.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public final class Offer {
	
    /**
     * The subscription associated with this offer. May be null.
     */
    @JsonIgnore
    private final Subscription subscription;

    /**
     * The offer ID.
     */
    private final String id;
    
    /**
     * The offer SKU.
     */
    private final String sku;
    
    /**
     * The offer name.
     */
    private final String name;

    /**
     * The offer short description.
     */
    private final String shortDescription;

    /**
     * The offer long description.
     */
    private final String longDescription;
    
    /**
     * The icon hash.
     */
    private final String iconHash;
    
    /**
     * The display price.
     */
    private final BigDecimal displayPriceNumeric;
    
    /**
     * True iff this is a bundle.
     */
    private final Boolean isBundle;
   
    /**
     * True iff this is a base plan.
     */
    private final Boolean isBasePlan;
    
    /**
     * The billing policy.
     */
    private final BillingPolicy billingPolicy;
    
    /**
     * The service plan class.
     */
    private final ClientPlanClass servicePlanClass;
    
    /**
     * True iff this may be repurchased.
     */
    private final Boolean isRepurchasable;
    
    /**
     * The plans available as part of this offer.
     */
    private volatile List<Plan> plans;
    
    /**
     * This offer's notification rules.
     */
    private volatile List<Rule<Notification>> notificationRules;
    
    /**
     * Lookup key.
     */
    @JsonIgnore
    private final OfferKey equalityKey;
    
    /**
     * Constructs an immutable Offer object.
     *
     * @param builder the builder to use
     * @param subscription the subscription
     */
    private Offer(Builder builder, Subscription subscription) {
    	// The constructor leaves plans and notificationRules null. build(Subscription) fills them
    	// afterwards, because the plans and notifications need this offer as their owner.
    	this.subscription = subscription;
    	
        this.id = builder.id;
        this.sku = builder.sku;
        this.name = builder.name;
        this.shortDescription = builder.shortDescription;
        this.longDescription = builder.longDescription;
        this.iconHash = builder.iconHash;
        this.displayPriceNumeric = builder.displayPriceNumeric;
        this.isBundle = builder.isBundle;
        this.isBasePlan = builder.isBasePlan;
        this.billingPolicy = builder.billingPolicy;
        this.servicePlanClass = builder.servicePlanClass;
        this.isRepurchasable = builder.isRepurchasable;
        // This runs last so that every final field above is already assigned when OfferKey
        // receives this. Plans and notificationRules are still null at this point.
        this.equalityKey = new OfferKey(this);
    }

    /**
     * @return the subscription
     */
    public Subscription getSubscription() {
        return subscription;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @return the sku
     */
    public String getSku() {
        return sku;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the shortDescription
     */
    public String getShortDescription() {
        return shortDescription;
    }

    /**
     * @return the longDescription
     */
    public String getLongDescription() {
        return longDescription;
    }

    /**
     * @return the iconHash
     */
    public String getIconHash() {
        return iconHash;
    }

    /**
     * @return the displayPriceNumeric
     */
    public BigDecimal getDisplayPriceNumeric() {
        return displayPriceNumeric;
    }

    /**
     * @return the isBundle
     */
    public Boolean getIsBundle() {
        return isBundle;
    }

    /**
     * @return the isBasePlan
     */
    public Boolean getIsBasePlan() {
        return isBasePlan;
    }

    /**
     * @return the billingPolicy
     */
    public BillingPolicy getBillingPolicy() {
        return billingPolicy;
    }

    /**
     * @return the servicePlanClass
     */
    public ClientPlanClass getServicePlanClass() {
        return servicePlanClass;
    }

    /**
     * @return the isRepurchasable
     */
    public Boolean getIsRepurchasable() {
        return isRepurchasable;
    }
    
    /**
     * @return the plans
     */
    public List<Plan> getPlans() {
        // This is volatile because it is assigned after construction. Once build has returned, it
        // is an unmodifiable list, possibly empty, never null.
        return plans;
    }

    /**
     * @return the notificationRules
     */
    public List<Rule<Notification>> getNotificationRules() {
        // This is sorted by RulePriorityComparator during build. It is unmodifiable, and never
        // null once build has returned.
        return notificationRules;
    }
    
    /**
     * @return the lookup key for this offer.
     */
    public OfferKey getEqualityKey() {
        return equalityKey;
    }

    /**
     * The exact class must match, and then only the lookup keys are compared, so offers with equal
     * keys are equal even if other fields differ.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        
        if (other == this) {
            return true;
        }
        
        if (other.getClass() != this.getClass()) {
            return false;
        }
        
        Offer rhs = (Offer)other;
        return equalityKey.equals(rhs.equalityKey);
    }
    
    @Override
    public int hashCode() {
        return equalityKey.hashCode();
    }
    
	@Override
	public String toString() {
		// This prints the subscription's own toString, so its output grows with whatever that
		// class prints.
		return "Offer[name=" + name + ", sku=" + sku + ", id=" + id + ", subscription=" + subscription + "]";
	}
	
	/**
	 * The id is fixed at construction. Plans and notifications are stored as builders and built
	 * only in build(Subscription), once the owning offer exists.
	 */
	public static class Builder {
	    /**
	     * The offer ID.
	     */
	    private final String id;
	    
	    /**
	     * The non-required modifiable states
	     */
	    private String sku;
	    private String name;
	    private String shortDescription;
	    private String longDescription;
	    private String iconHash;
	    private BigDecimal displayPriceNumeric;
	    private Boolean isBundle;
	    private Boolean isBasePlan;
	    private BillingPolicy billingPolicy;
	    private ClientPlanClass servicePlanClass;
	    private Boolean isRepurchasable;
	    /**
	     * Plan builders are kept in insertion order, and build produces the plans in that same
	     * order.
	     */
	    private List<Plan.Builder> planBuilders = new ArrayList<Plan.Builder>();
		/**
		 * Each notification builder is paired with its condition. Duplicates are allowed, and each
		 * pair becomes its own rule.
		 */
		private List<Pair<Notification.Builder, RuleCondition>> notificationBuilderRules = new ArrayList<Pair<Notification.Builder, RuleCondition>>();
		
	    public Builder(String id) {
	    	this.id = id;
	    }
	    
	    /**
	     * Sets the name. May be null.
	     *
	     * @param name the name
	     * @return this builder
	     */
	    public Builder setName(String name) {
	        this.name = name;
	        return this;
	    }

	    /**
	     * Sets the sku. May be null.
	     *
	     * @param sku the sku
	     * @return this builder
	     */
	    public Builder setSku(String sku) {
	        this.sku = sku;
	        return this;
	    }

	    /**
	     * Sets the short description. May be null.
	     *
	     * @param shortDescription the short description
	     * @return this builder
	     */
	    public Builder setShortDescription(String shortDescription) {
	        this.shortDescription = shortDescription;
	        return this;
	    }

	    /**
	     * Sets the long description. May be null.
	     *
	     * @param longDescription the long description
	     * @return this builder
	     */
	    public Builder setLongDescription(String longDescription) {
	        this.longDescription = longDescription;
	        return this;
	    }

	    /**
	     * Sets the icon hash. May be null.
	     *
	     * @param iconHash the icon hash
	     * @return this builder
	     */
	    public Builder setIconHash(String iconHash) {
	        this.iconHash = iconHash;
	        return this;
	    }

	    /**
	     * Sets the display price. May be null.
	     *
	     * @param displayPriceNumeric the displayPriceNumeric
	     * @return this builder
	     */
	    public Builder setDisplayPriceNumeric(BigDecimal displayPriceNumeric) {
	        this.displayPriceNumeric = displayPriceNumeric;
	        return this;
	    }

	    /**
	     * Sets the isBundle flag. May be null.
	     *
	     * @param isBundle the isBundle flag
	     * @return this builder
	     */
	    public Builder setIsBundle(Boolean isBundle) {
	        this.isBundle = isBundle;
	        return this;
	    }

	    /**
	     * Sets the isBasePlan flag. May be null.
	     *
	     * @param isBasePlan the isBasePlan flag
	     */
	    public void setIsBasePlan(Boolean isBasePlan) {
	        this.isBasePlan = isBasePlan;
	    }

	    /**
	     * Sets the billing policy. May be null.
	     *
	     * @param billingPolicy the billing policy
	     * @return this builder
	     */
	    public Builder setBillingPolicy(BillingPolicy billingPolicy) {
	        this.billingPolicy = billingPolicy;
	        return this;
	    }

	    /**
	     * Sets the service plan class. May be null.
	     *
	     * @param servicePlanClass the service plan class
	     * @return this builder
	     */
	    public Builder setServicePlanClass(ClientPlanClass servicePlanClass) {
	        this.servicePlanClass = servicePlanClass;
	        return this;
	    }

	    /**
	     * Sets the isRepurchasable flag. May be null.
	     *
	     * @param isRepurchasable the isRepurchasable flag
	     * @return this builder
	     */
	    public Builder setIsRepurchasable(Boolean isRepurchasable) {
	        this.isRepurchasable = isRepurchasable;
	        return this;
	    }
	    
	    /**
	     * Adds a plan builder.
	     *
	     * @param builder the plan builder to add
	     * @return this builder
	     */
	    public Builder addPlan(Plan.Builder builder) {
	    	// The builder is not checked here. A null builder fails only when build runs and calls
	    	// build on it.
	    	planBuilders.add(builder);
	    	return this;
	    }
	    
		/**
		 * Adds a notification builder along with its associated rule.
		 *
		 * @param builder the notification builder
		 * @param rule to associate with the notification builder
		 * @return this builder
		 */
	    public Builder addNotification(Notification.Builder builder, RuleCondition rule) {
	    	// The pair holds the builder itself, so later changes to that builder still show up
	    	// when this offer is built.
	    	notificationBuilderRules.add(Pair.of(builder, rule));
	    	return this;
	    }

	    /**
		 * Constructs an immutable Offer from this builder
		 *
		 * @return the offer
		 */
	    public Offer build() {
	    	// This builds the offer with no subscription, so getSubscription returns null.
	    	return build(null);
	    }
	    	
	    /**
		 * Constructs an immutable Offer from this builder
		 *
	     * @param subscription to use 
		 * @return the offer
		 */
	    protected Offer build(Subscription subscription) {
	    	// Construct the offer with the subscription
	    	Offer offer = new Offer(this, subscription);
	    	
	    	// Build all the plans
	    	List<Plan> plans = new ArrayList<Plan>();
	    	for (Plan.Builder planBuilder : planBuilders) {
	    		// Each plan receives an offer whose plans and notificationRules are still null, so
	    		// plan building must not read them.
	    		plans.add(planBuilder.build(offer));
	    	}
	    	offer.plans = Collections.unmodifiableList(plans);
	    	
	    	// And all the notification rules
	    	List<Rule<Notification>> rules = new ArrayList<Rule<Notification>>();
	        for (Pair<Notification.Builder, RuleCondition> notificationEntry : notificationBuilderRules) {
	        	// Only the offer is attached; plan and component stay null. All offer
	        	// notifications therefore key on id alone, and two with the same id compare equal.
	        	Notification notification = notificationEntry.getLeft().build(offer, null, null);
	        	Rule<Notification> rule = Rule.of(notificationEntry.getRight(), notification);
	        	rules.add(rule);
	        }
	        
	        // Sort by priority
	    	Collections.sort(rules, new RulePriorityComparator());
	    	// Only after this assignment are both lists set, so the offer is complete only once
	    	// build returns.
	    	offer.notificationRules = Collections.unmodifiableList(rules);

	        return offer;
	    }
	}
}
