/*
 * Wraps one usage report of a single kind as an event. Each constructor stores its report and
 * fixes usageType to the matching kind: DATA for stream stats, VOICE for voice and MESSAGING for
 * messaging. The other two report fields stay null, so a consumer reads getUsageType first and
 * then only the getter filled by that constructor.
 */
package com.brametor.client.core.event;

import com.brametor.client.core.model.MessagingUsageReport;
import com.brametor.client.core.model.StreamStatsReport;
import com.brametor.client.core.model.VoiceUsageReport;
import com.brametor.services.api.partner.PartnerModel;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class CEAUsageReportEvent implements Event {

    /**
     * Set only by the constructors and has no setter, so it always matches the kind of report that
     * was supplied.
     */
    private PartnerModel.ServicePolicyType usageType;

    private MessagingUsageReport messagingUsageReport;

    private StreamStatsReport streamStatsReport;

    private VoiceUsageReport voiceUsageReport;

    public CEAUsageReportEvent(final StreamStatsReport streamStatsReport) {
        usageType = PartnerModel.ServicePolicyType.DATA;
        this.streamStatsReport = streamStatsReport;
    }

    public CEAUsageReportEvent(final VoiceUsageReport voiceUsageReport) {
        usageType = PartnerModel.ServicePolicyType.VOICE;
        this.voiceUsageReport = voiceUsageReport;
    }

    public CEAUsageReportEvent(final MessagingUsageReport messagingUsageReport) {
        usageType = PartnerModel.ServicePolicyType.MESSAGING;
        this.messagingUsageReport = messagingUsageReport;
    }

    public PartnerModel.ServicePolicyType getUsageType() {
        return usageType;
    }

    public StreamStatsReport getStreamStatsReport() {
        return streamStatsReport;
    }

    public VoiceUsageReport getVoiceUsageReport() {
        return voiceUsageReport;
    }

    public MessagingUsageReport getMessagingUsageReport() {
        return messagingUsageReport;
    }

    /**
     * Equality, hash and string form are computed by reflection over all four fields, leaving out
     * transient ones.
     */
    @Override
    public boolean equals(final Object obj) {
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
