/*
 * Variant of EventLogger that publishes an OPOutboundLoggingEvent instead of an
 * OutboundLoggingEvent. Every public log method of the base class reaches this overridden
 * logEventInternal.
 */
package com.brametor.client.core.eventlog;

import com.brametor.client.core.appinfo.AppInfoService;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.event.OPOutboundLoggingEvent;
import com.brametor.client.core.time.TimeService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OPEventLogger extends EventLogger {

    public OPEventLogger(TimeService timeService, EventBus eventBus, AppInfoService appInfo) {
        super(timeService, eventBus, appInfo);
    }

    @Override
    protected void logEventInternal(String eventId, String eventName, Object... params) {        
        // Each call gets a fresh random guid for this event instance. It is logged here and passed
        // to the published event.
        String guid = UUID.randomUUID().toString();
        List<String> paramValues = new ArrayList<String>();
        for (Object param : params) {
            paramValues.add(param == null ? null : param.toString());
        }
        LOG.debug("Event {} ({}) instance {} occurred with params {}", eventId, eventName, guid, paramValues);
        eventBus.publish(new OPOutboundLoggingEvent(eventId, paramValues, timeService.getTime().getTime(), guid), false);
    }
}
