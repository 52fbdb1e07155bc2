/*
 * Data holder that Jackson 1.x binds to and from a service discovery JSON reply: an enrollment
 * state, optional enrollment and service data, a retry interval and a branding flag. Each accessor
 * pair maps one JSON property by an explicit name that matches its field. The eligibility state
 * handlers read these values to choose the next state, the retry delay or the deactivation result.
 */
package com.brametor.client.core.eligibility.model;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;

/**
 * Fields are detected at any visibility while getter and setter auto-detection is off, so only the
 * explicitly annotated accessors are used alongside the fields. Unknown JSON properties are
 * skipped rather than failing the read.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE,
        isGetterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = Inclusion.ALWAYS)
public class ServiceDiscoveryResponse {

    /**
     * selectSim branches on these constants, and Declined falls through to its default case, where
     * nothing changes.
     */
    public enum ResponseState {
        Unknown, Eligible, Mandatory, Ineligible, ProvisionPending, Provisioned, ProvisionFailed, Declined, ClientVerify
    }

    ResponseState enrollmentState;
    ServiceEnrollment enrollmentData;
    ServiceData serviceData;
    /**
     * Primitive, so an absent value reads as 0 and is always written despite NON_NULL on its
     * getter; setAlarm treats 0 as a 60-second default.
     */
    int retryInterval;
    /**
     * Boxed so that an absent value stays null; selectSim treats null the same as true when it
     * chooses the ineligible result.
     */
    Boolean brandingOk;

    /**
     * @return the enrollmentState
     */
    @JsonProperty(value = "enrollmentState")
    @JsonSerialize(include = Inclusion.NON_NULL)
    public ResponseState getState() {
        return enrollmentState;
    }
    /**
     * @param enrollmentState the enrollmentState to set
     */
    @JsonSetter(value = "enrollmentState")
    public void setState(ResponseState enrollmentState) {
        this.enrollmentState = enrollmentState;
    }
    /**
     * @return the enrollmentData
     */
    public @JsonProperty(value = "enrollmentData") @JsonSerialize(include = Inclusion.NON_NULL) ServiceEnrollment getEnrollment() {
        return enrollmentData;
    }
    /**
     * @param enrollmentData the enrollmentData to set
     */
    @JsonSetter(value = "enrollmentData")
    public void setEnrollment(ServiceEnrollment enrollmentData) {
        this.enrollmentData = enrollmentData;
    }
    /**
     * @return the serviceData
     */
    public @JsonProperty(value = "serviceData") @JsonSerialize(include = Inclusion.NON_NULL) ServiceData getServiceData() {
        return serviceData;
    }
    /**
     * @param serviceData the serviceData to set
     */
    @JsonSetter(value = "serviceData")
    public void setServiceData(ServiceData serviceData) {
        this.serviceData = serviceData;
    }
    /**
     * @return the retryInterval
     */
    public @JsonProperty(value = "retryInterval") @JsonSerialize(include = Inclusion.NON_NULL) int getRetryInterval() {
        return retryInterval;
    }
    /**
     * @param retryInterval the retryInterval to set
     */
    @JsonSetter(value = "retryInterval")
    public void setRetryInterval(int retryInterval) {
        this.retryInterval = retryInterval;
    }
    /**
     * @return the brandingOk
     */
    public @JsonProperty(value = "brandingOk") @JsonSerialize(include = Inclusion.NON_NULL) Boolean isBrandingOk() {
        return brandingOk;
    }
    /**
     * @param brandingOk the brandingOk to set
     */
    @JsonSetter(value = "brandingOk")
    public void setBrandingOk(Boolean brandingOk) {
        this.brandingOk = brandingOk;
    }
}
