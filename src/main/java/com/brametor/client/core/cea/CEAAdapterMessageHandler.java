/*
 * Exchanges requests and replies with a kernel through a CEAAdapter, and turns the kernel's
 * unsolicited messages into EventBus events. Incoming messages go to process(). Stream stats are
 * buffered until a NO_MORE_STREAM_STATS message publishes them as a usage report, notifications
 * that pass isSuppressed are published, comm events trigger reconnects, and reply types are put on
 * messageQueue. The send methods write a request and then block in waitForMessage on that queue.
 * Only process() fills the queue here, so replies must be processed on another thread while a
 * sender waits. A reply timeout publishes RestartServiceEvent, and several send failures publish
 * CEAKernelMissingEvent.
 */
package com.brametor.client.core.cea;

import com.brametor.client.core.ana.ActiveNetworkInfo;
import com.brametor.client.core.ana.ConnectivityInfo;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.event.CEAKernelMissingEvent;
import com.brametor.client.core.event.CEANotificationEvent;
import com.brametor.client.core.event.CEAUsageReportEvent;
import com.brametor.client.core.event.RestartServiceEvent;
import com.brametor.client.core.model.ControlPolicy;
import com.brametor.client.core.model.ControlPolicyCompoundKey;
import com.brametor.client.core.model.StreamStat;
import com.brametor.client.core.model.StreamStatsReport;
import com.brametor.client.core.model.enums.ClientServicePolicyType;
import com.brametor.client.core.time.TimeService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class CEAAdapterMessageHandler {

    private static final Logger LOG = LoggerFactory.getLogger(CEAAdapterMessageHandler.class);

    protected CEAAdapter ceaAdapter;
    protected EventBus eventBus;
    protected TimeService timeService;
    /**
     * Holds only the reply types that process() forwards. It is created without a capacity, so it
     * is unbounded and put() never waits for room. A reply that arrives after its waiter gave up
     * stays here and is seen by the next waitForMessage call.
     */
    protected LinkedBlockingQueue<CEAMessage> messageQueue;
    /**
     * Records gathered between flushes. They are kept across NO_MORE_STREAM_STATS messages while
     * time is not accurate, and cleared only after a report is published.
     */
    protected List<StreamStat> streamStats;
    /**
     * Start of the next report window. It begins at the TimeService time at construction and
     * becomes the end time of each published report.
     */
    protected Date lastStreamStatsTime;
    /**
     * While false, handleMessageNoMoreStreamStats returns early and leaves streamStats to grow
     * until a later flush.
     */
    protected boolean isTimeAccurate = false;
    private volatile boolean suppressNCPs = false;
    /**
     * Pending value that suppressNCPs takes when sendNoMoreFilters receives FILTERS_SWITCHED.
     */
    private volatile boolean suppressNCPsAfterFiltersSwitched = false;
    private volatile boolean suppressNegativeEvents = false;
    private ConnectivityInfo connectivityInfo;
    /**
     * Window length in milliseconds. sendConfig replaces it with the configured seconds times
     * 1000, so 5 seconds gives 5000.
     */
    private long reportingInterval = 5000; //Default 5 seconds

    /**
     * Per-poll wait in milliseconds used for every request that expects a reply.
     */
    protected long MESSAGE_WAIT_TIMEOUT = 60000L;

    protected CEAAdapterMessageHandler(CEAAdapter adapter, EventBus eventBus, TimeService timeService) {
        this.ceaAdapter = adapter;
        this.eventBus = eventBus;
        this.timeService = timeService;
        this.messageQueue = new LinkedBlockingQueue<CEAMessage>();
        this.streamStats = new ArrayList<StreamStat>();
        this.lastStreamStatsTime = timeService.getTime();
    }

    /**
     * Returns false only when connect() fails or the kernel's COMM_VERSION reports a mismatch.
     * While waiting, each other non-null message is passed to process(), so stats and
     * notifications are still handled. Null receives are retried at once, and the loop ends only
     * on a COMM_VERSION message.
     */
    protected boolean sendConnect() {
        if (!ceaAdapter.connect()) {
            return false;
        }
        CEAMessage msg;
        // look for the Comm Version message; any other message is processed meanwhile
        while (true) {
            msg = ceaAdapter.receiveDataMessage();
            if (msg != null && msg.getMessageType() == CEAMessageType.COMM_VERSION) {
                CEAMessageCommVersion commVer = (CEAMessageCommVersion)msg;
                if (!commVer.isCommVersionMatch()) {
                    return false;
                }
                return true;
            }
            if (msg != null) {
                process(msg);
            }
        }
    }

    protected boolean sendConfig(CEAMessageConfig configMsg) {
        // The interval is set before sending, so it changes even when the send or the CONFIG_OK
        // wait fails.
        reportingInterval = configMsg.getFlowStatSendIntervalInSeconds()*1000;

        LOG.debug("Sending config to kernel");
        if (!ceaAdapter.sendMessage(configMsg)) {
            return false;
        }

        CEAMessage response = waitForMessage(CEAMessageType.CONFIG_OK, MESSAGE_WAIT_TIMEOUT);
        // waitForMessage returns either the expected type, KERNEL_ERROR, or null after a timeout
        // or interrupt, so these two checks cover every failure.
        if (response == null || response.getMessageType() == CEAMessageType.KERNEL_ERROR) {
            LOG.error("Config failed");
            return false;
        }
        LOG.debug("Received Config OK");
        return true;
    }

    protected void setTimeAccurate(boolean isAccurate) {
        this.isTimeAccurate = isAccurate;
    }

    public void setConnectivityInfo(ConnectivityInfo connectivityInfo) {
        this.connectivityInfo = connectivityInfo;
    }

    /**
     * Example: suppressNCPs(true) sets both flags to true at once. A later suppressNCPs(false)
     * leaves current suppression on, but the next FILTERS_SWITCHED turns it off.
     */
    protected void suppressNCPs(boolean suppressAfterFiltersSwitched) {
        this.suppressNCPsAfterFiltersSwitched = suppressAfterFiltersSwitched;

        // suppress NCPs now if requested; once filters are switched the flag becomes suppressAfterFiltersSwitched
        suppressNCPs |= suppressAfterFiltersSwitched;
    }

    protected void suppressNegativeEvents(boolean suppress) {
        this.suppressNegativeEvents = suppress;
    }

    /**
     * Decides whether a notification is dropped; every other message type returns false. An empty
     * match list is treated as a No Capable Plan and is dropped under either flag. Otherwise only
     * the last match's action matters. The network check runs only when both connectivityInfo and
     * the notification's network are set, and it drops notifications whose network type is not
     * among the active networks.
     */
    boolean isSuppressed(CEAMessage message) {
        if (message.getMessageType() == CEAMessageType.NOTIFICATION) {
            CEAMessageNotification notification = (CEAMessageNotification) message;

            // We received notification with no matches, so it should be NCP
            if (notification.getMatches().size() == 0) {
                if (suppressNCPs || suppressNegativeEvents) {
                    LOG.debug("Suppressing No Capable Plan");
                    return true;
                }
            } else {
                // Only the final match decides. Earlier matches with any action do not make the
                // notification negative, and a final ALLOW or THROTTLE is never suppressed here.
                final CEAActionClass action = notification.getMatches().get(notification.getMatches().size() - 1).getAction();
                if (suppressNegativeEvents &&
                        (action != CEAActionClass.ALLOW && action != CEAActionClass.THROTTLE)) {
                    LOG.debug("Suppressing Negative notification");
                    return true;
                }
            }
            // When either side is null the notification is kept, so a message without a network is
            // never dropped by this check.
            if (connectivityInfo != null && notification.getActiveNetwork() != null) {
                boolean foundNetwork = false;
                for (ActiveNetworkInfo activeNetwork: connectivityInfo.getActiveNetworks()){
                    if(activeNetwork.getNetworkType() == notification.getActiveNetwork()){
                        foundNetwork = true;
                        break;
                    }
                }

                if(!foundNetwork){
                    LOG.debug("Dropping notification from inactive network {}", notification.getActiveNetwork());
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Returns null on a send failure, a timeout or KERNEL_ERROR. Unlike sendFilter, it publishes
     * no CEAKernelMissingEvent; a timeout still publishes RestartServiceEvent inside
     * waitForMessage.
     */
    protected String getKernelVersion() {
        CEAMessage kernelVersionReq = new CEAMessageKernelVersionReq();

        LOG.debug("Sending version request to kernel");
        if (!ceaAdapter.sendMessage(kernelVersionReq)) {
            return null;
        }

        CEAMessage response = waitForMessage(CEAMessageType.KERNEL_VERSION_RESP, MESSAGE_WAIT_TIMEOUT);
        if (response == null || response.getMessageType() == CEAMessageType.KERNEL_ERROR) {
            return null;
        }
        CEAMessageKernelVersionResp kernelVersionResp = (CEAMessageKernelVersionResp)response;
        LOG.info("Kernel version is " + kernelVersionResp.getKernelVersion());
        return kernelVersionResp.getKernelVersion();
    }

    /**
     * The send result is not checked and no reply is awaited, so the return value is always true.
     */
    protected boolean sendDebugDumpReq() {
        CEAMessage dumpReq = new CEAMessageDebugDumpReq();
        ceaAdapter.sendMessage(dumpReq);
        return true;
    }

    /**
     * Logs each policy with its rate and the message's capped flag, then sends and waits for
     * FILTER_OK. Both a send failure and a bad or missing reply publish CEAKernelMissingEvent. A
     * timeout therefore publishes that event in addition to the RestartServiceEvent from
     * waitForMessage.
     */
    protected boolean sendFilter(CEAMessageFilter filterMsg) {
        LOG.debug("Sending filter to kernel: {}", filterMsg.getFilter());
        for (Map.Entry<ControlPolicyCompoundKey, ControlPolicy> entry : filterMsg.getControlPolicies().entrySet()) {
            LOG.debug("  {} - {}@{}kbps, {}", entry.getKey(), entry.getValue().getAction(), entry.getValue().getRateInKbps(),
                    filterMsg.isCapped() ? "capped" : "not capped");
        }
        if (!ceaAdapter.sendMessage(filterMsg)) {
            LOG.error("Failed to send filter");
            handleCommFailure();
            return false;
        }
        CEAMessage response = waitForMessage(CEAMessageType.FILTER_OK, MESSAGE_WAIT_TIMEOUT);
        if (response == null || response.getMessageType() == CEAMessageType.KERNEL_ERROR) {
            LOG.error("Send filter failed");
            handleCommFailure();
            return false;
        }
        LOG.debug("Received Filter OK");
        return true;
    }

    /**
     * Only forwards to the adapter; no reply is awaited and the result is the adapter's.
     */
    protected boolean sendMessageNetworkStateChanged(final ConnectivityInfo networkInfo) {
        if (!ceaAdapter.setConnectivityInfo(networkInfo)) {
            return false;
        }
        return true;
    }

    /**
     * Sent without waiting for a reply, so true means only that the adapter accepted the message.
     */
    protected boolean sendMessageModifyCap(ClientServicePolicyType type, long increment, Long expires) {
        final CEAMessageModifyCap modifyCap = new CEAMessageModifyCap(type, increment, expires);
        if (!ceaAdapter.sendMessage(modifyCap)) {
            LOG.error("Failed to send modify cap");
            handleCommFailure();
            return false;
        }
        return true;
    }

    /**
     * Like sendMessageModifyCap: fire-and-forget, with CEAKernelMissingEvent published on a send
     * failure.
     */
    protected boolean sendMessageResetUsage(ClientServicePolicyType type, Long usageLimit, Long capGroupId, Long initialValue) {
        final CEAMessageResetUsage resetUsage = new CEAMessageResetUsage(type, usageLimit, capGroupId, initialValue);
        if (!ceaAdapter.sendMessage(resetUsage)) {
            LOG.error("Failed to send reset usage");
            handleCommFailure();
            return false;
        }
        return true;
    }

    /**
     * A send failure returns false without publishing CEAKernelMissingEvent. A missing or error
     * reply does publish it.
     */
    protected boolean sendNoMoreFilters(CEAMessageNoMoreFilters noMore) {
        LOG.debug("Sending No More Filters to kernel");
        if (!ceaAdapter.sendMessage(noMore)) {
            return false;
        }

        CEAMessage response = waitForMessage(CEAMessageType.FILTERS_SWITCHED, MESSAGE_WAIT_TIMEOUT);
        if (response == null || response.getMessageType() == CEAMessageType.KERNEL_ERROR) {
            LOG.error("Failed to no more filter");
            handleCommFailure();
            return false;
        }
        LOG.debug("Received Filters Switched");
        // The pending suppression value is applied only after a successful FILTERS_SWITCHED. On
        // failure the current suppressNCPs value stays as it was.
        suppressNCPs = suppressNCPsAfterFiltersSwitched;
        return true;
    }

    /**
     * Takes replies queued by process(). It returns the expected type or KERNEL_ERROR and discards
     * anything else. A null return after a timeout means a RestartServiceEvent was published. Each
     * poll waits the full timeout, and elapsed time is checked only after an unexpected message.
     * With 60000, a stray message at 59 s starts another poll of up to 60 s. An interrupt is
     * logged, the interrupt status is restored and null is returned.
     */
    private CEAMessage waitForMessage(CEAMessageType fromMessageType, long timeoutMillis) {
        Date start = new Date();
        long startDateTime = start.getTime();

        CEAMessage message = null;

        while (true) {
            try {
                message = messageQueue.poll(timeoutMillis, TimeUnit.MILLISECONDS);
                if (message == null) {
                    LOG.error("No message type {} returned in {} millis", fromMessageType, timeoutMillis);
                    eventBus.publish(new RestartServiceEvent(), false);
                    return null;
                }
                LOG.debug("Got message {}", message.getMessageType());
                if (message.getMessageType() == fromMessageType) {
                    return message;
                } else if (message.getMessageType() == CEAMessageType.KERNEL_ERROR) {
                    return message;
                } else {
                    LOG.error("Cannot handle CEA Message, unexpected message type: {}, expecting {}", message.getMessageType(), fromMessageType);
                    Date now = new Date();
                    long nowDateTime = now.getTime();
                    LOG.debug("now {} start {}", nowDateTime, startDateTime);
                    if (nowDateTime - startDateTime > timeoutMillis) {
                        LOG.error("Timed out waiting for message {} for {} millis, restarting service!!", fromMessageType, timeoutMillis);
                        eventBus.publish(new RestartServiceEvent(), false);
                        return null;
                    }
                    continue;
                }
            } catch (InterruptedException e) {
                LOG.warn("Interrupted when polling for message");
                Thread.currentThread().interrupt();
                return null;
            }
        }
    }

    /**
     * Routes each message by its type tag and casts it to the matching class. Reply types are not
     * handled here but queued for the thread blocked in waitForMessage. A COMM_EVENT version
     * mismatch makes this method throw to its caller.
     */
    protected void process(CEAMessage message) {
        LOG.debug("Processing CEA message: {}", message);
        switch (message.getMessageType()) {
            case STREAM_STAT: {
                handleMessageStreamStat((CEAMessageStreamStat)message);
                break;
            }
            case NO_MORE_STREAM_STATS: {
                handleMessageNoMoreStreamStats((CEAMessageNoMoreStreamStats)message);
                break;
            }
            case NOTIFICATION: {
                handleMessageNotification((CEAMessageNotification)message);
                break;
            }
            case COMM_EVENT: {
                handleMessageCommEvent((CEAMessageCommEvent)message);
                break;
            }
            case FILTER_OK:
            case CONFIG_OK:
            case FILTERS_SWITCHED:
            case KERNEL_VERSION_RESP:
            case FLUSH_COMPLETE:
            case KERNEL_ERROR: {
                try {
                    LOG.debug("Enqueuing message: {}", message);
                    // An interrupt during put drops the message, so a waiter expecting it will
                    // time out.
                    messageQueue.put(message);
                } catch (InterruptedException e) {
                    LOG.error("Failed to enqueue CEA message for handling.  Message lost: {}", message);
                }
                break;
            }
            // Accepted and ignored, so it does not reach the unknown-type log.
            case TERMINATION_REPORT:
                break;
            default: {
                LOG.error("Cannot handle CEA Message, unknown message type: {}", message.getMessageType());
            }

        }
    }

    private void handleMessageStreamStat(CEAMessageStreamStat message) {
        streamStats.add(message.getStreamStat());
    }

    /**
     * Example with reportingInterval 5000: last=1000 and now=20000 give a gap of 19000, so the
     * window start moves to 15000 and the report covers 15000–20000. With last=18000 the gap is
     * 2000, and the report covers 18000–20000. The window start therefore never lies more than one
     * interval before now.
     */
    private void handleMessageNoMoreStreamStats(CEAMessageNoMoreStreamStats message) {
        if (!isTimeAccurate) {
            LOG.debug("Skipping flushing records, because time is not accurate, yet.");
            return;
        }
        if (streamStats.isEmpty()) {
            LOG.debug("Suppressing empty stream stats");
            return;
        }
        Date now = timeService.getTime();
        if ((now.getTime() - lastStreamStatsTime.getTime()) > reportingInterval) {
            lastStreamStatsTime = new Date(now.getTime() - reportingInterval);
        }
        final StreamStatsReport report = new StreamStatsReport();
        // Records are copied into the report list before streamStats is cleared below, so clearing
        // does not empty the published report.
        report.getRecords().addAll(streamStats);
        report.setStartDate(lastStreamStatsTime);
        report.setEndDate(now);
        final CEAUsageReportEvent event = new CEAUsageReportEvent(report);
        eventBus.publish(event, false);
        lastStreamStatsTime = now;
        streamStats.clear();
    }

    /**
     * Copies the notification's fields and all its matches into a new CEANotificationEvent. The
     * notification's active network is used only for filtering and is not copied.
     */
    private void handleMessageNotification(CEAMessageNotification message) {
        if (isSuppressed(message)) {
            return;
        }
        final CEANotificationEvent event = new CEANotificationEvent();
        event.setType(message.getServicePolicyType());
        event.setApplication(message.getApplication());
        event.setOriginalApplication(message.getOriginalApplication());
        event.setDirection(message.getDirection());
        event.setDirectoryNumber(message.getDirectoryNumber());
        event.getMatchInfo().addAll(message.getMatches());
        eventBus.publish(event, false);
    }

    private void handleMessageCommEvent(CEAMessageCommEvent message) {
        CEAMessageCommEventType commEventType = message.getCommEventType();
        switch (commEventType) {
            case COMM_EVENT_KERNEL_DISCONNECT: {
                LOG.debug("Sending comm disc event");
                // reconnect only if the disconnect succeeded
                if (ceaAdapter.disconnect() && ceaAdapter.connect()) {
                    LOG.debug("Sent comm reconnect event");
                }
                break;
            }
            case COMM_EVENT_VERSION_MISMATCH: {
                throw new RuntimeException("Comm version mismatch between client and kernel");
            }
            // COMM_EVENT_DECRYPTION_ERR and any other type take this branch and are ignored.
            default: {
                break;
            }
        }
    }

    /**
     * Shared failure path for filter, cap and usage requests. It publishes the event without
     * waiting for listeners' results.
     */
    private void handleCommFailure() {
        eventBus.publish(new CEAKernelMissingEvent(), false);
    }

}
