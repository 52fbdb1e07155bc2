package com.brametor.client.core.softwareupdate.dc;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.OperatorPlatformContext;
import com.brametor.client.core.appinfo.AppInfoService;
import com.brametor.client.core.cea.PhoneInterface;
import com.brametor.client.core.config.StaticConfiguration;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.rest.RestHelper;
import com.brametor.client.core.util.concurrent.WallClockThreadPoolExecutor;

import java.util.Date;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Singleton that caches whether a mandatory update is required. configure must run first; until
 * then fetchMandatoryUpdate returns false.
 */
public class SoftwareChecker {
  private static final Logger LOG = LoggerFactory.getLogger(SoftwareChecker.class);

  /** Maximum cache duration. */
  public final static long SW_CHECK_CACHE_THRESHOLD = 14 * 24 * 60 * 60 * 1000l;

  /** Cache duration while an update is required. */
  public final static long SW_CHECK_CACHE_THRESHOLD_UPDATE_REQUIRED = 60 * 60 * 1000l;

  /** delta before refresh of cache */
  public final static long SW_CHECK_REFRESH_THRESHOLD = 5 * 24 * 60 * 60 * 1000l;
  
  /** intervals in 5 min and 15 min which upon timing out, a retry will be attempted*/ 
  public static final long[] SW_REFRESH_CHECK_RETRY_INTERVAL = {
    5 * 60 * 1000,
    15 * 60 * 1000
  };

  /** Management of singleton */
  private static SoftwareChecker instance = null;

  /** Rest Helper to query server*/
  private RestHelper restHelper;

  /** App info helper */
  private AppInfoService appInfoService;

  /** Phone interface */
  private PhoneInterface phoneInterface;

  /** Data persistency */
  private SoftwareCheckHelper softwareCheckHelper;

  /** Scheduler for background tasks */
  private ScheduledExecutorService executorService;

  /** Static configuration used for building sw checks */
  private StaticConfiguration staticConfiguration;
  
  /** internal command retry count for software check refresh*/
  private static int refreshRetryCnt = 0;
  
  /** Field used for caching actual state. */ 
  private volatile boolean isUpdateRequired = false;

  private SoftwareChecker() {
  }

  /**
   * Synchronized so that concurrent first calls all receive the same instance.
   */
  public static synchronized SoftwareChecker getInstance() {
    if (instance == null) {
      instance = new SoftwareChecker();
    }

    return instance;
  }

  /**
   * To load all dependencies needed.
   * 
   * @param context the operator platform context
   * @param softwareCheckHelper used for cache access
   */
  public void configure(OperatorPlatformContext context, SoftwareCheckHelper softwareCheckHelper) {
    this.restHelper = context.getRestHelper();
    this.staticConfiguration = context.getStaticConfig();
    this.appInfoService = context.getAppInfoService();
    this.phoneInterface = context.getPhoneInterface();
    this.softwareCheckHelper = softwareCheckHelper;
    // Single worker thread, so background refreshes and retries run one at a time.
    this.executorService = new WallClockThreadPoolExecutor(context.getTimeService(), 1);
  }

  /**
   * @return software check request with DC and client info as per parameters;
   */
  private SoftwareCheckRequest constructRequest() {
    SoftwareCheckRequest request = new SoftwareCheckRequest();
    request.setCurrentVersion(appInfoService.getVersion());
    request.setDeviceFingerprint(phoneInterface.getDeviceFingerprint());
    request.setPackageId(appInfoService.getContainerApplication());
    request.setMccmnc(staticConfiguration.getSimOperator());
    return request;
  }

  /**
   * @return mandatory update status from cache
   */
  public boolean hasMandatoryUpdate() {
    // Returns the in-memory value only and neither reads storage nor starts a check. It stays
    // false until fetchMandatoryUpdate or a check response sets it.
    LOG.debug("checkMandatoryUpdate {}", isUpdateRequired);
    return isUpdateRequired;
  }

