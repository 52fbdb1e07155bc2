/*
 * Keeps the device's current network picture (which network types and APNs are up, the latest CDMA
 * SID/NID/BSID and GSM MCC/MNC, and the network groups these match) and publishes a
 * ConnectivityChangeEvent whenever that picture changes. The radio callbacks updateActiveNetworks
 * and updateServiceState, and the bus events handled in onEvent, change the shared fields while
 * holding the object's lock. Most of them then recompute the group ids and call
 * sendConnectivityEvent, which publishes only when the new ConnectivityInfo differs from the last
 * one. A published change can also send a device login event through the RestHelper.
 * setCeaAdapterAgent must be called before the first change is published, because each change is
 * handed straight to that agent.
 */
package com.brametor.client.core.ana;

import com.brametor.client.core.account.RestHelperInitializedEvent;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.cea.CEAAdapterAgent;
import com.brametor.client.core.cea.CEAEnforcementStateEvent;
import com.brametor.client.core.config.NetworkGroupsConfiguration;
import com.brametor.client.core.config.NetworkGroupsConfigurationEvent;
import com.brametor.client.core.devinfo.DevInfoService;
import com.brametor.client.core.event.ClassificationAndEnforcementDeployedEvent;
import com.brametor.client.core.event.ConnectivityChangeEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.NetworkOverrideEvent;
import com.brametor.client.core.event.SystemConfigCompletedEvent;
import com.brametor.client.core.eventlog.EventLogger;
import com.brametor.client.core.model.enums.ClientActiveNetwork;
import com.brametor.client.core.model.enums.ClientSubscriberProvisioningType;
import com.brametor.client.core.rest.RestHelper;
import com.brametor.client.core.time.TimeService;
import com.brametor.services.api.subscriber.SubscriberModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* Tracks and publishes the state of the active networks
*/
public class ActiveNetworkAgent implements NetworkInfoCallback, EventSubscriber {
    private static final Logger LOG = LoggerFactory.getLogger(ActiveNetworkAgent.class);
    private CEAAdapterAgent ceaAdapterAgent;
    private int eventNumber = 0;
    private RestHelper restHelper = null;

    /**
     * Group id to match rows for CDMA service state; each row is read as sid, nid, bsid minimum,
     * bsid maximum, where a null sid or nid matches anything. Both tables stay empty until a
     * NetworkGroupsConfigurationEvent replaces them.
     */
    private Map<String, Collection<Integer[]>> networkGroupsCDMA = new HashMap<String, Collection<Integer[]>>();
    /**
     * Group id to match rows for GSM service state; each row is read as mcc and then mnc. The mcc
     * must be present and the mnc may be null to match any mnc.
     */
    private Map<String, Collection<Integer[]>> networkGroupsGSM = new HashMap<String, Collection<Integer[]>>();
    /**
     * Last accepted service-state values. Invalid reports leave them unchanged, except bsid, which
     * is cleared when a report lacks it.
     */
    private Integer systemId = null;
    private Integer networkId = null;
    private Integer bsid = null;
    private Integer mcc = null;
    private Integer mnc = null;
    /**
     * Group ids matched by the current effective values. The set is replaced as a whole, never
     * edited in place, so it can be compared against the set held by the last published info.
     */
    private Set<String> networkGroupIds = new HashSet<>();
    /**
     * Becomes true on the first ClassificationAndEnforcementDeployedEvent and is never reset. It
     * is published as part of each ConnectivityInfo.
     */
    private boolean dataReady = false;

    /*
     * Networks currently reported as active.
     */
    private Map<NetworkCompoundKey, ActiveNetworkInfo> activeNetworks = new HashMap<>();
    /*
     * Networks currently not reported as active, keyed by network type.
     */
    private Map<ClientActiveNetwork, ActiveNetworkInfo> inactiveNetworks = new HashMap<>();
    /**
     * Starts as the info for the initial state: no active networks, the four seeded inactive
     * types, no groups and no ids. Later changes are measured against it, and getConnectivityInfo
     * returns it until the first change is published.
     */
    private ConnectivityInfo lastConnectivityInfo = new ConnectivityInfo(
        activeNetworks.values(), inactiveNetworks.values(), networkGroupIds, mcc, mnc, systemId,
        networkId, dataReady);
    /**
     * Stays false until a device login event has actually been sent. While false, every published
     * connectivity change tries to send one.
     */
    private boolean sentDleForSim = false;

