/*
 * Jackson data holder for service discovery results: endpoints, partner, tenant and network ids,
 * device and account data, a software update manifest, a timestamp, an authentication mode, a
 * login URL and a home endpoint. The class turns off automatic getter and setter detection and
 * allows fields of any visibility. Each accessor also names its JSON property explicitly, so a
 * field and its accessors map to one property. equals, hashCode and toString all work by
 * reflection over the fields.
 */
package com.brametor.client.core.eligibility.model;

import com.brametor.client.core.model.SoftwareUpdateManifestResponse;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;

/**
 * The class-wide ALWAYS inclusion applies only where a getter does not set its own. Every getter
 * here sets NON_NULL, so null object values are left out of the output.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonSerialize(include = Inclusion.ALWAYS)
public class ServiceData {

    /**
     * Under Jackson's default enum handling these are written and read by name, as io or sso, so
     * renaming a constant changes the JSON value.
     */
    public static enum AuthenticationMode {
        io, sso
    };

    /**
     * Plain strings with no format check; a key missing from the JSON leaves the field null.
     */
    String subscriberEndpoint;
    String otpEndpoint;
    String operatorEndpoint;
    String notifyEndpoint;
    String scepEndpoint;
    String ntpEndpoint;

    String partnerId;
    String tenantId;
    String subscriberNetworkId;

    String deviceId;
    String smsDirectoryNumber;

    /**
     * Primitive flags default to false when their keys are missing from the JSON.
     */
    boolean snidJoined;
    boolean accountExists;
    String accountId;

    SoftwareUpdateManifestResponse manifestResponse;

    /**
     * A primitive long that defaults to 0 when the key is missing; its unit is not set here.
     */
    long utcTimestamp;

    private AuthenticationMode authenticationMode;

    private LoginUrl loginUrl;

    String homeEndpoint;

    /**
     * The explicit JsonProperty makes Jackson use this getter even though getter detection is off.
     */
    @JsonProperty("manifestResponse")
    @JsonSerialize(include = Inclusion.NON_NULL)
    public SoftwareUpdateManifestResponse getManifestResponse() {
        return manifestResponse;
    }

    @JsonSetter("manifestResponse")
    public void setManifestResponse(SoftwareUpdateManifestResponse manifestResponse) {
        this.manifestResponse = manifestResponse;
    }

    @JsonProperty("partnerId")
    @JsonSerialize(include = Inclusion.NON_NULL)
    public String getPartnerId() {
        return partnerId;
    }

    @JsonSetter("partnerId")
    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    @JsonProperty("tenantId")
    @JsonSerialize(include = Inclusion.NON_NULL)
    public String getTenantId() {
        return tenantId;
    }

    @JsonSetter("tenantId")
    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    @JsonProperty("subscriberNetworkId")
    @JsonSerialize(include = Inclusion.NON_NULL)
    public String getSubscriberNetworkId() {
        return subscriberNetworkId;
    }

    @JsonSetter("subscriberNetworkId")
    public void setSubscriberNetworkId(String snid) {
        this.subscriberNetworkId = snid;
    }

    @JsonProperty("deviceId")
    @JsonSerialize(include = Inclusion.NON_NULL)
    public String getDeviceId() {
        return deviceId;
    }

    @JsonSetter("deviceId")
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @JsonProperty("smsDirectoryNumber")
    @JsonSerialize(include = Inclusion.NON_NULL)
    public String getSmsDirectoryNumber() {
        return smsDirectoryNumber;
    }

    @JsonSetter("smsDirectoryNumber")
    public void setSmsDirectoryNumber(String smsDirNumber) {
        this.smsDirectoryNumber = smsDirNumber;
    }

    @JsonProperty("subscriberEndpoint")
    @JsonSerialize(include = Inclusion.NON_NULL)
    public String getSubscriberEndpoint() {
        return subscriberEndpoint;
    }

    @JsonSetter("subscriberEndpoint")
    public void setSubscriberEndpoint(String subEndpoint) {
        this.subscriberEndpoint = subEndpoint;
    }

    @JsonProperty("otpEndpoint")
    @JsonSerialize(include = Inclusion.NON_NULL)
    public String getOtpEndpoint() {
        return otpEndpoint;
    }

    @JsonSetter("otpEndpoint")
    public void setOtpEndpoint(String otpEndpoint) {
        this.otpEndpoint = otpEndpoint;
    }

    @JsonProperty("operatorEndpoint")
    @JsonSerialize(include = Inclusion.NON_NULL)
    public String getOperatorEndpoint() {
        return operatorEndpoint;
    }

    @JsonSetter("operatorEndpoint")
    public void setOperatorEndpoint(String operatorEndpoint) {
        this.operatorEndpoint = operatorEndpoint;
    }

    @JsonProperty("notifyEndpoint")
    @JsonSerialize(include = Inclusion.NON_NULL)
    public String getNotifyEndpoint() {
        return notifyEndpoint;
    }

    @JsonSetter("notifyEndpoint")
    public void setNotifyEndpoint(String notifyEndpoint) {
        this.notifyEndpoint = notifyEndpoint;
    }

    @JsonProperty("scepEndpoint")
    @JsonSerialize(include = Inclusion.NON_NULL)
    public String getScepEndpoint() {
        return scepEndpoint;
    }

    @JsonSetter("scepEndpoint")
    public void setScepEndpoint(String scepEndpoint) {
        this.scepEndpoint = scepEndpoint;
    }

    @JsonProperty("ntpEndpoint")
    @JsonSerialize(include = Inclusion.NON_NULL)
    public String getNtpEndpoint() {
        return ntpEndpoint;
    }

    @JsonSetter("ntpEndpoint")
    public void setNtpEndpoint(String ntpEndpoint) {
        this.ntpEndpoint = ntpEndpoint;
    }

    @JsonProperty("accountId")
    @JsonSerialize(include = Inclusion.NON_NULL)
    public String getAccountId() {
        return accountId;
    }

    @JsonSetter("accountId")
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * The explicit property name brings in this is-getter despite isGetterVisibility NONE.
     * NON_NULL cannot skip a primitive boolean, so accountExists is always written, as false when
     * unset.
     */
    @JsonProperty("accountExists")
    @JsonSerialize(include = Inclusion.NON_NULL)
    public boolean isAccountExists() {
        return accountExists;
    }

    @JsonSetter("accountExists")
    public void setAccountExists(boolean accountExists) {
        this.accountExists = accountExists;
    }

    /**
     * Like accountExists, snidJoined is always written because a primitive is never null.
     */
    @JsonProperty("snidJoined")
    @JsonSerialize(include = Inclusion.NON_NULL)
    public boolean isSnidJoined() {
        return snidJoined;
    }

    @JsonSetter("snidJoined")
    public void setSnidJoined(boolean snidJoined) {
        this.snidJoined = snidJoined;
    }

    /**
     * Because the value is a primitive long, NON_NULL never drops it, and an unset timestamp is
     * written as 0.
     */
    @JsonProperty("utcTimestamp")
    @JsonSerialize(include = Inclusion.NON_NULL)
    public long getUtcTimestamp() {
        return utcTimestamp;
    }

    @JsonSetter("utcTimestamp")
    public void setUtcTimestamp(final long utcTimestamp) {
        this.utcTimestamp = utcTimestamp;
    }

    /**
     * A null mode is left out of the output. Under default enum handling, reading a value other
     * than io or sso fails.
     */
    @JsonProperty("authenticationMode")
    @JsonSerialize(include = Inclusion.NON_NULL)
    public AuthenticationMode getAuthenticationMode() {
        return authenticationMode;
    }

    @JsonSetter("authenticationMode")
    public void setAuthenticationMode(AuthenticationMode authenticationMode) {
        this.authenticationMode = authenticationMode;
    }

    /**
     * The getter writes and the setter reads the key "loginUrl". Renaming either one
     * changes only that side.
     */
    @JsonProperty("loginUrl")
    @JsonSerialize(include = Inclusion.NON_NULL)
    public LoginUrl getLoginURL() {
        return loginUrl;
    }

    /**
     * Reads the loginUrl key that getLoginURL writes, so the field round-trips through JSON.
     */
    @JsonSetter("loginUrl")
    public void setLoginUrl(LoginUrl loginUrl) {
        this.loginUrl = loginUrl;
    }
    
    /**
     * Like the other endpoints, left out when null and read back under the same key.
     */
    @JsonProperty("homeEndpoint")
    @JsonSerialize(include = Inclusion.NON_NULL)
    public String getHomeEndpoint() {
        return homeEndpoint;
    }

    @JsonSetter("homeEndpoint")
    public void setHomeEndpoint(String homeEndpoint) {
        this.homeEndpoint = homeEndpoint;
    }

    /**
     * @see java.lang.Object#equals(Object)
     */
    @Override
    public boolean equals(Object object) {
        // Two instances are equal only when every non-static, non-transient field matches, with
        // the nested manifest and login URL objects compared by their own equals.
        return EqualsBuilder.reflectionEquals(this, object, false);
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Built from the same fields as equals, so equal instances share a hash code.
        return HashCodeBuilder.reflectionHashCode(this, false);
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Prints every field, including ids, endpoints and the nested objects.
        return ToStringBuilder.reflectionToString(this);
    }
}
