/*
 * Relays bus events to the CEA adapter and message handler, and keeps the last DATA-only
 * ClassificationAndEnforcement (CAE) so it can be resent when connectivity, installed applications
 * or application validity change. The synchronized process method routes each event type to a
 * handler. CAE events are cut down to their DATA service activities, compared with
 * lastSentDataCAE, and sent only when they differ. sendDataCAE first updates the adapter's APN
 * set, then streams one filter message per filter with negative events suppressed, and ends with a
 * no-more-filters marker. Per-network-group minimum DNS TTLs from configuration events are applied
 * on connectivity changes, and usage limits are padded when the kernel version predates the
 * capping fix.
 */
package com.brametor.client.core.cea;

import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.config.NetworkGroupsConfigurationEvent;
import com.brametor.client.core.devinfo.DevInfoService;
import com.brametor.client.core.event.ApplicationAddedEvent;
import com.brametor.client.core.event.ApplicationChangeEvent;
import com.brametor.client.core.event.ApplicationRemovedEvent;
import com.brametor.client.core.event.ApplicationVerificationEvent;
import com.brametor.client.core.event.ClassificationAndEnforcementDeployedEvent;
import com.brametor.client.core.event.ClassificationAndEnforcementEvent;
import com.brametor.client.core.event.ConnectivityChangeEvent;
import com.brametor.client.core.event.DebugDumpEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.ModifyCapEvent;
import com.brametor.client.core.event.ResetUsageEvent;
import com.brametor.client.core.event.TimeChangeEvent;
import com.brametor.client.core.model.ClassificationAndEnforcement;
import com.brametor.client.core.model.ClassificationAndEnforcementServiceActivity;
import com.brametor.client.core.model.ClientNetworkGroup;
import com.brametor.client.core.model.ControlPolicy;
import com.brametor.client.core.model.ControlPolicyCompoundKey;
import com.brametor.client.core.model.Filter;
import com.brametor.client.core.model.enums.ClientServicePolicyType;
import com.brametor.client.core.parentalcontrol.event.ParentalControlStatusEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds mutable state (last CAE, invalid apps, TTL map, cached kernel flag) that is touched from
 * process, so callers are expected to enter through that synchronized method.
 */
class CEAAdapterEventHandler {
    private static final Logger LOG = LoggerFactory.getLogger(CEAAdapterEventHandler.class);
    /**
     * Compared component by component as dotted integers by isKernelCappingBugPresent(String).
     */
    private static final String KERNEL_CAPPING_BUG_FIXED_VERSION = "3.0.57";
    
    /**
     * Added to every non-null usage limit while the capping bug is present, e.g. a limit of
     * 5000000 is sent as 6000000.
     */
    protected static final long POSSIBLE_USAGE_LOST = 1000000;

    /**
     * DATA-only CAE most recently sent; null until the first valid CAE event, and the source for
     * every later resend and for duplicate detection.
     */
    private ClassificationAndEnforcement lastSentDataCAE = null;
    /**
     * Applications last reported invalid; updateAppVerifications replaces the list instead of
     * editing it in place.
     */
    private List<String> invalidApps = new ArrayList<String>();

    // Collaborator objects
    protected CEAAdapterMessageHandler messageHandler = null;
    protected CEAAdapter ceaAdapter = null;    
    protected EventBus eventBus = null; 
    protected DevInfoService devInfo = null;

    protected CEAAdapterEventHandler(CEAAdapterMessageHandler messageHandler, 
                                  CEAAdapter ceaAdapter,
                                  EventBus eventBus,
                                  DevInfoService devInfo) {
        this.messageHandler = messageHandler;
        this.ceaAdapter = ceaAdapter;
        this.eventBus = eventBus;
        this.devInfo = devInfo;
    }
    
    /**
     * Null means not yet worked out; once set from the kernel version it is reused for every later
     * filter.
     */
    protected Boolean kernelCappingBugPresent = null;
    
    /**
     * Network group id to minimum DNS TTL, rebuilt on each network groups configuration event and
     * read on connectivity changes.
     */
    Map<String, Integer> minDnsTtlMap = new HashMap<String, Integer>();

