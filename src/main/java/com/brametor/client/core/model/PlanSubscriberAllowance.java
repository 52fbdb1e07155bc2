/*
 * Holds one subscriber's share of a plan allowance as a mutable bean. The no-argument constructor
 * plus setters fill every field. Equals, hashCode and toString are all derived by reflection from
 * the seven fields, so two instances are equal only when every field matches.
 */
package com.brametor.client.core.model;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class PlanSubscriberAllowance {

    /** The identifier.*/
    private String id;

    /** The subscriber identity.*/
    private String subscriberIdentity;

    /** The subscriber nickname.*/
    private String subscriberNickname;

    /** The subscriber allowance percentage.*/
    private int allowancePercentage;

    /** The suspended allowance for this subscriber.*/
    private int suspendedAllowance;

    /** The subscriber MDN.*/
    private String subscriberMdn;

    /** The subscriber allowance percentage used.*/
    private int percentageUsed;


    public PlanSubscriberAllowance() {
        super();
    }

    /**
     * The Integer allowance is unboxed into the int field, so passing null throws a
     * NullPointerException. The id, nickname, MDN, suspended allowance and percentage used stay
     * null or zero until set.
     */
    public PlanSubscriberAllowance(String subscriberIdentity, Integer allowance) {
        super();
        this.subscriberIdentity = subscriberIdentity;
        this.allowancePercentage = allowance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubscriberIdentity() {
        return subscriberIdentity;
    }

    public void setSubscriberIdentity(String subscriberIdentity) {
        this.subscriberIdentity = subscriberIdentity;
    }

    public int getAllowancePercentage() {
        return allowancePercentage;
    }

    public void setAllowancePercentage(int allowancePercentage) {
        this.allowancePercentage = allowancePercentage;
    }

    public String getSubscriberNickname() {
        return subscriberNickname;
    }

    public void setSubscriberNickname(String subscriberNickname) {
        this.subscriberNickname = subscriberNickname;
    }

    public int getPercentageUsed() {
        return percentageUsed;
    }

    public void setPercentageUsed(int percentageUsed) {
        this.percentageUsed = percentageUsed;
    }

    /**
     * Reflection compares every non-transient field, including id and percentageUsed, so any field
     * added later joins equality automatically.
     */
    @Override
    public boolean equals(final Object obj) {
        return EqualsBuilder.reflectionEquals(this,
                                              obj,
                                              false);
    }

    /**
     * The hash follows the same fields as equals. Changing any field through a setter while the
     * object sits in a HashSet or is a HashMap key leaves it filed under the old hash.
     */
    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this,
                                                  false);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    public int getSuspendedAllowance() {
        return suspendedAllowance;
    }

    public void setSuspendedAllowance(int suspendedAllowance) {
        this.suspendedAllowance = suspendedAllowance;
    }

    public String getSubscriberMdn() {
        return subscriberMdn;
    }

    public void setSubscriberMdn(String subscriberMdn) {
        this.subscriberMdn = subscriberMdn;
    }
}
