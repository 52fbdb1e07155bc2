package com.brametor.client.core.account;

import com.brametor.client.core.time.TimeService;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sliding-window limiter allowing at most capacity registrations within any interval. It also
 * refuses a registration while a fetch is still marked in progress.
 */
final public class WalletBalanceTokenBucket {

    //allow 5 attempts per 5 min
    private static final int MAX_ATTEMPTS = 5;

    private static final Logger LOG = LoggerFactory.getLogger(WalletBalanceTokenBucket.class);

    /**
     * 5 * 60 * 1000 = 300000 ms, compared against TimeService elapsed time rather than wall-clock
     * time.
     */
    private static final Long INTERVAL_DEFAULT_IN_MS = 5 * 60 * 1000L;

    private final TreeSet<Long> timeTreeSet = new TreeSet<Long>();

    /**
     * The wrapper locks on itself, so synchronizing on timeSet makes multi-step checks atomic with
     * its own calls.
     */
    private final SortedSet<Long> timeSet = Collections.synchronizedSortedSet(timeTreeSet);

    private final AtomicBoolean isProcessing = new AtomicBoolean(false);

    private int mCapacity;

    private Long mInterval;

    private TimeService mTimeService;

    //store the last attempt time stamp
    private Long lastAttemptTimestamp = 0L;

    /**
     * <p>
     * Constructor. Create a new WalletBalanceTokenBucket.
     * <p>
     * 
     * @param capacity max attempts to limit
     * @param interval per token time interval in ms
     */
    public WalletBalanceTokenBucket(int capacity, Long interval, TimeService timeService) {
        this.mCapacity = capacity;
        this.mInterval = interval;
        this.mTimeService = timeService;
    }

    /**
     * <p>
     * Constructor. Create a new WalletBalanceTokenBucket with the default limit setting.
     * <p>
     *
     */
    public WalletBalanceTokenBucket(TimeService timeService) {
        this(MAX_ATTEMPTS, INTERVAL_DEFAULT_IN_MS, timeService);
    }

    /**
     * 
     * <p>
     * Register the current time when fetching wallet is allowed, need to call resetProcessing()
     * after the wallet is successfully fetched. Cancel last attempt when unable to fetch wallet.
     * </p>
     * 
     * @return true if it is ok proceed, false is exceeding limit
     */
    public boolean register() {
        // A call made while processing returns false but clears the flag, so the next call is
        // checked against the window again.
        if (isProcessing.compareAndSet(false, true)) {
            synchronized (this.timeSet) {
                // remove unused tokens
                long expiredBefore = mTimeService.getElapsedTime() - mInterval;

                while (!timeSet.isEmpty()) {
                    Long t = timeSet.first();
                    // Entries exactly on the boundary count as expired. Example: interval 300000
                    // and now 900000 removes every entry at or below 600000.
                    if (t > expiredBefore) {
                        break;
                    }
                    timeSet.remove(t);

                    LOG.debug("Remove {} from time set", t);
                }

                // With capacity 5 and five live entries, a sixth call within the window returns
                // false.
                if (timeSet.size() >= mCapacity) {
                    LOG.debug("Exceed max attempts {}", mCapacity);

                    resetProcessing();
                    return false;
                }

                // append new token
                lastAttemptTimestamp = mTimeService.getElapsedTime();
                // Two registrations in the same millisecond are kept once, because the set holds
                // distinct values only.
                timeSet.add(lastAttemptTimestamp);
                isProcessing.set(true);

                LOG.debug("Add {} to time set", lastAttemptTimestamp);

                return true;
            }
        } else {
            isProcessing.set(false);

            LOG.debug("Refresh account balance is being in process");
        }

        return false;
    }

    /**
     * <p>
     * Reset processing
     * <p>
     * 
     */
    public void resetProcessing() {
        isProcessing.set(false);
    }

    /**
     * <p>
     * Cancel the last attempt
     * <p>
     * 
     */
    public void cancelLastAttempt() {
        // Removes only the most recent registration. Earlier ones still count until they expire.
        synchronized (this.timeSet) {
            // cancel the last attempt
            timeSet.remove(lastAttemptTimestamp);

            LOG.debug("Unable to fetch wallet balance, remove last attempt {}", lastAttemptTimestamp);
        }
    }
}
