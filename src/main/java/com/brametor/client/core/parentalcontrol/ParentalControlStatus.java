/*
 * Holds one parental control status as a mutable value object: restriction flags for voice,
 * messaging, Wi-Fi data, mobile data and apps, a monitoring flag, and a list of allowed package
 * names. The constructor sets every field, and setters replace single fields afterwards. Equality,
 * hash code and the string form are all built by reflection over the fields.
 */
package com.brametor.client.core.parentalcontrol;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Parental Control Status
 */
public class ParentalControlStatus{

    boolean restrictVoice;
    boolean restrictMessaging;
    boolean restrictWifiData;
    boolean restrictMobileData;
    boolean restrictApps;
    /**
     * The constructor always overwrites this initial empty list with the caller's reference as
     * given, so a null argument leaves it null and later changes to the caller's list show through
     * here.
     */
    List<String> allowedPackages = new ArrayList<String>();
    boolean monitorApps;

    /**
     * The order of the last two parameters, monitorApps and then allowedPackages, differs from the
     * field order.
     */
    public ParentalControlStatus(boolean restrictVoice, boolean restrictMessaging, boolean restrictWifiData, boolean restrictMobileData, boolean restrictApps, boolean monitorApps, List<String> allowedPackages) {
        this.restrictVoice = restrictVoice;
        this.restrictMessaging = restrictMessaging;
        this.restrictWifiData = restrictWifiData;
        this.restrictMobileData = restrictMobileData;
        this.restrictApps = restrictApps;
        this.allowedPackages = allowedPackages;
        this.monitorApps = monitorApps;
    }

    public boolean isRestrictVoice() {
        return restrictVoice;
    }

    public boolean isRestrictMessaging() {
        return restrictMessaging;
    }

    public boolean isRestrictWifiData() {
        return restrictWifiData;
    }

    public void setRestrictWifiData(boolean restrictWifiData) {
        this.restrictWifiData = restrictWifiData;
    }

    public boolean isRestrictMobileData() {
        return restrictMobileData;
    }

    public void setRestrictMobileData(boolean restrictMobileData) {
        this.restrictMobileData = restrictMobileData;
    }

    public boolean isRestrictApps() {
        return restrictApps;
    }

    public void setRestrictApps(boolean restrictApps) {
        this.restrictApps = restrictApps;
    }

    public List<String> getAllowedPackages() {
        return allowedPackages;
    }

    public void setAllowedPackages(List<String> allowedPackages) {
        this.allowedPackages = allowedPackages;
    }

    public void setRestrictVoice(boolean restrictVoice) {
        this.restrictVoice = restrictVoice;
    }

    public void setRestrictMessaging(boolean restrictMessaging) {
        this.restrictMessaging = restrictMessaging;
    }

    public boolean isMonitorApps() {
        return monitorApps;
    }

    public void setMonitorApps(boolean monitorApps) {
        this.monitorApps = monitorApps;
    }

    @Override
    public boolean equals(Object other) {
        // Passing false leaves transient fields out of the comparison, and any field added later
        // joins the comparison automatically.
        return EqualsBuilder.reflectionEquals(this, other, false);
    }

    @Override
    public int hashCode() {
        // Built by the same reflection as equals, so equal objects hash alike; changing a field
        // changes the hash.
        return HashCodeBuilder.reflectionHashCode(this, false);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
