package com.brametor.client.core.event;

import java.util.List;

/**
 * A device event logged by the operator platform logger; the logging agent queues it as an
 * OutboundLoggingEvent with the same guid and time.
 */
public class OPOutboundLoggingEvent implements Event {

    private final String eventId;
    private final List<String> strParams;
    private final long utcTimestamp;
    private final String guid;

    public OPOutboundLoggingEvent(String eventId, List<String> strParams, long utcTimestamp, String guid) {
        this.eventId = eventId;
        this.strParams = strParams;
        this.utcTimestamp = utcTimestamp;
        this.guid = guid;
    }

    public String getEventId() {
        return eventId;
    }

    public List<String> getStrParams() {
        return strParams;
    }

    public long getUtcTimestamp() {
        return utcTimestamp;
    }

    public String getGuid() {
        return guid;
    }
}
