/*
 * Decides whether each outgoing or incoming voice call, SMS or MMS may proceed, and meters how
 * much of each allowance is used. authorize tests the address against the filters of the current
 * classification-and-enforcement data and checks the remaining allowance. It returns a token, and
 * the start, stop, account and cleanup methods use that token to track the call or message. Voice
 * allowances are kept in milliseconds per charging policy id and messaging allowances as message
 * counts. A single delayed timer event drives usage reports, deductions and re-authorization when
 * an allowance runs low. Event-bus handlers swap in new policy data, restrictions, caps and
 * connectivity, and state is shared by synchronizing on this instance.
 */
package com.brametor.client.core.cea;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.brametor.client.core.Context;
import com.brametor.client.core.agent.Agent;
import com.brametor.client.core.ana.ConnectivityInfo;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.charging.ChargingManager;
import com.brametor.client.core.config.StaticConfiguration;
import com.brametor.client.core.config.SystemConfiguration;
import com.brametor.client.core.devinfo.DevInfoService;
import com.brametor.client.core.eligibility.EnforcementContext;
import com.brametor.client.core.event.CEANotificationEvent;
import com.brametor.client.core.event.CEAUsageReportEvent;
import com.brametor.client.core.event.ClassificationAndEnforcementEvent;
import com.brametor.client.core.event.ConnectivityChangeEvent;
import com.brametor.client.core.event.DebugDumpEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.ModifyCapEvent;
import com.brametor.client.core.event.ResetUsageEvent;
import com.brametor.client.core.event.SystemConfigCompletedEvent;
import com.brametor.client.core.event.VoiceCallProgressEvent;
import com.brametor.client.core.event.VoiceCallProgressEvent.CallStatus;
import com.brametor.client.core.model.ChargingPolicy;
import com.brametor.client.core.model.ClassificationAndEnforcement;
import com.brametor.client.core.model.ClassificationAndEnforcementServiceActivity;
import com.brametor.client.core.model.ClientPolicy;
import com.brametor.client.core.model.ClientPreferredDestination;
import com.brametor.client.core.model.ClientPreferredDestinations;
import com.brametor.client.core.model.Component;
import com.brametor.client.core.model.ControlPolicy;
import com.brametor.client.core.model.Filter;
import com.brametor.client.core.model.MessagingUsageRecord;
import com.brametor.client.core.model.MessagingUsageReport;
import com.brametor.client.core.model.Plan;
import com.brametor.client.core.model.Subscription;
import com.brametor.client.core.model.VoiceUsageRecord;
import com.brametor.client.core.model.VoiceUsageReport;
import com.brametor.client.core.model.enums.ClientActionClass;
import com.brametor.client.core.model.enums.ClientMessagePlanType;
import com.brametor.client.core.model.enums.ClientServicePolicyType;
import com.brametor.client.core.model.enums.ClientUsageDirection;
import com.brametor.client.core.model.parentalcontrol.ClientContactInfo;
import com.brametor.client.core.parentalcontrol.event.TelephonyRestrictionEvent;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.sms.model.RawSMSMessage;
import com.brametor.client.core.time.TimeService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds all per-call state for this service. onCreate must run before any other method, because it
 * binds the time service, event bus and executor that every path uses.
 */
public class PhoneEnforcement implements Agent, EventSubscriber, AllowanceAdjuster {
    private static final Logger LOG = LoggerFactory.getLogger(PhoneEnforcement.class);

    /**
     * Tokens returned instead of a real uuid when no accounting is wanted. The account, start,
     * stop and cleanup entry points recognize them and return without touching any map.
     */
    public final static String SMS_FAKE_UUID = "ALLOW_SMS";
    public final static String MMS_FAKE_UUID = "ALLOW_MMS";
    /**
     * Fixed key shared by all emergency voice authorizations in callInfoMap, so a newer emergency
     * entry overwrites an older one.
     */
    final static String EMC_UUID = "EMCUUID";
    public final static String VOICE_FAKE_UUID = "ALLOW_VOICE";
    /**
     * Floor in milliseconds for getReportInterval, so a short accounting increment cannot make
     * reports fire more often than this.
     */
    protected final static int MIN_VOICE_REPORT_INTERVAL = 15000;
    /**
     * Report interval in milliseconds for a call with no accounting-increment policy attached.
     */
    protected final static int VOICE_REPORT_INTERVAL = 60000;
    /**
     * Delay in milliseconds after a message is accounted before the timer flushes sentMessage, so
     * messages sent close together go in one report.
     */
    protected final static int MESSAGING_REPORT_AGGREGATION_INTERVAL = 30000;
    /**
     * Window in milliseconds in which a voice authorization that never started can be reused by
     * authorizeVoice; past it, reclassifyVoice prunes the entry.
     */
    protected final static int VOICE_AUTH_TIMEOUT = 5000;
    /**
     * Lead time in milliseconds: the timer is armed this long before a shared allowance would
     * reach zero.
     */
    protected static final int VOICE_PREEMPT_TIMER = 1000;
    public static final boolean ENFORCE_SMS_DEFAULT = true;
    public static final boolean ENFORCE_VOICE_DEFAULT = true;
    /**
     * While true, authorizeMMS returns MMS_FAKE_UUID, and accountMMS and cleanupMMS return at
     * once, so MMS is never matched or counted.
     */
    static boolean DISABLE_MMS_CHARGING = true;

    /**
     * Record of one authorization. The uuid keys it in callInfoMap from authorize until stop,
     * account or cleanup. All tick fields are timeService elapsed-time milliseconds.
     */
    private class CallInfo {
        /**
         * Elapsed ticks when accounting began. It is null between authorization and
         * startVoiceAccounting or accountMessaging, and re-authorization onto a different filter
         * resets it.
         */
        Long start;
        /**
         * Elapsed ticks at authorization, compared with VOICE_AUTH_TIMEOUT to reuse or prune
         * entries that never started.
         */
        Long auth;
        String uuid;
        ClientUsageDirection ud;
        ClientServicePolicyType spt;
        ClientMessagePlanType messageType;
        Filter filter;
        ControlPolicy cp;
        Date startTime;
        String address;
        /**
         * Ticks of the most recent usage record. getPendingUsage falls back to start while it is
         * null.
         */
        Long lastReport;
        ClassificationAndEnforcementServiceActivity caesa;
        /**
         * Charging policy ids whose per-call limit this call has reached. Once an id is added,
         * later re-authorizations treat that activity as per-call capped for the rest of the call.
         */
        Set<Long> cpPerCallLimitHit = new HashSet<Long>();
        /**
         * Set only by stopVoiceAccouting. A non-null value marks the record as final and excludes
         * the call from exhaustion re-authorization.
         */
        Long end;
        /**
         * Accounting policy from the charging manager. It drives getReportInterval and the
         * minimum-charge check in authorize.
         */
        ClientPolicy avap;
        /**
         * Set after a failed re-authorization has requested a hang-up. Such calls still sit in
         * activeCalls but do not count toward arming a new timer.
         */
        boolean terminating;
        /**
         * Raised before an exhaustion re-authorization so that a failed re-authorization publishes
         * no notification. authorize resets it both on ALLOW and after skipping one notification.
         */
        boolean suppressCEANotificationEvent = false;

        /**
         * Returns null until authorize has bound the call to a service activity. Null-keyed calls
         * are then counted together in scheduleNextVoiceUsageReport.
         */
        Long getChargingPolicyId() {
            if (caesa != null) {
                return caesa.getChargingPolicyId();
            } else {
                return null;
            }
        }

        /**
         * Returns the accounting increment in milliseconds, never below the minimum. Example: 6 s
         * gives max(6000, 15000) = 15000, 30 s gives 30000, and no policy gives 60000.
         */
        int getReportInterval() {
            if (avap != null && avap.getAccountingIncrementInSec() != null) {
                return Math.max(avap.getAccountingIncrementInSec() * 1000, MIN_VOICE_REPORT_INTERVAL);
            } else {
                return VOICE_REPORT_INTERVAL;

            }
        }

    }

    DevInfoService devInfo;
    /**
     * Key of the one pending timer event, kept so setTimer can cancel it when an earlier fire time
     * is requested.
     */
    int scheduledTimerKey;
    int scheduledVoiceLimitTimerKey;
    int scheduledRecurringVoiceTimerKey;
    int scheduledRecurringMessagingTimerKey;

    /**
     * Every authorization not yet stopped, accounted or cleaned up, keyed by uuid, including
     * entries whose accounting has started.
     */
    Map<String, CallInfo> callInfoMap = new HashMap<String, CallInfo>();
    /**
     * Voice calls whose accounting has started and not yet stopped. Periodic deduction and timer
     * scheduling walk only this list.
     */
    List<CallInfo> activeCalls = new ArrayList<CallInfo>();
    /**
     * Messages already accounted but not yet reported. flushMessagingUsage drains it on the next
     * timer event.
     */
    List<CallInfo> sentMessage = new ArrayList<CallInfo>();
    /**
     * Fire time of the pending timer event, or null when none is armed. handleTimerEvent clears it
     * so that the next setTimer call arms a fresh one.
     */
    Date scheduledTimerDate = null;
    TimeService timeService;
    EventBus eventBus;
    boolean stop;
    Thread statsThread;
    /**
     * Shared tick value that reclassifyVoice reads. authorizeVoice, setVoiceCAE and
     * setTelephonyRestriction set it just before reclassifying. Several methods take a parameter
     * of the same name that hides this field.
     */
    long currTicks;
    /**
     * Latest restriction event. checkTelephonyAllow consults it for exception-plan allow lists,
     * and while it is null no exception is granted.
     */
    TelephonyRestrictionEvent lastTre;
    StaticConfiguration staticConfig;
    boolean enforceVoice = ENFORCE_VOICE_DEFAULT;
    boolean enforceSms = ENFORCE_SMS_DEFAULT;
    boolean multiPartyCallingAllowed = true;
    /**
     * Voice and messaging halves of the latest policy data, split by
     * handleClassificationAndEnforcementEvent. While the needed one is null, authorize returns
     * null.
     */
    ClassificationAndEnforcement voiceCAE;
    ClassificationAndEnforcement messagingCAE;

    /**
     * Remaining voice allowance in milliseconds per charging policy id. An id with no entry is
     * treated as unlimited.
     */
    Map<Long, Long> voiceUsageLimitMap = new HashMap<Long, Long>();
    /**
     * Remaining message count per charging policy id. A null or missing value means no limit is
     * checked.
     */
    Map<Long, Long> messagingUsageLimitMap = new HashMap<Long, Long>();
    /**
     * Last split data applied, compared with each new event so unchanged data is not re-applied.
     */
    private ClassificationAndEnforcement lastSentVoiceCAE = null;
    private ClassificationAndEnforcement lastSentMessagingCAE = null;
    PersistenceManager persistenceManager;
    private ChargingManager chargingManager;
    private ConnectivityInfo connectivityInfo;
    /**
     * libphonenumber utility used to compare dialed numbers with preferred destinations.
     */
    private PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
    /**
     * Runs charging-manager hand-offs off the caller's thread. ownExecutor is the one created in
     * onCreate and is the only one shut down in onDestroy.
     */
    private Executor executor;
    private ExecutorService ownExecutor;
    /**
     * Volatile because authorize reads it without taking the lock.
     */
    private volatile boolean inEmergencyMode;
    /**
     * Created in onStart. Until then enqueueSms drops messages and dequeueSms returns null.
     */
    SmsQueue smsQueue = null;

