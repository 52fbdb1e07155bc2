package com.brametor.client.core.util.concurrent;

import com.brametor.client.core.time.TimeService;

import java.util.AbstractQueue;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Delayed;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A scheduled executor with a fixed number of threads whose delays are measured on the
 * TimeService elapsed clock (TimeServiceImpl: SystemClock.elapsedRealtime), which keeps running
 * while the device sleeps. java.util.concurrent.ScheduledThreadPoolExecutor measures delays with
 * System.nanoTime, which stands still during deep sleep, so an hourly poll would slip by every
 * hour the device slept. Here a task that came due during sleep runs soon after the device wakes.
 */
public class WallClockThreadPoolExecutor extends ThreadPoolExecutor implements ScheduledExecutorService {

    /**
     * The longest a worker waits before it rereads the elapsed clock. The wait itself runs on the
     * clock that stops during sleep, so this bounds how late a task that came due during sleep runs
     * once the device is awake again.
     */
    private static final long MAX_WAIT_MILLIS = 10000L;

    /**
     * Breaks ties between tasks due at the same time, so they run in submission order.
     */
    private static final AtomicLong SEQUENCER = new AtomicLong();

    private final TimeService timeService;

    public WallClockThreadPoolExecutor(TimeService timeService, int corePoolSize) {
        this(timeService, corePoolSize, Executors.defaultThreadFactory());
    }

