/*
 * Builds fixed ClassificationAndEnforcement sets whose control policies all allow traffic.
 * getServiceCAE permits the container application and port-53 traffic to each host, plus SMS to
 * each added directory number; getOpenDataSMSVoiceCAE permits data, messaging and voice through
 * filters with no other criteria; getWifiCAE permits data on Wi-Fi only. Hosts and SMS numbers
 * collect through addHost and addSmsDirectoryNumber and are read on every getServiceCAE call, so
 * they must be added before it. Each constructor call also rebuilds the static slop policy.
 */
package com.brametor.client.core.helper;

import com.brametor.client.core.appinfo.AppInfoService;
import com.brametor.client.core.model.ClassificationAndEnforcement;
import com.brametor.client.core.model.ClassificationAndEnforcementServiceActivity;
import com.brametor.client.core.model.ControlPolicy;
import com.brametor.client.core.model.Filter;
import com.brametor.client.core.model.enums.ClientActionClass;
import com.brametor.client.core.model.enums.ClientActiveNetwork;
import com.brametor.client.core.model.enums.ClientApplicationVisibility;
import com.brametor.client.core.model.enums.ClientServicePolicyType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BootstrapCAEBuilder {
    /**
     * Negative string ids for the built-in allow policies: -1 for the permit policy of the service
     * and open CAEs, -2 for the Wi-Fi CAE, -3 for the slop policy.
     */
    public static final String control_policy_id_client = "-1";
    public static final String control_policy_id_bootstrap_wifi = "-2";
    public static final String control_policy_id_slop = "-3";
    
    /**
     * Static and reassigned by every constructor call, so all instances share the latest slop
     * policy; getSlopControlPolicy returns null until a builder has been constructed.
     */
    private static ControlPolicy slopControlPolicy;

    private static final Logger LOG = LoggerFactory.getLogger(BootstrapCAEBuilder.class);

    /**
     * The caller's list is stored by reference, so addHost also adds to that list and it must be
     * mutable.
     */
    private List<String> hosts = null;
    private Set<String> smsDirectoryNumbers = new HashSet<String>();
    private String application;

    public BootstrapCAEBuilder(List<String> hosts, AppInfoService appInfoService) {
        ControlPolicy.Builder builder = new ControlPolicy.Builder(control_policy_id_slop);
        builder.setAction(ClientActionClass.ALLOW);
        slopControlPolicy = builder.build();
        this.hosts = hosts;
        this.application = appInfoService.getContainerApplication();
    }
    
    /**
     * Method to return the slop control policy
     * @return slop control policy
     */
    public static ControlPolicy getSlopControlPolicy() {
        return slopControlPolicy;
    }

    public void addHost(String host) {
        // Null and already present hosts are ignored; the duplicate check is a linear,
        // case-sensitive equals scan, so "A.b" and "a.b" would both be kept.
        if (host == null) {
            return;
        }
        for (String curHost : hosts) {
            if (curHost.equals(host)) {
                return;
            }
        }
        hosts.add(host);
    }

    public void addSmsDirectoryNumber(String directoryNumber) {
        // Kept in a HashSet, so duplicates collapse and the iteration order, and with it the ids
        // given to SMS filters, is unspecified.
        smsDirectoryNumbers.add(directoryNumber);
    }

    public ClassificationAndEnforcement getServiceCAE() {
        ClassificationAndEnforcement cae = new ClassificationAndEnforcement();
        ClassificationAndEnforcementServiceActivity dnsPermitData = new ClassificationAndEnforcementServiceActivity();
        ClassificationAndEnforcementServiceActivity messaging = new ClassificationAndEnforcementServiceActivity();
        // Filter ids start at 2 and rise with every filter added across both activities; with two
        // hosts the application filter is "2" at priority 1, the host filters are "3" and "4" at
        // priorities 2 and 3, and SMS filters continue from "5".
        int iFilter = 2;
        int priority = 1;
        Filter.Builder filterBuilder = new Filter.Builder(Integer.valueOf(iFilter).toString());
        filterBuilder.setPriority(priority++);

        // The first filter matches the container application's own traffic and is final.
        filterBuilder.setApplication(application);
        filterBuilder.setIsFinal(true);

        Filter filter = filterBuilder.build();

        dnsPermitData.getFilters().add(filter);
        iFilter++;

        for (String host : hosts) {
            Filter.Builder dnsFilterBuilder = new Filter.Builder(Integer.valueOf(iFilter).toString());

            dnsFilterBuilder.setPriority(priority++);
            dnsFilterBuilder.setRemotePort(53);
            dnsFilterBuilder.setApplication("SYSTEM_APP");

            // Dotted IPv4 literals are matched by address, anything else by host name.
            if (isIPAddress(host)) {
                dnsFilterBuilder.setIpAddress(host);
            } else {
                dnsFilterBuilder.setRemoteHost(host);
            }
            dnsFilterBuilder.setIsFinal(true);
            Filter dnsFilter = dnsFilterBuilder.build();

            dnsPermitData.getFilters().add(dnsFilter);
            iFilter++;

        }

        ControlPolicy.Builder builder = new ControlPolicy.Builder(control_policy_id_client);
        builder.setAction(ClientActionClass.ALLOW);
        ControlPolicy permitControlPolicy = builder.build();


        // The same allow policy is registered for each of the four network types in both
        // background and foreground visibility.
        dnsPermitData.getControlPolicies().put(ClientActiveNetwork.CELLULAR_2G,
                ClientApplicationVisibility.BACKGROUND, permitControlPolicy);
        dnsPermitData.getControlPolicies().put(ClientActiveNetwork.CELLULAR_3G,
                ClientApplicationVisibility.BACKGROUND, permitControlPolicy);
        dnsPermitData.getControlPolicies().put(ClientActiveNetwork.CELLULAR_4G,
                ClientApplicationVisibility.BACKGROUND, permitControlPolicy);
        dnsPermitData.getControlPolicies().put(ClientActiveNetwork.WIFI,
                ClientApplicationVisibility.BACKGROUND, permitControlPolicy);

        dnsPermitData.getControlPolicies().put(ClientActiveNetwork.CELLULAR_2G,
                ClientApplicationVisibility.FOREGROUND, permitControlPolicy);
        dnsPermitData.getControlPolicies().put(ClientActiveNetwork.CELLULAR_3G,
                ClientApplicationVisibility.FOREGROUND, permitControlPolicy);
        dnsPermitData.getControlPolicies().put(ClientActiveNetwork.CELLULAR_4G,
                ClientApplicationVisibility.FOREGROUND, permitControlPolicy);
        dnsPermitData.getControlPolicies().put(ClientActiveNetwork.WIFI,
                ClientApplicationVisibility.FOREGROUND, permitControlPolicy);

        dnsPermitData.setServicePlanType(ClientServicePolicyType.DATA);
        cae.getServiceActivities().add(dnsPermitData);

        if (!smsDirectoryNumbers.isEmpty()) {
            for (String smsDirectoryNumber : smsDirectoryNumbers) {
                Filter.Builder smsFilterBuilder = new Filter.Builder(Integer.valueOf(iFilter).toString());
                // Every SMS filter uses priority 1, unlike the increasing priorities of the data
                // filters.
                smsFilterBuilder.setPriority(1);

                smsFilterBuilder.setDirectoryNumberRegEx(generateDirectoryNumberRegEx(smsDirectoryNumber));
                Filter smsFilter = smsFilterBuilder.build();

                messaging.getFilters().add(smsFilter);
                iFilter++;
            }

        }
        // The messaging activity is added only when at least one SMS directory number was
        // registered, since that is the only source of its filters.
        if (!messaging.getFilters().isEmpty()) {
            // Messaging has no per-network policy map; its single telephony control policy is the
            // same allow policy used for data.
            messaging.setTelephonyControlPolicy(permitControlPolicy);
            messaging.setServicePlanType(ClientServicePolicyType.MESSAGING);

            messaging.setUsageLimit(8796093022207L);
            messaging.setChargingPolicyId(-1L);

            cae.getServiceActivities().add(messaging);
        }

        return cae;
    }

    /**
     * Produces three activities, data, messaging and voice, with fixed filter ids 2, 3 and 4, each
     * priority 1 and final with no other criteria set; data uses the per-network policy map while
     * messaging and voice use one telephony control policy.
     */
    public ClassificationAndEnforcement getOpenDataSMSVoiceCAE() {
        ClassificationAndEnforcement cae = new ClassificationAndEnforcement();
        ClassificationAndEnforcementServiceActivity permitData = new ClassificationAndEnforcementServiceActivity();
        ClassificationAndEnforcementServiceActivity messaging = new ClassificationAndEnforcementServiceActivity();
        ClassificationAndEnforcementServiceActivity callingSer = new ClassificationAndEnforcementServiceActivity();

        ControlPolicy.Builder builder = new ControlPolicy.Builder(control_policy_id_client);
        builder.setAction(ClientActionClass.ALLOW);
        ControlPolicy permitControlPolicy = builder.build();

        permitData.getControlPolicies().put(ClientActiveNetwork.CELLULAR_2G,
                ClientApplicationVisibility.BACKGROUND, permitControlPolicy);
        permitData.getControlPolicies().put(ClientActiveNetwork.CELLULAR_3G,
                ClientApplicationVisibility.BACKGROUND, permitControlPolicy);
        permitData.getControlPolicies().put(ClientActiveNetwork.CELLULAR_4G,
                ClientApplicationVisibility.BACKGROUND, permitControlPolicy);
        permitData.getControlPolicies().put(ClientActiveNetwork.WIFI,
                ClientApplicationVisibility.BACKGROUND, permitControlPolicy);

        permitData.getControlPolicies().put(ClientActiveNetwork.CELLULAR_2G,
                ClientApplicationVisibility.FOREGROUND, permitControlPolicy);
        permitData.getControlPolicies().put(ClientActiveNetwork.CELLULAR_3G,
                ClientApplicationVisibility.FOREGROUND, permitControlPolicy);
        permitData.getControlPolicies().put(ClientActiveNetwork.CELLULAR_4G,
                ClientApplicationVisibility.FOREGROUND, permitControlPolicy);
        permitData.getControlPolicies().put(ClientActiveNetwork.WIFI,
                ClientApplicationVisibility.FOREGROUND, permitControlPolicy);

        Filter.Builder filterBuilder = new Filter.Builder(Integer.valueOf(2).toString());
        filterBuilder.setPriority(1).setIsFinal(true);
        Filter permitDataFilter = filterBuilder.build();
        permitData.getFilters().add(permitDataFilter);
        permitData.setServicePlanType(ClientServicePolicyType.DATA);
        cae.getServiceActivities().add(permitData);

        Filter.Builder filterBuilderSMS = new Filter.Builder(Integer.valueOf(3).toString());
        filterBuilderSMS.setPriority(1).setIsFinal(true);
        Filter permitMsgFilter = filterBuilderSMS.build();
        messaging.getFilters().add(permitMsgFilter);
        messaging.setTelephonyControlPolicy(permitControlPolicy);
        messaging.setServicePlanType(ClientServicePolicyType.MESSAGING);
        messaging.setUsageLimit(8796093022207L);
        messaging.setChargingPolicyId(-1L);
        cae.getServiceActivities().add(messaging);

        Filter.Builder filterBuilderVoice = new Filter.Builder(Integer.valueOf(4).toString());
        filterBuilderVoice.setPriority(1).setIsFinal(true);
        Filter permitCallFilter = filterBuilderVoice.build();
        callingSer.setTelephonyControlPolicy(permitControlPolicy);
        callingSer.setServicePlanType(ClientServicePolicyType.VOICE);
        callingSer.getFilters().add(permitCallFilter);
        callingSer.setUsageLimit(8796093022207L);
        callingSer.setChargingPolicyId(-1L);
        cae.getServiceActivities().add(callingSer);


        return cae;
    }

    /**
     * A single final filter "1" under the -2 policy, registered only for WIFI in both
     * visibilities, so cellular networks get no control policy from this CAE.
     */
    public ClassificationAndEnforcement getWifiCAE() {
        ClassificationAndEnforcement cae = new ClassificationAndEnforcement();
        Filter.Builder filterBuilder = new Filter.Builder("1");
        filterBuilder.setPriority(1);
        filterBuilder.setIsFinal(true);
        Filter wifiFilter = filterBuilder.build();

        ControlPolicy.Builder builder = new ControlPolicy.Builder(control_policy_id_bootstrap_wifi);
        builder.setAction(ClientActionClass.ALLOW);
        ControlPolicy wifiControlPolicy = builder.build();
        ClassificationAndEnforcementServiceActivity wifiServiceActivity = new ClassificationAndEnforcementServiceActivity();
        wifiServiceActivity.getFilters().add(wifiFilter);
        wifiServiceActivity.getControlPolicies().put(ClientActiveNetwork.WIFI, ClientApplicationVisibility.FOREGROUND, wifiControlPolicy);
        wifiServiceActivity.getControlPolicies().put(ClientActiveNetwork.WIFI, ClientApplicationVisibility.BACKGROUND, wifiControlPolicy);

        wifiServiceActivity.setServicePlanType(ClientServicePolicyType.DATA);

        cae.getServiceActivities().add(wifiServiceActivity);
        return cae;
    }

    private boolean isIPAddress(String host) {

        String ipAddressString = host;
        boolean isIPAddress = true;

        String[] groups = ipAddressString.split("\\.");

        if (groups.length != 4) {
            isIPAddress = false;
        } else {
            for (String group : groups) {
                try {
                    int num = Integer.parseInt(group);
                    if (num < 0 || num > 255) {
                        isIPAddress = false;
                        break;
                    }
                } catch (NumberFormatException ex) {
                    isIPAddress = false;
                    break;
                }
            }
        }
        return isIPAddress;

    }

    /**
     * Builds an anchored pattern for a directory number: "15551234567" drops its leading 1 and
     * becomes ^(\+?1)?5551234567$, the same pattern as the 10-digit "5551234567", so both forms
     * match with or without a leading 1 or +1; any other length is anchored unchanged, so "12345"
     * gives ^12345$.
     */
    public static String generateDirectoryNumberRegEx(String rawDn) {
        // 11 digit DNs starting with 1 also match the 10 digit form
        if (rawDn.length() == 11 && rawDn.charAt(0) == '1') {
            return "^(\\+?1)?" + rawDn.substring(1) + "$";
        } // 10 digit DNs also match with an optional leading 1 or +1
        else if (rawDn.length() == 10) {
            return "^(\\+?1)?" + rawDn + "$";
        } // Else no changes
        else {
            return "^" + rawDn + "$";
        }
    }

}
