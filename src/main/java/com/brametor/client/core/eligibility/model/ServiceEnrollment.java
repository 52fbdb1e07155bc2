/*
 * Enrollment details carried inside a service discovery reply, bound by Jackson 1.x with the same
 * field-based detection and unknown-property skipping as the enclosing response.
 * validateEnrollmentData in the state base accepts an instance only when title, contentUrl,
 * tenantId and enrollmentKey are all non-null. The icon and fullScreen values may be absent.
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
 * NON_NULL on each getter overrides the class-wide ALWAYS, so null strings are dropped from the
 * written JSON.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE,
        isGetterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = Inclusion.ALWAYS)
public class ServiceEnrollment {
    /**
     * @return the contentUrl
     */
    public @JsonProperty("contentUrl") @JsonSerialize(include = Inclusion.NON_NULL) String getContentUrl() {
        return contentUrl;
    }

    /**
     * @param contentUrl the contentUrl to set
     */
    @JsonSetter(value = "contentUrl")
    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    /**
     * @return the title
     */
    public @JsonProperty("title") @JsonSerialize(include = Inclusion.NON_NULL) String getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    @JsonSetter(value = "title")
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the icon
     */
    public @JsonProperty("icon") @JsonSerialize(include = Inclusion.NON_NULL) String getIcon() {
        return icon;
    }

    /**
     * @param icon the icon to set
     */
    @JsonSetter(value = "icon")
    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * @return the fullScreen
     */
    public @JsonProperty("fullScreen") @JsonSerialize(include = Inclusion.NON_NULL) boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * @param fullScreen the fullScreen to set
     */
    @JsonSetter(value = "fullScreen")
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * @return the enrollmentKey
     */
    public @JsonProperty("enrollmentKey") @JsonSerialize(include = Inclusion.NON_NULL) String getEnrollmentKey() {
        return enrollmentKey;
    }

    /**
     * @param enrollmentKey the enrollmentKey to set
     */
    @JsonSetter(value = "enrollmentKey")
    public void setEnrollmentKey(String enrollmentKey) {
        this.enrollmentKey = enrollmentKey;
    }

    /**
     * @return the tenantId
     */
    public @JsonProperty("tenantId") @JsonSerialize(include = Inclusion.NON_NULL) String getTenantId() {
        return tenantId;
    }

    /**
     * @param tenantId the tenantId to set
     */
    @JsonSetter(value = "tenantId")
    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    /**
     * These package-private fields are still picked up by field auto-detection. contentUrl, title,
     * enrollmentKey and tenantId must all be set for the enrollment to pass validation.
     */
    String contentUrl;
    String title;
    String icon;
    boolean fullScreen;
    String enrollmentKey;
    String tenantId;
}