    /**
     * Overrides set by NetworkOverrideEvent. When non-null they replace the reported values for
     * group matching and in the published info; the bsid override is used only for group matching.
     */
    private Integer systemIdOverride = null;
    private Integer networkIdOverride = null;
    private Integer bsIdOverride = null;
    private Integer mccOverride = null;
    private Integer mncOverride = null;
    /**
     * Holds "a/b" keys from getNetworkKey, so each unknown SID/NID or MCC/MNC is logged once for
     * the life of this agent.
     */
    private Set<String> reportedUnknownNetworks = new HashSet<>();
    private boolean dleEnabled = true;
    private boolean restHelperReady = false;
    /**
     * Set when sendDle runs before the RestHelperInitializedEvent arrives. That event then sends
     * the login event that was held back.
     */
    private boolean queuedDle = false;
    /**
     * Toggled by CEAEnforcementStateEvent; selects a Full login event (which needs a CEA
     * connection) or a Lite one.
     */
    private boolean ceaEnforcing = true;

    protected EventBus eventBus;
    protected DevInfoService devInfo;
    protected TimeService timeService;
    protected EventLogger eventLogger;

    /**
     * Only stores the collaborators and seeds the inactive map; nothing is published here. The six
     * subscriptions route those event types to onEvent.
     */
    public ActiveNetworkAgent(EventBus eventBus,
                              DevInfoService devInfo,
                              TimeService timeService,
                              EventLogger eventLogger) {
        super();
        this.eventBus = eventBus;
        this.devInfo = devInfo;
        this.timeService = timeService;
        this.eventLogger = eventLogger;

        // Create initial inactive networks set
        List<ClientActiveNetwork> inactiveNetworkList = Arrays.asList(
            ClientActiveNetwork.CELLULAR_2G, ClientActiveNetwork.CELLULAR_3G,
            ClientActiveNetwork.CELLULAR_4G
        );
        // Each cellular type starts inactive with an empty group set, so every network type has an
        // entry before the radio reports anything.
        for (ClientActiveNetwork inactiveNetwork : inactiveNetworkList) {
            inactiveNetworks.put(inactiveNetwork, ActiveNetworkInfo
                .createCellular(inactiveNetwork, new HashSet<String>(), null, null));
        }

        inactiveNetworks.put(ClientActiveNetwork.WIFI, ActiveNetworkInfo.createWiFi(null));

        // Create watch list
        eventBus.subscribe(NetworkOverrideEvent.class, this);
        eventBus.subscribe(NetworkGroupsConfigurationEvent.class, this);
        eventBus.subscribe(SystemConfigCompletedEvent.class, this);
        eventBus.subscribe(ClassificationAndEnforcementDeployedEvent.class, this);
        eventBus.subscribe(RestHelperInitializedEvent.class, this);
        eventBus.subscribe(CEAEnforcementStateEvent.class, this);
    }

    /**
     * Required before any connectivity change is published or a Full login event is attempted,
     * since both use this agent without a null check.
     */
    public void setCeaAdapterAgent(CEAAdapterAgent ceaAdapterAgent) {
        this.ceaAdapterAgent = ceaAdapterAgent;
    }

