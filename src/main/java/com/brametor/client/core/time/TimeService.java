package com.brametor.client.core.time;

import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.persistence.PersistenceManager;

import java.util.Date;
import java.util.TimeZone;

/**
 * Client clock and alarm service. UIAgent passes getTime() as the current time when it builds
 * subscription information.
 */
public interface TimeService {

    public abstract void setPersistenceManager(PersistenceManager persistenceManager);

    public abstract void setNtpHost(String ntpServer);

    public abstract long getElapsedTime();

    /**
     * The returned int is the id that cancelDelayedEvent takes as alarmId.
     */
    public int publishDelayedEvent(Date triggerTime, EventBus eventService, Event event);

    public void cancelDelayedEvent(int alarmId);

    public abstract Date getTime();

    public abstract TimeZone getTimeZone();

    public abstract void setNitzTime(String isoTime, long originTime);

    public abstract void setSystemDate(long sysTime);

    public abstract void start();

    public abstract void stop();

    /**
     * The boolean result reports the outcome of the NTP attempt; see isNtpSynced for the lasting
     * state.
     */
    public abstract boolean setNTPTime();

    /**
     * How much to adjust the NTP time when the client restarts to account
     * for the time offset between the ticks when the NTP time was
     * stored and the ticks upon restart.
     */
    public abstract void setNtpBootOffset(long mOldNtpBootOffset);

    /**
     * See if the client has gotten the NTP time
     */
    public abstract boolean isNtpSynced();

}