    private PhoneInterfaceEmbedded phoneIf;

    public PhoneEnforcement(PhoneInterfaceEmbedded phoneIf) {
        this.phoneIf = phoneIf;
    }

    /**
     * Holds an SMS that could not be decided yet, or that was refused by the exception-plan check,
     * so it can later be taken out through dequeueSms.
     */
    private void enqueueSms(RawSMSMessage message) {
        if (message != null && smsQueue != null) {
            smsQueue.enqueue(message);
        }
    }

    public RawSMSMessage dequeueSms() {
        if (smsQueue == null) {
            return null;
        } else {
            return smsQueue.dequeue();
        }
    }

    /**
     * Writes one record per active voice call and advances each call's lastReport to currTicks. It
     * does not deduct anything from the allowances; doVoiceUsage does that.
     */
    private void flushVoiceUsage(Long currTicks) {
        List<VoiceUsageRecord> vrList = gatherVoiceUsage(currTicks);
        sendVoiceUsage(vrList);
    }

    /**
     * Only VOICE entries are reported. Each record's duration runs from call.start, so repeated
     * periodic records carry the cumulative duration since start.
     */
    private List<VoiceUsageRecord> gatherVoiceUsage(Long currTicks) {
        List<VoiceUsageRecord> vrList = new ArrayList<VoiceUsageRecord>();
        if (activeCalls.size() > 0) {
            Iterator<CallInfo> callIter = activeCalls.iterator();
            while (callIter.hasNext()) {
                CallInfo call = callIter.next();
                if (call.spt == ClientServicePolicyType.VOICE) {
                    VoiceUsageRecord vr = createVoiceUsageRecord(currTicks, call);
                    if (vr != null) {
                        vrList.add(vr);
                    }
                }
            }
        }
        return vrList;
    }