    /**
     * Update the active networks from the given set of currently active networks;
     * networks no longer reported are moved to the inactive list.
     */
    @Override
    public synchronized void updateActiveNetworks(Set<ActiveNetworkInfo> activeNetworks) {
        // Keys reported in this call, collected so the second pass can tell which existing entries
        // were not reported.
        Collection<NetworkCompoundKey> keys = new ArrayList<>();
        for (ActiveNetworkInfo updateInfo : activeNetworks) {
            // Entries are keyed by network type plus APN, so two APNs on the same type, for
            // example two 4G APNs, are tracked as separate active entries.
            NetworkCompoundKey key = new NetworkCompoundKey(updateInfo.getNetworkType(), updateInfo
                .getApn());
            // When an entry already exists with the same iface, neither branch runs, so the stored
            // entry and any other field changes in updateInfo are not applied.
            ActiveNetworkInfo activeNetworkInfo = this.activeNetworks.get(key);
            if (activeNetworkInfo == null) {
                // New active network
                LOG.debug("Adding {} to active", updateInfo);
                // The entry is rebuilt with the current group ids instead of storing the caller's
                // object, so every active entry carries the same group set.
                updateInfo = ActiveNetworkInfo.createRawAni(updateInfo.getNetworkType(),
                    networkGroupIds, updateInfo.getApnType(), updateInfo.getApn(),
                    updateInfo.getSsid(), updateInfo.getIface());
                this.activeNetworks.put(key, updateInfo);
                // A type becomes active once any APN of that type is reported, so its placeholder
                // leaves the inactive map.
                inactiveNetworks.remove(key.getActiveNetwork());
            } else if (!StringUtils.equals(activeNetworkInfo.getIface(), updateInfo.getIface())) {
                // Iface change
                LOG.debug("Iface changed for {}, {} -> {}", updateInfo.getNetworkType(),
                    activeNetworkInfo.getIface(), updateInfo.getIface());

                // Replace the entry with a new one
                this.activeNetworks.remove(key);
                // The new entry for the same key keeps the current group ids and takes the
                // reported iface, so the published info differs from the old one and a change is
                // sent.
                updateInfo = ActiveNetworkInfo.createRawAni(updateInfo.getNetworkType(),
                    networkGroupIds, updateInfo.getApnType(), updateInfo.getApn(),
                    updateInfo.getSsid(), updateInfo.getIface());
                this.activeNetworks.put(key, updateInfo);
            }
            keys.add(key);
        }

        // Move any "inactive" networks to the inactive list
        Iterator<Map.Entry<NetworkCompoundKey, ActiveNetworkInfo>> iter = this.activeNetworks
            .entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<NetworkCompoundKey, ActiveNetworkInfo> activeNetworkEntry = iter.next();
            if (!keys.contains(activeNetworkEntry.getKey())) {
                // No longer active, move to inactive
                iter.remove();

                // Checks whether another reported key shares this entry's network type. For
                // example, if 4G APNs "a" and "b" were active and only "a" is reported now, "b" is
                // dropped but 4G is not listed as inactive.
                boolean found = false;
                for (NetworkCompoundKey key : keys) {
                    ClientActiveNetwork entryActiveNetwork = activeNetworkEntry.getKey()
                        .getActiveNetwork();
                    ClientActiveNetwork activeNetwork = key.getActiveNetwork();
                    if (activeNetwork == entryActiveNetwork) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    LOG.debug("Moving {} to inactive", activeNetworkEntry.getValue());
                    // Only the last dropped entry of a type is kept, since the inactive map holds
                    // one entry per type.
                    inactiveNetworks.put(activeNetworkEntry.getKey().getActiveNetwork(),
                        activeNetworkEntry.getValue());
                } else {
                    LOG.debug("Network type {} is still active", activeNetworkEntry.getValue()
                        .getNetworkType());
                }
            }
        }
        // Makes sure the active map holds only keys reported in this call before groups are
        // recomputed and the change is published.
        this.activeNetworks.keySet().retainAll(keys);
        updateNetworkGroupIds();
        sendConnectivityEvent();
    }

    /**
     * Update the service states, recalculate the network groups and
     * publish a new ConnectivityInfo if the connectivity is different
     */
    @Override
    public synchronized void updateServiceState
        (Integer systemId, Integer networkId, Integer updatedBsid, String mccMnc) {
        // Each id is taken only if it is positive; otherwise the last accepted value stays, except
        // bsid, which is cleared.
        LOG.debug("Update Service State {}:{}:{} {}", systemId, networkId, updatedBsid, mccMnc);

        if (systemId != null && systemId > 0) {
            this.systemId = systemId;
        } else {
            LOG.debug("Keeping existing SID");
        }

        // nid and bsid are taken only when this call also passes a non-null systemId, though that
        // SID may itself be rejected as non-positive.
        if (networkId != null && networkId > 0) {
            if (systemId != null) {
                this.networkId = networkId;
            }
        }

        // A positive bsid that arrives without a systemId leaves the previous bsid in place. A
        // missing or non-positive bsid always clears it.
        if (updatedBsid != null && updatedBsid > 0) {
            if (systemId != null) {
                this.bsid = updatedBsid;
            }
        } else {
            this.bsid = null;
        }

        if (mccMnc != null && !mccMnc.equals("")) {
            // MCC is the first three digits, MNC is the rest
            try {
                // Example: "310260" gives mcc 310 and mnc 260, and "31026" gives mnc 26. Leading
                // zeros in the mnc are dropped, so "310012" gives 12.
                Integer newMcc = Integer.parseInt(mccMnc.substring(0, 3));
                Integer newMnc = Integer.parseInt(mccMnc.substring(3));

                // An all-zero MCC/MNC is invalid, retain existing info
                if (newMcc == 0 && newMnc == 0) {
                    LOG.warn("Invalid MCC/MNC: {}/{}", newMcc, newMnc);
                } else {
                    mcc = newMcc;
                    mnc = newMnc;
                    LOG.debug("MCC/MNC updated: {}/{}", mcc, mnc);
                }
            } catch (Exception e) {
                // Leave the mcc/mnc as is - likely last seen value
                LOG.error("Failed to parse MCC/MNC", e);
            }
        } else {
            LOG.debug("MCC/MNC is not available");
        }

        // A new service state can change the matched groups, the published info and whether an
        // unknown network must be logged, so all three are run in that order.
        updateNetworkGroupIds();
        sendConnectivityEvent();
        reportUnknownNetworks();
    }

    /**
     * Until this is set, sendDle returns without sending or queuing anything.
     */
    public void setRestHelper(RestHelper restHelper) {
        this.restHelper = restHelper;
    }

    // Picks the preferred network type among the active networks
    private ClientActiveNetwork calculateTheActiveNetwork(List<ActiveNetworkInfo> activeNetworks) {
        // Preference ordering: LTE > 3G > 2G > WiFi
        ClientActiveNetwork tally = ClientActiveNetwork.UNKNOWN;
        for (ActiveNetworkInfo activeNetwork : activeNetworks) {
            ClientActiveNetwork active = activeNetwork.getNetworkType();
            if (active == ClientActiveNetwork.CELLULAR_4G) {
                tally = active;
            }
            if (active == ClientActiveNetwork.CELLULAR_3G && tally != ClientActiveNetwork.CELLULAR_4G) {
                tally = active;
            }
            if (active == ClientActiveNetwork.CELLULAR_2G && (tally != ClientActiveNetwork.CELLULAR_4G &&
                tally != ClientActiveNetwork.CELLULAR_3G)) {
                tally = active;
            }
            if (active == ClientActiveNetwork.WIFI && (tally != ClientActiveNetwork.CELLULAR_4G &&
                tally != ClientActiveNetwork.CELLULAR_3G && tally != ClientActiveNetwork.CELLULAR_2G)) {
                tally = active;
            }
        }
        return tally;
    }

    // Device Login event is sent if the primary network transition requires it or no DLE was sent yet.
    private void sendDeviceLoginEventAsNeeded(ConnectivityInfo previous, ConnectivityInfo connectivityInfo) {
        if (!dleEnabled) {
            LOG.debug("dleEnabled is false not sending");
            return;
        }
        // Figure out which network is the primary for this connectivity change.
        ClientActiveNetwork previousNet = this.calculateTheActiveNetwork(previous.getActiveNetworks());
        ClientActiveNetwork currentNet = this.calculateTheActiveNetwork(connectivityInfo.getActiveNetworks());
        DeviceLoginEventHelper dleHelper = new DeviceLoginEventHelper();
        // DeviceLoginEventHelper decides from the two primary types alone whether the transition
        // needs a login event.
        boolean transitionNeedToSend = dleHelper.isNeedToSendDeviceLoginEvent(previousNet, currentNet);

        // Until the first send succeeds, any connectivity change tries to send a login event,
        // whatever the transition.
        boolean simNeedToSend = !sentDleForSim;

        boolean needToSend = transitionNeedToSend || simNeedToSend;

        LOG.debug("sendDeviceLoginEventAsNeeded from {} to {} transitionNeedToSend {} simNeedToSend {} needToSend {}",
            previousNet, currentNet, transitionNeedToSend, simNeedToSend, needToSend);
        if (needToSend) {
            sendDle();
        }
    }

    /**
     * Sending goes through three gates in order: a RestHelper must be set, it must be initialized
     * (otherwise the send is queued), and when CEA is enforcing the adapter must be connected.
     */
    private void sendDle() {
        if (restHelper == null) {
            LOG.debug("restHelper is null, bootstrapper not sending dle");
            return;
        }
        if (!restHelperReady) {
            LOG.debug("Rest helper is not ready, queuing DLE");
            queuedDle = true;
            return;
        }
        // When enforcing but not connected, nothing is sent and sentDleForSim stays false, so the
        // next published change tries again.
        if (ceaEnforcing) {
            // Only send device login event if we have a CEA connection.
            if (ceaAdapterAgent.isConnected()) {
                restHelper.sendDeviceLoginEvent(SubscriberModel.SubscriberNetworkId.ClientType.Full);
                sentDleForSim = true;
            } else {
                LOG.error("Not sending DLE -- not connected to kernel");
            }
        } else {
            // When CEA is not enforcing, send a Lite DLE
            restHelper.sendDeviceLoginEvent(SubscriberModel.SubscriberNetworkId.ClientType.Lite);
            sentDleForSim = true;
        }
        // Clears the queue even after the not-connected case, so a queued event is retried only
        // through a later change or CEA state event.
        queuedDle = false;

    }

    /**
     * Creates a new ConnectivityEvent and update the lastConnectivityInfo
     */
    private void sendConnectivityEvent() {
        // If overrides are set, use them
        final Integer trafficSystemId = systemIdOverride == null ? systemId : systemIdOverride;
        final Integer trafficNetworkId = networkIdOverride == null ? networkId : networkIdOverride;
        final Integer trafficMCC = mccOverride == null ? mcc : mccOverride;
        final Integer trafficMNC = mncOverride == null ? mnc : mncOverride;

        // Recreate connectivity bean
        ConnectivityInfo connectivityInfo =
            new ConnectivityInfo(activeNetworks.values(), inactiveNetworks.values(),
                networkGroupIds, trafficMCC, trafficMNC, trafficSystemId,
                trafficNetworkId, dataReady);

        // The group transition is logged by comparing against the last published info, before the
        // equality check, so it is logged even when no change event follows.
        if (!networkGroupIds.equals(lastConnectivityInfo.getNetworkGroupIds())) {
            eventLogger.logNetworkGroupTransitionEvent(
                    networkGroupIds.toArray(new String[networkGroupIds.size()])
            );
        }

        // Check if it changed
        if (connectivityInfo.equals(lastConnectivityInfo)) {
            LOG.debug("Connectivity has not changed");
            return;
        }

        // Connectivity has changed, so we may need to send a Device Login Event
        sendDeviceLoginEventAsNeeded(lastConnectivityInfo, connectivityInfo);
        lastConnectivityInfo = connectivityInfo;

        // Sending a new event
        ConnectivityChangeEvent connectivityEvent = new ConnectivityChangeEvent(connectivityInfo);
        // eventNumber counts published changes only; unchanged infos return earlier and do not
        // increment it.
        LOG.info("Connectivity change #{}: {}", eventNumber++, connectivityInfo);
        // The CEA adapter gets the event directly, before it is published on the bus to other
        // subscribers.
        ceaAdapterAgent.onEvent(connectivityEvent);
        eventBus.publish(connectivityEvent, false);
    }

    /**
     * A null min matches anything, a null value matches only that case, a null max means an exact
     * match and otherwise the range is inclusive. Example: min 100, max 200 matches 100 through
     * 200, rejects 201, and min 100 with null max matches only 100.
     */
    boolean matchBsidRange(Integer min, Integer max, Integer value) {
        if (min == null) {
            // Always matching this wildcard
            return true;
        } else if (value == null) {
            // We have a non wildcard, but not reported value
            return false;
        } else if (max == null) {
            // min != null, but it is a value to a value
            if (min.equals(value)) {
                return true;
            } else{
                return false;
            }
        } else {
            // min and max is specified with actual values
            return (value >= min && value <= max);
        }
    }

    /**Get the list of network group based on matching service state SID/NID/BSID in the CDMA
     * list of network groups.
     */
    Set<String> getNetworkGroupBySid(Integer sid, Integer nid, Integer bsid) {
        // A group is added if any of its rows matches, and the break stops at the first matching
        // row, so each group is added at most once. Rows need at least four elements. A null
        // reported sid or nid matches only rows with a null in that place. Example: row {10, null,
        // 100, 200} matches sid 10, any nid and bsid 150.
        Set<String> result = new HashSet<>();
        for (Map.Entry<String, Collection<Integer[]>> network : networkGroupsCDMA.entrySet()) {
            for (Integer[] pair : network.getValue()) {
                if (pair[0] == null || pair[0].equals(sid)) {
                    // sid matched
                } else {
                    continue;
                }

                // sid matched, does nid match ?
                if (pair[1] == null || pair[1].equals(nid)) {
                    // nid matched
                } else {
                    continue;
                }

                // sid and nid already matched. Does bsid fall in range ?
                if (matchBsidRange(pair[2], pair[3], bsid)) {
                    // sid, nid, bsid all matched
                } else {
                    continue;
                }


                // Found one network group
                result.add(network.getKey());
                // exit from network iterator
                break;
            }
        }

        return result;
    }


    /**
     * Returns the list of network group based on matching MCC and MNC in the GSM list of network groups.
     */
    Set<String> getNetworkGroupByMccMnc(Integer mcc, Integer mnc) {
        // A row must name an mcc equal to the reported one; a null mnc in the row matches any mnc.
        // Example: {310, null} matches 310/260 and 310/410, while {310, 260} matches only 310/260.
        Set<String> result = new HashSet<>();
        for (Map.Entry<String, Collection<Integer[]>> network : networkGroupsGSM.entrySet()) {
            for (Integer[] pair : network.getValue()) {
                // mcc mandatory
                if (pair[0].equals(mcc)) {
                    // mcc match
                } else {
                    continue;
                }

                // mcc matched, does mnc match ?
                if (pair[1] == null || pair[1].equals(mnc)) {
                    // mnc matched
                } else {
                    continue;
                }

                // mcc and mnc already matched - found one network group
                result.add(network.getKey());
                // exit from network iterator
                break;
            }
        }
        return result;
    }

    /**
     * Check if current active network is 4G network
     */
    private boolean isActiveNetwork4G() {
        // True if any active entry, on any APN, is 4G; the CDMA path uses this to switch to
        // MCC/MNC matching.
        for (ActiveNetworkInfo networkInfo : activeNetworks.values()) {
            if (networkInfo.getNetworkType() != null
                    && networkInfo.getNetworkType() == ClientActiveNetwork.CELLULAR_4G) {
                return true;
            }
        }
        return false;
    }


    // identify the proper network geographies based on service state
    private void updateNetworkGroupIds() {
        Set<String> newNetworkGroups = new HashSet<>();

        // Overrides win over reported values field by field, so an override of only the SID still
        // uses the reported NID and BSID.
        Integer sid = systemIdOverride == null ? systemId : systemIdOverride;
        Integer nid = networkIdOverride == null ? networkId : networkIdOverride;
        Integer calcBsid = bsIdOverride == null ? bsid : bsIdOverride;
        Integer calcMcc = mccOverride == null ? mcc : mccOverride;
        Integer calcMnc = mncOverride == null ? mnc : mncOverride;

        ClientSubscriberProvisioningType radioType = devInfo.getRadioType();
        if (radioType == ClientSubscriberProvisioningType.CDMA) {
            // On a CDMA device the SID/NID/BSID table is used unless 4G is active, or there is no
            // SID but both MCC and MNC are known; in those cases the GSM MCC/MNC table applies.
            if (isActiveNetwork4G() || (sid == null && calcMcc != null && calcMnc != null)) {
                newNetworkGroups.addAll(getNetworkGroupByMccMnc(calcMcc, calcMnc));
            } else {
                newNetworkGroups.addAll(getNetworkGroupBySid(sid, nid, calcBsid));
            }
        } else if (radioType == ClientSubscriberProvisioningType.GSM) {
            // For GSM we match on MCC/MNC
            newNetworkGroups.addAll(getNetworkGroupByMccMnc(calcMcc, calcMnc));
        } else {
            // With an unknown radio type the existing groups and entries are kept unchanged.
            LOG.warn("Unable to determine radio type");
            return;
        }

        // When the groups are unchanged, the entries keep their current objects and nothing is
        // rebuilt.
        if (newNetworkGroups.equals(networkGroupIds)) {
            LOG.debug("Network groups has not changed");
        }
        else {
            // Update networkInfos with network group changes
            networkGroupIds = newNetworkGroups;
            LOG.debug("New network groups {}", newNetworkGroups);
            // Every active and inactive entry is rebuilt with the new group set into fresh maps,
            // so each published entry carries the same groups as networkGroupIds.
            Map<NetworkCompoundKey, ActiveNetworkInfo> newActiveNetworks = new HashMap<>();
            for (ActiveNetworkInfo networkInfo : activeNetworks.values()) {
                networkInfo = ActiveNetworkInfo.createRawAni(networkInfo.getNetworkType(),
                    networkGroupIds, networkInfo.getApnType(), networkInfo.getApn(),
                    networkInfo.getSsid(), networkInfo.getIface());
                NetworkCompoundKey key = new NetworkCompoundKey(networkInfo.getNetworkType(),
                    networkInfo.getApn());
                newActiveNetworks.put(key, networkInfo);
            }
            activeNetworks = newActiveNetworks;
            Map<ClientActiveNetwork, ActiveNetworkInfo> newInactiveNetworks =
                new HashMap<>();
            for (ActiveNetworkInfo networkInfo : inactiveNetworks.values()) {
                networkInfo = ActiveNetworkInfo.createRawAni(networkInfo.getNetworkType(),
                    networkGroupIds, networkInfo.getApnType(), networkInfo.getApn(),
                    networkInfo.getSsid(), networkInfo.getIface());
                // Inactive entries are re-keyed by their network type, matching how the inactive
                // map is keyed elsewhere.
                newInactiveNetworks.put(networkInfo.getNetworkType(), networkInfo);
            }
            inactiveNetworks = newInactiveNetworks;
        }
    }


    /**
     * Returns the last published info, or the initial info built at construction if nothing has
     * been published yet.
     */
    @Override
    public ConnectivityInfo getConnectivityInfo() {
        return lastConnectivityInfo;
    }

    /**
     * Logs only when no group matched, the table for this radio type is non-empty, and the
     * reported ids are known and not overridden. It uses the reported values, not the overrides,
     * and each key is logged at most once.
     */
    private void reportUnknownNetworks() {
        ClientSubscriberProvisioningType radioType = devInfo.getRadioType();

        // If there aren't any known networkGroupIds
        if (networkGroupIds.isEmpty()) {
            if (radioType == ClientSubscriberProvisioningType.CDMA) {
                // If there are some network groups defined
                if (!networkGroupsCDMA.isEmpty()) {
                    // If we have SID/NID, but no overrides and not reported already
                    if (systemId != null && systemIdOverride == null && networkIdOverride == null
                            && !reportedUnknownNetworks.contains(
                                getNetworkKey(systemId, networkId))) {
                        LOG.warn("Network SID/NID {}/{} is unknown", systemId, networkId);
                        reportedUnknownNetworks.add(
                                getNetworkKey(systemId, networkId));
                        // Passes null for the MCC/MNC, because a CDMA network is identified here
                        // by SID, NID and BSID.
                        eventLogger.logUnknownNetworkEvent(
                                null, null, systemId, networkId, bsid);
                    }
                }
            } else if (radioType == ClientSubscriberProvisioningType.GSM) {
                // If there are some network groups defined
                if (!networkGroupsGSM.isEmpty()) {
                    // If we have MCC/MNC, but no overrides and not reported already
                    if (mcc != null && mnc != null
                            && mccOverride == null && mncOverride == null
                            && !reportedUnknownNetworks.contains(
                                getNetworkKey(mcc, mnc))) {
                        LOG.warn("Network MCC/MNC {}/{} is unknown", mcc, mnc);
                        reportedUnknownNetworks.add(
                                getNetworkKey(mcc, mnc));
                        eventLogger.logUnknownNetworkEvent(mcc, mnc, null, null, null);
                    }
                }
            }

        }
    }

    /**
     * Example: (310, 260) gives "310/260" and (4145, null) gives "4145/null", so a missing NID is
     * still a distinct key.
     */
    private String getNetworkKey(Integer key1, Integer key2) {
        return key1 + "/" + key2;
    }

    /**
     * Handles network overrides, network group configuration, system configuration,
     * classification deployment, rest helper initialization and CEA enforcement state events
     */
    @Override
    public synchronized void onEvent(Event event) {
        // Each handled event changes state under the same lock as the radio callbacks; event types
        // not listed are ignored.
        if (event instanceof NetworkOverrideEvent) {
            handleNetworkOverrideEvent((NetworkOverrideEvent) event);
        } else if (event instanceof NetworkGroupsConfigurationEvent) {
            // The new tables replace the old ones whole, then groups, the published info and
            // unknown-network logging are recomputed against them.
            NetworkGroupsConfiguration networkGroupsConfig = ((NetworkGroupsConfigurationEvent) event).getNetworkGroupsConfig();
            networkGroupsCDMA = networkGroupsConfig.getNetworkGroupsCDMA();
            networkGroupsGSM = networkGroupsConfig.getNetworkGroupsGSM();
            updateNetworkGroupIds();
            sendConnectivityEvent();
            reportUnknownNetworks();
        } else if (event instanceof SystemConfigCompletedEvent) {
            handleSystemConfigCompletedEvent((SystemConfigCompletedEvent) event);
        } else if (event instanceof ClassificationAndEnforcementDeployedEvent) {
            // Publishes only on the first such event, since the flag never goes back to false.
            if (!dataReady) {
                dataReady = true;
                sendConnectivityEvent();
            }
        } else if (event instanceof RestHelperInitializedEvent) {
            // Once the helper is ready, sendDle no longer queues, and any login event queued
            // before is sent now.
            restHelperReady = true;
            if (queuedDle) {
                LOG.debug("Sending out queued DLE");
                sendDle();
            }
        } else if (event instanceof CEAEnforcementStateEvent) {
            CEAEnforcementStateEvent ceaEvent = (CEAEnforcementStateEvent) event;
            // Each change of the enforcing state calls sendDle, so the next login event uses the
            // matching Full or Lite type, even if one was already sent. This path does not check
            // dleEnabled.
            if(ceaEnforcing != ceaEvent.isEnforcing()) {
            	LOG.debug("CEA Enforcing state changed");
            	ceaEnforcing = ceaEvent.isEnforcing();
            	sendDle();
            }
        }
    }


    /**
     * Cache values for DLE
     */
    private void handleSystemConfigCompletedEvent(SystemConfigCompletedEvent event) {
        // The flag is read only in sendDeviceLoginEventAsNeeded, which skips login events driven
        // by connectivity changes when it is false.
        dleEnabled = event.getSystemConfig().isDleEnabled();
    }

    /**
     * handle network override event
     */
    private void handleNetworkOverrideEvent(NetworkOverrideEvent event) {
        // Each event replaces all five overrides at once: a null field clears that override
        // instead of keeping the old one.
        String sidStr = event.getSid();
        String nidStr = event.getNid();
        String mccStr = event.getMcc();
        String mncStr = event.getMnc();
        String bsidStr = event.getBsid();

        if (sidStr != null) {
            // Integer.valueOf throws NumberFormatException for a non-numeric string. The exception
            // leaves the overrides already assigned above in place and skips the recalculation at
            // the end.
            systemIdOverride = Integer.valueOf(sidStr);
        } else {
            systemIdOverride = null;
        }

        if (nidStr != null) {
            networkIdOverride = Integer.valueOf(nidStr);
        } else {
            networkIdOverride = null;
        }

        if (mccStr != null) {
            mccOverride = Integer.valueOf(mccStr);
        } else {
            mccOverride = null;
        }

        if (mncStr != null) {
            mncOverride = Integer.valueOf(mncStr);
        } else {
            mncOverride = null;
        }

        if (bsidStr != null) {
            bsIdOverride = Integer.valueOf(bsidStr);
        } else {
            bsIdOverride = null;
        }

        // check if network override is disabled
        if (systemIdOverride == null && networkIdOverride == null && bsIdOverride == null
                && mccOverride == null && mncOverride == null) {
            LOG.debug("Network override disabled");
        } else {
            LOG.debug("Network override enabled sid {} nid {} bsid {} mcc {} mnc {}",
                    systemIdOverride, networkIdOverride, bsIdOverride, mccOverride, mncOverride);
        }

        // Overrides change the matched groups and the published ids, so the same
        // recalculate-publish-report sequence as a service-state update follows.
        updateNetworkGroupIds();
        sendConnectivityEvent();
        reportUnknownNetworks();
    }

    /**
     * Start the ANA
     */
    public void start() {

    }

    /**
     * Stop the ANA
     */
    public void stop() {

    }
}
