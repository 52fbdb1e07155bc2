/*
 * Jackson request body for service discovery, built from its fields and explicitly named
 * accessors. It carries the subscriber's phone number, login id, country code, activation code,
 * secondary id and identity token, plus branding and a software update manifest request. Unknown
 * keys in incoming JSON are skipped instead of failing the parse.
 */
package com.brametor.client.core.eligibility.model;

import com.brametor.client.core.rest.SoftwareUpdateManifestRequestMessage;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;

/**
 * Field detection is open to any visibility and accessor detection is off, so only the accessors
 * that carry explicit JsonProperty or JsonSetter names take part.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown=true)
@JsonSerialize(include = Inclusion.ALWAYS)
public class ServiceDiscoveryRequest {

    private String phoneNumber;

    private String loginId;

    /**
     * A primitive int that defaults to 0 when never set. NON_NULL on its getter cannot skip it, so
     * a count of 0 is always sent.
     */
    private int countryCode;

    private String activationCode;

    private SoftwareUpdateManifestRequestMessage manifestRequest;

    private String branding;
    
    private String secondaryId;
    
    private String identityToken;

    /**
     * As with the other string getters that set NON_NULL, a null phone number is left out of the
     * request.
     */
    @JsonProperty("phoneNumber")
    @JsonSerialize(include = Inclusion.NON_NULL)
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @JsonSetter("phoneNumber")
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @JsonProperty("loginId")
    @JsonSerialize(include = Inclusion.NON_NULL)
    public String getLoginId() {
        return loginId;
    }

    @JsonSetter("loginId")
    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    @JsonProperty("countryCode")
    @JsonSerialize(include = Inclusion.NON_NULL)
    public int getCountryCode() {
        return countryCode;
    }

    @JsonSetter("countryCode")
    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    @JsonProperty("activationCode")
    @JsonSerialize(include = Inclusion.NON_NULL)
    public String getActivationCode() {
        return activationCode;
    }

    @JsonSetter("activationCode")
    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    /**
     * A null manifest request is omitted entirely rather than sent as an empty object.
     */
    @JsonProperty("manifestRequest")
    @JsonSerialize(include = Inclusion.NON_NULL)
    public SoftwareUpdateManifestRequestMessage getManifestRequest() {
        return manifestRequest;
    }

    @JsonSetter("manifestRequest")
    public void setManifestRequest(SoftwareUpdateManifestRequestMessage manifestRequest) {
        this.manifestRequest = manifestRequest;
    }

    @JsonProperty("branding")
    @JsonSerialize(include = Inclusion.NON_NULL)
    public String getBranding() {
        return branding;
    }

    @JsonSetter("branding")
    public void setBranding(String branding) {
        this.branding = branding;
    }

    /**
     * This getter sets no inclusion rule of its own, so the class-wide ALWAYS applies and a null
     * secondaryId is written as JSON null instead of being left out.
     */
    @JsonProperty("secondaryId")
    public String getSecondaryId() {
        return secondaryId;
    }

    @JsonSetter("secondaryId")
    public void setSecondaryId(String secondaryId) {
        this.secondaryId = secondaryId;
    }

    /**
     * Same as secondaryId: a null identityToken is still written, as JSON null.
     */
    @JsonProperty("identityToken")
    public String getIdentityToken() {
        return identityToken;
    }

    @JsonSetter("identityToken")
    public void setIdentityToken(String identityToken) {
        this.identityToken = identityToken;
    }
    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Prints every field by reflection. The class overrides neither equals nor hashCode, so
        // two requests are equal only when they are the same object.
        return ToStringBuilder.reflectionToString(this);
    }
}
