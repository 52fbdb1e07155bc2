package com.brametor.client.core.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brametor.client.core.time.TimeService;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How often the app may refresh the account balance from the platform: five times in any five minutes, not
 * while a refresh is running, and a failed refresh does not count.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletBalanceTokenBucketTest {

    private long now;

    /** A clock that answers getElapsedTime only, which is all the bucket reads. */
    private final TimeService clock = (TimeService) Proxy.newProxyInstance(TimeService.class.getClassLoader(),
            new Class<?>[] { TimeService.class }, (proxy, method, args) -> {
                if (method.getName().equals("getElapsedTime")) {
                    return now;
                }
                throw new UnsupportedOperationException(method.getName());
            });

    private boolean refreshAt(WalletBalanceTokenBucket bucket, long millis) {
        now = millis;
        boolean allowed = bucket.register();
        bucket.resetProcessing();
        return allowed;
    }

    @Test
    public void fiveRefreshesInFiveMinutesThenNoneUntilTheOldestHasAged() {
        WalletBalanceTokenBucket bucket = new WalletBalanceTokenBucket(clock);
        for (long minute = 0; minute < 5; minute++) {
            assertTrue(refreshAt(bucket, minute * 60_000));
        }

        assertFalse(refreshAt(bucket, 299_999));
        assertTrue(refreshAt(bucket, 300_000));
    }

    @Test
    public void aRefreshWhileOneIsRunningIsRefused() {
        WalletBalanceTokenBucket bucket = new WalletBalanceTokenBucket(5, 300_000L, clock);

        assertTrue(bucket.register());
        assertFalse(bucket.register());
    }

    @Test
    public void aFailedRefreshGivesItsTurnBack() {
        WalletBalanceTokenBucket bucket = new WalletBalanceTokenBucket(1, 300_000L, clock);
        now = 1_000;
        assertTrue(bucket.register());
        bucket.resetProcessing();
        bucket.cancelLastAttempt();

        assertTrue(refreshAt(bucket, 2_000));
        assertFalse(refreshAt(bucket, 3_000));
    }
}