    /**
     * Returns if the CAE contains a specific application
     */
    protected boolean containsApplication(ClassificationAndEnforcement cae, String app) {
        // Iterates over copies of the activity and filter lists, so the CAE's own lists are not
        // walked directly; a match on any filter in any activity returns true at once.
        List<ClassificationAndEnforcementServiceActivity> serviceActivities = new ArrayList<ClassificationAndEnforcementServiceActivity>(cae.getServiceActivities());
        for (ClassificationAndEnforcementServiceActivity serviceActivity : serviceActivities) {
            List<Filter> filters = new ArrayList<Filter>(serviceActivity.getFilters());
            for (Filter filter : filters) {
                String f = filter.getApplication();
                // Filters without an application never match.
                if (f != null && f.equals(app)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Updates the <code>invalidApps</code> list based on incoming event, and returns true if list was modified.
     */
    protected boolean updateAppVerifications(ApplicationVerificationEvent event) {
        // Example: with invalidApps [a, b], a valid event for a gives [b] and true; an invalid
        // event for c gives [a, b, c] and true; an invalid event for a keeps [a, b] and returns
        // false.
        String app = event.getApp();
        boolean valid = event.isValid();
        boolean modified = false;
        List<String> nl = new ArrayList<String>();
        boolean appHandled = false;
        for (String va : invalidApps) {
            if (app.equals(va)) {
                if (!valid) {
                    nl.add(app);
                    appHandled = true;
                } else {
                    // Dropping an app that was listed counts as a change, so the caller resends
                    // the CAE.
                    modified = true; // Skip (remove) this application.
                }
            } else {
                nl.add(va);
            }
        }
        // An app newly reported invalid is appended once at the end of the list.
        if (!valid && !appHandled) {
            nl.add(app);
            modified = true;
        }
        invalidApps = nl;
        if (modified) LOG.debug("invalidApps: " + invalidApps);
        return modified;
    }
    
    /**
     * Linear scan of invalidApps; app must not be null, which sendDataCAE checks before calling.
     */
    protected boolean isApplicationValid(String app) {
        for (String va : invalidApps) {
            if (app.equals(va)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Process events of interest to CEA.
     */
    protected synchronized void process(Event event) {
        // Each branch is tested in order and exactly one handler runs per event.
        if (event instanceof ClassificationAndEnforcementEvent) {
            ClassificationAndEnforcementEvent cae = (ClassificationAndEnforcementEvent)event;

            handleEventClassificationAndEnforcement(cae);
            
            // The deployed event is published whenever the event carries a CAE, even if the data
            // CAE was unchanged and nothing was sent to the handler.
            if (cae.getClassificationAndEnforcement() != null) {
                eventBus.publish(new ClassificationAndEnforcementDeployedEvent(cae.getUuid(), cae.getClassificationAndEnforcement().getServicePlanBundle()), false);
            }
        }
        else if (event instanceof DebugDumpEvent) {
            handleEventDebugDump((DebugDumpEvent)event);
        }
        else if (event instanceof TimeChangeEvent) {
            TimeChangeEvent tce = (TimeChangeEvent)event;
            TimeChangeEvent.Cause cause = tce.getCause();
            // Only a server sync marks time as accurate; other causes leave the handler's flag as
            // it was.
            if (cause != null && (cause == TimeChangeEvent.Cause.syncWithServer)) {
                messageHandler.setTimeAccurate(true);
            }
        } else if (event instanceof ConnectivityChangeEvent) {
            handleConnectivityChangeEvent((ConnectivityChangeEvent)event);
        } else if (event instanceof ApplicationAddedEvent || event instanceof ApplicationRemovedEvent) {
            // Both added and removed events are read through ApplicationChangeEvent for their
            // package name.
            ApplicationChangeEvent e = (ApplicationChangeEvent) event;
            ClassificationAndEnforcement data = lastSentDataCAE;
            // Resend the last data CAE if it refers to the changed application
            if (data != null && containsApplication(data, e.getPackageName())) {
                sendDataCAE(lastSentDataCAE);
            }
        } else if (event instanceof ApplicationVerificationEvent) {
            ApplicationVerificationEvent e = (ApplicationVerificationEvent) event;
            // Resends only when the invalid list really changed, so repeated identical
            // verifications cause no traffic.
            if (updateAppVerifications(e)) {
                ClassificationAndEnforcement data = lastSentDataCAE;
                // The app validity changed, so resend the last data CAE
                if (data != null) {
                    sendDataCAE(lastSentDataCAE);
                }
            }
        } else if (event instanceof ModifyCapEvent) {
            handleModifyCapEvent((ModifyCapEvent)event);
        } else if (event instanceof ResetUsageEvent) {
            handleResetUsageEvent((ResetUsageEvent)event);
        } else if (event instanceof ParentalControlStatusEvent) {
            handleParentalControlStatusEvent((ParentalControlStatusEvent)event);
        } else if (event instanceof NetworkGroupsConfigurationEvent) {
            handleNetworkGroupsConfigurationEvent((NetworkGroupsConfigurationEvent)event);
        }
        else {
            // Unknown event types are logged and otherwise ignored.
            LOG.error("Can not handle event of type: {}", event.getClass().getName());
        }
    }

    private void handleConnectivityChangeEvent(ConnectivityChangeEvent event) {
        // The adapter reports whether the new connectivity requires the data CAE to be resent; it
        // is updated before the message handler.
        boolean sendCae = ceaAdapter.setConnectivityInfo(event.getConnectivityInfo());
        if (sendCae && (lastSentDataCAE != null)) { 
            sendDataCAE(lastSentDataCAE);
        }
        messageHandler.setConnectivityInfo(event.getConnectivityInfo());

        // An empty TTL map returns here unless a previously applied min TTL must be reset.
        if (minDnsTtlMap.size() == 0 && lastMinDnsTtl == null) {
            return;
        }

        // Find first group ID that has TTL configuration and set that as active. 
        Integer minDnsTtl = null;
        // Network group order decides which TTL wins: with groups [g1, g2] and a map holding only
        // g2 -> 30, the result is 30.
        for (String groupId : event.getConnectivityInfo().getNetworkGroupIds()) {
            minDnsTtl = minDnsTtlMap.get(groupId);
            if (minDnsTtl != null) {
                break;
            }
        }
        
        // No TTL now and none applied before: nothing to change.
        if (minDnsTtl == null && lastMinDnsTtl == null) {
            return;
        }

        // Same TTL as last applied: skip the adapter call.
        if (minDnsTtl != null && minDnsTtl.equals(lastMinDnsTtl)) {
            return;
        }
        
        if (minDnsTtl != null) {
            ceaAdapter.setDnsMinTTL(minDnsTtl);
        } else {
            // No matching group but a TTL was applied earlier, so it is reset to 0 and
            // lastMinDnsTtl becomes null; e.g. last 30, no match, adapter gets 0.
            ceaAdapter.setDnsMinTTL(0);
        }
        LOG.debug("Setting min dns ttl to {}", minDnsTtl);
        lastMinDnsTtl = minDnsTtl;
    }

    /**
     * Last minimum DNS TTL given to the adapter; null means none is in force.
     */
    Integer lastMinDnsTtl;

    private void handleNetworkGroupsConfigurationEvent(NetworkGroupsConfigurationEvent event) {
        // Only rebuilds the map; the new TTLs reach the adapter on the next connectivity change.
        minDnsTtlMap.clear();
        for (ClientNetworkGroup group : event.getNetworkGroupsConfig().getNetworkGroups()) {
            minDnsTtlMap.put(group.getId(), group.getMinDnsTTL());
        }
    }

    private void handleParentalControlStatusEvent(ParentalControlStatusEvent event) {
        // Passes the parental control restrict-Wi-Fi-data flag straight to the adapter's interface
        // map.
        ceaAdapter.updateInterfaceMap(event.getStatus().isRestrictWifiData());
    }

    private void handleEventDebugDump(DebugDumpEvent e) {
        // Requests the handler's dump first, then logs the last data CAE at INFO level.
        messageHandler.sendDebugDumpReq();
        ClassificationAndEnforcement data = lastSentDataCAE;

        if (data != null) {
            printCAE(data, true);
        }
    }

    /**
     * With debugLog true the headers, control policies and charging lines go to INFO; filter lines
     * are always logged at DEBUG, numbered from 0 within each activity.
     */
    private void printCAE(ClassificationAndEnforcement cae, boolean debugLog) {
        if (cae == null)
            return;
        if (debugLog)
            LOG.info("-------- DATA CAE - START ---------");
        else
            LOG.debug("-------- DATA CAE - START ---------");

        List<ClassificationAndEnforcementServiceActivity> serviceActivities =
                cae.getServiceActivities();

        for (ClassificationAndEnforcementServiceActivity serviceActivity : serviceActivities) {
            List<Filter> filters = serviceActivity.getFilters();
            int i = 0;
            for (Filter filter : filters) {
                LOG.debug("{}. id {} app {} host {} ip {} port {}", i++, filter.getId(), filter.getApplication(),
                        filter.getRemoteHost(), filter.getRemoteIpRanges(), filter.getRemotePortRanges());
            }
            Map<ControlPolicyCompoundKey, ControlPolicy> controlPolicies = serviceActivity
                    .getControlPolicies();
            for (Map.Entry<ControlPolicyCompoundKey, ControlPolicy> entry : controlPolicies
                    .entrySet()) {
                if (debugLog)
                    LOG.info("  CP {} {} -> {}", entry.getValue().getId(), entry.getKey(),
                            entry.getValue().getAction());
                else
                    LOG.debug("  CP {} {} -> {}", entry.getValue().getId(), entry.getKey(),
                            entry.getValue().getAction());
            }
            if (debugLog) {
                LOG.info("CID {} -> limit {}", serviceActivity.getChargingPolicyId(),
                        serviceActivity.getUsageLimit());
                LOG.info("isCapped {}", serviceActivity.isCapped());
            } else {
                LOG.debug("CID {} -> limit {}", serviceActivity.getChargingPolicyId(),
                        serviceActivity.getUsageLimit());
                LOG.debug("isCapped {}", serviceActivity.isCapped());
            }
        }

        if (debugLog)
            LOG.info("-------- DATA CAE - END ---------");
        else
            LOG.debug("-------- DATA CAE - END ---------");
    }

    private void handleModifyCapEvent(ModifyCapEvent e) {
        // Forwards the cap change to the message handler without touching the stored CAE.
        messageHandler.sendMessageModifyCap(
                e.getServicePlanType(),
                e.getUsageLimitDelta(),
                e.getCapGroupId());
    }

    private void handleResetUsageEvent(ResetUsageEvent e) {
        // Forwards the usage reset to the message handler without touching the stored CAE.
        messageHandler.sendMessageResetUsage(e.getServicePlanType(), e.getUsageLimit(), e.getCapGroupId(), e.getInitialValue());
    }
    
    // Try to reduce some repetitive events
    private void handleEventClassificationAndEnforcement(
            ClassificationAndEnforcementEvent caeEvent) {

        // A missing CAE or a null activity list is logged and nothing is sent or stored.
        ClassificationAndEnforcement cae = caeEvent.getClassificationAndEnforcement();
        if (cae == null || cae.getServiceActivities() == null) {
            LOG.error("CAE Event did not contain a CAE object or empty list of CAE");
            return;
        }

        // Get CAE for data plan
        ClassificationAndEnforcement cae_data = new ClassificationAndEnforcement();
        cae_data.setServicePlanBundle(cae.getServicePlanBundle());
        for (ClassificationAndEnforcementServiceActivity serviceActivity : cae
                .getServiceActivities()) {
            if (serviceActivity.getServicePlanType() == ClientServicePolicyType.DATA) {
                cae_data.getServiceActivities().add(serviceActivity);
            }
        }

        ClassificationAndEnforcement data = lastSentDataCAE;

        // Equality is decided by ClassificationAndEnforcement.equals; an equal CAE is neither
        // stored nor resent.
        if (data != null && cae_data.equals(data)) {
            LOG.debug("Not updating data CAE");
        }
        else {
            // Stored before sending, so later resends from other events use this CAE.
            lastSentDataCAE = cae_data;
            sendDataCAE(cae_data);
            LOG.debug("Updated data CAE");
        }

    }

    /**
     * If devInfo is null the result is false and nothing is cached, so a later call can still
     * compute it.
     */
    boolean isKernelCappingBugPresent() {
        if (kernelCappingBugPresent != null) {
            return kernelCappingBugPresent;
        }
        if (devInfo != null) {
            kernelCappingBugPresent = isKernelCappingBugPresent(devInfo.getKernelVersion());
            return kernelCappingBugPresent;
        }
        return false;
    }
    
    /**
     *  Compare kernel version to the version where the kernel capping bug was fixed.
     */
    boolean isKernelCappingBugPresent(String kernelVersion) {
        // Examples: 3.0.56 gives true, 3.1 and 3.0.58 give false, 3.0 gives true, 3.0.57 gives
        // false.
        if (kernelVersion == null) {
            return true;  // If we can't determine kernel version then assume kernel bug present (safe assumption).
        }
        // Only the text before the first -SNAPSHOT is compared, e.g. 3.0.58-SNAPSHOT-x is compared
        // as 3.0.58 and gives false.
        int snapshotIdx = kernelVersion.indexOf("-SNAPSHOT");
        if (snapshotIdx >= 0) {
            // If it is a snapshot, then have to assume kernel is older and strip the -SNAPSHOT part. Also allow for versions like 3.0.57-SNAPSHOT-foo-bar
            kernelVersion = kernelVersion.substring(0,  snapshotIdx);
        }
        // Example: 3.0.57-SNAPSHOT strips to 3.0.57 and returns true here.
        if (KERNEL_CAPPING_BUG_FIXED_VERSION.equals(kernelVersion) && snapshotIdx > 0) {
            // A snapshot of the fixed version is treated as older than the fix
            return true;
        }
        String[] fixed = KERNEL_CAPPING_BUG_FIXED_VERSION.split("\\.");
        String[] kernel = kernelVersion.split("\\.");
        for (int i = 0; i < kernel.length; i++) {
            if (i < fixed.length) {
                // If version is invalid we can't confirm it is fixed so we assume it isn't
                try {
                    // The first differing component decides; a non-numeric part such as 3.0.x
                    // throws and is treated as buggy.
                    if (Integer.valueOf(fixed[i]) > Integer.valueOf(kernel[i])) {
                        // Fixed version is greater so kernel must be older
                        return true;
                    }
                    if (Integer.valueOf(fixed[i]) < Integer.valueOf(kernel[i])) {                    
                        // Fixed version is less so kernel must be newer
                        return false;
                    }
                } catch (NumberFormatException e) {
                    LOG.debug("Kernel version {} is invalid, assuming capping bug is present", kernelVersion);
                    return true;
                }
            }
        }
        // Kernel version is same so far, kernel must be shorter than fixed to mean less
        return kernel.length < fixed.length;
    }

    /**
     * Rebuilds and resends the whole filter set for the given CAE; also used for resends of
     * lastSentDataCAE.
     */
    private void sendDataCAE(ClassificationAndEnforcement cae) {
        // Build APN list
        Set<String> networkRoutes = new HashSet<String>();
        List<ClassificationAndEnforcementServiceActivity> serviceActivities =
                cae.getServiceActivities();

        // Collect networkRoutes for the CAE
        for (ClassificationAndEnforcementServiceActivity serviceActivity : serviceActivities) {
            // The APN set is the union of APNs from every control policy key across all
            // activities, with duplicates removed by the set.
            for (ControlPolicyCompoundKey cpk : serviceActivity.getControlPolicies().keySet()) {
                String apn = cpk.getApn();
                networkRoutes.add(apn);
            }
        }
        // The adapter receives the APN set before any filter is sent.
        ceaAdapter.updateApns(networkRoutes);

        serviceActivities = cae.getServiceActivities();
        
        // Negative events stay suppressed from the first filter until after the no-more-filters
        // marker.
        messageHandler.suppressNegativeEvents(true);
        for (ClassificationAndEnforcementServiceActivity serviceActivity : serviceActivities) {
            for (Filter filter : serviceActivity.getFilters()) {
                String app = filter.getApplication();
                // Filters without an application are sent as valid.
                boolean appValid = (app != null ? isApplicationValid(app) : true);
                Long usageLimit = serviceActivity.getUsageLimit();
                // Padding depends on the cached kernel check, so after the first filter every
                // later one reuses the result.
                if (usageLimit != null && isKernelCappingBugPresent()) {
                    usageLimit += POSSIBLE_USAGE_LOST;
                }
                // Each filter carries its activity's control policies, cap flag, charging policy
                // id and adjusted usage limit.
                CEAMessageFilter message =
                    new CEAMessageFilter(filter, serviceActivity.getControlPolicies(),
                        serviceActivity.isCapped(), serviceActivity.getChargingPolicyId(), usageLimit, appValid);
                
                messageHandler.sendFilter(message);
            }
        }

        // Marks the end of the filter stream for this CAE.
        messageHandler.sendNoMoreFilters(new CEAMessageNoMoreFilters());
        messageHandler.suppressNegativeEvents(false);
    }
}
