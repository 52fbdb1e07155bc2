package com.brametor.android.core.common.bus;

import android.content.Context;
import android.os.PowerManager;
import android.os.SystemClock;

import com.brametor.client.core.bus.EventServiceAdapter;
import com.brametor.client.core.event.Event;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Android specific implementaiton of a event bus
 */
public class AndroidEventServiceAdapter  extends EventServiceAdapter {

    /**
     * Logger
     */
    private static final Logger LOG = LoggerFactory.getLogger(AndroidEventServiceAdapter.class);

    /**
     * The single thread that runs the queued events
     */
    private volatile Thread theBusThread;

    /**
     * Wakelock to keep device from going to sleep while a synchronous or asynchronous request is running
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * The power manager
     */
    protected PowerManager pm;

    /**
     * diagnostic wakelock acquire time in ms
     */
    private long wakeLockStart;

    /**
     * Create an EventServiceAdapter.
     *
     * @param useSynchronous true when events must be sent synchronously.
     */
    public AndroidEventServiceAdapter(Context context, boolean useSynchronous) {
        super(useSynchronous);
        this.pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "io eventbus");
        // Reference counting means every acquire needs its own release, and the lock stays held
        // until the count returns to zero. This lets an async publish hold the lock from the
        // caller's thread until its task finishes on the bus thread.
        wakeLock.setReferenceCounted(true);
    }

    /**
     * Execute long running commands.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor(new OurThreadFactory());

    /**
     * Creates the bus thread for this instance of EventService
     */
    private class OurThreadFactory implements ThreadFactory {

        @Override
        public Thread newThread(Runnable r) {
            // The single-thread executor calls this only when it needs a worker, so theBusThread
            // always names the thread that runs queued events.
            Thread t = new Thread(r);

            LOG.debug("Context class loader Parent: {} new thread {}", Thread.currentThread().getContextClassLoader(), t.getContextClassLoader());

            // Save the bus thread for later.
            theBusThread = t;

            // Queued handlers run with the class loader of EventServiceAdapter, whatever loader
            // the publishing thread had.
            t.setContextClassLoader(EventServiceAdapter.class.getClassLoader());

            return t;
        }
    }

    /**
     * Publish an event either synchronously or asynchronously.
     *
     * <p>If synchronous calling thread must be the same as the bus thread.  If asynchronous the caller can be on any thread.
     *
     * @param event Event to publish.
     * @param useSynchronous true when call should execute synchronously.
     */
    @Override
    public void publish(final Event event, boolean useSynchronous) {

        // Only the first acquire of a held period records the start time, so the logged duration
        // spans every overlapping publish.
        if (!wakeLock.isHeld()) {
            wakeLockStart = SystemClock.elapsedRealtime();
            LOG.info("Wake start event {}", getEventIdString(event));
        }
        wakeLock.acquire();
        try {
            if (useSynchronous) {
                // Only safe from original thread.
                if (Thread.currentThread() != theBusThread) {
                    // The Throwable is logged only for its stack trace. Publishing still goes ahead,
                    // but through the queue.
                    LOG.error("Synchronous publishing is only safe from the bus thread -- Switching to async", new Throwable());
                    publishAsync(event);
                } else {
                    long startTime = System.currentTimeMillis();
                    LOG.debug("Delay: {}ms (sync) for event {}", 0, getEventIdString(event));
                    theBus.publish(event);
                    long finishTime = System.currentTimeMillis();
                    LOG.debug("Execution: {}ms for event {}", finishTime - startTime, getEventIdString(event));
                }
            } else {
                publishAsync(event);
            }
        } finally {
            // This releases only this method's acquire. An async publish took a second acquire, which
            // its task releases, so the lock stays held until that task ends.
            wakeLock.release();

            if (!wakeLock.isHeld()) {
                long durationMs = SystemClock.elapsedRealtime() - wakeLockStart;
                LOG.info("Wake end: {}ms event {}", durationMs, getEventIdString(event));
            }
        }

    }

    /**
     * Number of events queued or running on the bus thread.
     */
    private AtomicInteger numTasks = new AtomicInteger();


    private void publishAsync(final Event event) {

        if (!wakeLock.isHeld()) {
            wakeLockStart = SystemClock.elapsedRealtime();
            LOG.info("Wake start event {}", getEventIdString(event));
        }
        wakeLock.acquire();

        // This is the count before the increment. For example, with 2 events pending it logs 2 and
        // the counter becomes 3.
        final int queueDepth = numTasks.getAndIncrement();
        LOG.debug("There are {} events ahead of event {}", queueDepth, getEventIdString(event));
        // One worker thread means events run one at a time, in the order publishAsync was called.
        executorService.execute(new Runnable() {
            // Set when the task is built on the publishing thread, so the delay logged below is
            // the time spent waiting in the queue.
            long publishTime = System.currentTimeMillis();
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                LOG.debug("Delay: {}ms (async) for event {}", startTime - publishTime, getEventIdString(event));
                try {
                    LOG.debug("before publish event {}", event);
                    theBus.publish(event);
                    LOG.debug("after publish event {}", event);
                } catch (Throwable t) {
                    LOG.error("Could not publish event", t);
                }
                long finishTime = System.currentTimeMillis();
                numTasks.decrementAndGet();
                LOG.debug("Execution: {}ms for event {}", finishTime - startTime, getEventIdString(event));

                wakeLock.release();

                if (!wakeLock.isHeld()) {
                    long durationMs = SystemClock.elapsedRealtime() - wakeLockStart;
                    LOG.info("Wake end: {}ms event {}", durationMs, getEventIdString(event));
                }
            }
        });
    }

    /**
     * Generates a tag to identify the event
     * @param event
     * @return id string suitable for debugging
     */
    private String getEventIdString(Event event) {
        // The identity hash keeps the tag per object even if the event overrides hashCode.
        String eventString = event.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(event));
        LOG.debug("event getClass() getName() {}", event.getClass().getName());
        return eventString;
    }

    /**
     * @return the current depth of the queue
     */
    public int getQueueDepth() {
        // Includes the event currently running, not just the ones waiting.
        return numTasks.get();
    }
}
