package com.brametor.client.core.util.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.providers.ConcurrentCallbackHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How the agents run the platform calls behind every screen (balance, customer, subscribers): a call waits
 * until the events it needs (the REST client being ready, the account being known) have happened, and a second
 * request for the same data while one is running does not call again but gets the same answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ConditionHandlerHelperTest {

    private final ConditionHandlerHelper helper = new ConditionHandlerHelper();
    private final List<String> answers = new CopyOnWriteArrayList<>();
    private final CountDownLatch answered = new CountDownLatch(2);

    private CallbackHandler<String> screen(final String name) {
        return new CallbackHandler<String>() {
            @Override
            public void onSuccess(String result) {
                answers.add(name + ":" + result);
                answered.countDown();
            }

            @Override
            public void onFailure(ClientError clientError) {
                answers.add(name + ":failed");
                answered.countDown();
            }
        };
    }

    @Test
    public void aCallWaitsUntilAnyOfItsEventsIsReadyThenRunsOnce() throws Exception {
        helper.provideEvents("REST_READY", "ACCOUNT_KNOWN");
        CountDownLatch ran = new CountDownLatch(1);
        AtomicInteger runs = new AtomicInteger();
        ConcurrentCallbackHandler<String> handler = helper.instantiateCallbackHandler("balance", screen("dashboard"), false);

        helper.startOperationAfterAnyEventsReady(handler, () -> {
            runs.incrementAndGet();
            ran.countDown();
        }, "REST_READY");
        assertFalse(ran.await(100, TimeUnit.MILLISECONDS));

        helper.setReady("ACCOUNT_KNOWN");
        assertFalse(ran.await(100, TimeUnit.MILLISECONDS));
        helper.setReady("REST_READY");
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        helper.setReady("REST_READY");
        assertEquals(1, runs.get());
    }

    @Test
    public void aCallWaitingForAllItsEventsRunsAfterTheLastOne() throws Exception {
        helper.provideEvents("REST_READY", "ACCOUNT_KNOWN");
        CountDownLatch ran = new CountDownLatch(1);
        ConcurrentCallbackHandler<String> handler = helper.instantiateCallbackHandler("customer", screen("profile"), false);

        helper.startOperationAfterAllEventsReady(handler, ran::countDown, "REST_READY", "ACCOUNT_KNOWN");
        helper.setReady("REST_READY");
        assertFalse(ran.await(100, TimeUnit.MILLISECONDS));

        helper.setReady("ACCOUNT_KNOWN");
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void aCallWaitingForAllItsEventsCountsOnesAlreadyReady() throws Exception {
        helper.provideEvents("REST_READY");
        CountDownLatch ran = new CountDownLatch(1);
        ConcurrentCallbackHandler<String> handler = helper.instantiateCallbackHandler("subscriptions", screen("plans"), false);

        helper.startOperationAfterAllEventsReady(handler, ran::countDown, "REST_READY", "ACCOUNT_KNOWN");
        helper.setReady("REST_READY");
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void aSecondRequestWhileOneRunsSharesItsAnswerWithoutCallingAgain() throws Exception {
        CountDownLatch serverAnswers = new CountDownLatch(1);
        AtomicInteger calls = new AtomicInteger();
        ConcurrentCallbackHandler<String> first = helper.instantiateCallbackHandler("balance", screen("dashboard"), false);
        helper.startOperationAfterAnyEventsReady(first, () -> {
            calls.incrementAndGet();
            try {
                serverAnswers.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            first.onSuccess("12.50");
        }, "REST_READY");

        ConcurrentCallbackHandler<String> second = helper.instantiateCallbackHandler("balance", screen("topup"), false);
        assertTrue(second.checkPending());
        helper.startOperationAfterAnyEventsReady(second, calls::incrementAndGet, "REST_READY");
        serverAnswers.countDown();

        assertTrue(answered.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("dashboard:12.50", "topup:12.50"), answers);
        assertEquals(1, calls.get());
        assertFalse(helper.instantiateCallbackHandler("balance", screen("later"), false).checkPending());
    }
}
