package com.brametor.client.core.model;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The manifest portion of the response from an update manifest request to the backend services.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SoftwareUpdateManifest {
    /**
     * The collection of software update individual components
     */
    private Collection<SoftwareUpdateComponent> components = new ArrayList<SoftwareUpdateComponent>();

    /**
     * A flag to indicate if the software update may be deferred
     */
    private boolean allowDeferral;

    /**
     * A unique device fingerprint
     */
    private String deviceFingerPrint;

    /**
     * The minimum version of software this archive can be used to update
     */
    private String minUpdateVersion;

    /**
     * The version of the software update archive
     */
    private String version;

    /**
     * The url location for the archive of this software update
     */
    private String archiveLocation;

    /**
     * The size of the archive of this software update
     */
    private Long archiveSize;

    /**
     * Hash value for the archive of this software update.
     */
    private String archiveHash;

    /**
     * Jackson needs a no-argument constructor so it can set fields afterwards. Components start as
     * an empty list and allowDeferral starts false.
     */
    public SoftwareUpdateManifest() {
    }

    /**
     * A flag to indicate if the software update may be deferred
     */
    @JsonProperty("allowDeferral")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public boolean isAllowDeferral() {
        // NON_NULL never drops a primitive boolean, so false is always written.
        return allowDeferral;
    }

    @JsonSetter("allowDeferral")
    public void setAllowDeferral(final boolean allowDeferral) {
        this.allowDeferral = allowDeferral;
    }

    /**
     * The collection of software update individual components
     */
    @JsonProperty("components")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public Collection<SoftwareUpdateComponent> getComponents() {
        // Returns the live collection, and changes through it alter this manifest. It is null if
        // the JSON set components to null.
        return components;
    }

    @JsonSetter("components")
    public void setComponents(final Collection<SoftwareUpdateComponent> components) {
        // Keeps the reference as given, with no copy.
        this.components = components;
    }

    /**
     * A unique device fingerprint
     */
    @JsonProperty("deviceFingerPrint")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public String getDeviceFingerPrint() {
        return deviceFingerPrint;
    }

    @JsonSetter("deviceFingerPrint")
    public void setDeviceFingerPrint(final String deviceFingerPrint) {
        this.deviceFingerPrint = deviceFingerPrint;
    }

    /**
     * The minimum version of software this archive can be used to update
     */
    @JsonProperty("minUpdateVersion")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public String getMinUpdateVersion() {
        return minUpdateVersion;
    }

    @JsonSetter("minUpdateVersion")
    public void setMinUpdateVersion(final String minUpdateVersion) {
        this.minUpdateVersion = minUpdateVersion;
    }

    /**
     * The version of the software update archive
     */
    @JsonProperty("version")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public String getVersion() {
        return version;
    }

    @JsonSetter("version")
    public void setVersion(final String version) {
        this.version = version;
    }

    /**
     * The url location for the archive of this software update
     */
    @JsonProperty("archiveLocation")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public String getArchiveLocation() {
        return archiveLocation;
    }

    @JsonSetter("archiveLocation")
    public void setArchiveLocation(final String archiveLocation) {
        this.archiveLocation = archiveLocation;
    }

    /**
     * The size of the archive of this software update
     */
    @JsonProperty("archiveSize")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public Long getArchiveSize() {
        // Boxed, so a missing size stays null, distinct from a size of 0.
        return archiveSize;
    }

    @JsonSetter("archiveSize")
    public void setArchiveSize(final Long archiveSize) {
        this.archiveSize = archiveSize;
    }

    /**
     * Hash value for the archive of this software update.
     */
    @JsonProperty("archiveHash")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public String getArchiveHash() {
        return archiveHash;
    }

    @JsonSetter("archiveHash")
    public void setArchiveHash(final String archiveHash) {
        this.archiveHash = archiveHash;
    }

    @Override
    public boolean equals(Object obj) {
        // Reflection over mutable fields: setters change both equality and hashCode. Do not modify
        // an instance while it sits in a hash-based collection.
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
