package com.brametor.client.core.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ConditionalTaskExecutor has a shared queue where you can put tasks or Runnables
 * that it will execute (on a thread pool or ExecutorService).  The pool is created
 * from the ThreadFactory passed to the constructor.
 * 
 * It's main purpose is to only execute once a condition has been met.  You decide what that conditon is and
 * call conditionMet().  The ordering of the tasks is the same order they were added to the list.
 */
public class ConditionalTaskExecutor {
	private static final int DEFAULT_NUMBER_OF_THREADS = 3;

	public static final Logger LOG = LoggerFactory
			.getLogger(ConditionalTaskExecutor.class);
	/**
	 * Guarded by this object's lock. Holds tasks in the order they were added until conditionMet()
	 * drains them.
	 */
	private List<Runnable> sharedQueue = new ArrayList<Runnable>();
	private volatile boolean condition = false;
	private ExecutorService service;

	/**
	 * Sends the runnable to the shared queue to be executed later (after
	 * conditionMet() is called) or submits it to the pool directly if conditionMet() has
	 * already been called.
	 */
	public synchronized void executeTaskWhenConditionIsMet(final Runnable r) {
		LOG.debug("executeTaskWhenConditionIsMet : condition = {}", condition);
		if (condition) {
			// Once the condition holds, the task is submitted to the pool.
			service.execute(r);
		} else {
			sharedQueue.add(r);
		}
	}

	/**
	 * Called when something occurs to trigger only executing tasks (runnables)
	 * after this call.  conditionMet() causes the queue of tasks not yet executed
	 * to be executed and sets condition to true.
	 * 
	 */
	public synchronized void conditionMet() {
		LOG.debug("conditionMet called size of queue = {}", sharedQueue.size());
		// Taking remove(0) submits tasks in the order they were added. Pool threads may still
		// finish them in any order.
		condition = true;
		while (!sharedQueue.isEmpty()) {
			LOG.debug(
					"conditionMet : executing task. queue size = {}",
					sharedQueue.size());
			service.execute(sharedQueue.remove(0));
		}
	}

	public synchronized void resetCondition() {
		// This only affects later submissions. Tasks already handed to the pool keep running.
		condition = false;
	}

	public synchronized boolean isConditionMet() {
		return condition;
	}

	public ConditionalTaskExecutor(int numberOfThreads, ThreadFactory factory) {
		service = Executors.newFixedThreadPool(numberOfThreads, factory);
	}

	public ConditionalTaskExecutor(ThreadFactory factory) {
		this(DEFAULT_NUMBER_OF_THREADS, factory);
	}

	public void destroy() {
		LOG.debug("destroy() called");
		// Tasks still waiting in sharedQueue are not submitted by this call.
		service.shutdown();
	}

	/**
	 * Replaces the executor service used to run queued tasks.
	 * 
	 * @param service
	 */
	public void setExecutorService(ExecutorService service) {
		// Not synchronized, and the previous service is not shut down here.
		this.service = service;
	}
}
