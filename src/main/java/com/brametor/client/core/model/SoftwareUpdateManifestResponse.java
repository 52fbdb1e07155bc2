package com.brametor.client.core.model;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The response to a software update manifest request.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SoftwareUpdateManifestResponse {

    /**
     * The action to take for this software update request
     */
    private SoftwareUpdateAction action;

    /**
     * The manifest for this software update request
     */
    private SoftwareUpdateManifest manifest;

    /**
     * The download policy for this software update request
     */
    private DownloadPolicy downloadPolicy;

    /**
     * Jackson needs a no-argument constructor. Every field starts null.
     */
    public SoftwareUpdateManifestResponse() {
    }

    /**
     * The action to take for this software update request
     */
    @JsonProperty("action")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public SoftwareUpdateAction getAction() {
        // Null when the response carries no action. Callers must handle that apart from NONE.
        return action;
    }

    @JsonSetter("action")
    public void setAction(final SoftwareUpdateAction action) {
        this.action = action;
    }

    /**
     * The manifest for this software update request
     */
    @JsonProperty("manifest")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public SoftwareUpdateManifest getManifest() {
        // Null when the response has no manifest, for example alongside action NONE.
        return manifest;
    }

    @JsonSetter("manifest")
    public void setManifest(final SoftwareUpdateManifest manifest) {
        this.manifest = manifest;
    }

    /**
     * The download policy for this software update request
     */
    @JsonProperty("downloadPolicy")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public DownloadPolicy getDownloadPolicy() {
        return downloadPolicy;
    }

    @JsonSetter("downloadPolicy")
    public void setDownloadPolicy(final DownloadPolicy downloadPolicy) {
        this.downloadPolicy = downloadPolicy;
    }

    @Override
    public boolean equals(Object obj) {
        // Reflection over mutable fields; the manifest is compared by its own field-wise equals.
        // The hash changes after any setter runs.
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
