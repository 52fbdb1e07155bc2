/*
 * Logs, per thread, a running call count and the milliseconds since that thread's previous
 * markTime call, keeping both in static concurrent maps keyed by thread id.
 */
package com.brametor.client.core.helper;

import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TimeTracerHelper {

	private static final Logger LOG = LoggerFactory.getLogger(TimeTracerHelper.class);
	private static Map<Long, Long> threadCounts = new ConcurrentHashMap<Long, Long>();
	private static Map<Long, Date> threadLastTimes = new ConcurrentHashMap<Long, Date>();
	
	public static void markTime(String msg) {
		Date currentTime = new Date();
		Thread t = Thread.currentThread();
		
		Date lastTime = threadLastTimes.get(t.getId());
		Long ct = threadCounts.get(t.getId());
		
		// A thread's first call has no earlier time, so it starts at count 0 with a delta of about
		// zero, since lastTime is taken just after currentTime.
		if (lastTime == null) {
			lastTime = new Date();
			ct = 0L;
		}
		
		
		long delta = ( currentTime.getTime() - lastTime.getTime() );
		
		long nct = ct + 1;
		LOG.debug(nct + "(thread " + t.getName() + ")" + " - " + msg + ". " + delta + " elapsed since call #" + ct);
		
		// Increment call count for thread.
		threadCounts.put(t.getId(), ct + 1);
		
		// Update last call time for thread
		threadLastTimes.put(t.getId(), currentTime);
		
	}
	
}
