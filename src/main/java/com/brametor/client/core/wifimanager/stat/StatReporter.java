package com.brametor.client.core.wifimanager.stat;

import com.brametor.client.core.eventlog.EventLogger;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.time.TimeService;
import com.brametor.client.core.wifimanager.WifiManagementPolicy;
import com.brametor.client.core.wifimanager.api.WifiApi;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Samples total wifi bytes on a schedule and adds the difference from the previous sample to
 * statReport. Once the policy's collection interval has passed since the last report, it logs the
 * total as an event. The state is persisted after every sample so it can be reloaded by
 * setWifiPolicy.
 */
public class StatReporter  {
    private static final Logger LOG = LoggerFactory.getLogger(StatReporter.class);
    ScheduledFuture statFuture;
    private WifiManagementPolicy wifiPolicy;
    private WifiStatReport statReport = new WifiStatReport();
    private long lastWifiBytes = Long.MIN_VALUE; // no sample taken since start
    final long DEFAULT_STAT_CHECK = 300000; // Default 5 mins
    
    Runnable recordWifiUsage = new Runnable() {

        @Override
        public void run() {
            synchronized (StatReporter.this) {
                // Skips when no policy is set or collection has been disabled since this sample
                // was triggered.
                if (wifiPolicy == null || !wifiPolicy.isStatCollectionEnable()) {
                    return;
                }
                long currentWifiBytes = wifiApi.getTotalWifiBytes();
                // get the time from the time service
                long currentTime = timeService.getTime().getTime();
                
                LOG.debug("Recording wifi stats {} {}", currentTime, currentWifiBytes);
                // have never recorded any stats.  Record first stat
                if (statReport.getLastWifiUsageReportTs() == 0) {
                    statReport.setLastWifiUsageReportTs(currentTime);
                    lastWifiBytes = currentWifiBytes;
                    persistenceManager.persist(new PersistableWifiStatReport(statReport));
                    LOG.debug("Never reported, recording first timestamp");
                    return;
                }

                // else record wifi bytes since last stat
                long deltaBytes = lastWifiBytes == Long.MIN_VALUE ? 0 : currentWifiBytes - lastWifiBytes;
                lastWifiBytes = currentWifiBytes;
                statReport.setAggregateWifiUsage(statReport.getAggregateWifiUsage() + deltaBytes);

                // time to report?
                if (currentTime - statReport.getLastWifiUsageReportTs() >= wifiPolicy.getStatCollectionInterval()) {
                    // yes
                    eventLogger.logWifiUsage(statReport.getAggregateWifiUsage(), statReport.getLastWifiUsageReportTs());
                    LOG.debug("Reported wifi usage {}, last report {}", statReport.getAggregateWifiUsage(),
                            statReport.getLastWifiUsageReportTs());
                    // The usage window restarts from zero at this sample's time, so the bytes just
                    // reported are not counted again.
                    statReport.setAggregateWifiUsage(0);
                    statReport.setLastWifiUsageReportTs(currentTime);                
                } else {
                    LOG.debug("Not yet time to report");
                }

                // persist updated stats
                persistenceManager.persist(new PersistableWifiStatReport(statReport));
            }
        }
    };

    private WifiApi wifiApi;
    private PersistenceManager persistenceManager;
    private TimeService timeService;
    private EventLogger eventLogger;
    ScheduledExecutorService executorService;

    public StatReporter(ScheduledExecutorService executorService,WifiApi wifiApi, PersistenceManager persistenceManager, TimeService timeService, EventLogger eventLogger) {
        this.wifiApi = wifiApi;
        this.persistenceManager = persistenceManager;
        this.timeService = timeService;
        this.eventLogger = eventLogger;
        this.executorService = executorService;
    }
    
    /**
     * The stat recording interval is the report interval if that is shorter than DEFAULT_STAT_CHECK,
     * otherwise the larger of a tenth of the report interval and DEFAULT_STAT_CHECK.
     */
    long getStatInterval(WifiManagementPolicy wifiPolicy) {
        // Examples in ms: 60000 gives 60000. 1800000 gives 300000, because its tenth (180000) is
        // below the default. 3600000 gives 360000.
        return wifiPolicy.getStatCollectionInterval() < DEFAULT_STAT_CHECK ?
                wifiPolicy.getStatCollectionInterval():
                    DEFAULT_STAT_CHECK <= (wifiPolicy.getStatCollectionInterval() / 10 ) ?
                            wifiPolicy.getStatCollectionInterval() / 10 : DEFAULT_STAT_CHECK;
    }

    /**
     * wifiPolicyNew must be non-null. Later calls reschedule when collection is re-enabled or the
     * interval value changes, and cancel and clear the stats when collection is disabled.
     */
    public synchronized void setWifiPolicy(WifiManagementPolicy wifiPolicyNew) {
        WifiManagementPolicy wifiPolicyOld = wifiPolicy;
        if (wifiPolicyOld == null) {
            // First time we've been invoked, check to see if we have any previous stat records
            PersistableWifiStatReport persistedStats = persistenceManager.find(PersistableWifiStatReport.class,0L);
            if (persistedStats != null) {
                statReport = persistedStats.getStats();
            }
            
            if (wifiPolicyNew.isStatCollectionEnable()) {
                LOG.debug("Initial interval {}", wifiPolicyNew.getStatCollectionInterval());
                statFuture = executorService.scheduleAtFixedRate(recordWifiUsage, 0L, 
                        getStatInterval(wifiPolicyNew), TimeUnit.MILLISECONDS);
            }
        } else {
            // Nope. Been here. Changed or removed?
            if (wifiPolicyNew.isStatCollectionEnable()) {
                // Enabled
                // Changed?
                if (!wifiPolicyOld.isStatCollectionEnable()
                        || wifiPolicyNew.getStatCollectionInterval() != wifiPolicyOld.getStatCollectionInterval()) {
                    LOG.debug("Stat interval changed {} -> {}", wifiPolicyOld.getStatCollectionInterval(), 
                            wifiPolicyNew.getStatCollectionInterval());
                    if (statFuture != null) {
                        statFuture.cancel(false);
                    }
                    // Unlike the initial schedule, the first run here waits one full interval.
                    // cancel(false) lets a sample already running finish.
                    statFuture = executorService.scheduleAtFixedRate(recordWifiUsage, getStatInterval(wifiPolicyNew), 
                            getStatInterval(wifiPolicyNew), TimeUnit.MILLISECONDS);
                } else {
                    LOG.debug("Stat interval has not changed");
                }
            } else {
                // Disabled
                if (statFuture != null) {
                    LOG.debug("Disabling stat collection");
                    // Clearing the timestamp and deleting the stored record makes the next enable
                    // start with a fresh baseline.
                    statReport.setAggregateWifiUsage(0);
                    statReport.setLastWifiUsageReportTs(0);
                    persistenceManager.remove(PersistableWifiStatReport.class, 0L);
                    statFuture.cancel(false);
                }
            }
        }
        // This is assigned last so the checks above compare against the previous policy.
        wifiPolicy = wifiPolicyNew;
    }
}
