package com.brametor.client.core.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * A classification and enforcement (CAE) set for the enforcement engine: the service activities
 * to enforce and the service plan bundle they were computed from (null for the locally built
 * sets).
 */
public class ClassificationAndEnforcement {

    /*
     * The service activities, in enforcement order
     */
    private final List<ClassificationAndEnforcementServiceActivity> serviceActivities =
            new ArrayList<ClassificationAndEnforcementServiceActivity>();

    /*
     * The bundle the activities come from
     */
    private ServicePlanBundle servicePlanBundle;

    /**
     * @return the live list of service activities, never null
     */
    public List<ClassificationAndEnforcementServiceActivity> getServiceActivities() {
        return serviceActivities;
    }

    public ServicePlanBundle getServicePlanBundle() {
        return servicePlanBundle;
    }

    public void setServicePlanBundle(ServicePlanBundle servicePlanBundle) {
        this.servicePlanBundle = servicePlanBundle;
    }

    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj, false);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this, false);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
