package com.brametor.client.core.parentalcontrol.event;

import com.brametor.client.core.event.Event;
import com.brametor.client.core.model.parentalcontrol.ClientContactInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Telephony (voice and SMS) restriction from the parental control: whether it is on, whether all
 * phone contacts are allowed, and the allowed contacts. Starts disabled with an empty contact list.
 */
public class TelephonyRestrictionEvent implements Event {

    private boolean enabled;
    private boolean allowAllPhoneContactsSms;
    private boolean allowAllPhoneContactsVoice;
    private final List<ClientContactInfo> allowedContacts = new ArrayList<>();

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isAllowAllPhoneContactsSms() {
        return allowAllPhoneContactsSms;
    }

    public void setAllowAllPhoneContactsSms(boolean allowAllPhoneContactsSms) {
        this.allowAllPhoneContactsSms = allowAllPhoneContactsSms;
    }

    public boolean isAllowAllPhoneContactsVoice() {
        return allowAllPhoneContactsVoice;
    }

    public void setAllowAllPhoneContactsVoice(boolean allowAllPhoneContactsVoice) {
        this.allowAllPhoneContactsVoice = allowAllPhoneContactsVoice;
    }

    /**
     * The live list: callers add the allowed contacts to it.
     */
    public List<ClientContactInfo> getAllowedContacts() {
        return allowedContacts;
    }

    @Override
    public boolean equals(Object obj) {
        // The agent publishes a restriction only when it differs from the last one by equals.
        return EqualsBuilder.reflectionEquals(this, obj, false);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this, false);
    }
}