  private Runnable doSoftwareCheck = new Runnable() {
    @Override
    public void run() {
        // run itself never changes isUpdateRequired. The result is applied only when the callback
        // fires.
        final SoftwareCheckRequest softwareCheckRequest = constructRequest();
        restHelper.getSoftwareCheck(staticConfiguration, softwareCheckRequest,
            new CallbackHandler<SoftwareCheckResponse>() {
              @Override
              public void onSuccess(SoftwareCheckResponse response) {
                LOG.debug("Got response {}", response);
                isUpdateRequired = response.isUpdateRequired();
                refreshRetryCnt = 0;
                // Stores the version that was sent in the request, so a later fetchMandatoryUpdate
                // discards this result once the app version changes.
                softwareCheckHelper.storeSoftwareCheckResult(response.isUpdateRequired(), new Date().getTime(),
                    softwareCheckRequest.getCurrentVersion());
              }

              @Override
              public void onFailure(ClientError error) {
                LOG.error("Could not get check response {}", error);
                // Retries at most twice, after 5 and then 15 minutes. The counter is static and is
                // reset only by a successful check, so once both retries are used, no later failure
                // schedules another until a check succeeds.
                if (refreshRetryCnt < SW_REFRESH_CHECK_RETRY_INTERVAL.length) {
                  LOG.debug("Scheduling retry {}", refreshRetryCnt);
                  executorService.schedule(doSoftwareCheck,
                      SW_REFRESH_CHECK_RETRY_INTERVAL[refreshRetryCnt],
                      TimeUnit.MILLISECONDS);
                  refreshRetryCnt++;
                } else {
                  LOG.debug("Not scheduling retry {}", refreshRetryCnt);
                }
              }
            });
      }
  };

  /**
   * This will read cache and check for local version and expiry. - If cache expired, will block and re-issue SWCheck - If local version is
   * different, will block and re-issue check - If the refresh threshold has passed, will issue an asynchronous refresh.
   * 
   * @return true if an update is mandatory
   */
  public boolean fetchMandatoryUpdate() {
    LOG.debug("fetchMandatoryUpdate - started");
    // configure has not run yet; report no mandatory update instead of failing.
    if (softwareCheckHelper == null) {
      LOG.error("Not yet configured");
      return false;
    }
    long lastTimeStamp;
    long now = new Date().getTime();

    boolean timeWentBackward = false;
    boolean cacheExpired = false;

    // A stored result counts only for the same app version, and two null versions also count as
    // equal. Otherwise timestamp 0 forces an inline check, and isUpdateRequired keeps its current
    // in-memory value.
    if (StringUtils.equals(softwareCheckHelper.getLastSoftwareVersion(), appInfoService.getVersion())) {
      isUpdateRequired = softwareCheckHelper.getLastHasRequiredUpdate();
      lastTimeStamp = softwareCheckHelper.getLastUpdateTimestamp();
    } else {
      LOG.debug("Software version has changed, ignoring cache");
      lastTimeStamp = 0;
    }
    LOG.debug("persisted data {} {}", isUpdateRequired, new Date(lastTimeStamp));

    // check to see if time went backwards by an hour
    if (lastTimeStamp > now + SoftwareChecker.SW_CHECK_CACHE_THRESHOLD_UPDATE_REQUIRED) {
      // A stored time more than one hour ahead of now means the clock moved back, so the cache
      // cannot be trusted.
      timeWentBackward = true;
    }

    // The cache lasts 14 days, but only 1 hour while an update is required. For example, a result
    // stored at time T with an update required triggers an inline check on a call at T+61 minutes.
    long expirationTime = SW_CHECK_CACHE_THRESHOLD;

    if (isUpdateRequired) {
      expirationTime = SW_CHECK_CACHE_THRESHOLD_UPDATE_REQUIRED;
    }
    if (lastTimeStamp + expirationTime < now) {
      cacheExpired = true;
    }
    LOG.debug("Time went backward {} expired {}", timeWentBackward, cacheExpired);

    if (timeWentBackward || cacheExpired) {
      // fetch forcefully
      LOG.debug("Executing inline check");
      // Runs on the calling thread. The value returned below reflects the response only if the
      // callback has fired before run returns.
      doSoftwareCheck.run();

    } else {
      // check if refresh threshold passed
      if (lastTimeStamp + SW_CHECK_REFRESH_THRESHOLD < now) {
        LOG.debug("Executing background refresh");
        // The cache is still valid but older than 5 days, so refresh in the background and return
        // the cached value now. For example, a check 6 days ago with no update required returns
        // false and schedules a refresh.
        executorService.schedule(doSoftwareCheck, 0, TimeUnit.MILLISECONDS);
      }
    }
    LOG.debug("fetchMandatoryUpdate {}", isUpdateRequired);
    return isUpdateRequired;
  }

  /**
   * Clears the singleton instance.
   **/
  public static void resetInstance() {
    // The next getInstance call creates a new instance that must be configured again. The static
    // retry counter is not reset.
    instance = null;
  }

  /**
   * Replaces the scheduler for background tasks.
   **/
  protected void setExecutorService(ScheduledExecutorService executorService) {
    // Replaces the scheduler. configure creates a new one, so call this after configure.
    this.executorService = executorService;
  }
}
