/*
 * Request body for a software update manifest query, mapped to JSON through Jackson 1 annotations
 * on its accessors, using the field names as property names. equals, hashCode and toString all
 * reflect over every field, so two messages are equal only when the version, the fingerprint and
 * both flags match.
 */
package com.brametor.client.core.rest;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;
import org.codehaus.jackson.map.annotate.JsonSerialize;

public class SoftwareUpdateManifestRequestMessage {
    private String currentManifestVersion;
    private String deviceFingerprint;
    /**
     * Primitive flags default to false and are always serialized, because NON_NULL on their
     * getters has no effect on a boolean.
     */
    private boolean preOOBE = false;
    private boolean bootstrapper = false;
    
   @JsonSetter("deviceFingerprint")
    public void setDeviceFingerprint( String deviceFingerprint ) {
        this.deviceFingerprint = deviceFingerprint;
    }
    
    
    /**
     * NON_NULL leaves the property out of the JSON entirely while it is null.
     */
    @JsonProperty("deviceFingerprint")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public String getDeviceFingerprint() {
        return deviceFingerprint;
    }
    
    @JsonSetter("currentManifestVersion")
    public void setCurrentManifestVersion( String currentManifestVersion ) {
        this.currentManifestVersion = currentManifestVersion;
    }
    
    
    @JsonProperty("currentManifestVersion")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public String getCurrentManifestVersion() {
        return currentManifestVersion;
    }
    
    @JsonProperty("preOOBE")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
	public boolean isPreOOBE() {
		return preOOBE;
	}

	@JsonProperty("bootstrapper")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
	public boolean isBootstrapper() {
		return bootstrapper;
	}
	
	 @JsonSetter("preOOBE")
	public void setPreOOBE(boolean preOOBE) {
		this.preOOBE = preOOBE;
	}

	 @JsonSetter("bootstrapper")
	public void setBootstrapper(boolean bootstrapper) {
		this.bootstrapper = bootstrapper;
	}

	@Override
	public boolean equals(Object o) {
		// false leaves transient fields out of the comparison.
		return EqualsBuilder.reflectionEquals(this, o, false);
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
