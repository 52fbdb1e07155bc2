package com.brametor.client.core.charging;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

/**
 * A usage report waiting for upload: the report, when to try sending it next, and when it expires
 * and is purged instead of sent. Stored as JSON by PersistablePendingUsageReportingMessage.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class PendingUsageReportingMessage {

    private ClientUsageReportingMessage message;

    private Date nextAttempt;

    private Date expirationTime;

    /**
     * Bean constructor
     */
    public PendingUsageReportingMessage() {
    }

    public PendingUsageReportingMessage(ClientUsageReportingMessage message, Date nextAttempt, Date expirationTime) {
        this.message = message;
        this.nextAttempt = nextAttempt;
        this.expirationTime = expirationTime;
    }

    public ClientUsageReportingMessage getMessage() {
        return message;
    }

    public Date getNextAttempt() {
        return nextAttempt;
    }

    public void setNextAttempt(Date nextAttempt) {
        this.nextAttempt = nextAttempt;
    }

    public Date getExpirationTime() {
        return expirationTime;
    }
}
