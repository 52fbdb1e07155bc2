package com.brametor.client.core.notification;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Suppression and response-tracking state, read and written through Jackson via the annotated
 * accessors.
 */
public class NotificationState {

    // The UUID of the notification last sent.
    private long lastNotificationUUID;

    // The amount of time in seconds that a notification will be in suppression
    // after being shown after which it can be shown again.  
    private long suppressIntervalSec;

    // The date that the notification was last shown to the user.
    private Date lastShownDate;

    // Flag that lets us know if we're waiting on a response.
    private boolean waitingForResponse;

    /**
     * A primitive long, so NON_NULL never omits it, and an unset value is written as 0.
     */
    @JsonProperty("lastNotificationUUID")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public long getLastNotificationUUID() {
        return lastNotificationUUID;
    }

    @JsonSetter("lastNotificationUUID")
    public void setLastNotificationUUID(long lastId) {
        this.lastNotificationUUID = lastId;
    }

    @JsonIgnore
    @JsonProperty("waitingForResponse")
    public boolean isWaitingForResponse() {
        return waitingForResponse;
    }

    @JsonSetter("waitingForResponse")
    public void setWaitingForResponse(boolean waitingForResponse) {
        this.waitingForResponse = waitingForResponse;
    }

    @JsonProperty("suppressIntervalSec")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public long getSuppressIntervalSec() {
        return suppressIntervalSec;
    }

    @JsonSetter("suppressIntervalSec")
    public void setSuppressIntervalSec(long suppressIntervalSec) {
        this.suppressIntervalSec = suppressIntervalSec;
    }

    /**
     * Null until set, and NON_NULL then leaves it out of the JSON.
     */
    @JsonProperty("lastShownDate")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public Date getLastShownDate() {
        return lastShownDate;
    }

    @JsonSetter("lastShownDate")
    public void setLastShownDate(Date lastShownDate) {
        this.lastShownDate = lastShownDate;
    }
}
