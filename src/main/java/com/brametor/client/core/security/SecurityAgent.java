/*
 * Runs periodic device integrity reports and reacts to app-related events. onCreate sets up a
 * single-thread scheduled executor and subscribes to four event types. A
 * SystemConfigCompletedEvent supplies the interval, and a later RestHelperInitializedEvent starts
 * the repeating IntegrityCheckTask. Each run HMACs the framework and system file hashes with a key
 * built from the subscriber identity and the current time, sends them through RestHelper, checks
 * the hosts file and rechecks third-party app signatures. The verifier and subscriber identity are
 * set from outside and must be in place before events arrive.
 */
package com.brametor.client.core.security;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.Context;
import com.brametor.client.core.account.RestHelperInitializedEvent;
import com.brametor.client.core.agent.Agent;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.config.SystemConfiguration;
import com.brametor.client.core.event.ApplicationAddedEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.ServicePlanBundleEvent;
import com.brametor.client.core.event.SystemConfigCompletedEvent;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientResponse;
import com.brametor.client.core.rest.RestHelper;
import com.brametor.client.core.time.TimeService;
import com.brametor.client.core.util.concurrent.NamedExecutorThreadFactory;
import com.brametor.client.core.util.concurrent.WallClockThreadPoolExecutor;
import com.brametor.services.api.swintegrity.SoftwareIntegrity.ComponentType;
import com.brametor.services.api.swintegrity.SoftwareIntegrity.DeviceSoftwareComponent;
import com.brametor.services.api.swintegrity.SoftwareIntegrity.SoftwareIntegrityInfo;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Security Agent is responsible for periodically initiating security checksums.
 * 
 * 
 */
public class SecurityAgent implements Agent, EventSubscriber {

  /**
   * JCA algorithm name shared by SecretKeySpec and Mac.getInstance; the two must match for
   * mac.init to accept the key.
   */
  private static final String HMACAlgorithm = "HmacSHA256";

  private static final Logger LOG = LoggerFactory.getLogger(SecurityAgent.class);

  private SystemConfiguration config;

  private EventBus eventBus;

  private ScheduledExecutorService executorService;

  /**
   * Prefix of every HMAC key, so it must be set before the first scheduled check runs.
   */
  private String subscriberIdentity;

  private SystemIntegrityChecker systemIntegrityChecker;

  private ThirdPartyAppVerifier thirdPartyAppVerifier;

  private TimeService timeService;

  /**
   * Handle of the current schedule, kept so that a repeated RestHelperInitializedEvent can cancel
   * it before scheduling again.
   */
  private ScheduledFuture<?> future = null;
  
  private RestHelper restHelper;
  
  public SecurityAgent(RestHelper restHelper) {
    this.restHelper = restHelper;
  }

  public void setSubscriberIdentity(String subscriberIdentity) {
    this.subscriberIdentity = subscriberIdentity;
  }

  public void setSystemConfiguration(SystemConfiguration config) {
    this.config = config;
  }

  @Override
  public void onCreate(Context context) {
    timeService = context.getTimeService();

    // Keeps a service injected earlier through setExecutorService instead of creating a new one.
    if (executorService == null) {
      executorService =
              new WallClockThreadPoolExecutor(timeService, 1, new NamedExecutorThreadFactory(
                      SecurityAgent.class));
    }

    systemIntegrityChecker = context.getSystemIntegrityChecker();

    eventBus = context.getEventService();

    // onDestroy unsubscribes exactly these four types, so the two lists must stay in step.
    eventBus.subscribe(ServicePlanBundleEvent.class, this);

    eventBus.subscribe(SystemConfigCompletedEvent.class, this);

    eventBus.subscribe(ApplicationAddedEvent.class, this);

    eventBus.subscribe(RestHelperInitializedEvent.class, this);
    
  }

  @Override
  public void onStart() {
    LOG.debug("Starting Security Agent");


  }

  @Override
  public void onStop() {
    LOG.info("Stopping");
    // shutdownNow interrupts a running check and drops the pending periodic runs.
    executorService.shutdownNow();
  }

  @Override
  public void onDestroy() {
    LOG.info("Destroying");
    eventBus.unsubscribe(ServicePlanBundleEvent.class, this);

    eventBus.unsubscribe(SystemConfigCompletedEvent.class, this);

    eventBus.unsubscribe(ApplicationAddedEvent.class, this);

    eventBus.unsubscribe(RestHelperInitializedEvent.class, this);
  }

  @Override
  public void onEvent(Event event) {
    // Service Plan Bundle Event
    if (event instanceof ServicePlanBundleEvent) {
      ServicePlanBundleEvent servicePlanBundleEvent = (ServicePlanBundleEvent) event;
      // Requires setThirdPartyAppVerifier to have been called, as do the other verifier calls in
      // this class.
      thirdPartyAppVerifier.parseServicePlanBundleNewThread(servicePlanBundleEvent
              .getServicePlanBundle());
    // App Added Event
    } else if (event instanceof ApplicationAddedEvent) {
      thirdPartyAppVerifier.checkApkSignatures();
    // Player configuration changed
    } else if (event instanceof SystemConfigCompletedEvent) {
      // Only stores the configuration; a changed interval takes effect at the next
      // RestHelperInitializedEvent.
      config = ((SystemConfigCompletedEvent) event).getSystemConfig();
    } else if (event instanceof RestHelperInitializedEvent) {
      // Without a configuration, from this event or from setSystemConfiguration, the event is
      // ignored and nothing is scheduled.
      if (config != null) {
        if (future != null) {
          // cancel(false) lets a check that is already running finish rather than interrupting it.
          future.cancel(false);
        }
        //Runs the integrity check right away and then once every integrity check interval
        future = executorService.scheduleAtFixedRate(new IntegrityCheckTask(), 0,
                config.getIntegrityCheckInterval().intValue(), TimeUnit.SECONDS);
      }
    }   
  }

