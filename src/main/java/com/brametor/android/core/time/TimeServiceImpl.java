/*
 * Keeps a corrected clock for the app and publishes events at future times. The time comes from an
 * NTP offset against the boot clock once synced, otherwise from a parsed NITZ network time,
 * otherwise from the device clock. The device-clock offset and the time zone are saved through a
 * PersistenceManager and restored when one is injected. Delayed events sit in a set sorted by
 * time, then key; one exact RTC_WAKEUP alarm is kept for the earliest event, and the alarm
 * receiver publishes each due event and re-arms for the next. start() must run before scheduling
 * or syncing, since it creates the AlarmManager, the SNTP client and the key generator.
 */
package com.brametor.android.core.time;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;

import com.brametor.android.core.appinfo.AppInfoServiceImpl;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.event.DateChangedEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.TimeChangeEvent;
import com.brametor.client.core.event.TimeZoneChangeEvent;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.time.PersistableTimeState;
import com.brametor.client.core.time.TimeService;
import com.brametor.client.core.time.TimeState;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.SortedSet;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TimeServiceImpl implements TimeService {
    private static final Logger LOG = LoggerFactory.getLogger(TimeServiceImpl.class);
    private static final String ALARM_INTENT = "com.brametor.android.core.time.ALARM_INTENT";

    // Number of milliseconds between requesting an alarm and the next event target
    private static final long TS_PAD = 500;

    private AlarmManager am;
    private SntpClient ntpClient;

    private AtomicInteger delayedEventMapKeyGenerator;
    private PendingIntent alarmIntent;
    /**
     * Device wall-clock time of the armed alarm, without TS_PAD; 0 means no alarm is armed.
     * scheduleNextAlarm compares against it to avoid re-arming for an unchanged target.
     */
    private long scheduledAlarmTimestamp = 0;
    private NitzUtils nitzUtils;

    /**
     * Ordered by time and then key, so first() is the next due event, and two events at the same
     * time stay distinct because their keys differ. The synchronized wrapper covers single calls
     * only; iteration must hold the set's own lock, as cancelDelayedEvent does.
     */
    private SortedSet<EventInfo> eventSet = Collections.synchronizedSortedSet(new TreeSet<EventInfo>(new EventInfoComparator()));

    private EventBus eventBus;
    private Context context;

    /**
     * Task which syncs time with the NTP server and publishes the result
     */
    protected class NtpSyncTask implements Runnable {

        @Override
        public void run() {
            // One first attempt plus five retries gives six requests, each with a 2000 ms timeout
            // and 5 s sleeps between them.
            int retry = 5;
            do {
                LOG.debug("Syncing time with server");
                if (ntpClient.requestTime(ntpHost, ntpPort, 2000)) {
                    // getTime() adds this to elapsedRealtime(), so the reference must be on the
                    // boot-clock timeline. For example, if the server time 1,000,000 was taken at
                    // reference 400, the offset is 999,600, and at elapsedRealtime 1,400 getTime()
                    // returns 1,001,000.
                    ntpBootOffset = ntpClient.getNtpTime() - ntpClient.getNtpTimeReference();
                    // ntpSynced must be set before the next line so that getTime() already uses
                    // the new boot offset; ntpClockOffset is then corrected time minus device
                    // time, the value persistState stores.
                    ntpSynced = true;
                    ntpClockOffset = getTime().getTime() - System.currentTimeMillis();
                    LOG.info("Time sync complete: {} (device time), {} (real time)", new Date(),
                            getTime());
                    TimeChangeEvent tce = new TimeChangeEvent();
                    tce.setCause(TimeChangeEvent.Cause.syncWithServer);
                    tce.setNtpBootOffset(ntpBootOffset);
                    eventBus.publish(tce, false);
                    persistState();
                    return;
                } else if (retry > 0) {
                    LOG.warn("Time sync failed, retrying in 5 seconds");
                    try {
                        Thread.sleep(5 * 1000);
                    } catch (InterruptedException ex) {
                    }
                    retry--;
                    continue;
                }
                // After 6 failed attempts (the first plus 5 retries) the service is still marked
                // synced. getTime() then uses the restored or injected ntpBootOffset, or, with
                // neither, the device clock's. Nothing is persisted on this path.
                if (!ntpSynced && ntpClockOffset == null) {
                    // With no sync and no restored offset, the boot offset is derived from the
                    // device clock, so getTime() matches System.currentTimeMillis().
                    ntpBootOffset = System.currentTimeMillis() - SystemClock.elapsedRealtime();
                }
                ntpSynced = true;
                LOG.error("Time sync failed, using last known offset: {} (device time), {} "
                        + "(real time)", new Date(), getTime());
                TimeChangeEvent tce = new TimeChangeEvent();
                tce.setCause(TimeChangeEvent.Cause.syncWithServer);
                tce.setNtpBootOffset(ntpBootOffset);
                eventBus.publish(tce, false);
                break;
            } while (true);
        }

    }

    /**
     * Broadcast receiver which recalculates offsets and reschedules alarms on device time changes
     */
    protected class TimeChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // setSystemDate sets this flag so the broadcast caused by its own clock change is
            // skipped. The first broadcast of any of the three registered actions is swallowed,
            // and the flag is then cleared.
            if (ignoreTimeChangeEvent) {
                ignoreTimeChangeEvent = false;
                return;
            }
            if (ntpSynced) {
                // getTime() still uses the old boot offset here, and elapsedRealtime is not moved
                // by device clock changes, so the corrected time is kept and only the
                // device-relative offset shifts.
                ntpClockOffset = getTime().getTime() - System.currentTimeMillis();
                ntpBootOffset = getTime().getTime() - SystemClock.elapsedRealtime();
                LOG.info("Device time change, recalculating: {} (device time), {} (real " +
                        "time)", new Date(), getTime());
                persistState();
            }
            // Only a clock change re-arms, because the armed alarm was converted to device wall
            // time; zone and date changes leave epoch milliseconds unchanged.
            if (Intent.ACTION_TIME_CHANGED.equals(intent.getAction())) {
                cancelCurrentAlarm();
                scheduleNextAlarm();
            }
        }
    }

    /**
     * Broadcast receiver which publishes delayed events
     */
    protected class AlarmReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Locks the same monitor as the synchronized methods, so publishing, cancelling and
            // this drain cannot interleave.
            synchronized (TimeServiceImpl.this) {
                Date timestamp = getTime();

                LOG.debug("Received alarm {} (system time)", timestamp);
                // The alarm record is cleared so scheduleNextAlarm arms a fresh alarm even if the
                // next target equals the old one.
                scheduledAlarmTimestamp = 0;
                alarmIntent = null;
                // Re-reads the head on each pass and publishes every event due by now. For
                // example, events at 10:00:00.0 and 10:00:00.3 both fire on an alarm at
                // 10:00:00.5.
                for (EventInfo ei = getFirstEventNode(); ei != null &&
                        ei.time.getTime() <= timestamp.getTime(); ei = getFirstEventNode()) {
                    eventSet.remove(ei);
                    ei.eventBus.publish(ei.event, false);
                    LOG.debug("Done key {} date {}", ei.key, ei.time);
                }
                scheduleNextAlarm();
            }
        }
    };
    /**
     * Kept so stop() unregisters the same receiver instances that start() registered.
     */
    private AlarmReceiver ar;
    private TimeChangeReceiver tr;

    /**
     * Becomes true after an NTP success, after the failure fallback, or through setNtpBootOffset;
     * it switches getTime() to the boot offset.
     */
    private volatile boolean ntpSynced;
    private volatile boolean ignoreTimeChangeEvent = false;

    private String ntpHost;
    private volatile long ntpBootOffset;
    private int ntpPort;
    private NitzUtils.NitzTime nitzTime;
    /**
     * Corrected time minus device wall time; null until a sync or a restore. restoreState only
     * applies a saved value while this is null.
     */
    private volatile Long ntpClockOffset;
    private TimeZone tz;
    private PersistenceManager persistenceManager;
    private PersistableTimeState pTimeState;

    @Override
    public void start() {
        am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        ar = new AlarmReceiver();
        IntentFilter filter = new IntentFilter(ALARM_INTENT);
        // From API 34, context-registered receivers must declare an export flag. This receiver is
        // also limited by a signature permission on the sender.
        if (Build.VERSION.SDK_INT >= 34) {
            context.registerReceiver(ar, filter, new AppInfoServiceImpl(context).getSignaturePermission(), null, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(ar, filter, new AppInfoServiceImpl(context).getSignaturePermission(), null);
        }

        tr = new TimeChangeReceiver();
        IntentFilter timeChangeFilter = new IntentFilter();
        timeChangeFilter.addAction(Intent.ACTION_TIME_CHANGED);
        timeChangeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        timeChangeFilter.addAction(Intent.ACTION_DATE_CHANGED);
        // The time, zone and date broadcasts come from the system, so they still arrive with
        // RECEIVER_NOT_EXPORTED.
        if (Build.VERSION.SDK_INT >= 34) {
            context.registerReceiver(tr, timeChangeFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(tr, timeChangeFilter);
        }

        ntpClient = new SntpClient();
        // incrementAndGet on a fresh generator makes the first event id 1.
        delayedEventMapKeyGenerator = new AtomicInteger();
    }

    @Override
    public void stop() {
        context.unregisterReceiver(ar);
        context.unregisterReceiver(tr);
    }

    @Override
    public void setNtpHost(String ntpHost) {
        this.ntpHost = ntpHost;
    }

    public void setNtpPort(int ntpPort) {
        this.ntpPort = ntpPort;
    }

    /**
     * Marks the service synced without setting ntpClockOffset or persisting anything.
     */
    @Override
    public void setNtpBootOffset(long offset) {
        this.ntpBootOffset = offset;
        ntpSynced = true;
    }

    @Override
    public boolean setNTPTime() {
        if (!ntpClient.requestTime(ntpHost, ntpPort, 2000)) {
            LOG.debug("requestTime failed");
            return false;
        }
        long offset = ntpClient.getNtpTime() - ntpClient.getNtpTimeReference();
        LOG.debug("setNTPTime offset = " + offset + " time = " + ntpClient.getNtpTime() + " ref = " + ntpClient.getNtpTimeReference());
        // Sets the device clock to the server time on the boot timeline. ignoreTimeChangeEvent is
        // not set here, so TimeChangeReceiver recomputes the offsets afterwards.
        am.setTime(SystemClock.elapsedRealtime() + offset);
        return true;
    }

    @Override
    public void setSystemDate(long time) {
        LOG.debug("setSystemDate " + time);
        // The flag must be set before setTime, so that the broadcast this triggers is ignored
        // once.
        ignoreTimeChangeEvent = true;
        am.setTime(time);
        eventBus.publish(new DateChangedEvent(), false);
    }

    /**
     * Injection
     *
     * @param eventBus
     */
    public void setEventBus(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    public TimeServiceImpl(Context context) {
        this.context = context;
        nitzUtils = new NitzUtils(context);
    }

    @Override
    public void setPersistenceManager(PersistenceManager persistenceManager) {
        LOG.debug("setPersistenceManager");
        this.persistenceManager = persistenceManager;
        // Restore first, so saved values fill in any that are unset. persistState then writes a
        // new record if none existed, or if the current values differ.
        restoreState();
        persistState();
    }

    @Override
    public Date getTime() {
        // Priority is NTP boot offset, then NITZ time, then the device clock. NITZ is only
        // consulted until a sync sets ntpSynced.
        if (ntpSynced) {
            return new Date(SystemClock.elapsedRealtime() + ntpBootOffset);
        } else if (nitzTime != null) {
            return nitzTime.getCurrentTime();
        } else {
            LOG.debug("Time was requested before it was synchronized");
            return new Date();
        }
    }

    @Override
    public TimeZone getTimeZone() {
        if(tz != null){
            return tz;
        } else {
            LOG.debug("TimeZone was requested before it was synchronized");
            return TimeZone.getDefault();
        }
    }

    @Override
    public long getElapsedTime() {
        return SystemClock.elapsedRealtime();
    }

    private synchronized void cancelCurrentAlarm() {
        if (scheduledAlarmTimestamp != 0 && alarmIntent != null) {
            LOG.debug("Canceling alarm at {})", new Date(scheduledAlarmTimestamp));
            am.cancel(alarmIntent);
            scheduledAlarmTimestamp = 0;
            alarmIntent = null;
        }
    }

    /**
     * RTC alarms fire on the device clock, so the corrected target is shifted by device time minus
     * corrected time. For example, with a target of 12:00:00.000 and the device 3000 ms ahead, the
     * alarm is armed for 12:00:03.000 plus TS_PAD.
     */
    private synchronized void scheduleNextAlarm() {
        EventInfo ei = getFirstEventNode();
        if (ei == null) {
            return;
        }

        long timeStampToScheduleAlarm = ei.time.getTime();
        if (ntpSynced) {
            long driftCheck = System.currentTimeMillis()
                    - (SystemClock.elapsedRealtime() + ntpBootOffset);
            timeStampToScheduleAlarm += driftCheck;
            LOG.debug("Adjusted timestamp by {}", driftCheck);
        }

        LOG.debug("First node {}-{} for {}(system) {}(device)", new Object[] {ei.key, ei.event.getClass().getName(), ei.time, new Date(timeStampToScheduleAlarm)});
        // Compared without the pad, matching the value stored in scheduledAlarmTimestamp.
        if (timeStampToScheduleAlarm != scheduledAlarmTimestamp) {
            cancelCurrentAlarm();
            Intent i = new Intent(ALARM_INTENT);
            PendingIntent pi;
            if (Build.VERSION.SDK_INT >= 31) {
                // When using API 31 and above, use the FLAG_IMMUTABLE option.
                pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_IMMUTABLE);
            } else if (Build.VERSION.SDK_INT >= 23) {
                // When using API 23 and above, use the new FLAG_IMMUTABLE option.
                pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_IMMUTABLE);
            } else {
                // In all other cases, use the original mode.
                pi = PendingIntent.getBroadcast(context, 0, i, 0);
            }
            // TS_PAD delays the trigger 500 ms past the target, so the receiver's check of event
            // time against getTime() is passed when it runs.
            setExactAlarm(AlarmManager.RTC_WAKEUP, timeStampToScheduleAlarm + TS_PAD, pi);

            scheduledAlarmTimestamp = timeStampToScheduleAlarm;
            alarmIntent = pi;
            LOG.debug("Registered alarm {}", ei.key);
        } else {
            LOG.debug("Already have alarm at time {}(device)", new Date(timeStampToScheduleAlarm));
        }
    }

    private void setExactAlarm(int alarmType, long timeStampToScheduleAlarm, PendingIntent pi) {
        am.setExact(alarmType, timeStampToScheduleAlarm, pi);
    }

    @Override
    public int publishDelayedEvent(Date time, EventBus eventBus, Event event) {
        synchronized (this) {
            // Keys are unique for this generator; the same key is returned to callers for
            // cancelDelayedEvent.
            int id = delayedEventMapKeyGenerator.incrementAndGet();
            EventInfo ei = new EventInfo(eventBus, event, id, time);
            eventSet.add(ei);
            LOG.debug("Publish delayed event {}-{} @ time {} (system time)", new Object[] {id, event.getClass().getName(), time});
            // Re-arms only when the new event changes the earliest target; otherwise the existing
            // alarm is kept.
            scheduleNextAlarm();
            return id;
        }
    }

    @Override
    public void cancelDelayedEvent(int eventId) {
        synchronized (this) {
            EventInfo foundEI = null;
            Iterator<EventInfo> iter = eventSet.iterator();
            // Iterating a synchronized set requires holding its lock for the whole loop.
            synchronized (eventSet) {
                while (iter.hasNext()) {
                    EventInfo ei = iter.next();
                    if (ei.key == eventId) {
                        foundEI = ei;
                        break;
                    }
                }
            }
            if (foundEI != null) {
                // Checked by identity before removal, because afterwards the head is a different
                // event.
                boolean wasFirst = foundEI == getFirstEventNode();
                eventSet.remove(foundEI);
                if (wasFirst) {
                    // Need to cancel and possible re-schedule alarm, since this was the first event
                    cancelCurrentAlarm();
                    scheduleNextAlarm();
                }
            } else {
                LOG.error("Cancellation failed, could not find event {}", eventId);
            }
        }
    }

    /**
     * Returns null and logs a warning when the set is empty, which also happens at the end of each
     * alarm drain that empties the set.
     */
    EventInfo getFirstEventNode() {

        EventInfo ei = null;

        // first() throws when the set is empty
        try{
            ei = eventSet.first();
        } catch(NoSuchElementException e){
            LOG.warn("Event set is empty");
        }

        return ei;
    }

    /**
     * equals and hashCode use time and key, the same fields as the comparator, so lookups and
     * removals in the sorted set agree with equality.
     */
    private class EventInfo {

        protected EventBus eventBus;
        protected Event event;

        int key;
        protected Date time;

        protected EventInfo(EventBus eventBus, Event event, int key, Date time) {
            this.eventBus = eventBus;
            this.event = event;
            this.key = key;
            this.time = time;
        }

        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }

            if (o == this) {
                return true;
            }

            if (o.getClass() != getClass()) {
                return false;
            }

            EventInfo other = (EventInfo) o;
            return new EqualsBuilder().
                    append(time, other.time).
                    append(key, other.key).
                    isEquals();
        }

        @Override
        public int hashCode() {
            return new HashCodeBuilder().
                    append(time).
                    append(key).
                    toHashCode();
        }

        @Override
        public String toString() {
            return ToStringBuilder.reflectionToString(this);
        }
    }

    /**
     * Sorts by time first, then by key as a tie-breaker, so events with the same time keep their
     * insertion order by id.
     */
    private class EventInfoComparator implements Comparator<EventInfo> {

        @Override
        public int compare(EventInfo o1, EventInfo o2) {
            return new CompareToBuilder().
                    append(o1.time, o2.time).
                    append(o1.key, o2.key).
                    toComparison();
        }
    }

    // Updates the local time zone and notifies listeners of the change
    private void updateTimeZone(TimeZone timezone) {
        if (timezone == null) {
            return;
        }

        // Compared by ID, so a repeated zone from NITZ or from a restore neither republishes nor
        // persists.
        if (tz == null || !timezone.getID().equals(tz.getID())) {
            LOG.debug("Timezone changed from {} to {}", tz != null? tz.getID() : "unset", timezone.getID());
            tz = timezone;

            // Can run from restoreState before an event bus is injected; in that case only the
            // field and the saved state change.
            if (eventBus != null) {
                eventBus.publish(new TimeZoneChangeEvent(), false);
            }

            persistState();
        }
    }

    /**
     * Runs NtpSyncTask on its own thread, because it makes blocking network requests and sleeps
     * between retries; each call starts another thread.
     */
    public void syncTime() {
        Thread t = new Thread(new NtpSyncTask());
        t.start();
    }

    @Override
    public boolean isNtpSynced(){
        return ntpSynced;
    }

    @Override
    public void setNitzTime(String s, long referenceTime) {
        NitzUtils.NitzTime nitzTime = nitzUtils.parse(s, referenceTime);
        // When parse yields null, the time and the zone are left unchanged.
        if (nitzTime != null) {
            // the network provided a NITZ timestamp. Apply the data.
            LOG.info("Synced NITZ time {} timezone", nitzTime.getTimeZone() == null ? "without" : "with");
            Date oldTime = getTime();
            this.nitzTime = nitzTime;
            Date newTime = getTime();
            // The logged difference only reflects NITZ while unsynced, because getTime() prefers
            // the NTP offset.
            if (!ntpSynced) {
                LOG.info("Adjusted time by {}ms.  Device time is {}, network time is {}", (newTime.getTime() - oldTime.getTime()), new Date(), newTime);
            }
            updateTimeZone(this.nitzTime.getTimeZone());
        }
    }

    /**
     * Writes only when a record is first created or when the offset or zone differs from the
     * stored one.
     */
    private synchronized void persistState() {
        boolean needToSave = false;
        if(persistenceManager != null){
            if (pTimeState == null) {
                // to save the timezone and ntpClockOffset we need to create
                // our initial persistable state and save it on first run
                pTimeState = new PersistableTimeState();
                pTimeState.setTimeState(new TimeState());
                needToSave = true;
            }
            TimeState timeState = pTimeState.getTimeState();
            // Long.equals compares values, so an unchanged offset causes no write.
            if (ntpClockOffset != null && !ntpClockOffset.equals(timeState.getTimeOffset())) {
                timeState.setTimeOffset(ntpClockOffset);
                needToSave = true;
            }
            if (tz != null && !tz.getID().equals(timeState.getTimeZoneID())) {
                timeState.setTimeZoneID(tz.getID());
                needToSave = true;
            }

            if (needToSave) {
                persistenceManager.persist(pTimeState);
            }
        }
    }

    private void restoreState() {
        if(persistenceManager == null){
            return;
        }

        // The state is kept as a single record with id 1.
        pTimeState = persistenceManager.find(PersistableTimeState.class, 1L);
        if (pTimeState != null) {
            TimeState timeState = pTimeState.getTimeState();
            if (timeState.getTimeOffset() != null
                    && ntpClockOffset == null) {
                ntpClockOffset = timeState.getTimeOffset();
                // Rebuilds the boot offset from the device offset. For example, offset 2000,
                // device time 1,000,000 and elapsed time 300,000 give 702,000, and getTime() then
                // returns device time plus 2000. ntpSynced is not set here, so this takes effect
                // only after a sync or the fallback.
                ntpBootOffset = timeState.getTimeOffset() + System.currentTimeMillis() - SystemClock.elapsedRealtime();
                LOG.debug("Found offset from persistence {}, ntpBootOffset {}",
                        timeState.getTimeOffset(), ntpBootOffset);
            }
            if (timeState.getTimeZoneID() != null
                    && tz == null) {
                TimeZone foundTZ = TimeZone.getTimeZone(timeState.getTimeZoneID());
                LOG.debug("Found timezone from persistence {}", foundTZ);
                // May publish a TimeZoneChangeEvent and call persistState. pTimeState was just
                // loaded, so a write happens only if the values differ.
                updateTimeZone(foundTZ);
            }
        }
    }

}
