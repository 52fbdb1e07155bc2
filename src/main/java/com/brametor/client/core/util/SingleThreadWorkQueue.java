/*
 * Runs queued work items one at a time on a single daemon thread, retrying each until the
 * processor reports success. addWork both enqueues and schedules a worker. queueWork only enqueues
 * and execute only schedules, so items added with queueWork wait for the next execute or addWork.
 * Scheduled workers run one after another, and a worker that finds the queue already drained does
 * nothing.
 */
package com.brametor.client.core.util;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Work queue where a person can queue work and
 * process
 *
 */
public class SingleThreadWorkQueue<T> {
    private static final Logger LOG = LoggerFactory.getLogger(SingleThreadWorkQueue.class);
    ConcurrentLinkedQueue<T> pendingWorks = new ConcurrentLinkedQueue<T>();
    private ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "SingleThreadWorkQueue");
            t.setDaemon(true);
            return t;
        }
    });
    private final long BACK_OFF_INITIAL = 30000L;
    private final long BACK_OFF_FACTOR = 140L;
    /**
     * Shared by all workers. After each failure the wait grows to 140 percent of itself (30000 ms,
     * 42000 ms, 58800 ms) and resets to 30000 ms on any success.
     */
    long failureBackOff = BACK_OFF_INITIAL;
    private WorkQueueProcessor<T> cb;

    public interface WorkQueueProcessor<T> {
        boolean process(T work);
    }

    public SingleThreadWorkQueue(WorkQueueProcessor<T> cb) {
        if (cb == null) {
            throw new IllegalArgumentException("Need to specify a call back to do work");
        }
        this.cb = cb;
    }

    public void addWork(T work) {
        pendingWorks.add(work);
        executor.execute(new Worker());
    }

    public void queueWork(T work) {
        pendingWorks.add(work);
    }

    public void execute() {
        executor.execute(new Worker());
    }

    private class Worker implements Runnable {
        @Override
        public void run() {
            // process a queued work
            for (T work : pendingWorks) {
                LOG.debug("Doing work {}", work.getClass().getName());

                while (pendingWorks.contains(work)) {
                    // process until success
                    if (cb.process(work)) {
                        // Remove the item after successful
                        // processing.
                        pendingWorks.remove(work);
                        failureBackOff = BACK_OFF_INITIAL;
                    } else {
                        // Wait, then grow the back off by BACK_OFF_FACTOR percent.
                        try {
                            // An interrupt is swallowed and the retry loop continues, so a failing
                            // item holds back later items until it succeeds.
                            Thread.sleep(failureBackOff);
                        } catch (InterruptedException e) {
                            // Ignore
                        }
                        failureBackOff = failureBackOff * BACK_OFF_FACTOR / 100;
                    }
                }
            }
        }
    }
}
