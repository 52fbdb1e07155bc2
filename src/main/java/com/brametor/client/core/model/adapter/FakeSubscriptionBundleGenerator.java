package com.brametor.client.core.model.adapter;

import com.brametor.client.core.model.ClientBillingPolicy;
import com.brametor.client.core.model.ClientChargingPolicy;
import com.brametor.client.core.model.ClientComponent;
import com.brametor.client.core.model.ClientControlPolicy;
import com.brametor.client.core.model.ClientFilter;
import com.brametor.client.core.model.ClientPlanOffer;
import com.brametor.client.core.model.ClientPlanOfferServicePolicy;
import com.brametor.client.core.model.ClientPurchase;
import com.brametor.client.core.model.ClientReportingPolicy;
import com.brametor.client.core.model.ClientServicePolicy;
import com.brametor.client.core.model.ClientSubscription;
import com.brametor.client.core.model.ClientSubscriptionBundle;
import com.brametor.client.core.model.enums.ClientActionClass;
import com.brametor.client.core.model.enums.ClientActiveNetwork;
import com.brametor.client.core.model.enums.ClientBillingPeriod;
import com.brametor.client.core.model.enums.ClientPlanBillingPeriodCycleUnitType;
import com.brametor.client.core.model.enums.ClientServicePolicyClassType;
import com.brametor.client.core.model.enums.ClientServicePolicyType;
import com.brametor.client.core.model.enums.ClientShareType;
import com.brametor.client.core.time.TimeService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FakeSubscriptionBundleGenerator {
    /**
     * Logger
     */
    public final static Logger LOG = LoggerFactory.getLogger(FakeSubscriptionBundleGenerator.class);
    public final static String CREATED_BY = "Client";
    public final static String LAST_UPDATED_BY = "Client";
    public final static String EXTERNAL_ID = "";
    public final static String PARTNER_ID = "";

    /**
     * Ids of the fake subscriptions that were generated, so that fabricated
     * subscriptions can later be told apart from real ones.
     */
    static List<String> fakeSubscriptionsIds = new ArrayList<>();

    /**
     * Check to see if a subscription was fabricated (true).
     * @param subscriptionId the subscription id
     * @return true if it was generated, otherwise false
     */
    public static boolean isFakeSubscription(String subscriptionId) {
        // This is a linear scan of every id recorded so far.
        return fakeSubscriptionsIds.contains(subscriptionId);
    }

    /**
     * Generate a subscription bundle to go with the servicePolicies.
     * 
     * @param servicePolicies service policies of interest
     * @return a fabricated subscription bundle
     */
    public static ClientSubscriptionBundle generateFakeSubscriptionBundle(
        Collection<ClientServicePolicy> servicePolicies, TimeService timeService) {
        // One subscription is made per service policy. An empty collection gives a bundle with no
        // subscriptions.
        List<ClientSubscription> subscriptions = new ArrayList<>();
        for (ClientServicePolicy servicePolicy : servicePolicies) {
            ClientSubscription.Builder csb = makeFakeSubscription(servicePolicy,
                timeService);
            subscriptions.add(csb.build());
        }
        ClientSubscriptionBundle.Builder builder = new ClientSubscriptionBundle.Builder()
            .addAllSubscriptions(subscriptions);
        return builder.build();
    }

    /**
     * Generate a fake subscription
     */
    public static ClientSubscription.Builder makeFakeSubscription(ClientServicePolicy servicePolicy,
        TimeService timeService) {
        String id = servicePolicy.getId();
        // The id is recorded before anything is built, so it counts as fake even if a later step
        // throws.
        fakeSubscriptionsIds.add(id);
        LOG.debug("Creating fake subscription {} {}", id, servicePolicy.getName());
        Date timeNow = timeService.getTime();
        // The calendar uses the default time zone and locale. Adding to DAY_OF_YEAR rolls over
        // into the next year when needed.
        Calendar timePlusOneWeek = Calendar.getInstance();
        timePlusOneWeek.setTime(timeNow);
        timePlusOneWeek.add(Calendar.DAY_OF_YEAR, 7);
        ClientPurchase.Builder clientPurchaseBuilder = new ClientPurchase.Builder()
            .setId("")
            .setPartnerId(PARTNER_ID)
            .setCreatedUtcTimestamp(timeNow.getTime())
            .setProductId(id);
        // The subscription timestamp and the billing period end are both set one week ahead,
        // matching the 7-day cycle of the fake plan.
        ClientSubscription.Builder builder = new ClientSubscription.Builder().setId(id)
            .setCreatedBy(CREATED_BY)
            .setUtcTimestamp(timePlusOneWeek.getTime().getTime())
            .setActivatedUtcTimestamp(timeNow.getTime())
            .setPurchase(clientPurchaseBuilder.build())
            .setSubsBillingCycleId(1)
            .setBillingCycleStartTimestamp(timeNow.getTime())
            .setBillingPeriodEnd(timePlusOneWeek.getTime())
            .setPlan(makeFakePlan(servicePolicy.getType(), servicePolicy).build())
            .setSuspended(false);
        return builder;
    }

    /**
     * Generate a fake subscription
     *
     * @param planId the id of the plan
     * @param planOfferServicePolicies the plan offer service policies of the plan
     * @return the subscription
     */
    public static ClientSubscription.Builder makeFakeSubscription(ClientServicePolicy servicePolicy,
        TimeService timeService, String planId, List<ClientPlanOfferServicePolicy> planOfferServicePolicies) {
        // This builds the default plan first and then replaces it. The recorded fake id is still
        // the service policy id, not planId.
        ClientSubscription.Builder builder = makeFakeSubscription(servicePolicy, timeService);
        // The given list replaces the single plan offer service policy that makeFakePlan builds.
        builder.setPlan(makeFakePlan(planId,servicePolicy.getType(), servicePolicy).setPlanOfferServicePoliciesList(planOfferServicePolicies)
            .build());
        return builder;
    }


    /**
     * Generate a fake service policy
     * @param id unique id
     * @param name human readable name
     * @param type service policy type
     * @param classType service policy class type
     * @return the fake service policy
     */
    public static ClientServicePolicy.Builder makeFakeServicePolicy(String id, String name,
        ClientServicePolicyType type, ClientServicePolicyClassType classType, long utcTimestamp) {
        return new ClientServicePolicy.Builder().setId(id)
            .setName(name)
            .setPartnerId(PARTNER_ID)
            .setType(type)
            .setClassType(classType)
            .setLastUpdateBy(LAST_UPDATED_BY)
            .setUtcTimestamp(utcTimestamp);
    }

    /**
     * Generate a fake plan
     *
     * @param type the plan type
     * @param policy the service policy, whose id is used as plan id
     * @return the plan offer
     */
    public static ClientPlanOffer.Builder makeFakePlan(ClientServicePolicyType type, ClientServicePolicy policy) {
        // The service policy id doubles as the plan id.
        return makeFakePlan(policy.getId(), type, policy);
    }

    /**
     * Generate a fake plan
     *
     * @param type the plan type
     * @param planId plan
     * @return the plan offer
     */
    public static ClientPlanOffer.Builder makeFakePlan(String planId, ClientServicePolicyType type, ClientServicePolicy servicePolicy) {
        ClientPlanOffer.Builder builder = new ClientPlanOffer.Builder();
        // The plan offer service policy's id is the service policy id, not planId.
        ClientPlanOfferServicePolicy planOfferServicePolicy =
            makeFakePlanOfferServicePolicy(servicePolicy.getId(), planId, type, servicePolicy).build();
        return builder
            .setId(planId)
            .setExternalId(EXTERNAL_ID)
            .setPartnerId(PARTNER_ID)
            .setName("Carrier Policy " + planId)
            .setLastUpdateBy(LAST_UPDATED_BY)
            .setIsRecurring(true)
            .setBillingPeriodCycleLength(7)
            .setBillingPeriodCycleUnit(ClientPlanBillingPeriodCycleUnitType.DAYS)
            .setMinBillingCycles(1)
            .setPlanOfferServicePoliciesList(Arrays.asList(planOfferServicePolicy));
    }

    /**
     * Generate a fake plan offer service policy
     * @return the fake plan offer service policy
     */
    public static ClientPlanOfferServicePolicy.Builder makeFakePlanOfferServicePolicy(String id, String planId, ClientServicePolicyType type, ClientServicePolicy servicePolicy) {
        ClientPlanOfferServicePolicy.Builder builder = new ClientPlanOfferServicePolicy.Builder();
        builder
            .setId(id)
            .setServicePolicyId(servicePolicy.getId())
            .setServicePolicy(servicePolicy)
            .setShareType(ClientShareType.EXCLUSIVE);
        // A null type throws NullPointerException. Types other than the three listed leave every
        // usage limit unset.
        switch (type) {
            case DATA:
                // (1 << 43) - 1 is 8,796,093,022,207, about 8 TiB of data. The same count is used
                // for messages and seconds, and as seconds it is roughly 278,000 years.
                builder.setUsageLimitInBytes((1l << 43) - 1); //enough data so you won't hit it
                break;
            case MESSAGING:
                builder.setUsageLimitInMessages((1l << 43) - 1);
                break;
            case VOICE:
                builder.setUsageLimitInSeconds((1l << 43) - 1);
                break;
        }
        return builder;
    }


    /**
     * Generate a fake billing policy
     * @return the fake billing policy
     */
    public static ClientBillingPolicy.Builder makeFakeBillingPolicy() {
        ClientBillingPolicy.Builder builder = new ClientBillingPolicy.Builder();
        builder.setRecurring(true);
        // Seven DAILY units make a one-week cycle, the same as the fake plan.
        builder.setBillingPeriodCycleLength(7);
        builder.setBillingPeriodCycleUnits(ClientBillingPeriod.DAILY);
        builder.setNumMandatoryCycles(1);
        return builder;
    }

    /**
     * Generate a fake reporting policy
     * @return the policy
     */
    public static ClientReportingPolicy.Builder makeFakeReportingPolicy() {
        ClientReportingPolicy.Builder builder = new ClientReportingPolicy.Builder();
        builder.setReportingPeriodInBytes(null);
        builder.setReportingPeriodInMessages(null);
        builder.setReportingPeriodInSeconds(null);
        return builder;
    }

    /**
     * Generate a fake charging policy
     * @param type the service policy type
     * @return the fake charging policy
     */
    public static ClientChargingPolicy.Builder makeFakeChargingPolicy(ClientServicePolicyType type) {
        ClientChargingPolicy.Builder builder = new ClientChargingPolicy.Builder();
        // A fresh random UUID is used, so each call gives a different charging policy id.
        builder.setId(UUID.randomUUID().toString());
        // A null type throws NullPointerException here despite the default branch. Other types
        // leave all limits unset.
        switch(type) {
            case DATA:
                builder.setUsageLimitInBytes((1l << 43) - 1); //enough data so you won't hit it
                break;
            case MESSAGING:
                builder.setUsageLimitInMessages((1l << 43) - 1);
                break;
            case VOICE:
                builder.setUsageLimitInSeconds((1l << 43) - 1);
                break;
            default:
                break;
        }
        return builder;
    }
    
    /**
     * Make a control policy via builder
     * @param id control policy id/name
     * @param actionClass the control policy action class
     * @param activeNetwork the active network for the policy
     * @param priority priority ranking
     * @return control policy builder
     */
    public static ClientControlPolicy.Builder makeControlPolicy(String id, ClientActionClass actionClass, ClientActiveNetwork activeNetwork, Integer priority) {
        ClientControlPolicy.Builder builder = new ClientControlPolicy.Builder();
        // The priority is passed through as given, so a null Integer stays null.
        builder.setId(id)
            .setActionClass(actionClass)
            .setActiveNetwork(activeNetwork)
            .setPriority(priority)
            .setPartnerId(PARTNER_ID)
            .setLastUpdateBy(LAST_UPDATED_BY);
        return builder;
    }

    /**
     * Make a component
     * @param id the component id
     * @param priority a component priority
     * @param filters the filters for the component
     * @param servicePolicyId the service policy for the component
     * @param controlPolicies the control policies 
     * @return the component
     */
    public static ClientComponent.Builder makeComponent(String id, Integer priority,
        Collection<ClientFilter> filters, String servicePolicyId,
        Collection<ClientControlPolicy> controlPolicies) {
        ClientComponent.Builder builder = new ClientComponent.Builder();
        builder.setId(id)
            .setPriority(priority)
            .setFiltersList(filters)
            .setServicePolicyId(servicePolicyId)
            .setControlPolicies(controlPolicies)
            .setPartnerId(PARTNER_ID)
            .setLastUpdatedBy(LAST_UPDATED_BY);
        return builder;
    }

    /**
     * Create a client filter
     * @param id the filter id
     * @param port the port
     * @param application the application
     * @param componentId the component id
     * @return client filter
     */
    public static ClientFilter.Builder makeFilter(String id, String port,
        String application, String componentId) {
        ClientFilter.Builder clientFilterBuilder = new ClientFilter.Builder();
        clientFilterBuilder
            .setId(id)
            .setRemotePort(port)
            .setApplication(application)
            .setComponentId(componentId)
            .setPartnerId(PARTNER_ID)
            .setLastUpdateby(LAST_UPDATED_BY);

        return clientFilterBuilder;
    }
}
