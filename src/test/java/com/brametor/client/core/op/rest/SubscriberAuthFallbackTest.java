package com.brametor.client.core.op.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.account.OauthFailedEvent;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.rest.DasRestClientImpl;
import com.brametor.client.core.rest.RestEndpointConfiguration;
import com.brametor.client.core.rest.RestException;
import com.brametor.client.core.rest.RestFailureType;
import com.brametor.client.core.rest.SaasRestTemplate;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;

/**
 * An operation that may fall back to subscriber auth sets the user auth aside while it retries; an
 * operation that needs user auth and gets a 401 meanwhile does not sign the user out.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriberAuthFallbackTest {

    private static final CallbackHandler<String> IGNORED = new CallbackHandler<String>() {
        @Override
        public void onSuccess(String result) {
        }

        @Override
        public void onFailure(ClientError clientError) {
        }
    };

    private static DasRestClientImpl client(DasRestClientImpl client) {
        client.setRestOperations(new SaasRestTemplate());
        client.setEndpoint("http://127.0.0.1");
        return client;
    }

    @Test
    public void anotherOperationsFallbackSignsNoOneOut() {
        final OperatorPlatformRestHelper helper = new OperatorPlatformRestHelper();
        final List<Event> events = new ArrayList<Event>();
        helper.setEventBus(new EventBus() {
            @Override
            public void publish(Event event, boolean sticky) {
                events.add(event);
            }

            @Override
            public void subscribe(Class<? extends Event> eventClass, EventSubscriber subscriber) {
            }

            @Override
            public void unsubscribe(Class<? extends Event> eventClass, EventSubscriber subscriber) {
            }
        });
        final RestEndpointConfiguration<Object, String> userOnly =
                new RestEndpointConfiguration<Object, String>(HttpMethod.GET, "/user-only", null, String.class);
        final int[] calls = new int[1];
        helper.setRestClient(client(new DasRestClientImpl() { }));
        helper.setNotifyRestClient(client(new DasRestClientImpl() { }));
        helper.setOPRestClient(client(new DasRestClientImpl() {
            @Override
            @SuppressWarnings("rawtypes")
            public Object invoke(RestEndpointConfiguration config, Object requestBean) throws RestException {
                // The fallback's retry, sent with subscriber auth, succeeds; a user-auth-only
                // operation runs while it is on the way and is refused.
                if (++calls[0] == 2) {
                    helper.new RestDoOperationWithError<Object, String>(userOnly, null, IGNORED, 1, 0,
                            helper.getOPRestClient(), helper, true, null).run();
                    return "ok";
                }
                throw new RestException(RestFailureType.HTTP, "Invocation failed",
                        new HttpClientErrorException(HttpStatus.UNAUTHORIZED));
            }
        }));
        OAuthInfo userAuth = new OAuthInfo();
        userAuth.setToken("user-token");
        OAuthInfo subscriberAuth = new OAuthInfo();
        subscriberAuth.setToken("subscriber-token");
        helper.setInternalUserAuthInfo(userAuth);
        helper.setInternalSubscriberAuthInfo(subscriberAuth);

        helper.new RestDoOperationWithError<Object, String>(
                new RestEndpointConfiguration<Object, String>(HttpMethod.GET, "/either", null, String.class),
                null, IGNORED, 2, 0, helper.getOPRestClient(), helper, true, true, null).run();

        assertEquals(3, calls[0]);
        assertTrue(helper.hasUserAuthInfo());
        for (Event event : events) {
            assertTrue(event + " published", !(event instanceof OauthFailedEvent));
        }
    }
}
