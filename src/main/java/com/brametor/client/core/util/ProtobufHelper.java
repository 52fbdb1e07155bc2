/*
 * Builds protobuf partner and subscriber messages filled with fixed values and fresh random ids,
 * and wraps many of them in the client model classes whose constructors take a message. The
 * message builders compose: selections feed a condition, a condition feeds an event, and events
 * feed a policy. Each makeClient* variant builds the message first and then wraps it. Optional
 * parameters passed as null leave the matching protobuf field unset. No state is shared, so the
 * methods can be called in any order.
 */
package com.brametor.client.core.util;

import com.google.protobuf.AbstractMessageLite;
import com.brametor.client.core.model.ClientDataSessionControlPolicies;
import com.brametor.client.core.model.ClientDataSessionControlPolicy;
import com.brametor.client.core.model.ClientHelo;
import com.brametor.client.core.model.ClientNetworkGroup;
import com.brametor.client.core.model.ClientPolicy;
import com.brametor.client.core.model.ClientResourceFingerprint;
import com.brametor.client.core.model.ClientServicePolicy;
import com.brametor.client.core.model.ClientSystemConfiguration;
import com.brametor.client.core.model.ClientUserConfigurableFeature;
import com.brametor.client.core.model.enums.ClientServicePolicyClassType;
import com.brametor.client.core.model.enums.ClientServicePolicyType;
import com.brametor.services.api.partner.PartnerModel.DataSessionActionClass;
import com.brametor.services.api.partner.PartnerModel.DataSessionControlPolicies;
import com.brametor.services.api.partner.PartnerModel.DataSessionControlPolicy;
import com.brametor.services.api.partner.PartnerModel.NetworkGroup;
import com.brametor.services.api.partner.PartnerModel.NetworkGroupSelection;
import com.brametor.services.api.partner.PartnerModel.Policy;
import com.brametor.services.api.partner.PartnerModel.Policy.PolicyType;
import com.brametor.services.api.partner.PartnerModel.PolicyCondition;
import com.brametor.services.api.partner.PartnerModel.PolicyEvent;
import com.brametor.services.api.partner.PartnerModel.PolicyEvent.PolicyEventActionType;
import com.brametor.services.api.subscriber.SubscriberHeloModel;
import com.brametor.services.api.subscriber.SubscriberHeloModel.Helo;
import com.brametor.services.api.subscriber.SubscriberHeloModel.UserConfigurableFeature;
import com.brametor.services.api.subscriber.SubscriberModel.SystemConfigurations;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class ProtobufHelper {

      /**
       * Writes the message in length-delimited form: a varint byte count, then the message bytes.
       * The result must be read back with parseDelimitedFrom, not parseFrom. An empty message
       * yields the single prefix byte 0.
       */
      public static byte[] getByteArray(AbstractMessageLite proto) throws IOException {
          ByteArrayOutputStream outS = new ByteArrayOutputStream();
          proto.writeDelimitedTo(outS);
          return outS.toByteArray();
      }

      
    /**
     * Delegates with no minimum DNS TTL, so that field stays unset.
     */
    public static NetworkGroup makeNetworkGroup(String id, String cdmaValue, String gsmValue) {
        return makeNetworkGroup(id, cdmaValue, gsmValue, null);
    }

    /**
     * The name is set to the id and the timestamp to 1, so every group built here carries the same
     * timestamp no matter when it was made.
     */
    public static NetworkGroup makeNetworkGroup(String id, String cdmaValue, String gsmValue, Integer minDNSTTlInSeconds) {
        NetworkGroup.Builder groupBuilder = NetworkGroup.newBuilder();
        groupBuilder.setId(id);
        groupBuilder.setPartnerId("");
        groupBuilder.setLastUpdateBy("me");
        groupBuilder.setName(id);
        // A null cdma or gsm value leaves the field unset. Generated protobuf setters reject null
        // strings, so these checks keep null arguments from throwing.
        if (cdmaValue != null) 
            groupBuilder.setCdmaValue(cdmaValue);
        if (gsmValue != null) 
            groupBuilder.setGsmValue(gsmValue);
        groupBuilder.setUtcTimestamp(1);
            // The TTL is unboxed only when non-null, so passing null cannot throw on unboxing and
            // leaves the TTL unset.
            if (minDNSTTlInSeconds != null) 
            groupBuilder.setMinDNSTTLInSeconds(minDNSTTlInSeconds);
        return groupBuilder.build();
    }


    /**
     * Each call gets a new random id, so two selections with the same allow flag and group id are
     * still unequal messages.
     */
    public static NetworkGroupSelection makeNetworkGroupSelection(boolean allow, String networkGroupId) {
        NetworkGroupSelection.Builder builder = NetworkGroupSelection.newBuilder();
        builder.setId(UUID.randomUUID().toString());
        builder.setAllow(allow);
        builder.setNetworkGroupId(networkGroupId);
        return builder.build();
    }

    /**
     * Both the event id and its policyId are fresh random UUIDs, so the event is not linked by id
     * to any Policy built by makePolicy. The name is empty and lastUpdateBy is a fixed string.
     */
    public static PolicyEvent makePolicyEvent(PolicyCondition policyCondition, PolicyEventActionType policyEventActionType) {
        PolicyEvent.Builder builder = PolicyEvent.newBuilder();
        builder.setId(UUID.randomUUID().toString());
        builder.setPolicyId(UUID.randomUUID().toString());
        builder.setLastUpdateBy("squirrel");
        builder.setName("");
        builder.setAction(policyEventActionType);
        builder.setPolicyCondition(policyCondition);
        return builder.build();
    }


    /**
     * Always marks the condition stationary and sets no time-of-day window. The overload below
     * lets each of those stay unset instead.
     */
    public static PolicyCondition makePolicyCondition(List<NetworkGroupSelection> networkGroupSelections) {
        PolicyCondition.Builder builder = PolicyCondition.newBuilder();
        builder.setId(UUID.randomUUID().toString());
        builder.setLastUpdateBy("squirrel");
        builder.addAllNetworkGroupSelections(networkGroupSelections);
        builder.setStationary(true);
        return builder.build();
    }

    /**
     * Each null argument leaves its field unset, so stationary is not forced to true as in the
     * shorter overload.
     */
    public static PolicyCondition makePolicyCondition(List<NetworkGroupSelection> networkGroupSelections, Boolean stationary,
            String timeOfDayStart, String timeOfDayStop) {
        PolicyCondition.Builder builder = PolicyCondition.newBuilder();
        builder.setId(UUID.randomUUID().toString());
        builder.setLastUpdateBy("squirrel");
        builder.addAllNetworkGroupSelections(networkGroupSelections);

        if (stationary != null) {
            builder.setStationary(stationary);
        }

        if (timeOfDayStart != null) {
            builder.setTimeOfDayStart(timeOfDayStart);
        }

        if (timeOfDayStop != null) {
            builder.setTimeOfDayStop(timeOfDayStop);
        }
        return builder.build();
    }

    /**
     * Copies the given code, default state and policy ids into a subscriber feature message with
     * no other fields set.
     */
    public static UserConfigurableFeature makeUserConfigurableFeature(String featureCode, boolean defaultFeatureState, List<String> policyIds) {
        SubscriberHeloModel.UserConfigurableFeature.Builder modelBuilder = SubscriberHeloModel.UserConfigurableFeature.newBuilder();
        modelBuilder.setFeatureCode(featureCode);
        modelBuilder.setDefaultFeatureState(defaultFeatureState);
        modelBuilder.addAllPolicyIds(policyIds);
        return modelBuilder.build();
    }


    /**
     * The timestamp is the current time in milliseconds and the retention period is 0. The five
     * int arguments are copied unchanged, so 0 is stored as 0, not treated as absent.
     */
    public static Policy makePolicy(List<PolicyEvent> events, Policy.PolicyType policyType,
            Boolean restoreToUserState, int interval, int retryInterval, int retyCount, int disablePeriod, int timeout) {
        Policy.Builder builder = Policy.newBuilder();
        builder.setId(UUID.randomUUID().toString());
        builder.setLastUpdateBy("squirrel");
        builder.setName("");
        builder.setPartnerId("");
        builder.addAllEvents(events);
        builder.setInterval(interval);
        builder.setRetryInterval(retryInterval);
        builder.setRetryCount(retyCount);
        builder.setDisablePeriod(disablePeriod);
        builder.setTimeout(timeout);
        builder.setUtcTimestamp(new Date().getTime());
        builder.setRetentionPeriod(0);

        // Among the settings, only restoreToUserState is optional; null leaves it unset.
        if (restoreToUserState != null) {
            builder.setRestoreToUserState(restoreToUserState);
        }
        builder.setType(policyType);
        return builder.build();
    }

    /**
     * Builds the message with makePolicy and wraps it. If the ClientPolicy constructor throws
     * IOException, the trace is printed and null is returned, so callers get null instead of an
     * exception.
     */
    public static ClientPolicy makeClientPolicy(List<PolicyEvent> events, Policy.PolicyType policyType,
            Boolean restoreToUserState, int interval, int retryInterval, int retyCount, int disablePeriod, int timeout) {
        Policy policy = makePolicy(events, policyType, restoreToUserState, interval, retryInterval, retyCount, disablePeriod,
                timeout);
        try {
            return new ClientPolicy(policy);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same pattern as makeClientPolicy: build the message, wrap it, and return null after printing
     * the trace on IOException.
     */
    public static ClientUserConfigurableFeature makeClientUserConfigurableFeature(String featureCode,
            boolean defaultFeatureState, List<String> policyIds) {
        SubscriberHeloModel.UserConfigurableFeature feature = makeUserConfigurableFeature(featureCode, defaultFeatureState,
                policyIds);
        try {
            return new ClientUserConfigurableFeature(feature);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Unlike makeClientPolicy, this lets IOException propagate, and the minimum DNS TTL is left
     * unset.
     */
    public static ClientNetworkGroup makeClientNetworkGroup(String id, String cdmaValue, String gsmValue) throws IOException {
        NetworkGroup networkGroup = makeNetworkGroup(id, cdmaValue, gsmValue);
        return new ClientNetworkGroup(networkGroup);
    }


    /**
     * Sets only the helo timestamp, to 0.
     */
    public static Helo makeHelo() {
        return Helo.newBuilder().setHeloTimestamp(0l).build();
    }

    public static ClientHelo makeClientHelo() throws IOException {
        return new ClientHelo(makeHelo());
    }

    /**
     * Delegates with timestamp 0.
     */
    public static ClientSystemConfiguration makeClientSystemConfiguration() throws IOException {
        return makeClientSystemConfiguration(0l);
    }

    /**
     * The system configuration message carries only the given UTC timestamp.
     */
    public static ClientSystemConfiguration makeClientSystemConfiguration(long timestamp) throws IOException {
        return new ClientSystemConfiguration(SystemConfigurations.newBuilder().setUtcTimestamp(
                timestamp).build());
    }

    /**
     * Wraps a policies message with an empty policy list.
     */
    public static ClientDataSessionControlPolicies makeClientDataSessionControlPolicies() throws IOException {
        return new ClientDataSessionControlPolicies(DataSessionControlPolicies.newBuilder()
                .build());
    }
    
    public static ClientDataSessionControlPolicies makeClientDataSessionControlPolicies(
            List<DataSessionControlPolicy> policies) throws IOException {
        return new ClientDataSessionControlPolicies(DataSessionControlPolicies.newBuilder()
                .addAllPolicies(policies)
                .build());
    }
    
    /**
     * The partner id and lastUpdateBy are fixed strings and the action class is always ALLOW; only
     * the id and timestamp vary.
     */
    public static ClientDataSessionControlPolicy makeClientDataSessionControlPolicy(String id, long ts)
            throws IOException {

        return new ClientDataSessionControlPolicy(DataSessionControlPolicy.newBuilder()
                .setId(id)
                .setPartnerId("bar")
                .setUtcTimestamp(ts)
                .setActionClass(DataSessionActionClass.ALLOW)
                .setLastUpdateBy("foo")
                .build());
    }

    /**
     * Built through the client model builder directly, with no protobuf message, so no IOException
     * can arise here. The partner id and lastUpdateBy are fixed strings.
     */
    public static ClientServicePolicy makeEmptyServicePolicy(String id, String name,
            ClientServicePolicyType type, ClientServicePolicyClassType classType, long timestamp) {
        return new ClientServicePolicy.Builder()
                .setId(id)
                .setName(name)
                .setPartnerId("sprint")
                .setType(type)
                .setClassType(classType)
                .setLastUpdateBy("me")
                .setUtcTimestamp(timestamp)
                .build();

    }

    /**
     * Builds a fingerprint with the same two fields that ResourcesDiffHelper sets from a local
     * resource's id and timestamp.
     */
    public static ClientResourceFingerprint makeResourceFingerprint(String resourceId, long timestamp) {
        ClientResourceFingerprint.Builder builder = new ClientResourceFingerprint.Builder();
        builder.setResourceId(resourceId);
        builder.setUtcTimestamp(timestamp);
        return builder.build();
    }


    /**
     * Builds an ADVANCED_VOICE_ACCOUNTING policy with a fixed partner id, name and lastUpdateBy;
     * each null Integer leaves its seconds field unset. On IOException it returns null without
     * printing anything, unlike makeClientPolicy.
     */
    public static ClientPolicy makeAvapPolicy(String id, Integer accounntingInc, Integer minDuration, Integer gracePeriod) {
        Policy.Builder policyBuilder = Policy.newBuilder()
            .setId(id)
            .setPartnerId("dummy")
            .setName("dummy")
            .setType(PolicyType.ADVANCED_VOICE_ACCOUNTING)
            .setLastUpdateBy("dummy");
        if (accounntingInc != null) {
            policyBuilder.setAccountingIncrementInSec(accounntingInc);
        }
        if (minDuration != null) {
            policyBuilder.setMinChargeDurationInSec(minDuration);
        }
        if (gracePeriod != null) {
            policyBuilder.setGracePeriodInSec(gracePeriod);
        }
        try {
            return new ClientPolicy(policyBuilder.build());
        } catch (IOException e) {
            return null;
        }
        
    }
}
