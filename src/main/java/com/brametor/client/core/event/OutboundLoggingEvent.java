package com.brametor.client.core.event;

import com.brametor.client.core.gateway.model.GenericApplicationMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A device event to log and upload to the server: event id, instance guid, time and string
 * parameters. It waits in the persistent outbound queue (Java serialization) until uploaded.
 */
public class OutboundLoggingEvent extends GenericApplicationMessage implements Event {

    private static final long serialVersionUID = 1L;

    private final String eventId;
    private long utcTimestamp;
    private List<String> params = new ArrayList<>();

    private OutboundLoggingEvent(String eventId, String guid) {
        super(guid);
        this.eventId = eventId;
    }

    /**
     * A new instance of the event with a fresh random guid, no timestamp and no parameters.
     */
    public static OutboundLoggingEvent newOutboundLoggingEvent(String eventId) {
        return new OutboundLoggingEvent(eventId, UUID.randomUUID().toString());
    }

    public static OutboundLoggingEvent newOutboundLoggingEvent(String eventId, List<String> params, long utcTimestamp,
            String guid) {
        OutboundLoggingEvent event = new OutboundLoggingEvent(eventId, guid);
        event.setParams(params);
        event.setUtcTimestamp(utcTimestamp);
        return event;
    }

    public String getEventId() {
        return eventId;
    }

    public long getUtcTimestamp() {
        return utcTimestamp;
    }

    public void setUtcTimestamp(long utcTimestamp) {
        this.utcTimestamp = utcTimestamp;
    }

    public List<String> getParams() {
        return params;
    }

    public void setParams(List<String> params) {
        this.params = params;
    }
}
