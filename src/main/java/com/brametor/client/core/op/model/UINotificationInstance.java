package com.brametor.client.core.op.model;

import com.brametor.client.core.model.enums.ClientFixedEventType;
import com.brametor.client.core.model.enums.ClientNotificationType;
import com.brametor.client.core.model.enums.ClientServicePolicyType;

import java.util.Date;
import java.util.HashMap;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * UINotificationInstance
 * <p>
 * One instance of a client notification shown to the Subscriber, together with the plan and
 * subscription context it was built for.
 */
public class UINotificationInstance {

    /**
     * Primary Identifier
     */
    private String id;
    /**
     * The enumerated type for the general type of Notification, e.g. fixed-interval, social
     */
    private ClientNotificationType notificationType;
    /**
     * Enumerated value, Only for fixed-interval
     */
    private ClientFixedEventType fixedEventType;
    /**
     * When there is a plan offer configured, this will reference that portion of the configuration
     */
    private String planOfferId;
    /**
     * When this is a SaaS plan, and there is a plan/servicePolicy configured, this will point to the servicePolicy ID
     */
    private String planOfferServicePolicyId;
    /**
     * For SaaS plans, this will point to the plan Id from the SaaS plan object
     */
    private String planId;
    /**
     * If present, it will reference the list of applications that will trigger the notification
     */
    private String filterId;
    /**
     * The enumerated plan type assigned to this servicePolicy.  Null when this is not servicePolicy related (Social, etc.)
     */
    private ClientServicePolicyType servicePlanType;
    /**
     * Plan subscription identifier that this notification is associated with.
     */
    private String subscriptionId;
    /**
     * True when the subscription is not directly assigned to the subscriber.  If not set, it is false.
     */
    private boolean isFakeSubscription;
    /**
     * For billing events where subscriptionId is included, this will contain the billing period.  If null, no billing 
     * period is available so it was not included in the notification.
     */
    private Integer subscriptionBillingPeriod;
    /**
     * Identifier of the service policy this notification is associated with.
     */
    private String servicePolicyId;
    /**
     * Units remaining for the associated policy
     */
    private Long unitsRemaining;
    /**
     * this is some number unique to the instance of this notification
     */
    private long uuid;
    /**
     * the application associated with this notification
     */
    private String application;
    /**
     * Subscriber's originally assigned notification application value.  For non-app specific notifications, this is null
     */
    private String originalApplication;
    /**
     * start of the period the combined states for a plan are valid for.
     */
    private Date planPeriodStart;
    /**
     * end of the period the combined states for a plan are valid for.
     */
    private Date planPeriodEnd;
    /**
     * collection of variables to be translated in the message when displayed on the client
     */
    private HashMap<String, String> variableSubstitutionMap = new HashMap<String, String>();
    /**
     * Time at which the notification is to be fired.
     */
    private Long notificatonFiringTimestamp;
    
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public ClientNotificationType getNotificationType() {
        return notificationType;
    }
    public ClientFixedEventType getFixedEventType() {
        return fixedEventType;
    }
    public void setFixedEventType(ClientFixedEventType fixedEventType) {
        this.fixedEventType = fixedEventType;
    }
    public void setNotificationType(ClientNotificationType notificationType) {
        this.notificationType = notificationType;
    }
    public String getPlanOfferId() {
        return planOfferId;
    }
    public void setPlanOfferId(String planOfferId) {
        this.planOfferId = planOfferId;
    }
    public String getPlanId() {
        return planId;
    }
    public void setPlanId(String planId) {
        this.planId = planId;
    }
    public String getFilterId() {
        return filterId;
    }
    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }
    public ClientServicePolicyType getServicePlanType() {
        return servicePlanType;
    }
    public void setServicePlanType(ClientServicePolicyType servicePlanType) {
        this.servicePlanType = servicePlanType;
    }
    public String getSubscriptionId() {
        return subscriptionId;
    }
    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }
    public boolean isFakeSubscription() {
        return isFakeSubscription;
    }
    public void setFakeSubscription(boolean isFakeSubscription) {
        this.isFakeSubscription = isFakeSubscription;
    }
    public Integer getSubscriptionBillingPeriod() {
        return subscriptionBillingPeriod;
    }
    public void setSubscriptionBillingPeriod(Integer subscriptionBillingPeriod) {
        this.subscriptionBillingPeriod = subscriptionBillingPeriod;
    }
    public String getPlanOfferServicePolicyId() {
        return planOfferServicePolicyId;
    }
    public void setPlanOfferServicePolicyId(String planOfferServicePolicyId) {
        this.planOfferServicePolicyId = planOfferServicePolicyId;
    }
    public String getServicePolicyId() {
        return servicePolicyId;
    }
    public void setServicePolicyId(String servicePolicyId) {
        this.servicePolicyId = servicePolicyId;
    }
    /**
     * Boxed, so null can mean the remaining units are not known. Check for null before unboxing.
     */
    public Long getUnitsRemaining() {
        return unitsRemaining;
    }
    public void setUnitsRemaining(Long unitsRemaining) {
        this.unitsRemaining = unitsRemaining;
    }
    /**
     * Primitive, so it is 0 until setUuid is called. It takes part in equals and hashCode.
     */
    public long getUuid() {
        return uuid;
    }
    public void setUuid(long uuid) {
        this.uuid = uuid;
    }
    public String getApplication() {
        return application;
    }
    public void setApplication(String application) {
        this.application = application;
    }
    public String getOriginalApplication() {
        return originalApplication;
    }
    public void setOriginalApplication(String originalApplication) {
        this.originalApplication = originalApplication;
    }
    public Date getPlanPeriodStart() {
        return planPeriodStart;
    }
    public void setPlanPeriodStart(Date planPeriodStart) {
        this.planPeriodStart = planPeriodStart;
    }
    public Date getPlanPeriodEnd() {
        return planPeriodEnd;
    }
    public void setPlanPeriodEnd(Date planPeriodEnd) {
        this.planPeriodEnd = planPeriodEnd;
    }
    /**
     * Returns the live map, not a copy, so callers add variables by putting entries into it. Those
     * edits change equals and hashCode.
     */
    public HashMap<String, String> getVariableSubstitutionMap() {
        return variableSubstitutionMap;
    }
    /**
     * Replaces the map outright. Passing null makes getVariableSubstitutionMap return null instead
     * of the empty map set at construction.
     */
    public void setVariableSubstitutionMap(HashMap<String, String> variableSubstitutionMap) {
        this.variableSubstitutionMap = variableSubstitutionMap;
    }
    /**
     * Boxed Long; null when no firing time has been set.
     */
    public Long getNotificatonFiringTimestamp() {
        return notificatonFiringTimestamp;
    }
    public void setNotificatonFiringTimestamp(Long notificatonFiringTimestamp) {
        this.notificatonFiringTimestamp = notificatonFiringTimestamp;
    }
    /**
     * Compares every non-transient field by reflection, including uuid, the firing timestamp and
     * the substitution map contents. Two notifications with the same id but different uuids are
     * not equal.
     */
    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj, false);
    }
    /**
     * Uses the same fields as equals, keeping the two consistent. All fields are mutable, so
     * changing one, or the map, after the instance is placed in a hash-based set or map makes it
     * unfindable there.
     */
    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this, false);
    }
    @Override
    public String toString() {
        // Lists every field, including all substitution map entries.
        return ToStringBuilder.reflectionToString(this);
    }
}