    public WallClockThreadPoolExecutor(TimeService timeService, int corePoolSize, ThreadFactory threadFactory) {
        super(corePoolSize, corePoolSize, 0L, TimeUnit.MILLISECONDS, new WallClockQueue(), threadFactory,
                new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                        throw new RejectedExecutionException("Task " + r + " rejected from " + executor);
                    }
                });
        this.timeService = timeService;
    }

    private long now() {
        return timeService.getElapsedTime();
    }

    /**
     * Every task goes through the queue, even one without delay, so the workers only take due
     * tasks. A task scheduled after shutdown is rejected.
     */
    private void delayedExecute(ScheduledTask<?> task) {
        if (isShutdown()) {
            getRejectedExecutionHandler().rejectedExecution(task, this);
            return;
        }
        getQueue().add(task);
        if (isShutdown() && getQueue().remove(task)) {
            task.cancel(false);
        } else {
            prestartCoreThread();
        }
    }

    /**
     * Puts a periodic task back for its next run; after shutdown it is cancelled instead.
     */
    private void reExecutePeriodic(ScheduledTask<?> task) {
        if (isShutdown()) {
            task.cancel(false);
            return;
        }
        getQueue().add(task);
        if (isShutdown() && getQueue().remove(task)) {
            task.cancel(false);
        } else {
            prestartCoreThread();
        }
    }

    /**
     * Periodic tasks waiting in the queue are cancelled; one-shot tasks still run.
     */
    @Override
    public void shutdown() {
        super.shutdown();
        for (Runnable r : getQueue()) {
            if (r instanceof ScheduledTask && ((ScheduledTask<?>) r).isPeriodic()) {
                ScheduledTask<?> task = (ScheduledTask<?>) r;
                task.cancel(false);
                remove(task);
            }
        }
    }

    private long triggerTime(long delay, TimeUnit unit) {
        return now() + unit.toMillis(delay < 0 ? 0 : delay);
    }

    @Override
    public void execute(Runnable command) {
        schedule(command, 0, TimeUnit.MILLISECONDS);
    }

    @Override
    public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
        if (command == null || unit == null) {
            throw new NullPointerException();
        }
        ScheduledTask<Void> task = new ScheduledTask<Void>(command, null, triggerTime(delay, unit), 0);
        delayedExecute(task);
        return task;
    }

    @Override
    public <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
        if (callable == null || unit == null) {
            throw new NullPointerException();
        }
        ScheduledTask<V> task = new ScheduledTask<V>(callable, triggerTime(delay, unit));
        delayedExecute(task);
        return task;
    }

    /**
     * Runs start at initialDelay + n * period on the elapsed clock. Runs whose time passed while
     * the device slept (or while an earlier run went on) are skipped, not made up back to back, so
     * the task stays on its schedule points. A run that throws ends the schedule.
     */
    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
        if (command == null || unit == null) {
            throw new NullPointerException();
        }
        if (period <= 0) {
            throw new IllegalArgumentException();
        }
        ScheduledTask<Void> task = new ScheduledTask<Void>(command, null, triggerTime(initialDelay, unit),
                unit.toMillis(period));
        delayedExecute(task);
        return task;
    }

    /**
     * Each run starts delay after the previous one ended.
     */
    @Override
    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
        if (command == null || unit == null) {
            throw new NullPointerException();
        }
        if (delay <= 0) {
            throw new IllegalArgumentException();
        }
        ScheduledTask<Void> task = new ScheduledTask<Void>(command, null, triggerTime(initialDelay, unit),
                -unit.toMillis(delay));
        delayedExecute(task);
        return task;
    }

    /**
     * A task due at an elapsed-clock time, in milliseconds.
     */
    private class ScheduledTask<V> extends FutureTask<V> implements RunnableScheduledFuture<V> {

        private final long sequenceNumber = SEQUENCER.getAndIncrement();

        /** When the task is next due, on the elapsed clock in milliseconds. */
        private long time;

        /**
         * In milliseconds: positive for a fixed rate, negative for a fixed delay, 0 for a one-shot
         * task.
         */
        private final long period;

        ScheduledTask(Runnable runnable, V result, long time, long period) {
            super(runnable, result);
            this.time = time;
            this.period = period;
        }

        ScheduledTask(Callable<V> callable, long time) {
            super(callable);
            this.time = time;
            this.period = 0;
        }

        @Override
        public long getDelay(TimeUnit unit) {
            return unit.convert(time - now(), TimeUnit.MILLISECONDS);
        }

        @Override
        public int compareTo(Delayed other) {
            if (other == this) {
                return 0;
            }
            if (other instanceof ScheduledTask) {
                ScheduledTask<?> task = (ScheduledTask<?>) other;
                if (time != task.time) {
                    return time < task.time ? -1 : 1;
                }
                return sequenceNumber < task.sequenceNumber ? -1 : 1;
            }
            long diff = getDelay(TimeUnit.MILLISECONDS) - other.getDelay(TimeUnit.MILLISECONDS);
            return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
        }

        @Override
        public boolean isPeriodic() {
            return period != 0;
        }

        /**
         * A cancelled task leaves the queue at once rather than waiting there until it is due.
         */
        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            boolean cancelled = super.cancel(mayInterruptIfRunning);
            if (cancelled) {
                getQueue().remove(this);
            }
            return cancelled;
        }

        @Override
        public void run() {
            if (!isPeriodic()) {
                super.run();
            } else if (super.runAndReset()) {
                long now = now();
                if (period > 0) {
                    time += period;
                    if (time <= now) {
                        time += ((now - time) / period + 1) * period;
                    }
                } else {
                    time = now - period;
                }
                reExecutePeriodic(this);
            }
        }
    }

    /**
     * The work queue: tasks ordered by due time, and a worker only takes a task that is due.
     */
    private static class WallClockQueue extends AbstractQueue<Runnable> implements BlockingQueue<Runnable> {

        private final PriorityQueue<RunnableScheduledFuture<?>> queue = new PriorityQueue<RunnableScheduledFuture<?>>();
        private final ReentrantLock lock = new ReentrantLock();
        private final Condition available = lock.newCondition();

        @Override
        public boolean offer(Runnable runnable) {
            if (runnable == null) {
                throw new NullPointerException();
            }
            lock.lock();
            try {
                queue.offer((RunnableScheduledFuture<?>) runnable);
                // A new head may be due sooner than what the workers wait for.
                available.signalAll();
                return true;
            } finally {
                lock.unlock();
            }
        }

        @Override
        public void put(Runnable runnable) {
            offer(runnable);
        }

        @Override
        public boolean offer(Runnable runnable, long timeout, TimeUnit unit) {
            return offer(runnable);
        }

        /**
         * Returns the head only if it is due.
         */
        @Override
        public Runnable poll() {
            lock.lock();
            try {
                RunnableScheduledFuture<?> first = queue.peek();
                if (first == null || first.getDelay(TimeUnit.MILLISECONDS) > 0) {
                    return null;
                }
                return queue.poll();
            } finally {
                lock.unlock();
            }
        }

        @Override
        public Runnable take() throws InterruptedException {
            lock.lockInterruptibly();
            try {
                for (;;) {
                    RunnableScheduledFuture<?> first = queue.peek();
                    if (first == null) {
                        available.await();
                    } else {
                        long delay = first.getDelay(TimeUnit.MILLISECONDS);
                        if (delay <= 0) {
                            return queue.poll();
                        }
                        available.await(Math.min(delay, MAX_WAIT_MILLIS), TimeUnit.MILLISECONDS);
                    }
                }
            } finally {
                lock.unlock();
            }
        }

        @Override
        public Runnable poll(long timeout, TimeUnit unit) throws InterruptedException {
            long nanos = unit.toNanos(timeout);
            lock.lockInterruptibly();
            try {
                for (;;) {
                    RunnableScheduledFuture<?> first = queue.peek();
                    if (first == null) {
                        if (nanos <= 0) {
                            return null;
                        }
                        nanos = available.awaitNanos(nanos);
                    } else {
                        long delay = first.getDelay(TimeUnit.NANOSECONDS);
                        if (delay <= 0) {
                            return queue.poll();
                        }
                        if (nanos <= 0) {
                            return null;
                        }
                        long wait = Math.min(nanos, Math.min(delay, TimeUnit.MILLISECONDS.toNanos(MAX_WAIT_MILLIS)));
                        long left = available.awaitNanos(wait);
                        nanos -= wait - left;
                    }
                }
            } finally {
                lock.unlock();
            }
        }

        @Override
        public Runnable peek() {
            lock.lock();
            try {
                return queue.peek();
            } finally {
                lock.unlock();
            }
        }

        @Override
        public int size() {
            lock.lock();
            try {
                return queue.size();
            } finally {
                lock.unlock();
            }
        }

        @Override
        public boolean remove(Object o) {
            lock.lock();
            try {
                return queue.remove(o);
            } finally {
                lock.unlock();
            }
        }

        @Override
        public void clear() {
            lock.lock();
            try {
                queue.clear();
            } finally {
                lock.unlock();
            }
        }

        @Override
        public int remainingCapacity() {
            return Integer.MAX_VALUE;
        }

        @Override
        public int drainTo(Collection<? super Runnable> c) {
            return drainTo(c, Integer.MAX_VALUE);
        }

        /**
         * Drains due and not yet due tasks alike, so shutdownNow hands back every queued task.
         */
        @Override
        public int drainTo(Collection<? super Runnable> c, int maxElements) {
            if (c == this) {
                throw new IllegalArgumentException();
            }
            lock.lock();
            try {
                int n = 0;
                while (n < maxElements && !queue.isEmpty()) {
                    c.add(queue.poll());
                    n++;
                }
                return n;
            } finally {
                lock.unlock();
            }
        }

        /**
         * Iterates over a copy; remove() takes the element out of this queue.
         */
        @Override
        public Iterator<Runnable> iterator() {
            final List<Runnable> snapshot;
            lock.lock();
            try {
                snapshot = new ArrayList<Runnable>(queue);
            } finally {
                lock.unlock();
            }
            return new Iterator<Runnable>() {
                private int cursor = 0;
                private Runnable last;

                @Override
                public boolean hasNext() {
                    return cursor < snapshot.size();
                }

                @Override
                public Runnable next() {
                    if (cursor >= snapshot.size()) {
                        throw new java.util.NoSuchElementException();
                    }
                    last = snapshot.get(cursor++);
                    return last;
                }

                @Override
                public void remove() {
                    if (last == null) {
                        throw new IllegalStateException();
                    }
                    WallClockQueue.this.remove(last);
                    last = null;
                }
            };
        }
    }
}