    /**
     * An empty list sends nothing. With a charging manager, records go to it asynchronously and
     * its exceptions are only logged; without one, they are published as a usage report event.
     */
    private void sendVoiceUsage(List<VoiceUsageRecord> vrList) {
        if (vrList.size() > 0) {
            final VoiceUsageReport vReport = new VoiceUsageReport();
            vReport.setRecords(vrList);

            LOG.debug("Charging {}", vReport);

            // vReport is final so the anonymous task can capture it. Failures are logged and not
            // returned to the caller.
            if (chargingManager != null) {
                // Hand the report to the charging manager on the executor thread
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            chargingManager.addRecords(vReport);
                        } catch (Exception e) {
                            LOG.error("Could not add usage report", e);
                        }
                    }
                });
            } else {
                eventBus.publish(new CEAUsageReportEvent(vReport), false);
            }
        }
    }

    /**
     * Messaging reports always go on the event bus, even when a charging manager is set.
     */
    private void sendMessagingUsage(List<MessagingUsageRecord> msgList) {
        if (msgList.size() > 0) {
            MessagingUsageReport mReport = new MessagingUsageReport();
            mReport.setRecords(msgList);
            eventBus.publish(new CEAUsageReportEvent(mReport), false);
        }
    }

    /**
     * Milliseconds since the last report, or since start if none. Example: start 10000, no report,
     * currTicks 25000 gives 15000; after a report at 25000, currTicks 40000 also gives 15000.
     */
    private long getPendingUsage(Long currTicks, CallInfo call) {
        Long lastReport = (call.lastReport != null ? call.lastReport : call.start);
        return currTicks - lastReport;
    }

    /**
     * Keeps a single pending timer and only ever moves it earlier. Example: armed for now+30000, a
     * request for 15000 cancels it and re-arms at now+15000, while a request for 60000 changes
     * nothing. The target is wall-clock time from getTime, not elapsed ticks.
     */
    private synchronized void setTimer(long time) {
        Date target = new Date(timeService.getTime().getTime() + time);
        // No timer is armed, so arm one directly.
        if (scheduledTimerDate == null) {
            scheduledTimerKey = timeService.publishDelayedEvent(target, eventBus, new CEAPhoneEnforcementTimerEvent());
            scheduledTimerDate = target;
        } else if (target.before(scheduledTimerDate)) {
            timeService.cancelDelayedEvent(scheduledTimerKey);
            scheduledTimerKey = timeService.publishDelayedEvent(target, eventBus, new CEAPhoneEnforcementTimerEvent());
            scheduledTimerDate = target;
        }
    }

    /**
     * Drains sentMessage under the lock. Each entry is removed as its record is built, so each
     * accounted message is reported once.
     */
    void flushMessagingUsage(Long currTicks) {
        synchronized (this) {
            List<MessagingUsageRecord> msgList = new ArrayList<MessagingUsageRecord>();
            if (sentMessage.size() <= 0) {
                return;
            }

            Iterator<CallInfo> callIter = sentMessage.iterator();
            while (callIter.hasNext()) {
                CallInfo call = callIter.next();
                MessagingUsageRecord mr = createMessagingUsageRecord(currTicks, call);
                callIter.remove();
                msgList.add(mr);
            }
            sendMessagingUsage(msgList);
        }
    }

    /**
     * Snapshot of unreported milliseconds per active call, taken while lastReport still holds the
     * previous report time.
     */
    private Map<CallInfo, Long> calculatePendingUsage(long currTicks) {
        Map<CallInfo, Long> account = new HashMap<CallInfo, Long>();
        Iterator<CallInfo> i = activeCalls.iterator();
        while (i.hasNext()) {
            CallInfo call = i.next();
            long pending = getPendingUsage(currTicks, call);
            account.put(call, pending);
        }
        return account;
    }

    /**
     * Periodic voice step: snapshot pending usage, write records (which moves lastReport forward),
     * then deduct each call's share from its charging policy. A deduction can trigger
     * re-authorization or a hang-up.
     */
    void doVoiceUsage(Long currTicks) {
        synchronized (this) {
            LOG.debug("Usage check - started");

            // With no active call there is nothing to deduct, and the forced-stop check below is
            // skipped too.
            if (activeCalls.size() == 0) {
                LOG.debug("Usage check - no call in progress");
                return;
            }

            // Pending usage must be calculated before the flush, which resets
            // each call's last report time
            Map<CallInfo, Long> account = calculatePendingUsage(currTicks);

            flushVoiceUsage(currTicks);

            Iterator<Map.Entry<CallInfo, Long>> i = account.entrySet().iterator();
            while (i.hasNext()) {
                Map.Entry<CallInfo, Long> e = i.next();
                CallInfo call = e.getKey();
                long pending = e.getValue().longValue();

                // Passing the call lets the deduction also test that call's per-call allowance.
                // Example: 15000 pending on a policy with 20000 left leaves 5000.
                modifyVoiceUsageLimitLocked(currTicks, call.getChargingPolicyId(), -pending, call);
            }

            // If the phone reports no call but entries remain in activeCalls, accounting on each
            // of them is stopped. It works on a copy because stopVoiceAccouting removes entries
            // from activeCalls.
            if (!phoneIf.hasActiveCall()) {
                List<CallInfo> tempCopy = new ArrayList<CallInfo>(activeCalls);
                Iterator<CallInfo> callIter = tempCopy.iterator();
                while (callIter.hasNext()) {
                    CallInfo call = callIter.next();
                    LOG.warn("Force stopping accounting on call {} {}", call.address, call.uuid);
                    stopVoiceAccouting(call.uuid);
                }
            }
        }
    }

    /**
     * Timer handler: messaging is flushed first, then voice is deducted, then the next timer is
     * armed from the same tick value.
     */
    private void handleTimerEvent() {
        Long currTicks = timeService.getElapsedTime();

        // Clearing the stored timer first lets scheduleNextVoiceUsageReport arm a new timer even
        // when it is later than the one that just fired.
        scheduledTimerDate = null;
        scheduledTimerKey = 0;

        // Flush any pending Message usage
        flushMessagingUsage(currTicks);

        // Do Voice Usage Processing
        doVoiceUsage(currTicks);

        // Set the next timer
        scheduleNextVoiceUsageReport(currTicks);

    }

    /**
     * Returns the milliseconds left on the call's charging policy after taking off this call's
     * unreported time, lowered to what remains of the per-call allowance if that is less. Example:
     * 100000 left, last report at 40000, currTicks 70000 gives 70000. With no entry for the
     * call's charging policy id in voiceUsageLimitMap, only the per-call allowance limits it.
     */
    Long getRemainingUsageLimit(CallInfo call, Long currTicks) {
        Long rval;
        Long left = voiceUsageLimitMap.get(call.getChargingPolicyId());
        // With no tracked limit the shared value is Long.MAX_VALUE, so only the per-call allowance
        // can bring it down.
        if (left == null) {
            rval = Long.MAX_VALUE;
        } else if (call.lastReport == null) {
            rval = left - (currTicks - call.start);
        } else {
            rval = left - (currTicks - call.lastReport);
        }
        // Use the per-call allowance if it runs out first
        Long cpLeft = getRemainingPerCallAllowance(call);
        if (cpLeft != null && cpLeft < rval) {
            rval = cpLeft;
        }
        return (rval);
    }

    /**
     * Per-call allowance in milliseconds: the limit in seconds times 1000, minus the time since
     * start. Example: 120 s limit, started 30000 ms ago, gives 90000. Before start it returns the
     * full limit. It returns null with no call, no activity or no limit. It reads the clock itself
     * rather than taking a tick argument.
     */
    private Long getRemainingPerCallAllowance(CallInfo call) {
        if (call != null && call.caesa != null) {
            Long cappedPerCallUsageLimit = call.caesa.getPerCallUsageLimitInSeconds();
            if (cappedPerCallUsageLimit != null) {
                if (call.start != null) {
                    return cappedPerCallUsageLimit * 1000 - (timeService.getElapsedTime() - call.start);
                } else {
                    return cappedPerCallUsageLimit * 1000;
                }
            }
        }
        return null;
    }

    /**
     * Arms one timer for all active calls: the shortest per-call share of a report interval, or
     * just before the tightest shared allowance runs out.
     */
    private void scheduleNextVoiceUsageReport(Long currTicks) {
        synchronized (this) {
            // Counts calls not being torn down. If every active call is terminating, no new timer
            // is armed.
            int gcount = 0;
            Iterator<CallInfo> callIter = activeCalls.iterator();
            while (callIter.hasNext()) {
                CallInfo call = callIter.next();
                if (!call.terminating) {
                    gcount++;
                }
            }
            // Can only do this if something is active
            if (gcount != 0) {
                // Both minimums are found over every active call, terminating ones included.
                Long minLimit = null;
                Long minRptInt = null;
                Map<Long, Integer> cidCount = new HashMap<Long, Integer>();

                callIter = activeCalls.iterator();

                // Count how many activeCalls are using the same
                // ChargingPolicyId
                while (callIter.hasNext()) {
                    CallInfo call = callIter.next();

                    // A null charging policy id is a valid map key, so unbound calls are counted
                    // together.
                    Long chargingPolicyId = call.getChargingPolicyId();

                    Integer lcount = cidCount.get(chargingPolicyId);
                    if (lcount == null) {
                        cidCount.put(chargingPolicyId, 1);
                    } else {
                        cidCount.put(chargingPolicyId, lcount + 1);
                    }
                }

                callIter = activeCalls.iterator();
                while (callIter.hasNext()) {
                    CallInfo call = callIter.next();

                    // Report interval and remaining limit are shared among
                    // the calls on the same charging policy
                    long rptInt = call.getReportInterval();
                    // Number of active calls on this call's charging policy, always at least 1
                    // because the call itself was counted.
                    int activeCallPolicyAndActor = cidCount.get(call.getChargingPolicyId());
                    // Calls sharing a policy split the interval. Example: two calls with a 60000
                    // interval each get 30000.
                    long actorRptInt = rptInt / activeCallPolicyAndActor;

                    if (minRptInt == null || actorRptInt < minRptInt) {
                        minRptInt = actorRptInt;
                    }

                    Long limit = getRemainingUsageLimit(call, currTicks);
                    // The remaining allowance is split the same way because every call on the
                    // policy draws it down. Example: 40000 left across two calls gives 20000 each.
                    long limitPerActor = limit / activeCallPolicyAndActor;
                    if (minLimit == null || limitPerActor < minLimit) {
                        minLimit = limitPerActor;
                    }
                }
                // Example: minLimit 20000 and minRptInt 30000 give 19000. minLimit 800 fails the
                // positive check (800 - 1000 < 0), so minRptInt is used; a zero or negative limit
                // does the same.
                long nextTimerInterval;

                // Fire 1 sec before the allowance runs out if that comes
                // before the next report, otherwise at the report interval
                if (minLimit <= minRptInt && (minLimit - VOICE_PREEMPT_TIMER) > 0) {
                    nextTimerInterval = minLimit - VOICE_PREEMPT_TIMER;
                } else {
                    nextTimerInterval = minRptInt;
                }
                // setTimer keeps any earlier timer already armed.
                setTimer(nextTimerInterval);
            }
        }
    }

    /**
     * Binds the services from the context and subscribes to the eight event types that onEvent
     * handles.
     */
    @Override
    public void onCreate(Context context) {
        timeService = context.getTimeService();
        eventBus = context.getEventService();
        persistenceManager = context.getPersistenceManager();
        devInfo = context.getDevInfoService();
        staticConfig = context.getStaticConfig();
        // Single-thread executor, so charging-manager hand-offs run one at a time in submission
        // order unless setExecutor replaces it.
        ownExecutor = Executors.newSingleThreadExecutor();
        executor = ownExecutor;

        eventBus.subscribe(CEAPhoneEnforcementTimerEvent.class, this);
        eventBus.subscribe(ClassificationAndEnforcementEvent.class, this);
        eventBus.subscribe(ConnectivityChangeEvent.class, this);
        eventBus.subscribe(TelephonyRestrictionEvent.class, this);
        eventBus.subscribe(ResetUsageEvent.class, this);
        eventBus.subscribe(ModifyCapEvent.class, this);
        eventBus.subscribe(SystemConfigCompletedEvent.class, this);
        eventBus.subscribe(DebugDumpEvent.class, this);

    }

    /**
     * Creates the SMS queue over persistence. Any call already up when enforcement starts has no
     * authorization, so it is hung up unless the phone reports isInEcm.
     */
    @Override
    public void onStart() {
        smsQueue = new SmsQueue(persistenceManager);
        if (phoneIf.hasActiveCall() && !phoneIf.isInEcm()) {
            LOG.error("Call in progress at service start-up, hanging up");
            phoneIf.hangupCalls();
        }
    }

    @Override
    public void onStop() {

    }

    /**
     * Unsubscribes the same eight event types. Shutting down the executor stops new hand-offs,
     * while tasks already submitted still run.
     */
    @Override
    public void onDestroy() {
        eventBus.unsubscribe(CEAPhoneEnforcementTimerEvent.class, this);
        eventBus.unsubscribe(ClassificationAndEnforcementEvent.class, this);

        eventBus.unsubscribe(ConnectivityChangeEvent.class, this);
        eventBus.unsubscribe(TelephonyRestrictionEvent.class, this);
        eventBus.unsubscribe(ResetUsageEvent.class, this);
        eventBus.unsubscribe(ModifyCapEvent.class, this);
        eventBus.unsubscribe(SystemConfigCompletedEvent.class, this);
        eventBus.unsubscribe(DebugDumpEvent.class, this);
        if (ownExecutor != null) {
            ownExecutor.shutdown();
        }
    }

    /**
     * Sets the stop flag and waits for statsThread if one was set. If the wait is interrupted,
     * that is logged and the flag stays set.
     */
    public void stop() {
        try {
            stop = true;
            if (statsThread != null) {
                statsThread.join();
            }
        } catch (InterruptedException e) {
            LOG.error("interrupted", e);
        }
    }

    /**
     * Integer codes as received from the telephony layer. d2ud compares only against
     * MOBILE_ORIGINATED.
     */
    public class TelephonyConstants {

        public static final int MOBILE_TERMINATED = 2;
        public static final int MOBILE_ORIGINATED = 1;
        public static final int SMS_TYPE_SMS = 10;
        public static final int SMS_TYPE_VMI = 11;
        public static final int SMS_TYPE_WAP_PUSH = 12;
        public static final int SMS_TYPE_BROADCAST = 13;
    }

    /**
     * Any value other than MOBILE_ORIGINATED, including unknown codes, maps to MOBILE_TERMINATED.
     */
    ClientUsageDirection d2ud(int numberCode) {
        if (numberCode == TelephonyConstants.MOBILE_ORIGINATED) {
            return ClientUsageDirection.MOBILE_ORIGINATED;
        } else {
            return ClientUsageDirection.MOBILE_TERMINATED;
        }
    }

    /**
     * Builds a record and moves call.lastReport to currTicks as a side effect. Callers that need
     * pending usage must compute it before calling this. The duration runs from call.start.
     */
    private VoiceUsageRecord createVoiceUsageRecord(Long currTicks, CallInfo call) {
        VoiceUsageRecord vr = new VoiceUsageRecord();
        vr.setDirectoryNumber(call.address);
        vr.setDirection(call.ud);
        vr.setDurationInMillis(currTicks - call.start);
        // The end flag is true only after stopVoiceAccouting has set end. Exhaustion
        // re-authorization sets it on its own record.
        boolean callEnd = call.end != null;
        vr.setCallEndFlag(callEnd);
        vr.setFilter(call.filter);
        vr.setCallStartTime(call.startTime);
        vr.setControlPolicy(call.cp);

        if (connectivityInfo != null) {
            vr.setMcc(connectivityInfo.getMcc());
            vr.setMnc(connectivityInfo.getMnc());
            vr.setSid(connectivityInfo.getSid());
            vr.setNid(connectivityInfo.getNid());
            // When several network groups are present, only the first one in the set's iteration
            // order is recorded.
            if (!connectivityInfo.getNetworkGroupIds().isEmpty()) {
                vr.setNetworkGroupName(connectivityInfo.getNetworkGroupIds().iterator().next());
            }
        } else {
            LOG.debug("Connectivity info not available for voice usage record.");
        }

        call.lastReport = currTicks;
        LOG.debug("Voice usage record {} {} {}", vr.getDirectoryNumber(), vr.getDurationInMillis(),
                vr.getNetworkGroupName());

        return vr;
    }

    /**
     * Message records carry no duration. The timestamp is the time the message was accounted,
     * taken from call.startTime.
     */
    private MessagingUsageRecord createMessagingUsageRecord(Long currTicks, CallInfo call) {
        MessagingUsageRecord mr = new MessagingUsageRecord();
        mr.setMessageType(call.messageType);
        mr.setDirectoryNumber(call.address);
        mr.setDirection(call.ud);
        mr.setFilter(call.filter);
        mr.setControlPolicy(call.cp);
        // Unlike voice records, this does not set lastReport.
        mr.setTimestamp(call.startTime);

        if (connectivityInfo != null) {
            mr.setMcc(connectivityInfo.getMcc());
            mr.setMnc(connectivityInfo.getMnc());
            mr.setSid(connectivityInfo.getSid());
            mr.setNid(connectivityInfo.getNid());
            if (!connectivityInfo.getNetworkGroupIds().isEmpty()) {
                mr.setNetworkGroupName(connectivityInfo.getNetworkGroupIds().iterator().next());
            }
        } else {
            LOG.debug("Connectivity info not available for messaging usage record.");
        }

        LOG.debug("Messaging usage record {} {}", mr.getDirectoryNumber(), mr.getNetworkGroupName());

        return mr;
    }

    /**
     * Publishes call progress. For SWITCHING_PLAN the current time is given as the start of the
     * new plan segment; other statuses give the call's own start. The call must already be bound
     * to an activity, because caesa is dereferenced.
     */
    private void publishVoiceCallProgressEvent(CallInfo call, CallStatus status) {
        Long start = null;
        Date startTime = null;
        if (status == CallStatus.SWITCHING_PLAN) {
            start = timeService.getElapsedTime();
            startTime = timeService.getTime();
        } else {
            start = call.start;
            startTime = call.startTime;
        }
        // The last argument tells listeners whether this call has reached the per-call limit of
        // its current charging policy.
        VoiceCallProgressEvent event = new VoiceCallProgressEvent(status, call.uuid, timeService.getTime().getTime(),
                start, startTime, call.cp, call.filter, call.address,
                call.cpPerCallLimitHit.contains(call.caesa.getChargingPolicyId()));
        eventBus.publish(event, false);
    }

    /**
     * Begins metering a voice call authorized earlier. The fixed voice and emergency tokens return
     * true without any tracking. An unknown token, or one already started, returns false.
     */
    public boolean startVoiceAccounting(String accountToken) {
        LOG.debug("startVoiceAccounting {}", accountToken);
        if (VOICE_FAKE_UUID.equals(accountToken)) {
            LOG.debug("Skipping accounting VOICE");
            return true;
        }
        if (EMC_UUID.equals(accountToken)) {
            LOG.debug("Skipping accounting emergency VOICE");
            return true;
        }

        synchronized (this) {
            CallInfo call = callInfoMap.get(accountToken);
            if (call != null) {
                // A second start for the same token is refused, so a call's start time is never
                // overwritten here.
                if (call.start != null) {
                    LOG.error("Voice to {} uuid {} is being accounted twice???", call.address, call.uuid);
                    return false;
                }
                LOG.debug("Voice START {} uuid {}", call.address, call.uuid);
                // Setting start moves the call into the metered state that getPendingUsage,
                // getRemainingPerCallAllowance and the timer rely on.
                call.start = timeService.getElapsedTime();
                call.startTime = timeService.getTime();
                activeCalls.add(call);
                publishVoiceCallProgressEvent(call, CallStatus.START);

                // Now that we have a new Call Started, schedule the next
                // report/limit timers
                scheduleNextVoiceUsageReport(call.start);

                // The entry stays in callInfoMap until stopVoiceAccouting removes it.
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Ends metering for a call: deducts the unreported time, sends a final record with the end
     * flag, publishes END and drops the call from both collections.
     */
    public void stopVoiceAccouting(String accountToken) {

        LOG.debug("stopVoiceAccounting {}", accountToken);
        if (VOICE_FAKE_UUID.equals(accountToken)) {
            LOG.debug("Skipping accounting VOICE");
            return;
        }
        if (EMC_UUID.equals(accountToken)) {
            LOG.debug("Skipping accounting emergency VOICE");
            return;
        }

        synchronized (this) {
            LOG.debug("Voice STOP uuid {}", accountToken);
            // Removed from the map first, so a repeated stop for the same token only logs that the
            // call was not found.
            CallInfo call = callInfoMap.remove(accountToken);

            if (call != null) {
                // An authorization that never started is dropped without a record or deduction.
                if (call.start == null) {// Accounting was never started
                    return;
                }
                // One tick value is used for the end time, the pending time and the record, so all
                // three agree.
                Long currTicks = timeService.getElapsedTime();
                call.end = currTicks;
                // Must come before createVoiceUsageRecord, which sets lastReport to currTicks and
                // would make this zero.
                long pending = getPendingUsage(currTicks, call);

                VoiceUsageRecord item = createVoiceUsageRecord(currTicks, call);

                if (item != null) {
                    // Passing no call context skips the per-call check for a call that is ending,
                    // but exhaustion can still re-authorize other calls on the same policy.
                    modifyVoiceUsageLimitLocked(currTicks, call.caesa.getChargingPolicyId(), -pending);
                    sendVoiceUsage(Arrays.asList(item));
                }
                publishVoiceCallProgressEvent(call, CallStatus.END);
                LOG.debug("Voice END {} uuid {}", call.address, call.uuid);
                // Removed last, so while the final deduction and events run, the call is still in
                // activeCalls with end set, which keeps it out of re-authorization.
                activeCalls.remove(call);
            } else {
                LOG.error("Can't find info for Call uuid {}", accountToken);
            }
        }
    }

    /**
     * Drops an authorization that was never used. It refuses if the call is active. A messaging
     * entry gets back the one message deducted at authorization. Example: 5 left, authorize brings
     * it to 4, cleanup restores 5.
     */
    void cleanup(String accountToken) {
        LOG.debug("Cleaning up {}", accountToken);
        synchronized (this) {
            CallInfo call = callInfoMap.get(accountToken);
            if (call != null) {
                // Sanity - check actives to make sure it isn't in there
                if (activeCalls.contains(call)) {
                    LOG.error("{} {} is in active list - not doing", call.address, accountToken);
                    return;
                }
                // Only reached for entries not in activeCalls, so a metered call cannot be
                // discarded here.
                callInfoMap.remove(accountToken);

                // if this is messaging, give back the message that was
                // deducted on authorize
                if (call.spt == ClientServicePolicyType.MESSAGING) {
                    modifyMessagingUsageLimitLocked(call.caesa.getChargingPolicyId(), 1);
                }

            } else {
                LOG.error("Could not find record to clean up {}", accountToken);
            }
        }
    }

    /**
     * The fixed SMS token was never stored, so there is nothing to clean.
     */
    public void cleanupMessaging(String accountToken) {
        if (SMS_FAKE_UUID.equals(accountToken)) {
            return;
        }

        cleanup(accountToken);
    }

    /**
     * When MMS charging is disabled no MMS entry was created, so cleanup is skipped.
     */
    public void cleanupMMS(String accountToken) {
        if (DISABLE_MMS_CHARGING) {
            return;
        }

        cleanup(accountToken);
    }

    /**
     * Passes every token to cleanup, including the fixed voice token, which then only logs that no
     * record was found.
     */
    public void cleanupVoice(String accountToken) {
        cleanup(accountToken);
    }

    /**
     * The fixed SMS token means enforcement was off for this message, so no usage is recorded.
     */
    public void accountSMS(String accountToken) {
        if (SMS_FAKE_UUID.equals(accountToken)) {
            LOG.debug("Skipping accounting SMS");
            return;
        }

        accountMessaging(accountToken);
    }

    public void accountMMS(String accountToken) {
        if (DISABLE_MMS_CHARGING) {
            return;
        }

        accountMessaging(accountToken);
    }

    /**
     * Moves the message from callInfoMap to sentMessage with its timestamp, and makes sure a timer
     * fires within the aggregation interval. Because the entry is removed, a second account with
     * the same token only logs that it was not found.
     */
    private void accountMessaging(String accountToken) {
        synchronized (this) {
            CallInfo call = callInfoMap.remove(accountToken);
            if (call != null) {
                if (call.start == null) {
                    call.start = timeService.getElapsedTime();
                    call.startTime = timeService.getTime();
                    sentMessage.add(call);

                    LOG.debug("Accounting SMS {} uuid {}", call.address, call.uuid);
                    // setTimer only moves a timer earlier, so an earlier voice timer already armed
                    // also flushes this message.
                    setTimer(MESSAGING_REPORT_AGGREGATION_INTERVAL);
                } else {
                    LOG.error("SMS to {} uuid {} is being accounted twice???", call.address, call.uuid);
                }
            } else {
                LOG.error("Can't find info for SMS uuid {}", accountToken);
            }
        }
    }

    /**
     * Shorter overloads pass null for the message type and SMS details, so the messaging matcher
     * sees nulls for those fields.
     */
    private String authorize(String address, ClientUsageDirection ud, ClientServicePolicyType spt, CallInfo call) {
        return authorize(address, ud, spt, null, call);
    }

    private String authorize(String address, ClientUsageDirection ud, ClientServicePolicyType spt,
            ClientMessagePlanType messageType, CallInfo call) {
        return authorize(address, ud, spt, messageType, call, null, null, null, null, null);
    }

    /**
     * Core decision. It walks service activities and filters in order: the first ALLOW returns a
     * uuid, a non-exception BLOCK returns null at once, DISALLOW_FOR_PLAN excludes that plan's
     * later filters, and a capped match is recorded while the walk goes on. With call non-null it
     * re-authorizes that call in place. Otherwise it creates a new entry.
     */
    private String authorize(String address, ClientUsageDirection ud, ClientServicePolicyType spt,
            ClientMessagePlanType messageType, CallInfo call, Integer teleId, Integer port, String mime, String body,
            RawSMSMessage smsMessage) {
        LOG.debug("Authorizing # {} direction {} type {} messaging {} teleId {} port {} mime {}", address, ud, spt,
                messageType, teleId, port, mime);

        // Only logging; the message type is not used to choose a filter.
        if (spt == ClientServicePolicyType.MESSAGING && messageType != null) {
            LOG.debug("Message Type {}", messageType);
        }

        // Emergency check... If this is the first auth, allow an emergency
        // number dialed out, or a MOBILE_TERMINATED call while in emergency
        // mode, right away
        if (spt == ClientServicePolicyType.VOICE
                && ((inEmergencyMode && ud.equals(ClientUsageDirection.MOBILE_TERMINATED)
                        || (phoneIf.isEmergencyNumber(address) && ud.equals(ClientUsageDirection.MOBILE_ORIGINATED)))
                        && call == null)) {
            // The emergency entry is stored under the fixed key and skips every filter and
            // allowance check.
            call = new CallInfo();
            call.address = address;
            call.ud = ud;
            call.uuid = EMC_UUID;
            call.spt = spt;
            call.auth = timeService.getElapsedTime();
            callInfoMap.put(call.uuid, call);
        }

        // A re-authorization of an existing emergency call also returns at once, so emergency
        // calls are never hung up by reclassification.
        if (call != null) {
            if (EMC_UUID.equals(call.uuid)) {
                LOG.debug("Emergency call authorized {}, {}", call.uuid, call.address);
                return call.uuid;
            }
        }

        // Every type other than VOICE uses the messaging data, MMS included.
        ClassificationAndEnforcement cae;
        if (spt == ClientServicePolicyType.VOICE) {
            cae = voiceCAE;
        } else {
            cae = messagingCAE;
        }
        // With no policy data yet, an SMS is queued for later and null is returned without
        // publishing a notification.
        if (cae == null) {
            if (smsMessage != null) {
                LOG.debug("no cae yet enqueuing");
                enqueueSms(smsMessage);
            }
            return null;
        }

        // disabledPlans gathers plans excluded by DISALLOW_FOR_PLAN during this call only.
        // ceaMatchInfoList gathers the CAP, BLOCK and DISALLOW outcomes for the notification.
        List<Plan> disabledPlans = new ArrayList<Plan>();
        List<CEAMatchInfo> ceaMatchInfoList = new ArrayList<CEAMatchInfo>();

        // The whole walk runs under the lock so allowances and the call's fields cannot change
        // between the check and the update.
        synchronized (this) {
            for (ClassificationAndEnforcementServiceActivity caesa : cae.getServiceActivities()) {
                // Activities with no filters are skipped, which also keeps get(0) below safe.
                if (caesa.getFilters().size() == 0) {
                    LOG.debug("Empty filter set");
                    continue;
                }
                // The first filter's plan stands for the whole activity: if that plan is disabled,
                // every filter of the activity is skipped.
                if (disabledPlans.contains(caesa.getFilters().get(0).getPlan())) {
                    LOG.debug("Skipping plan {}", caesa.getFilters().get(0).getPlan().getId());
                    continue;
                }
                // Filters are tried in order, so an earlier filter's outcome can end the walk
                // before later ones are reached.
                for (Filter filter : caesa.getFilters()) {
                    if (disabledPlans.contains(filter.getPlan())) {
                        continue;
                    }
                    boolean matched;

                    // Any service type other than VOICE and MESSAGING never matches.
                    if (spt == ClientServicePolicyType.VOICE) {
                        matched = TelephonyMatcher.match(filter, address, ud);
                    } else if (spt == ClientServicePolicyType.MESSAGING) {
                        matched = SmsMatcher.match(filter, address, ud, teleId, port, mime, body);
                    } else {
                        matched = false;
                    }

                    // If we match a filter, check against behavior policy, if one is present
                    String behaviorPolicyId = filter.getBehaviorPolicyId();
                    // A filter with a behavior policy counts only if the number also matches one
                    // of that policy's preferred destinations.
                    if (matched && behaviorPolicyId != null) {
                        ClientPreferredDestinations pds = caesa.getPreferredDestinations().get(behaviorPolicyId);
                        // interpret behavior policy as "preferred destination based filter"
                        if (pds != null) {
                            boolean behaviorMatch = false;
                            try {
                                // Get network country code, SIM country code as fallback
                                String simCountryCode = staticConfig.getSimCountryIso();
                                // The dialed number is read in the region of the current network,
                                // so a local-format number is read as dialed.
                                String networkCountryCode = devInfo.getNetworkCountryIso();
                                // A null or empty network code falls back to the SIM country code.
                                if (networkCountryCode == null || networkCountryCode.equals("")) {
                                    networkCountryCode = simCountryCode;
                                }

                                // If the dialed number cannot be parsed, behaviorMatch stays false
                                // and the filter does not match.
                                Phonenumber.PhoneNumber dialedNumber = phoneNumberUtil.parse(address,
                                        networkCountryCode);
                                for (ClientPreferredDestination pd : pds.getPreferredDestinationList()) {
                                    String storedNumber = pd.getValue();
                                    // Empty stored numbers are skipped, and one entry that fails
                                    // to parse only skips that entry.
                                    if (StringUtils.isNotEmpty(storedNumber)) {
                                        try {
                                            // Numbers in preferred destination list are parsed with the SIM country code
                                            Phonenumber.PhoneNumber preferredNumber = phoneNumberUtil.parse(
                                                    storedNumber, simCountryCode);
                                            // Only an exact match of the entire number counts as a
                                            // preferred destination match
                                            if (phoneNumberUtil.isNumberMatch(dialedNumber,
                                                    preferredNumber) == PhoneNumberUtil.MatchType.EXACT_MATCH) {
                                                LOG.debug("{} matched preferred destination plan {}", dialedNumber,
                                                        filter.getPlan().getId());
                                                behaviorMatch = true;
                                                break;
                                            }
                                        } catch (NumberParseException e1) {
                                            LOG.error("Could not parse preferred destination number");
                                        }
                                    }
                                }
                            } catch (NumberParseException e1) {
                                LOG.error("Could not parse dialed number");
                            }
                            // Both sides are plain booleans, so the result is the same as a
                            // logical and.
                            matched = matched & behaviorMatch;
                        } else {
                            // A filter whose behavior policy id is missing from the activity never
                            // matches.
                            LOG.error("Behavior policy {} on filter is not available, skipping", behaviorPolicyId);
                            matched = false;
                        }
                    }
                    if (matched) {
                        ControlPolicy cp = caesa.getTelephonyControlPolicy();
                        // A matching filter with no control policy has no effect, and the walk
                        // moves on.
                        if (cp == null) {
                            LOG.debug("NO CONTROL POLICY");
                        } else {
                            ClientActionClass action = cp.getAction();
                            // capped yields a CAP entry and the walk continues. perCallCapped
                            // yields no entry and the walk continues too, so a later filter can
                            // still allow.
                            boolean capped = false;
                            boolean perCallCapped = false;
                            ClientPolicy avap = null;
                            // Allowance checks run only for activities bound to a charging policy.
                            // Others go straight to the action.
                            if (caesa.getChargingPolicyId() != null) {
                                // Milliseconds for voice, a message count for messaging, or null
                                // when the id is not tracked.
                                Long amountLeft = getUsageLimit(spt, caesa.getChargingPolicyId());
                                // The per-call limit is checked first. Otherwise an ALLOW
                                // is capped once the remaining allowance is used up.

                                Long perCallRemaining = getRemainingPerCallAllowance(call);
                                // A per-call limit already reached on this policy stays in force
                                // for every later re-authorization of the same call.
                                if (call != null && call.cpPerCallLimitHit.contains(caesa.getChargingPolicyId())) {
                                    LOG.debug("Already capped Per Call Usage limit plan with cid {}",
                                            caesa.getChargingPolicyId());
                                    perCallCapped = true;
                                } else if (perCallRemaining != null && call != null
                                        && (call.caesa == caesa && perCallRemaining <= 1000)) {
                                    // Reached only when the call is currently bound to this same
                                    // activity and has 1000 ms or less left on its per-call
                                    // allowance. Example: a 60 s limit after 59500 ms leaves 500,
                                    // so the call is marked.
                                    LOG.debug("Per Call Usage limit hit cid {}", caesa.getChargingPolicyId());
                                    call.cpPerCallLimitHit.add(caesa.getChargingPolicyId());
                                    perCallCapped = true;
                                } else if ((action == ClientActionClass.ALLOW && amountLeft != null
                                        && ((spt == ClientServicePolicyType.VOICE && amountLeft <= 1000)
                                                || (spt == ClientServicePolicyType.MESSAGING && amountLeft <= 0)))
                                        || caesa.isCapped()) {
                                    // An ALLOW is capped when voice has 1000 ms or less left, or
                                    // messaging has 0 or fewer messages. Example: 800 ms caps a
                                    // call; 1 message still allows and is then deducted to 0. An
                                    // activity flagged capped is capped whatever its action.
                                    LOG.debug("Usage limit hit cid {}", caesa.getChargingPolicyId());
                                    capped = true;
                                }
                                // Minimum-charge check for voice. Example: a 60 s minimum charge
                                // and 45000 ms left gives 60000 > 45000, so the call is capped.
                                // avap is kept for the call on ALLOW.
                                if (!capped && chargingManager != null && spt == ClientServicePolicyType.VOICE) {
                                    avap = chargingManager.getAvaPolicy(filter);
                                    if (avap != null && avap.getMinChargeDurationInSec() != null && amountLeft != null
                                            && avap.getMinChargeDurationInSec() * 1000 > amountLeft) {
                                        LOG.debug("Usage limit {} is less than min charge {}", amountLeft,
                                                avap.getMinChargeDurationInSec() * 1000);
                                        capped = true;
                                    }
                                }
                            }
                            // A CAP entry is recorded and the walk goes on, so a later plan can
                            // still allow the call.
                            if (capped) {
                                if (filter.getPlan() != null) {
                                    LOG.debug("Capped {} plan {}", address, filter.getPlan().getId());
                                } else {
                                    LOG.debug("Capped {} ", address);
                                }
                                CEAMatchInfo ceaMatchInfo = new CEAMatchInfo(filter, cp, CEAActionClass.CAP);
                                ceaMatchInfoList.add(ceaMatchInfo);
                            } else if (perCallCapped) {
                                if (filter.getPlan() != null) {
                                    LOG.debug("Per call limit hit {} plan {}", address, filter.getPlan().getId());
                                } else {
                                    LOG.debug("Per call limit hit {} ", address);
                                }
                            } else {
                                switch (action) {
                                // A plain BLOCK ends the walk. A BLOCK on the plan whose charging
                                // policy carries the marked id passes only addresses that the
                                // restriction event allows.
                                case BLOCK:
                                    LOG.debug("Blocked - {} {}", address, ud);
                                    // Check for exception plan
                                    Plan plan = cp.getPlan();
                                    // getPlan is dereferenced, so a BLOCK control policy is
                                    // expected to have a plan.
                                    ChargingPolicy chargePolicy = plan.getChargingPolicy();
                                    // A plan with no charging policy counts as a plain block.
                                    if (chargePolicy == null || !chargePolicy.getId().equals("-999")) {
                                        // Authorisation failed because of blocked plan
                                        CEAMatchInfo ceaMatchInfo = new CEAMatchInfo(filter, cp, CEAActionClass.BLOCK);
                                        ceaMatchInfoList.add(ceaMatchInfo);
                                        CEANotificationEvent event = new CEANotificationEvent(spt, ceaMatchInfoList,
                                                address, ud);
                                        eventBus.publish(event, false);
                                        return null;
                                    } else {
                                        // The disallowed plan is the exception plan, so only allow the request if the contact is in the allow list
                                        if (checkTelephonyAllow(address, spt)) {
                                            // Allowed by the exception list, so the walk continues
                                            // and some later filter must still ALLOW.
                                            LOG.debug("Exception for {} {}", address, ud);
                                            // continue processing to see if the next plan will allow the
                                            // communication
                                        } else {
                                            // Authorisation failed because of blocked plan
                                            CEAMatchInfo ceaMatchInfo = new CEAMatchInfo(filter, cp,
                                                    CEAActionClass.BLOCK);
                                            ceaMatchInfoList.add(ceaMatchInfo);
                                            // On this exception-plan refusal the SMS is also
                                            // queued, through enqueueSms, before null is returned.
                                            if (smsMessage != null) {
                                                enqueueSms(smsMessage);
                                            }
                                            CEANotificationEvent event = new CEANotificationEvent(spt, ceaMatchInfoList,
                                                    address, ud);
                                            eventBus.publish(event, false);
                                            return null;
                                        }
                                    }
                                    break;

                                // Entries gathered before an ALLOW are dropped, because no
                                // notification is sent when a filter allows.
                                case ALLOW:
                                    if (call != null && filter.equals(call.filter)) {
                                        // No action, exact same filter/plan
                                    } else {
                                        // re-auth on a different filter/plan
                                        // restarts the call's start clock
                                        if (call != null && call.start != null) {
                                            // Only a metered call is reset; a call that has not
                                            // started keeps start null.
                                            call.start = timeService.getElapsedTime();
                                        }
                                    }
                                    // A first-time authorization gets a random uuid and is stored
                                    // so the start, account and cleanup methods can find it.
                                    if (call == null) {
                                        call = new CallInfo();
                                        call.messageType = messageType;
                                        call.address = address;
                                        call.ud = ud;
                                        call.uuid = UUID.randomUUID().toString();
                                        call.spt = spt;
                                        call.auth = timeService.getElapsedTime();
                                        call.avap = avap;
                                        callInfoMap.put(call.uuid, call);
                                    }
                                    // Binds the call to the allowing filter and activity. A
                                    // re-authorization moves it to a different plan here, and avap
                                    // is overwritten even when null.
                                    call.filter = filter;
                                    call.caesa = caesa;
                                    call.cp = cp;
                                    call.avap = avap;
                                    call.suppressCEANotificationEvent = false;

                                    // Deduct one message from the messaging allowance
                                    if (spt == ClientServicePolicyType.MESSAGING) {
                                        // Taken at authorization time, so cleanup must give it
                                        // back if the message is never accounted.
                                        modifyMessagingUsageLimitLocked(call.caesa.getChargingPolicyId(), -1);
                                    }
                                    Plan ctPlan = cp.getPlan();

                                    if (ctPlan != null) {
                                        LOG.debug("Authorized Plan {} uuid {}", cp.getPlan().getName(), call.uuid);

                                    } else {
                                        LOG.debug("Authorized CP {} uuid {}", cp.getId(), call.uuid);
                                    }
                                    // The first ALLOW ends the walk.
                                    return call.uuid;

                                case DISALLOW_FOR_PLAN:
                                    // Disallow for plan (add to disallowed plans)
                                    // Filters of a disallowed plan are skipped in the rest of the iteration
                                    disabledPlans.add(filter.getPlan());

                                    // The match is still recorded so the notification shows which
                                    // plan was skipped.
                                    CEAMatchInfo ceaMatchInfo1 = new CEAMatchInfo(filter, cp,
                                            CEAActionClass.DISALLOW_FOR_PLAN);
                                    ceaMatchInfoList.add(ceaMatchInfo1);

                                    LOG.debug("Skipped {} plan {} ; component {}", address,
                                            filter.getPlan().getId(),
                                            filter.getComponent() != null ? filter.getComponent().getName() : null);
                                    // Any other action has no case here, so it has no effect and
                                    // the walk moves on.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        //if plans are not deployed yet, enqueue sms 
        if (spt == ClientServicePolicyType.MESSAGING && cae.getServicePlanBundle() == null) {
            // Without a service plan bundle, messaging ends here with no notification, and the SMS
            // is queued.
            LOG.debug("Plans is not yet deployed, try to queue message");
            if (smsMessage != null) {
                enqueueSms(smsMessage);
            }
            return null;
        }

        // The suppression covers one failed authorization only and is cleared here, so the next
        // failure notifies again.
        if (call != null && call.suppressCEANotificationEvent) {
            call.suppressCEANotificationEvent = false;
            LOG.debug("Suppressing notifications during reclassification");
        } else {
            // The notification lists every CAP, BLOCK and DISALLOW entry gathered. The list is
            // empty when no filter matched.
            CEANotificationEvent event = new CEANotificationEvent(spt, ceaMatchInfoList, address, ud);
            eventBus.publish(event, false);
        }

        // Reaching here means no filter allowed the request.
        LOG.debug("Auth failed for {} {}", address, ud);
        return null;
    }

    /**
     * Decides whether an exception-plan block may be waived for this address.
     */
    private boolean checkTelephonyAllow(String address, ClientServicePolicyType spt) {
        // Check against the last TRE
        if (lastTre == null) {
            // With no restriction event received, nothing is waived.
            return false;
        }
        // Contact-wide allowances apply only to their own service type and only when the device
        // reports the address as a contact.
        if (spt == ClientServicePolicyType.MESSAGING) {
            if (lastTre.isAllowAllPhoneContactsSms()) {
                if (devInfo.isInContacts(address)) {
                    LOG.debug("Contact sms allow {}", address);
                    return true;
                }
            }
        }

        if (spt == ClientServicePolicyType.VOICE) {
            if (lastTre.isAllowAllPhoneContactsVoice()) {
                if (devInfo.isInContacts(address)) {
                    LOG.debug("Contact voice allow {}", address);
                    return true;
                }
            }
        }

        // Each allowed contact's number is used as a regular expression and tested with find, so
        // it can match anywhere in the address. Example: the pattern 555 matches +15551234.
        for (ClientContactInfo info : lastTre.getAllowedContacts()) {
            Matcher matcher;
            try {
                matcher = Pattern.compile(info.getMdn()).matcher(address);
            } catch (PatternSyntaxException e) {
                // A number that is not a valid regular expression is matched as literal text.
                matcher = Pattern.compile(Pattern.quote(info.getMdn())).matcher(address);
            }
            // A match must also carry the allowance for this service type. Null allowance flags
            // count as false.
            if (matcher.find()) {
                if (info.getAllowSms() != null && info.getAllowSms() && spt == ClientServicePolicyType.MESSAGING) {
                    return true;
                }
                if (info.getAllowVoice() != null && info.getAllowVoice() && spt == ClientServicePolicyType.VOICE) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the fixed SMS token when SMS enforcement is off or this phone and subscription are
     * not enforced. Otherwise it runs the full messaging authorization with the raw message so it
     * can be queued.
     */
    public String authorizeSMS(String address, int direction, Integer teleId, Integer port, String mime, String body,
            RawSMSMessage message) {
        if (!enforceSms) {
            return SMS_FAKE_UUID;
        } else if (!isEnforcingSms(message != null ? message.getPhoneId() : 0,
                message != null ? message.getSubscriptionId() : 0)) {
            // With no message, the enforcement check uses phone id 0 and subscription id 0.
            return SMS_FAKE_UUID;
        }
        return authorize(address, d2ud(direction), ClientServicePolicyType.MESSAGING,
                ClientMessagePlanType.SMS, null, teleId, port, mime, body, message);
    }

    /**
     * Keeps only the part of the dial string before the first ';' and then before the first ','.
     * Example: 5551234,99;1 becomes 5551234,99 and then 5551234.
     */
    protected String stripPauseWait(String address) {
        StringBuilder sb = new StringBuilder(address);
        // The ';' cut goes first, so anything after it is gone before the ',' cut.
        int o = sb.indexOf(";");
        if (o != -1) {
            sb.delete(o, sb.length());
        }
        o = sb.indexOf(",");
        if (o != -1) {
            sb.delete(o, sb.length());
        }
        return sb.toString();
    }

    /**
     * @deprecated This method only works on the default voice subscription. Use
     *             authorizeVoice(String address, int direction, int phoneId, int subscriptionId) instead!
     */
    @Deprecated
    public String authorizeVoice(String address, int direction) {
        // Routes to phone id 0 and subscription id 0.
        return authorizeVoice(address, direction, 0, 0);
    }

    /**
     * Voice entry point. It returns the fixed voice token when not enforcing, null for a refused
     * extra outgoing call, a still-fresh earlier authorization for the same address and direction,
     * or else the result of authorize.
     */
    public String authorizeVoice(String address, int direction, int phoneId, int subscriptionId) {
        if (!isEnforcingVoice(phoneId, subscriptionId)) {
            return VOICE_FAKE_UUID;
        }

        LOG.debug("authorizeVoice address {} direction {}", address, direction);
        // Stored in the shared field and read by the reuse check below.
        currTicks = timeService.getElapsedTime();

        // Strip the pause (,) and wait (;) parts from the address
        address = stripPauseWait(address);
        // The pause and wait parts are stripped first, so reuse and filter matching both see the
        // bare number.
        ClientUsageDirection usageDirection = d2ud(direction);

        // When multi-party calling is off, an outgoing call is refused while any call is being
        // metered, with no notification. Incoming calls are not affected.
        if (!multiPartyCallingAllowed && usageDirection == ClientUsageDirection.MOBILE_ORIGINATED
                && !activeCalls.isEmpty()) {
            LOG.info("Not allowing multi-party call");
            return null;
        }

        // Reuse a pending, not yet started authorization for the same address
        // and direction from the last 5 seconds

        synchronized (this) {
            // Example: a pending authorization made at tick 10000 is reused at 13000 (3000 <
            // 5000), but not at 16000, when a fresh one is created.
            for (CallInfo pending : callInfoMap.values()) {
                if (pending.start == null && pending.auth != null && (currTicks - pending.auth) < VOICE_AUTH_TIMEOUT) {
                    if (addressMatchesForAuth(pending, address, usageDirection) // this is a matching address, MT/MO
                            && pending.ud == usageDirection // MT == MT, MO == MO
                            && pending.spt == ClientServicePolicyType.VOICE) {

                        // The same uuid goes back, so a repeated request while the call is set up
                        // does not create a second entry.
                        return pending.uuid;
                    }
                }
            }
        }

        // authorize is given a null call, so this is always a first-time authorization.
        return authorize(address, d2ud(direction), ClientServicePolicyType.VOICE, null);

    }

    /**
     * Outgoing requests also match a pending address that differs only by a leading plus. Example:
     * a pending +15551234 matches a new outgoing 15551234. Incoming requests need an exact match.
     */
    private boolean addressMatchesForAuth(CallInfo pending, String address, ClientUsageDirection ud) {
        // Also match a pending address that differs only by a leading "+"
        if (pending.address.equals(address)) {
            // Plain string equality, with no number parsing.
            return true;
        } else if (ud == ClientUsageDirection.MOBILE_ORIGINATED && pending.address.equals("+" + address)) {
            LOG.info("Patching up MTK TOA issue");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the fixed MMS token while MMS charging is disabled, otherwise a messaging
     * authorization with the MMS type.
     */
    public String authorizeMMS(String address, int direction) {
        if (DISABLE_MMS_CHARGING) {
            return MMS_FAKE_UUID;
        }

        return authorize(address, d2ud(direction), ClientServicePolicyType.MESSAGING,
                ClientMessagePlanType.MMS, null);
    }

    /**
     * A filter with no direction prints as BOTH. logI chooses info or debug level.
     */
    private void printFilter(Filter e, int i, boolean logI) {
        ClientUsageDirection d = TelephonyMatcher.getUsageDirection(e);
        String directionS;
        if (d == null) {
            directionS = "BOTH";
        } else {
            directionS = d.toString();
        }
        if (logI) {
            LOG.info("    Filter {} {} -> number {} body {} direction {}", i, e.getId(), e.getDirectoryNumberRegEx(),
                    e.getSmsBodyRegex(), directionS);
        } else {
            LOG.debug("    Filter {} {} -> number {} body {} direction {}", i, e.getId(), e.getDirectoryNumberRegEx(),
                    e.getSmsBodyRegex(), directionS);
        }
    }

    /**
     * Logs the policy data activity by activity, skipping activities with no control policy. Voice
     * remaining is shown in seconds, messaging as a count, and unknown when untracked.
     */
    private void printCAE(ClassificationAndEnforcement cae, boolean logI, ClientServicePolicyType serviceType) {
        if (cae == null) {
            return;
        }
        if (logI) {
            LOG.info("-------- {} CAE - START ---------", serviceType);
        } else {
            LOG.debug("-------- {} CAE - START ---------", serviceType);
        }
        // Running filter index across all activities. It is also used to force the header before
        // the first printed filter.
        int f = 0;
        // Subscriptions are compared by reference.
        Subscription lastSub = null;
        for (ClassificationAndEnforcementServiceActivity serviceActivity : cae.getServiceActivities()) {
            ControlPolicy cp = serviceActivity.getTelephonyControlPolicy();
            if (cp != null) {
                Plan pp = null;
                Subscription localLastSub = null;

                Component c = cp.getComponent();
                if (c != null) {
                    pp = c.getPlan();
                    if (pp != null && pp.getOffer() != null) {
                        localLastSub = pp.getOffer().getSubscription();
                    }
                }

                // May be null, and the maps accept null keys.
                Long cid = serviceActivity.getChargingPolicyId();
                String limitRemaining = "unknown";
                if (serviceType == ClientServicePolicyType.VOICE) {
                    if (voiceUsageLimitMap.containsKey(cid)) {
                        // Milliseconds divided by 1000, so 90500 prints as 90.
                        limitRemaining = String.valueOf(voiceUsageLimitMap.get(cid) / 1000);
                    }
                } else {
                    if (messagingUsageLimitMap.containsKey(cid)) {
                        limitRemaining = String.valueOf(messagingUsageLimitMap.get(cid));
                    }
                }
                // Print the header when the subscription changes, or while no
                // filter has been printed yet
                if ((localLastSub != lastSub) || f == 0) {
                    if (logI) {
                        LOG.info("ServicePolicy {}, Subscription {}", (pp != null ? pp.getPolicyId() : "internal"),
                                (localLastSub != null ? localLastSub.getId() : "internal"));
                        LOG.info("  CID {} -> remain {} / limit {}, capped {}", serviceActivity.getChargingPolicyId(),
                                limitRemaining, serviceActivity.getUsageLimit(), serviceActivity.isCapped());
                    } else {
                        LOG.debug("ServicePolicy {}, Subscription {}", (pp != null ? pp.getPolicyId() : "internal"),
                                (localLastSub != null ? localLastSub.getId() : "internal"));
                        LOG.debug("  CID {} -> remain {} / limit {}, capped {}", serviceActivity.getChargingPolicyId(),
                                limitRemaining, serviceActivity.getUsageLimit(), serviceActivity.isCapped());
                    }
                    // Updated only when the header is printed.
                    lastSub = localLastSub;
                }
                if (logI) {
                    LOG.info("  ControlPolicy {} -> {}", cp.getId(), cp.getAction());
                } else {
                    LOG.debug("  ControlPolicy {} -> {}", cp.getId(), cp.getAction());
                }
                // Post-increment numbers filters 0, 1, 2 and so on across the whole dump.
                for (Filter e : serviceActivity.getFilters()) {
                    printFilter(e, f++, logI);
                }
            }
        }
        if (logI) {
            LOG.info("-------- {} CAE - END ---------", serviceType);
        } else {
            LOG.debug("-------- {} CAE - END ---------", serviceType);
        }
    }

    /**
     * Reads the currTicks field, so callers must set it first. It iterates a copy of the keys
     * because authorize and the pruning below change callInfoMap. Authorizations that never
     * started and are older than VOICE_AUTH_TIMEOUT are dropped. Every other voice entry, started
     * or not, is authorized again against the current policy.
     */
    private void reclassifyVoice() {
        // A snapshot of the keys, since entries are removed both here and by authorize.
        List<String> callUUIDs = new ArrayList<String>();
        callUUIDs.addAll(callInfoMap.keySet());
        Iterator<String> i = callUUIDs.iterator();
        while (i.hasNext()) {
            CallInfo call = callInfoMap.get(i.next());
            // The pruning test uses > while authorizeVoice's reuse test uses <, so an entry
            // exactly 5000 ms old is neither reused nor pruned.
            if (call.start == null && call.auth != null && (currTicks - call.auth) > VOICE_AUTH_TIMEOUT) {
                LOG.debug("Pruning orphaned auth {} uuid {}", call.address, call.uuid);
                callInfoMap.remove(call.uuid);
            } else if (call.spt == ClientServicePolicyType.VOICE) {
                // Re-authorize against the current policy; hang up if no
                // longer allowed
                LOG.debug("Re-authorzing call {}", call.address);
                // This passes no suppression flag, so a failed re-authorization here publishes a
                // notification.
                String uuid = authorize(call.address, call.ud, call.spt, call);
                // A failed re-authorization hangs up every call through the phone interface and
                // marks this one terminating.
                if (uuid == null) {
                    phoneIf.hangupCalls();
                    call.terminating = true;
                }
            }
        }
    }

    /**
     * Installs new voice policy data: reports usage up to now, seeds limits for new charging
     * policies, drops limits for removed ones, logs the data and re-authorizes every voice entry.
     */
    boolean setVoiceCAE(ClassificationAndEnforcement cae) {
        synchronized (this) {
            // Set before reclassifyVoice, which reads the field.
            currTicks = timeService.getElapsedTime();
            // Need to do usage here, for all pending calls and report
            flushVoiceUsage(currTicks);

            // Reports are written before the swap so that usage up to now is recorded before the
            // calls are re-checked.
            this.voiceCAE = cae;

            List<Long> ceaCIDList = new ArrayList<Long>();
            for (ClassificationAndEnforcementServiceActivity serviceActivity : this.voiceCAE.getServiceActivities()) {
                Long cid = serviceActivity.getChargingPolicyId();
                ceaCIDList.add(cid);
                // Limits already tracked keep their running balance. Only new ids are seeded.
                if (!voiceUsageLimitMap.containsKey(cid)) {
                    Long limit = serviceActivity.getUsageLimit();
                    if (limit != null) {
                        // Seconds to milliseconds. Example: 600 becomes 600000. A null limit
                        // leaves the id untracked and therefore unlimited.
                        voiceUsageLimitMap.put(cid, limit * 1000);
                    }
                }
            }

            // Remove limits of charging policies that are no longer present
            Iterator<Long> cidIter = voiceUsageLimitMap.keySet().iterator();
            while (cidIter.hasNext()) {
                if (!ceaCIDList.contains(cidIter.next())) {
                    cidIter.remove();
                }
            }

            printCAE(this.voiceCAE, false, ClientServicePolicyType.VOICE);
            // Runs while still holding the lock, so no authorization can interleave with the
            // reclassification.
            reclassifyVoice();
            return true;
        }
    }

    /**
     * Installs messaging policy data. Unlike voice there is no flush and no reclassification,
     * because messages are decided one by one.
     */
    boolean setMessagingCAE(ClassificationAndEnforcement cae) {
        synchronized (this) {
            this.messagingCAE = cae;

            List<Long> ceaCIDList = new ArrayList<Long>();
            for (ClassificationAndEnforcementServiceActivity serviceActivity : this.messagingCAE.getServiceActivities()) {
                Long cid = serviceActivity.getChargingPolicyId();
                ceaCIDList.add(cid);
                if (!messagingUsageLimitMap.containsKey(cid)) {
                    Long limit = serviceActivity.getUsageLimit();
                    // A null limit is stored as null, which getUsageLimit returns and authorize
                    // treats as no limit.
                    messagingUsageLimitMap.put(cid, limit);

                }
            }

            // Remove limits of charging policies that are no longer present
            Iterator<Long> cidIter = messagingUsageLimitMap.keySet().iterator();
            while (cidIter.hasNext()) {
                if (!ceaCIDList.contains(cidIter.next())) {
                    cidIter.remove();
                }
            }
            // Logged at debug level, unlike dumpState which logs at info level.
            printCAE(this.messagingCAE, false, ClientServicePolicyType.MESSAGING);
            return true;
        }
    }

    /**
     * Stores the new restriction and re-authorizes voice calls at once, so a changed allow list
     * can hang up a running call.
     */
    private synchronized boolean setTelephonyRestriction(TelephonyRestrictionEvent event) {
        currTicks = timeService.getElapsedTime();
        lastTre = event;
        reclassifyVoice();
        return true;
    }

    /**
     * Read without the lock when records are built, so a change can land between two records in
     * the same flush.
     */
    private synchronized void setConnectivityInfo(ConnectivityInfo connectivityInfo) {
        this.connectivityInfo = connectivityInfo;
    }

    /**
     * Applies a delta to a voice allowance. The delta is added as-is to the millisecond balance.
     * Pending usage is deducted first so the balance is current before the change.
     */
    boolean modifyVoiceCap(long capGroupId, long usageAmount) {
        synchronized (this) {
            LOG.debug("API - modifyVoiceCap {} {}", capGroupId, usageAmount);
            Long currTicks = timeService.getElapsedTime();

            // Account all pending usage first
            doVoiceUsage(currTicks);
            // Apply the change, which reauthorizes calls if the allowance
            // runs out
            modifyVoiceUsageLimitLocked(currTicks, capGroupId, usageAmount);
            // The limit changed, so the timer may need to fire sooner.
            scheduleNextVoiceUsageReport(currTicks);
            return true;

        }
    }

    /**
     * Adds the delta to the message count. An untracked id is left unchanged.
     */
    synchronized boolean modifyMessagingCap(long capGroupId, long usageAmount) {
        LOG.debug("API - modifyMessagingCap {} {}", capGroupId, usageAmount);
        modifyMessagingUsageLimitLocked(capGroupId, usageAmount);

        return true;
    }

    /**
     * Overwrites the remaining voice allowance with the limit minus the initial usage, in seconds,
     * converted to milliseconds. Example: limit 600 and initial 120 give 480000. It creates the
     * entry if missing.
     */
    boolean resetVoiceUsage(long capGroupId, long usageLimit, long initialValue) {
        synchronized (this) {
            LOG.debug("resetVoiceUsage cid {} usageLimit {}", capGroupId, usageLimit);
            synchronized (this) {
                voiceUsageLimitMap.put(capGroupId, (usageLimit - initialValue) * 1000);
                // The inner synchronized block re-enters the monitor already held.
                scheduleNextVoiceUsageReport(timeService.getElapsedTime());
            }
            return true;
        }
    }

    /**
     * Overwrites the message count. Example: limit 100 and initial 30 give 70. It creates the
     * entry if missing.
     */
    boolean resetMessagingUsage(long capGroupId, long usageLimit, long initialValue) {
        synchronized (this) {
            LOG.debug("resetMessagingCap cid {} usageLimit {}", capGroupId, usageLimit);
            synchronized (this) {
                messagingUsageLimitMap.put(capGroupId, usageLimit - initialValue);
            }
            return true;
        }
    }

    /**
     * Returns null for an untracked id. Any type other than VOICE reads the messaging map.
     */
    Long getUsageLimit(ClientServicePolicyType spt, long capGroupId) {
        if (spt == ClientServicePolicyType.VOICE) {
            return voiceUsageLimitMap.get(capGroupId);
        } else {
            return messagingUsageLimitMap.get(capGroupId);
        }
    }

    /**
     * Adds amount to a tracked count with no lower bound, so the count can go below zero. An
     * untracked id is left unchanged.
     */
    void modifyMessagingUsageLimitLocked(Long capGroupId, long amount) {
        Long amountLeft = messagingUsageLimitMap.get(capGroupId);
        if (amountLeft != null) {
            amountLeft += amount;
            LOG.debug("Messaging cid {} remaining {}", capGroupId, amountLeft);
            messagingUsageLimitMap.put(capGroupId, amountLeft);
        }
    }

    /**
     * No call context, so only the shared allowance can trigger re-authorization.
     */
    void modifyVoiceUsageLimitLocked(long currTicks, Long capGroupId, long amount) {
        modifyVoiceUsageLimitLocked(currTicks, capGroupId, amount, null);
    }

    /**
     * Adds amount to a voice balance. If the balance drops to 1000 ms or less, or the given call's
     * per-call allowance does, every unfinished call on that policy is re-authorized. Example:
     * 1500 left minus 700 gives 800, so those calls are re-checked.
     */
    void modifyVoiceUsageLimitLocked(long currTicks, Long capGroupId, long amount, CallInfo context) {
        synchronized (this) {
            // A zero delta returns before any check, so a call with no pending time cannot trigger
            // re-authorization here.
            if (amount == 0) {
                return;
            }
            // An untracked id is unlimited, so nothing changes and nothing is re-checked.
            Long amountLeft = voiceUsageLimitMap.get(capGroupId);
            LOG.debug("modifyVoiceUsageLimit old {} delta {}", amountLeft, amount);
            if (amountLeft != null) {
                amountLeft += amount;
                LOG.debug("Voice cid {} remaining {}", capGroupId, amountLeft);
                voiceUsageLimitMap.put(capGroupId, amountLeft);
                boolean perCallCapped = false;
                // Check whether the given call has run out of its per-call
                // allowance
                if (context != null) {
                    Long remainingPerCallAllowance = getRemainingPerCallAllowance(context);
                    if (remainingPerCallAllowance != null && remainingPerCallAllowance <= 1000) {
                        perCallCapped = true;
                    }
                }
                // A per-call hit from one call's context re-authorizes all unfinished calls on the
                // same policy, not only that call.
                if (amountLeft <= 1000 || perCallCapped) { // Ran out of the allowance
                    LOG.debug("Ran out of voice allowance cid {}", capGroupId);

                    Iterator<CallInfo> callIter = activeCalls.iterator();
                    while (callIter.hasNext()) {
                        CallInfo call = callIter.next();
                        // Calls already ended by stopVoiceAccouting are skipped. Every active call
                        // must be bound to an activity, because caesa is dereferenced.
                        if (call.caesa.getChargingPolicyId().equals(capGroupId) && call.end == null) {
                            LOG.debug("Reauthorizing {}", call.address);
                            // Built before re-authorization so it covers usage under the old plan.
                            // It also sets lastReport to currTicks.
                            VoiceUsageRecord vr = createVoiceUsageRecord(currTicks, call);
                            // Marks this record as closing the old plan segment even though the
                            // call goes on.
                            vr.setCallEndFlag(true);
                            call.suppressCEANotificationEvent = true;
                            // Re-authorizes in place, and moving to a different filter resets
                            // call.start.
                            String auth = authorize(call.address, call.ud, call.spt, call);

                            // On refusal every call is hung up and the closing record is not sent.
                            if (auth == null) {
                                phoneIf.hangupCalls();
                                LOG.debug("Ran out of voice allowance, hanging up call");
                            } else {
                                // On success the old segment is closed, listeners learn of the
                                // plan switch, and a timer is armed for the new allowance.
                                List<VoiceUsageRecord> vrList = new ArrayList<VoiceUsageRecord>();
                                vrList.add(vr);
                                sendVoiceUsage(vrList);
                                publishVoiceCallProgressEvent(call, CallStatus.SWITCHING_PLAN);

                                // Need to make sure we still have a next timer
                                scheduleNextVoiceUsageReport(timeService.getElapsedTime());

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * While set, incoming voice calls are allowed through the emergency path without any filter
     * check.
     */
    public synchronized void setEmergencyMode(boolean emergencyModeActive) {
        LOG.debug("Emergency mode {} ", emergencyModeActive);
        this.inEmergencyMode = emergencyModeActive;
    }

    /**
     * Dispatches the subscribed event types. Any other event is ignored.
     */
    @Override
    public void onEvent(Event event) {
        if (event instanceof CEAPhoneEnforcementTimerEvent) {
            handleTimerEvent();
        } else if (event instanceof ClassificationAndEnforcementEvent) {

            handleClassificationAndEnforcementEvent((ClassificationAndEnforcementEvent) event);

        } else if (event instanceof ConnectivityChangeEvent) {
            handleConnectivityChangeEvent((ConnectivityChangeEvent) event);

        } else if (event instanceof TelephonyRestrictionEvent) {
            handleTelephonyRestrictionEvent((TelephonyRestrictionEvent) event);

        } else if (event instanceof ResetUsageEvent) {
            handleResetUsageEvent((ResetUsageEvent) event);

        } else if (event instanceof ModifyCapEvent) {
            handleModifyCapEvent((ModifyCapEvent) event);

        } else if (event instanceof SystemConfigCompletedEvent) {
            handleSystemConfigCompletedEvent((SystemConfigCompletedEvent) event);
        } else if (event instanceof DebugDumpEvent) {
            dumpState();
        }
    }

    /**
     * Dumps both policy halves at info level so they appear without debug logging.
     */
    private void dumpState() {
        printCAE(voiceCAE, true, ClientServicePolicyType.VOICE);
        printCAE(messagingCAE, true, ClientServicePolicyType.MESSAGING);
    }

    /**
     * Replaces the enforcement switches. Only later authorizations see them, and calls already
     * authorized are not re-checked.
     */
    private void handleSystemConfigCompletedEvent(SystemConfigCompletedEvent event) {
        SystemConfiguration config = event.getSystemConfig();
        enforceSms = config.isEnforceSms();
        enforceVoice = config.isEnforceVoice();
        multiPartyCallingAllowed = config.isMultiPartyCallingAllowed();
        LOG.info("Enforce: voice {} sms {}", enforceVoice, enforceSms);
    }

    /**
     * Enforcement needs both the global switch and EnforcementContext's answer for the given phone
     * and subscription.
     */
    private boolean isEnforcingVoice(int phoneId, int subscriptionId) {
        if (!enforceVoice) {
            return false;
        } else {
            return EnforcementContext.isEnforcing(phoneId, subscriptionId);
        }
    }

    private boolean isEnforcingSms(int phoneId, int subscriptionId) {
        if (!enforceSms) {
            return false;
        } else {
            return EnforcementContext.isEnforcing(phoneId, subscriptionId);
        }
    }

    /**
     * Dispatches a cap change by plan type. Other types are ignored.
     */
    private void handleModifyCapEvent(ModifyCapEvent event) {
        // A missing cap group id becomes 0.
        long capGroupId = (event.getCapGroupId() == null ? 0 : event.getCapGroupId());
        switch (event.getServicePlanType()) {
        case VOICE:
            modifyVoiceCap(capGroupId, event.getUsageLimitDelta());
            break;
        case MESSAGING:
            modifyMessagingCap(capGroupId, event.getUsageLimitDelta());
            break;
        default:
            break;
        }
    }

    private void handleResetUsageEvent(ResetUsageEvent event) {
        // Missing values become 0. Example: a voice reset with null limit and initial value leaves
        // 0 ms, so the next authorization on that id is capped.
        long capGroupId = (event.getCapGroupId() == null ? 0 : event.getCapGroupId());
        long usageLimit = (event.getUsageLimit() == null ? 0 : event.getUsageLimit());
        long initialValue = (event.getInitialValue() == null ? 0 : event.getInitialValue());
        switch (event.getServicePlanType()) {
        case VOICE:
            resetVoiceUsage(capGroupId, usageLimit, initialValue);
            break;
        case MESSAGING:
            resetMessagingUsage(capGroupId, usageLimit, initialValue);
            break;
        default:
            break;
        }
    }

    /**
     * Takes the lock through setTelephonyRestriction.
     */
    private void handleTelephonyRestrictionEvent(TelephonyRestrictionEvent event) {
        setTelephonyRestriction(event);
    }

    /**
     * Takes the lock through setConnectivityInfo.
     */
    private void handleConnectivityChangeEvent(ConnectivityChangeEvent event) {
        setConnectivityInfo(event.getConnectivityInfo());
    }

    /**
     * Splits incoming policy data into voice and messaging halves, each carrying the same service
     * plan bundle. Activities of any other type are dropped. Each half is applied only when it
     * differs from the last one applied.
     */
    private void handleClassificationAndEnforcementEvent(ClassificationAndEnforcementEvent event) {

        ClassificationAndEnforcement cae = event.getClassificationAndEnforcement();
        // Fresh containers, so the event's object is not changed.
        ClassificationAndEnforcement voiceCAE = new ClassificationAndEnforcement();
        voiceCAE.setServicePlanBundle(cae.getServicePlanBundle());
        ClassificationAndEnforcement messagingCAE = new ClassificationAndEnforcement();
        messagingCAE.setServicePlanBundle(cae.getServicePlanBundle());
        // Activities keep their order, which sets the order in which authorize tries filters.
        for (ClassificationAndEnforcementServiceActivity caesa : cae.getServiceActivities()) {
            switch (caesa.getServicePlanType()) {
            case VOICE:
                voiceCAE.getServiceActivities().add(caesa);
                break;
            case MESSAGING:
                messagingCAE.getServiceActivities().add(caesa);
                break;
            default:
                break;
            }
        }

        // Equality here rests on ClassificationAndEnforcement.equals. An unchanged voice half
        // keeps its balances and skips reclassification.
        if (lastSentVoiceCAE != null && voiceCAE.equals(lastSentVoiceCAE)) {
            LOG.debug("Same voice CAE, skipping");
        } else {
            this.lastSentVoiceCAE = voiceCAE;
            setVoiceCAE(voiceCAE);
        }

        // A half with no activities is still applied when it differs, which leaves every messaging
        // request unmatched.
        if (lastSentMessagingCAE != null && messagingCAE.equals(lastSentMessagingCAE)) {
            LOG.debug("Same messaging CAE, skipping");
        } else {
            this.lastSentMessagingCAE = messagingCAE;
            setMessagingCAE(messagingCAE);
        }
    }

    // Helper methods
    public static boolean isMMSChargingDisabled() {
        // Reports the switch that decides whether MMS is authorized and metered.
        return DISABLE_MMS_CHARGING;
    }

    /**
     * Finds the first voice activity whose charging policy equals cp and applies delta to that
     * policy's balance, re-authorizing if it runs low. Voice policy data must already be set. When
     * no activity matches, it logs and returns.
     */
    @Override
    public synchronized void adjustVoiceAllowance(ChargingPolicy cp, long delta) {
        // Find CP
        // Find CID
        // modify usage limit
        Long cid = null;
        // Activities with no charging policy object are skipped.
        for (ClassificationAndEnforcementServiceActivity activity : voiceCAE.getServiceActivities()) {
            if (activity.getChargingPolicy() != null) {
                if (activity.getChargingPolicy().equals(cp)) {
                    cid = activity.getChargingPolicyId();
                    break;
                }
            }
        }
        if (cid == null) {
            LOG.error("Can't find cid {} {}", cp, delta);
            return;
        }
        // No call context, so only the shared balance is tested.
        modifyVoiceUsageLimitLocked(timeService.getElapsedTime(), cid, delta);
    }

    /**
     * When set, voice usage goes to this manager instead of the event bus, and authorize uses it
     * for the minimum-charge check.
     */
    public void setChargingManager(ChargingManager chargingManager) {
        this.chargingManager = chargingManager;
    }

    /**
     * Replaces the executor used for charging-manager hand-offs. onDestroy still shuts down only
     * the executor created in onCreate.
     */
    protected void setExecutor(Executor executor) {
        this.executor = executor;
    }

}
