package com.brametor.client.core.periodicity;

import static org.junit.Assert.assertEquals;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.model.ClientCarrierServicePolicy;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientPlanOffer;
import com.brametor.client.core.model.ClientServicePolicy;
import com.brametor.client.core.model.ClientSubscription;
import com.brametor.client.core.rest.RestFailureType;
import com.brametor.client.core.rest.RestHelper;

import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.springframework.http.HttpStatus;

/**
 * The sync's resource fetches while the network stays down: each network error fetches again, however
 * long the outage lasts, until another answer comes.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncFetchRetryTest {

    private static final int NETWORK_ERRORS = 50000;

    private int fetches;

    private void answer(CallbackHandler<?> callback) {
        callback.onFailure(new ClientError(++fetches <= NETWORK_ERRORS ? RestFailureType.NETWORK : RestFailureType.HTTP,
                HttpStatus.NOT_FOUND));
    }

    @Test
    public void aLongOutageKeepsFetching() {
        PeriodicityAgent agent = new PeriodicityAgent();
        agent.setRestHelper(new RestHelper() {
            @Override
            public <T extends ClientServicePolicy> void fetchCarrierServicePolicyCurrentThread(String id, CallbackHandler<T> callback) {
                answer(callback);
            }

            @Override
            public void fetchSubscriptionCurrentThread(String id, CallbackHandler<ClientSubscription> callback) {
                answer(callback);
            }

            @Override
            public void fetchPlanCurrentThread(String id, CallbackHandler<ClientPlanOffer> callback) {
                answer(callback);
            }

            @Override
            public <T extends ClientServicePolicy> void fetchServicePolicyCurrentThread(String id, CallbackHandler<T> callback) {
                answer(callback);
            }
        });

        agent.new CarrierServicePolicySyncCallbackHandler().fetchResource(new HashSet<ClientCarrierServicePolicy>(), "cp-1");
        assertEquals(NETWORK_ERRORS + 1, fetches);
        fetches = 0;
        agent.new SubscriptionSyncCallbackHandler().fetchResource(new HashSet<ClientSubscription>(), "sub-1");
        assertEquals(NETWORK_ERRORS + 1, fetches);
        fetches = 0;
        agent.new PlanOfferSyncCallbackHandler().fetchResource(new HashSet<ClientPlanOffer>(), "plan-1");
        assertEquals(NETWORK_ERRORS + 1, fetches);
        fetches = 0;
        agent.new ServicePolicySyncCallbackHandler(1).fetchResource(new HashSet<ClientServicePolicy>(), "sp-1");
        assertEquals(NETWORK_ERRORS + 1, fetches);
    }
}
