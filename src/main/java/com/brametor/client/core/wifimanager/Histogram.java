package com.brametor.client.core.wifimanager;

import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.cea.PhoneInterface;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.wifimanager.event.ScreenOnEvent;
import com.brametor.client.core.wifimanager.event.WifiScanRequestEvent;
import com.brametor.client.core.wifimanager.scans.HistogramBank;

import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps the persisted history of how long each SSID was seen (see HistogramBank) while the
 * histogram policy is on. It asks for a scan every histogram update interval, but not while the
 * screen is off; a scan missed that way is asked for when the screen comes on. Data older than the
 * retention period is dropped.
 */
public class Histogram
{
	private static final Logger LOG = LoggerFactory.getLogger(Histogram.class);

	private EventBus eventBus;
	private ScheduledExecutorService executorService;
	private PersistenceManager persistenceManager;
	private PhoneInterface phoneInterface;
	private HistogramBank bank;
	private WifiManagementPolicy wifiPolicy;
	private ScheduledFuture<?> scanFuture;
	private boolean scanMissed = false;

	private final Runnable requestScan = new Runnable() {
		@Override
		public void run() {
			synchronized (Histogram.this) {
				if (!phoneInterface.isScreenOn()) {
					scanMissed = true;
					return;
				}
				scanMissed = false;
				eventBus.publish(new WifiScanRequestEvent(), false);
			}
		}
	};

	public Histogram(EventBus eventBus, ScheduledExecutorService executorService, PersistenceManager persistenceManager,
			PhoneInterface phoneInterface) {
		this.eventBus = eventBus;
		this.executorService = executorService;
		this.persistenceManager = persistenceManager;
		this.phoneInterface = phoneInterface;
	}

	/**
	 * The stored history is restored on the first enabled policy. Scan requests are rescheduled
	 * when the update interval changes, and stopped while the histogram is off.
	 */
	public synchronized void setWifiPolicy(WifiManagementPolicy policy, long now) {
		WifiManagementPolicy old = wifiPolicy;
		wifiPolicy = policy;
		if (!policy.isHistogramDisplayEnabled()) {
			if (scanFuture != null) {
				LOG.debug("Histogram disabled");
				scanFuture.cancel(false);
				scanFuture = null;
			}
			return;
		}
		long interval = policy.getHistogramUpdateIntervalMs();
		if (bank == null) {
			bank = new HistogramBank(interval, now, persistenceManager);
			bank.reconstruct();
		} else {
			bank.setSlotInterval(interval);
		}
		bank.pruneData(now - policy.getHistogramDataRetentionPeriodMs());
		if (scanFuture == null || old == null || old.getHistogramUpdateIntervalMs() != interval) {
			if (scanFuture != null) {
				scanFuture.cancel(false);
			}
			LOG.debug("Histogram scan every {} ms", interval);
			scanFuture = executorService.scheduleAtFixedRate(requestScan, interval, interval, TimeUnit.MILLISECONDS);
		}
	}

	public synchronized void processWifiScan(Set<String> ssids, long now) {
		if (bank == null || wifiPolicy == null || !wifiPolicy.isHistogramDisplayEnabled()) {
			return;
		}
		bank.account(ssids, now);
		bank.pruneData(now - wifiPolicy.getHistogramDataRetentionPeriodMs());
	}

	public synchronized void onEvent(Event event) {
		if (event instanceof ScreenOnEvent && scanMissed && scanFuture != null) {
			LOG.debug("Screen on, requesting the missed histogram scan");
			scanMissed = false;
			eventBus.publish(new WifiScanRequestEvent(), false);
		}
	}
}
