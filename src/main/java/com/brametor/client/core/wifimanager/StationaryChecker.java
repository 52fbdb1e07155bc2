package com.brametor.client.core.wifimanager;

import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.wifimanager.event.WifiScanRequestEvent;
import com.brametor.client.core.wifimanager.scans.StationaryBank;

import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tells whether the device stays in one place, from the SSIDs seen in successive wifi scans (see
 * StationaryBank). It asks for a scan every stationary check interval of the policy.
 */
public class StationaryChecker
{
	private static final Logger LOG = LoggerFactory.getLogger(StationaryChecker.class);

	private EventBus eventBus;
	private ScheduledExecutorService executorService;
	private StationaryBank bank;
	private WifiManagementPolicy wifiPolicy;
	private ScheduledFuture<?> scanFuture;

	private final Runnable requestScan = new Runnable() {
		@Override
		public void run() {
			eventBus.publish(new WifiScanRequestEvent(), false);
		}
	};

	public StationaryChecker(EventBus eventBus, ScheduledExecutorService executorService) {
		this.eventBus = eventBus;
		this.executorService = executorService;
	}

	/**
	 * A change of the check interval or of the match settings starts the scan history again, and
	 * the scan requests follow the new interval. Otherwise nothing changes.
	 */
	public synchronized void setWifiPolicy(WifiManagementPolicy policy, long now) {
		WifiManagementPolicy old = wifiPolicy;
		wifiPolicy = policy;
		if (old != null && bank != null
				&& old.getStationaryCheckInterval() == policy.getStationaryCheckInterval()
				&& old.getWifiStationaryMatchPercent() == policy.getWifiStationaryMatchPercent()
				&& old.getWifiStationaryMatchCnt() == policy.getWifiStationaryMatchCnt()) {
			return;
		}
		LOG.debug("Stationary check every {} ms", policy.getStationaryCheckInterval());
		bank = new StationaryBank(policy.getStationaryCheckInterval(), now,
				policy.getWifiStationaryMatchPercent(), policy.getWifiStationaryMatchCnt());
		if (scanFuture != null) {
			scanFuture.cancel(false);
		}
		scanFuture = executorService.scheduleAtFixedRate(requestScan, policy.getStationaryCheckInterval(),
				policy.getStationaryCheckInterval(), TimeUnit.MILLISECONDS);
	}

	/**
	 * Scans that arrive before the first policy are not counted.
	 */
	public synchronized void processWifiScan(Set<String> ssids, long now) {
		if (bank == null) {
			return;
		}
		bank.account(ssids, now);
	}

	public synchronized boolean isStationary() {
		return bank != null && bank.isStationary();
	}
}