  public void setThirdPartyAppVerifier(ThirdPartyAppVerifier thirdPartyAppVerifier) {
    this.thirdPartyAppVerifier = thirdPartyAppVerifier;
  }

  /**
   * Steps run in order, so if sendSystemInfo throws, the hosts and signature checks of that run
   * are skipped.
   */
  protected class IntegrityCheckTask implements Runnable {
    @Override
    public void run() {      
      LOG.debug("Performing system integrity check");
      sendSystemInfo();

      //Perform misc system integrity checks here
      doSystemMiscChecks();
      
      // Make sure configured third party apps have the correct signatures.
      thirdPartyAppVerifier.checkApkSignatures();
    }
  }

  /**
   * Computes HMAC-SHA256 with the UTF-8 bytes of key over the UTF-8 bytes of data, then
   * hex-encodes the 32-byte result into 64 lowercase characters.
   */
  private String calculateHMAC(String data, String key) {
    String result;
    try {
      SecretKeySpec signingKey =
              new SecretKeySpec(key.getBytes("UTF-8"),
                      SecurityAgent.HMACAlgorithm);
      Mac mac = Mac.getInstance(SecurityAgent.HMACAlgorithm);
      mac.init(signingKey);
      byte[] rawHmac =
              mac.doFinal(data.getBytes("UTF-8"));
      result = new String(Hex.encodeHex(rawHmac));
    } catch (NoSuchAlgorithmException | InvalidKeyException | UnsupportedEncodingException e) {
      // On any of the three caught failures, a fixed 64-character string is returned, so the
      // report is still built and sent.
      result = "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa";
    }
    return result;
  }

  private void sendSystemInfo() {
    // Copies into HashMaps, whose iteration order is unspecified, so components are added in no
    // fixed order.
    Map<String, String> frameworkHashes = new HashMap<String, String>();
    Map<String, String> systemHashes = new HashMap<String, String>();

    systemHashes.putAll(systemIntegrityChecker.calculateSystemHashes());

    frameworkHashes.putAll(systemIntegrityChecker.calculateFrameworkHashes());

    Date currentTime = timeService.getTime();
    // The key is the identity followed by epoch milliseconds. For example, identity "abc" at time
    // 5000 gives "abc5000", and those same milliseconds go into the timestamp below.
    String hmacKey = subscriberIdentity + String.valueOf(currentTime.getTime());

    SoftwareIntegrityInfo.Builder infoBuilder = SoftwareIntegrityInfo.newBuilder();

    infoBuilder.setTimestamp(currentTime.getTime());

    infoBuilder.setFingerprint(systemIntegrityChecker.getDeviceFingerprint());

    infoBuilder.setManifestVersion(systemIntegrityChecker.getSoftwareManifestVersion());

    for (String key : frameworkHashes.keySet()) {
      DeviceSoftwareComponent.Builder componentBuilder = DeviceSoftwareComponent.newBuilder();
      componentBuilder.setHashValue(calculateHMAC(frameworkHashes.get(key), hmacKey));
      componentBuilder.setName(key);
      // Framework hashes are tagged ITSON and system hashes OEM, so a name present in both maps
      // yields two components.
      componentBuilder.setType(ComponentType.ITSON);
      infoBuilder.addSoftwareComponents(componentBuilder.build());
    }

    for (String key : systemHashes.keySet()) {
      DeviceSoftwareComponent.Builder componentBuilder = DeviceSoftwareComponent.newBuilder();
      componentBuilder.setHashValue(calculateHMAC(systemHashes.get(key), hmacKey));
      componentBuilder.setName(key);
      componentBuilder.setType(ComponentType.OEM);
      infoBuilder.addSoftwareComponents(componentBuilder.build());
    }

    SoftwareIntegrityInfo systemInfo = infoBuilder.build();
    // Sending is asynchronous through the callback. Both outcomes only log, and nothing is resent
    // until the next scheduled run.
    restHelper.sendSoftwareIntegrityInfo(systemInfo, new CallbackHandler<ClientResponse>() {

      @Override
      public void onSuccess(ClientResponse response) {
        LOG.info("Successfully sent swInfo message");
        return;
      }

      @Override
      public void onFailure(ClientError response) {
        LOG.info("Failed to send swInfo message");
        return;
      }
    });
  }
  
  private void doSystemMiscChecks() {
    try {
      // The boolean result is not used here; only a thrown exception changes the flow.
      systemIntegrityChecker.verifyHostsFile();
    } catch (FileNotFoundException e) {
      // File not found, ignore
      return;
    }
  }

  /**
   * onCreate builds its own executor only when this field is null, so calling this first replaces
   * the default single-thread executor.
   */
  protected void setExecutorService(ScheduledExecutorService executorService) {
    this.executorService = executorService;
  }
}
