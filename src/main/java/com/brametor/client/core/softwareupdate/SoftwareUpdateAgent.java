/*
 * Checks a server for software updates on a repeating schedule, decides from the returned download
 * policy when downloading is allowed, downloads the archive with resume and retry, verifies its
 * SHA-256 hash and moves it into a staging directory for install. Event bus events drive it:
 * runtime configuration builds the REST helper, connectivity events track active networks, system
 * configuration starts the fixed-rate check, and check events forward an action to the inner state
 * machine. The state machine holds the current state and publishes a SoftwareUpdateEvent on each
 * change and on throttled download progress. Rule conditions and their enable delays are parallel
 * lists rebuilt for each manifest and read by the rule-check runnable under a lock on the rule
 * list; the runnable reschedules itself until a rule matches. onCreate must run before onStart,
 * which loads the persisted manifest date that survives restarts until a successful download
 * clears it.
 */
package com.brametor.client.core.softwareupdate;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.Context;
import com.brametor.client.core.account.RestHelperInitializedEvent;
import com.brametor.client.core.agent.Agent;
import com.brametor.client.core.ana.ActiveNetworkInfo;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.config.RuntimeConfiguration;
import com.brametor.client.core.config.StaticConfiguration;
import com.brametor.client.core.config.SystemConfiguration;
import com.brametor.client.core.devinfo.DevInfoService;
import com.brametor.client.core.event.ConnectivityChangeEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.RuntimeConfigurationEvent;
import com.brametor.client.core.event.SystemConfigCompletedEvent;
import com.brametor.client.core.factory.RestHelperFactory;
import com.brametor.client.core.helper.CommunicationAllowedHelper;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.DownloadPolicyDetail;
import com.brametor.client.core.model.NetworkGroupSelection;
import com.brametor.client.core.model.PolicyCondition;
import com.brametor.client.core.model.RuleCondition;
import com.brametor.client.core.model.SoftwareUpdateManifest;
import com.brametor.client.core.model.SoftwareUpdateManifestResponse;
import com.brametor.client.core.model.enums.ClientActiveNetwork;
import com.brametor.client.core.persistence.PersistableSoftwareUpdateConfig;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.rest.DasRestClient;
import com.brametor.client.core.rest.RestHelper;
import com.brametor.client.core.rest.SoftwareUpdateManifestRequestMessage;
import com.brametor.client.core.time.TimeService;
import com.brametor.client.core.util.concurrent.NamedExecutorThreadFactory;
import com.brametor.client.core.util.concurrent.WallClockThreadPoolExecutor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.io.IOUtils;
import org.quartz.CronExpression;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.client.ClientHttpRequest;
import org.springframework.http.client.ClientHttpResponse;

/**
 * An {@link Agent} that checks for software update and downloads the software update.
 * The software update downloaded by this agent is stored in the update staging directory.
 */
public class SoftwareUpdateAgent implements Agent, EventSubscriber {

    /**
     * default initial scheduler delay (5 minutes)
     */
    private static final long DEFAULT_INITIAL_SCHEDULER_DELAY = 300L;
    /**
     * default update check interval (1 hour)
     */
    private static final long DEFAULT_INTERVAL = 3600L;

    private final static Logger LOG = LoggerFactory.getLogger(SoftwareUpdateAgent.class);

    /**
     * Must be set before any check action runs, because doAction and the rule-check runnable call
     * it without a null check.
     */
    private CommunicationAllowedHelper communicationAllowedHelper;
    protected DevInfoService devInfo;
    private EventBus eventBus;

    /**
     * Runs both the periodic update check and the rule-condition check; onCreate builds one only
     * when none was injected earlier.
     */
    private ScheduledExecutorService executorService;
    /**
     * Handle to the pending rule-condition check; it is cancelled and replaced when a new manifest
     * arrives or when initialization finishes while an upgrade is waiting.
     */
    private ScheduledFuture<?> future;

    /**
     * Start point from which each rule's enable delay is counted; restored in onStart and set in
     * generateRuleConditions.
     */
    private Date manifestReceivedDate;

    /**
     * Limits the outer attempts in downloadUpdateZip, and only a hash mismatch uses another one;
     * each attempt can itself make several network requests inside downloadArtifact.
     */
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Persisted record stored under id 0; it carries the manifest received date across restarts
     * and is cleared after a successful download.
     */
    private PersistableSoftwareUpdateConfig persistedSoftwareUpdateConfig;

    private PersistenceManager persistenceManager;
    private RestHelper restHelper;

    protected StaticConfiguration staticConfig;
    private TimeService timeService;

    /**
     * The artifact for the current update
     */
    private SoftwareUpdateArtifact updateArtifact;

    /**
     * Multiplier on the archive size for the free space required, e.g. a 40,000,000 byte archive
     * needs 200,000,000 usable bytes.
     */
    private static final double FREE_SPACE_FUZZ_FACTOR = 5.0;

    /**
     * Name the verified download is renamed to inside the staging directory.
     */
    public static final String STAGED_UPDATEZIP_NAME = "itson-update.zip";

    /**
     * Subdirectory of the main agent directory listing for staging areas for update.zip.
     */
    public static final String UPDATEZIP_STAGING_DIR = "update_staging";

    /**
     * The active network connections
     */
    private List<ActiveNetworkInfo> activeNetworks = new ArrayList<ActiveNetworkInfo>();

    private StateMachine stateMachine = new StateMachine();

    /**
     * Bytes written for the current download across resumed requests; it is compared to the
     * expected size to decide completion and reset on a full 200 response or a hash mismatch.
     */
    private long totalDownloaded = 0L;
    /**
     * Set by every check action and true only for CHECK_FOR_UPDATE_OOBE_MANDATORY, though it
     * starts true before any action; it selects retry delays, retry limits and the failure state.
     */
    private boolean preOOBE = true;
    /**
     * Set by every check action; it makes a failed manifest request show ERROR and is carried in
     * each published status event.
     */
    private boolean userInitiated = false;
    /**
     * subdirectory of the main agent directory to store software update downloads
     */
    public static final String UPDATE_DOWNLOAD_DIR = "download";
    /**
     * Handle to the periodic check task; each SystemConfigCompletedEvent cancels and replaces it.
     */
    private ScheduledFuture<?> softwareUpdateFuture = null;
    private AtomicBoolean isRestInitialized = new AtomicBoolean(false);
    /**
     * True when the latest connectivity event listed at least one active network.
     */
    private boolean networkConnectivity = false;
    /**
     * Parallel to ruleConditionDelays: index i of the delay list holds the enable delay in seconds
     * for rule i; both are read and rebuilt while holding this list's lock.
     */
    private ArrayList<RuleCondition> ruleConditions = new ArrayList<>();
    private ArrayList<Integer> ruleConditionDelays = new ArrayList<>();


    /**
     * Both values are in seconds, as passed with TimeUnit.SECONDS to scheduleAtFixedRate.
     */
    private long softwareUpdateInitialDelay = DEFAULT_INITIAL_SCHEDULER_DELAY;
    private long softwareUpdateCheckInterval = DEFAULT_INTERVAL;

    /**
     * One instance is reused for every scheduling, so scheduling and cancelling always refer to
     * the same task.
     */
    private Runnable checkRuleConditionsRunnable = new CheckRuleConditionsRunnable();

    /**
     * Sets the communicationAllowedHelper
     * 
     * @param communicationAllowedHelper The communication allowed helper to use
     */
    public void setCommunicationAllowedHelper(CommunicationAllowedHelper communicationAllowedHelper) {
        this.communicationAllowedHelper = communicationAllowedHelper;
    }

    /**
     * Sets the executor
     * @param executorService
     */
    void setExecutorService(ScheduledExecutorService executorService) {
        // Has effect only if called before onCreate, which builds its own executor when this field
        // is null.
        this.executorService = executorService;
    }

    Runnable getEventQueueProcessor() {
        // Exposes the shared rule-check runnable so it can be run directly, outside the executor.
        return checkRuleConditionsRunnable;
    }

    @Override
    public void onCreate(Context context) {
        this.timeService = context.getTimeService();
        if (this.executorService == null) {
            executorService =
                new WallClockThreadPoolExecutor(timeService, 1,
                    new NamedExecutorThreadFactory(SoftwareUpdateAgent.class));
        }
        this.eventBus = context.getEventService();
        this.devInfo = context.getDevInfoService();
        this.staticConfig = context.getStaticConfig();
        this.persistenceManager = context.getPersistenceManager();
        // All five event types are handled in onEvent, and onDestroy unsubscribes the same five.
        this.eventBus.subscribe(RestHelperInitializedEvent.class, this);
        this.eventBus.subscribe(RuntimeConfigurationEvent.class, this);
        this.eventBus.subscribe(ConnectivityChangeEvent.class, this);
        this.eventBus.subscribe(SystemConfigCompletedEvent.class, this);
        this.eventBus.subscribe(CheckSoftwareUpdateEvent.class, this);
    }

    @Override
    public void onDestroy() {
        eventBus.unsubscribe(RestHelperInitializedEvent.class, this);
        eventBus.unsubscribe(RuntimeConfigurationEvent.class, this);
        eventBus.unsubscribe(ConnectivityChangeEvent.class, this);
        this.eventBus.unsubscribe(SystemConfigCompletedEvent.class, this);
        this.eventBus.unsubscribe(CheckSoftwareUpdateEvent.class, this);
        // shutdownNow interrupts running tasks; a download sleeping between retries then returns
        // null through its InterruptedException branch.
        executorService.shutdownNow();
    }

    @Override
    public void onStart() {
        // Restoring a stored date lets rule-condition delays keep counting from when the manifest
        // first arrived, not from this start.
        persistedSoftwareUpdateConfig =
            persistenceManager.find(PersistableSoftwareUpdateConfig.class, Long.valueOf(0L));
        if (persistedSoftwareUpdateConfig != null) {
            manifestReceivedDate = persistedSoftwareUpdateConfig.getManifestReceivedDate();
        } else {
            LOG.debug("Allocating new Persistable");
            // The new record is persisted only once a manifest arrives in generateRuleConditions.
            persistedSoftwareUpdateConfig = new PersistableSoftwareUpdateConfig();
        }
    }

    /**
     * Called after runtime configuration and after each connectivity change; it proceeds only once
     * a REST helper exists and at least one network is active.
     */
    private void checkForInitializationFinished() {
        if (!networkConnectivity || restHelper == null) {
            LOG.info("Not initialized yet.  Still in state {}", stateMachine.currentState);
            return;
        }

        // Cancel any existing checking of rule conditions and restart the check
        if ((stateMachine.currentState == SoftwareUpdateState.UPGRADE_AVAILABLE)
                || (stateMachine.currentState == SoftwareUpdateState.UPGRADE_AVAILABLE_MANDATORY_OOBE)) {
            if (future != null && !future.isDone()) {
                future.cancel(false);
            }
            future = executorService.schedule(checkRuleConditionsRunnable, 0, TimeUnit.SECONDS);
        }

        // networkAvailable resumes a check parked in WAITING_FOR_NETWORK and wifiAvailable one
        // parked in WAITING_FOR_WIFI; the loop calls wifiAvailable at most once however many Wi-Fi
        // networks are listed.
        stateMachine.networkAvailable();
        for (ActiveNetworkInfo activeNetwork : activeNetworks) {
            if (activeNetwork.getNetworkType() == ClientActiveNetwork.WIFI) {
                stateMachine.wifiAvailable();
                break;
            }
        }
    }

    @Override
    public void onEvent(Event event) {
        if (event instanceof RestHelperInitializedEvent) {
            isRestInitialized.set(true);
        } else if (event instanceof RuntimeConfigurationEvent) {
            RuntimeConfiguration runtimeConfig = ((RuntimeConfigurationEvent) event).getRuntimeConfig();

            runtimeConfig.getSubscriberGuid();
            String partnerGuid = runtimeConfig.getPartnerId();
            String tenantGuid = runtimeConfig.getTenantId();
            // Each RuntimeConfigurationEvent builds a new client from the configuration and
            // replaces restHelper.
            DasRestClient restClient =
                RestHelperFactory.getSaasRestClient(runtimeConfig.getCountryCode(),
                    runtimeConfig.getSecondaryId(), runtimeConfig.getBranding(), runtimeConfig.getPhoneNumber(), 
                    partnerGuid, tenantGuid);
            restClient.setEndpoint(runtimeConfig.getSubscriberEndpoint());
            restHelper = RestHelperFactory.getRestHelper(restClient, null, null);

            // Finish initialization if the network is available as well
            checkForInitializationFinished();

        } else if (event instanceof ConnectivityChangeEvent) {
            activeNetworks = ((ConnectivityChangeEvent) event).getConnectivityInfo().getActiveNetworks();
            // A null or empty network list counts as no connectivity.
            networkConnectivity = activeNetworks == null || activeNetworks.isEmpty() ? false : true;
            checkForInitializationFinished();

        } else if (event instanceof SystemConfigCompletedEvent) {
            SystemConfiguration systemConfig = ((SystemConfigCompletedEvent) event).getSystemConfig();
            configure(systemConfig);
        } else if (event instanceof CheckSoftwareUpdateEvent) {
            // A check requested before runtime configuration has produced restHelper is dropped,
            // not queued.
            if (restHelper == null) {
                LOG.warn("Not ready to check for update");
            } else {
                stateMachine.doAction(((CheckSoftwareUpdateEvent) event).getAction());
            }
        }
    }

    private void configure(SystemConfiguration systemConfig) {
        softwareUpdateInitialDelay = DEFAULT_INITIAL_SCHEDULER_DELAY;
        // The interval comes from system configuration in seconds and replaces the one-hour
        // default.
        softwareUpdateCheckInterval = systemConfig.getSoftwareUpdateCheckInterval().intValue();
        // If there is an exists schedule, then cancel it and be sure the update check is finished.
        // This is for the case of an update in progress and the check interval is updated.
        if (softwareUpdateFuture != null) {
            // Reset delay to keep timer on original interval.  Deal with over-long waits
            softwareUpdateInitialDelay = softwareUpdateFuture.getDelay(TimeUnit.SECONDS) % softwareUpdateCheckInterval;
            // cancel(false) lets a running check finish; forcing IDLE afterwards makes the next
            // tick's doAction able to start a check, since IDLE is a resting state.
            softwareUpdateFuture.cancel(false);
            stateMachine.enterState(SoftwareUpdateState.IDLE);
        }
        LOG.info("Scheduling software update check every {} seconds starting in {} seconds",
            softwareUpdateCheckInterval, softwareUpdateInitialDelay);
        softwareUpdateFuture =
            executorService.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    if (restHelper == null) {
                        LOG.warn("Not ready to check for update");
                        return;
                    }
                    stateMachine.doAction(SoftwareUpdateAction.CHECK_FOR_UPDATE);
                }


            }, softwareUpdateInitialDelay, softwareUpdateCheckInterval, TimeUnit.SECONDS);

    }

    /**
     * No new check starts while one is contacting the server, downloading, or has an update
     * staged; otherwise the state changes before the request is sent.
     */
    private void checkForUpdate() {
        if (stateMachine.currentState != SoftwareUpdateState.CONTACTING_UPDATE_SERVER
                && stateMachine.currentState != SoftwareUpdateState.READY_TO_REBOOT
                && stateMachine.currentState != SoftwareUpdateState.DOWNLOADING) {
            stateMachine.enterState(SoftwareUpdateState.CONTACTING_UPDATE_SERVER);
            getManifestFromServer();
        }
    }

    /**
     * The request carries the flags set by the last action; the outcome is handled only in the
     * callback, which moves the state machine on.
     */
    private void getManifestFromServer() {
        LOG.info("Checking for update...");
        SoftwareUpdateManifestRequestMessage message = new SoftwareUpdateManifestRequestMessage();
        message.setPreOOBE(preOOBE);
        message.setBootstrapper(staticConfig.isBootstrapper());
        message.setDeviceFingerprint(devInfo.getDeviceFingerprint());
        LocalManifest manifest = devInfo.getManifest();
        // Without a local manifest no current version is sent.
        if (manifest != null) {
            message.setCurrentManifestVersion(manifest.getManifestVersion());
        }

        CallbackHandler<SoftwareUpdateManifestResponse> callback =
            new CallbackHandler<SoftwareUpdateManifestResponse>() {
                @Override
                public void onSuccess(SoftwareUpdateManifestResponse response) {
                    // Holding the rule list's lock stops the rule-check runnable from reading the
                    // lists while they are rebuilt.
                    synchronized (ruleConditions) {
                        List<ActiveNetworkInfo> activeNetworks = new ArrayList<>();
                        switch (response.getAction()) {
                            case UPDATE :
                                SoftwareUpdateManifest manifest = response.getManifest();
                                LOG.info("Update to {} available", manifest.getVersion());
                                // Without an archive location no artifact is built here and
                                // updateArtifact keeps whatever value it had.
                                if (manifest.getArchiveLocation() != null) {
                                    updateArtifact = new SoftwareUpdateArtifact();
                                    updateArtifact.setUrl(manifest.getArchiveLocation());
                                    // The download is written under this fixed name in the
                                    // download directory, then renamed to the staged name.
                                    updateArtifact.setFileName("update.zip");
                                    updateArtifact.setFileSize(manifest.getArchiveSize());
                                    updateArtifact.setSha256Hash(manifest.getArchiveHash());
                                }

                                // Must run before the rule check is scheduled below, since the
                                // runnable reads the lists and manifest date it sets.
                                generateRuleConditions(response);

                                // A bootstrapper downloads at once without rule conditions; with
                                // no artifact it goes to ERROR.
                                if (staticConfig.isBootstrapper()) {
                                    if (updateArtifact != null) {
                                        stateMachine.enterState(SoftwareUpdateState.DOWNLOADING);
                                        downloadUpdateZip(updateArtifact, false);
                                    } else {
                                        stateMachine.enterState(SoftwareUpdateState.ERROR);
                                    }
                                } else {
                                    // Otherwise the rule check runs right away and reschedules
                                    // itself if no rule matches yet.
                                    stateMachine.enterState(SoftwareUpdateState.UPGRADE_AVAILABLE);
                                    if (future != null) {
                                        future.cancel(true);
                                    }

                                    future = executorService.schedule(checkRuleConditionsRunnable, 0, TimeUnit.SECONDS);
                                }
                                break;
                            case NONE:
                                LOG.info("No update available");
                                stateMachine.enterState(SoftwareUpdateState.NO_UPDATE_AVAILABLE);
                                break;
                            // Any other action leaves the state at CONTACTING_UPDATE_SERVER.
                            default:
                                break;
                        }
                    }
                }

                @Override
                public void onFailure(ClientError e) {
                    LOG.error("Update request failed: {}", e.getType());
                    // A failure shows as ERROR only for a user-initiated or pre-OOBE check;
                    // routine background checks report NO_UPDATE_AVAILABLE.
                    if (userInitiated || preOOBE) {
                        stateMachine.enterState(SoftwareUpdateState.ERROR);
                    } else {
                        stateMachine.enterState(SoftwareUpdateState.NO_UPDATE_AVAILABLE);
                    }
                }
            };
        restHelper.fetchUpdateManifest(message, callback);
    }

    private void generateRuleConditions(SoftwareUpdateManifestResponse response) {
        // First find the receivedDate variable
        // If value is found in the persistable then use that
        if (persistedSoftwareUpdateConfig.getManifestReceivedDate() != null) {
            // The persisted date wins, so repeated checks and restarts keep measuring delays from
            // the first receipt of this manifest.
            manifestReceivedDate = persistedSoftwareUpdateConfig.getManifestReceivedDate();
        } else {
            // Either future is null because software update has recently been triggered
            // or future isDone, so the future will run immediately
            if (future != null) {
                if (future.isDone()) {
                    manifestReceivedDate = timeService.getTime();
                }
            } else {
                manifestReceivedDate = timeService.getTime();
            }
            persistedSoftwareUpdateConfig.setManifestReceivedDate(manifestReceivedDate);
            persistenceManager.persist(persistedSoftwareUpdateConfig);
        }

        // The pending check is stopped before the lists it reads are cleared.
        if (future != null && !future.isDone()) {
            future.cancel(true);
        }
        ruleConditions.clear();
        ruleConditionDelays.clear();

        // Without a download policy both lists stay empty, which the rule check treats as matching
        // immediately.
        if (response.getDownloadPolicy() == null) {
            return;
        }

        if (response.getDownloadPolicy().getDownloadPolicyDetails() == null) {
            return;
        }

        // Each detail with a condition adds one rule and one delay at the same index; details
        // without a condition add to neither list.
        for (DownloadPolicyDetail details : response.getDownloadPolicy().getDownloadPolicyDetails()) {
            RuleCondition.Builder builder = new RuleCondition.Builder();

            if (details.getPolicyCondition() == null) {
                continue;
            }
            PolicyCondition policyCondition = details.getPolicyCondition();
            if (policyCondition.getNetworkGroupSelections() != null) {
                convertAndSetNetworkGroupIds(builder, policyCondition.getNetworkGroupSelections());
            }

            if (policyCondition.getActiveNetwork() != null) {
                builder.setActiveNetwork(policyCondition.getActiveNetwork());
            }

            if (policyCondition.getNetworkBusyState() != null) {
                builder.setNetworkBusyState(policyCondition.getNetworkBusyState());
            }

            // A time-of-day window is set only when both start and stop are present and not empty.
            if (policyCondition.getTimeOfDayStart() != null && !policyCondition.getTimeOfDayStart().equals("")
                    && policyCondition.getTimeOfDayStop() != null && !policyCondition.getTimeOfDayStop().equals("")) {
                builder.setTimeOfDay(policyCondition.getTimeOfDayStart(), policyCondition.getTimeOfDayStop());
            }

            ruleConditions.add(builder.build());
            // The delay is compared in seconds against the time since the manifest arrived.
            ruleConditionDelays.add(details.getEnableDelay());
        }
    }

    /**
     * A null selection throws IllegalArgumentException, which aborts the whole response handling;
     * a selection with allow false is added as disallowed.
     */
    private void convertAndSetNetworkGroupIds(RuleCondition.Builder builder, ArrayList<NetworkGroupSelection> selections) {
        for (NetworkGroupSelection sel : selections) {
            if (sel == null) {
                throw new IllegalArgumentException("Invalid network group name");
            } else if (!sel.getAllow()) {
                builder.addDisallowedNetworkGroup(sel.getNetworkGroupId());
            } else {
                builder.addAllowedNetworkGroup(sel.getNetworkGroupId());
            }
        }
    }

    /**
     * keepUpgradeState chooses the inner retry limit and whether a failed download returns to
     * UPGRADE_AVAILABLE or ERROR.
     */
    private void downloadUpdateZip(SoftwareUpdateArtifact updateArtifact, boolean keepUpgradeState) {
        LOG.info("Downloading update.");
        File downloadDir = devInfo.getDir(UPDATE_DOWNLOAD_DIR);

        // Emptying the directory first means downloadArtifact finds no partial file and starts
        // without a Range header.
        File[] existingFiles = downloadDir.listFiles();
        for (File file : existingFiles) {
            file.delete();
        }

        long fileSize = updateArtifact.getFileSize();
        totalDownloaded = 0L;
        // The product is truncated to whole bytes.
        long requiredSpace = (long) (fileSize * FREE_SPACE_FUZZ_FACTOR);
        if (downloadDir.getUsableSpace() < requiredSpace) {
            LOG.error("ERROR: insufficient space in {} ({}) for update size {} ({} * fudge {})", downloadDir,
                downloadDir.getUsableSpace(), requiredSpace, fileSize, FREE_SPACE_FUZZ_FACTOR);
            stateMachine.enterState(SoftwareUpdateState.DISK_FULL);
            return;
        } else {
            LOG.debug("download update: available space in {} = {} for update size {} ({} * fudge {})", downloadDir,
                downloadDir.getUsableSpace(), requiredSpace, fileSize, FREE_SPACE_FUZZ_FACTOR);
        }

        boolean downloadSuccessful = false;
        // A null result, from a bad URL, an unrecognized status, an interruption or exhausted
        // network retries, ends the loop at once; only a hash mismatch tries again.
        for (int retryCount = 0; retryCount < MAX_RETRY_COUNT; retryCount++) {
            String localFileName = downloadArtifact(updateArtifact, downloadDir, fileSize, keepUpgradeState);
            if (localFileName == null) {
                LOG.error("ERROR: artifact {} failed to download", updateArtifact.getFileName());
                break;
            } else {
                String sha256Hash = SoftwareUpdateArtifact.computeHash(localFileName);
                if (sha256Hash.equals(updateArtifact.getSha256Hash())) {
                    updateArtifact.setFile(new File(localFileName));
                    downloadSuccessful = true;
                    break;
                } else {
                    // On a mismatch the file is deleted and the counter reset, so the next attempt
                    // downloads from scratch.
                    totalDownloaded = 0L;
                    LOG.error("ERROR: hash for {} was {} but expected {}", updateArtifact.getFileName(),
                        SoftwareUpdateArtifact.computeHash(localFileName), updateArtifact.getSha256Hash());
                    new File(localFileName).delete();
                }
            }
        }
        if (!downloadSuccessful) {
            LOG.debug("Max retry count exceeded, failing");
            // Leftovers are removed so a later download does not resume from a partial or corrupt
            // file.
            for (File file : downloadDir.listFiles()) {
                String fileName = file.getName();
                boolean result = file.delete();
                LOG.debug("Deleting {}: {}", fileName, result);
            }
            
            // Only with keepUpgradeState outside pre-OOBE does a failure go back to
            // UPGRADE_AVAILABLE; every other case enters ERROR.
            if (keepUpgradeState && !preOOBE) {
                LOG.debug("After failing the download, entering UPGRADE_AVAILABLE state.");
                stateMachine.enterState(SoftwareUpdateState.UPGRADE_AVAILABLE);
            }
            else {
                LOG.debug("After failing the download, entering ERROR state.");
                stateMachine.enterState(SoftwareUpdateState.ERROR);
            }
            return;
        }

        // Clear the manifest received date on successful download
        persistedSoftwareUpdateConfig.setManifestReceivedDate(null);
        persistenceManager.persist(persistedSoftwareUpdateConfig);
        // Move the download to the staging location
        File stagingDir = devInfo.getDir(UPDATEZIP_STAGING_DIR);
        File staged = new File(stagingDir, STAGED_UPDATEZIP_NAME);

        // File.renameTo can fail, for example across file systems; the update then stays in the
        // download directory and the state returns to UPGRADE_AVAILABLE.
        if (updateArtifact.getFile().renameTo(staged)) {
            updateArtifact.setFile(staged);
        } else {
            LOG.error("Download failed: could not rename and move update.zip");
            stateMachine.enterState(SoftwareUpdateState.UPGRADE_AVAILABLE);
            return;
        }
        this.updateArtifact = updateArtifact;
        // In READY_TO_REBOOT checkForUpdate starts no new checks, and a REBOOT action installs
        // this staged file.
        stateMachine.enterState(SoftwareUpdateState.READY_TO_REBOOT);
    }

    /**
     * Returns the absolute path once the byte count equals fileSize, or null on a bad URI, an
     * unrecognized status, interruption or reaching the retry limit.
     */
    private String downloadArtifact(SoftwareUpdateArtifact artifact, File targetDirectory, long fileSize, boolean keepUpgradeState) {
        URI uri;
        try {
            uri = new URI(artifact.getUrl());
        } catch (URISyntaxException e) {
            LOG.error("Invalid URI", e);
            return null;
        }

        ClientHttpRequest request = null;
        ClientHttpResponse response = null;
        HttpStatus status = null;
        File targetFile = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        int retryCount = 0;
        while (true) {
            boolean success = false;
            boolean append = false;
            try {
                targetFile = new File(targetDirectory, artifact.getFileName());
                request = RestHelperFactory.getRestTemplate().getRequestFactory()
                        .createRequest(uri, HttpMethod.GET);
                // A partial file is resumed from its length, e.g. 1048576 bytes on disk sends
                // "bytes=1048576-".
                if (targetFile.exists()) {
                    long rangeStart = targetFile.length();
                    request.getHeaders().add("Range", "bytes=" + rangeStart + "-");
                }
                response = request.execute();

                status = response.getStatusCode();
                if (status == HttpStatus.OK || status == HttpStatus.PARTIAL_CONTENT) {
                    // A 206 response appends to the partial file; a 200 response is the whole
                    // file, so the file is overwritten and the counter reset.
                    append = status == HttpStatus.PARTIAL_CONTENT;
                    outputStream = new FileOutputStream(targetFile, append);
                    if (!append) {
                        totalDownloaded = 0;
                        stateMachine.setDownloadProgress(calculateDownloadProgress(totalDownloaded, fileSize));
                    }
                    inputStream = new BufferedInputStream(response.getBody());
                    byte[] data = new byte[64 * 1024];
                    int length;
                    while ((length = inputStream.read(data)) != -1) {
                        outputStream.write(data, 0, length);
                        totalDownloaded += length;
                        // success becomes true only when at least one chunk was read in this
                        // attempt.
                        success = true;
                        stateMachine.setDownloadProgress(calculateDownloadProgress(totalDownloaded, fileSize));
                    }
                    outputStream.flush();
                    outputStream.close();
                    inputStream.close();
                    // A stream ending short of the expected size falls through to another attempt
                    // that resumes with a Range header.
                    if (totalDownloaded == fileSize) {
                        LOG.debug("Download successful");
                        return targetFile.getAbsolutePath();
                    }
                } else if (status == HttpStatus.SERVICE_UNAVAILABLE) {
                    // A 503 response is retried after the delay; any other unexpected status
                    // returns null.
                    LOG.info("Download failed: Server is busy");
                } else {
                    // Not a recognized status, so don't retry.
                    LOG.error("Download failed: {}", status);
                    return null;
                }
            } catch (Exception e) {
                // Connection and read failures are retried like a 503.
                LOG.error("Download failed", e);
            } finally {
                IOUtils.closeQuietly(outputStream);
                IOUtils.closeQuietly(inputStream);
                outputStream = null;
                inputStream = null;
                if (response != null) {
                    response.close();
                    response = null;
                }
            }

            LOG.debug("Downloaded {}/{} bytes", totalDownloaded, fileSize);
            // An attempt that received data resets the attempt count
            if (success) {
                // Any progress resets the count, so only consecutive attempts with no data reach
                // the limit.
                retryCount = 0;
            }

            int delaySeconds;

            if (preOOBE) {
                // Retry every 10 seconds in preOOBE
                delaySeconds = 10;
            } else {
                double delayFactor = 1.5;
                int baseDelaySeconds = 30;

                // Outside pre-OOBE the delay grows by 1.5 per failed attempt and is truncated: 30,
                // 45, 67, 101 seconds for counts 0 to 3.
                delaySeconds = (int) (Math.pow(delayFactor, retryCount) * baseDelaySeconds);
            }

            retryCount += 1;

            // Stop retrying if there are no more download attempts allowed
            if (preOOBE && retryCount >= 3) {
                break;
            } else if (!preOOBE && !keepUpgradeState && retryCount >= 15) {
                break;
            } else if (keepUpgradeState && retryCount >= 3) {
                break;
            }

            LOG.info("Resuming download in {} seconds", delaySeconds);
            long sleepMilliseconds = delaySeconds * 1000;
            try {
                Thread.sleep(sleepMilliseconds);
            } catch (InterruptedException e) {
                LOG.error("Software Download sleep interrupted");
                // The interrupt flag is restored so the caller and executor still see the
                // interruption.
                Thread.currentThread().interrupt();
                return null;
            }
        }
        LOG.error("Download failed -- max attempts reached");
        return null;
    }

    /**
     * Integer percent, e.g. 52428800 of 104857600 bytes gives 50; a zero size returns 0 to avoid
     * division by zero.
     */
    private static int calculateDownloadProgress(long bytesDownloaded, long fileSize) {
        if (fileSize == 0) {
            return 0;
        }
        return (int) (bytesDownloaded * 100 / fileSize);
    }

    /**
     * Lets a helper be supplied without a RuntimeConfigurationEvent.
     */
    protected void setRestHelper(RestHelper restHelper) {
        this.restHelper = restHelper;
    }

    @Override
    public void onStop() {
    }

    /**
     * Holds the current state, carries out actions, and publishes status events on state changes
     * and download progress.
     */
    private class StateMachine {

        private SoftwareUpdateState currentState = SoftwareUpdateState.IDLE;
        /**
         * Last published percent and its wall-clock time in milliseconds, used to throttle
         * progress events.
         */
        private long lastProgress = 0;
        private long lastUpdate = 0;

        public void doAction(SoftwareUpdateAction action) {
            LOG.info("Performing action {}", action);
            switch (action) {
                case CHECK_FOR_UPDATE:
                case CHECK_FOR_UPDATE_OOBE_MANDATORY:
                case CHECK_FOR_UPDATE_USER_INIT:
                    // Each check action resets both flags; a plain CHECK_FOR_UPDATE clears both.
                    preOOBE = action == SoftwareUpdateAction.CHECK_FOR_UPDATE_OOBE_MANDATORY;
                    userInitiated = action == SoftwareUpdateAction.CHECK_FOR_UPDATE_USER_INIT;
                    
                    // Only start a new check from a resting state; otherwise just refresh the UI.
                    if (currentState == SoftwareUpdateState.IDLE || currentState == SoftwareUpdateState.ERROR
                            || currentState == SoftwareUpdateState.DISK_FULL
                            || currentState == SoftwareUpdateState.NO_UPDATE_AVAILABLE
                            || currentState == SoftwareUpdateState.UPGRADE_AVAILABLE
                            || currentState == SoftwareUpdateState.UPGRADE_AVAILABLE_MANDATORY_OOBE) {
                        // When communication is not allowed the check parks in
                        // WAITING_FOR_NETWORK, and networkAvailable resumes it after a
                        // connectivity change.
                        if (communicationAllowedHelper.isOkToCommunicate(null, null, null, activeNetworks,
                            timeService.getTime())) {
                            checkForUpdate();
                        } else {
                            enterState(SoftwareUpdateState.WAITING_FOR_NETWORK);
                        }
                    } else {
                        // In busy states the current status is published again instead of starting
                        // a check.
                        sendUiUpdates();
                    }
                    break;
                case DOWNLOAD_ARTIFACTS:
                    // This runs a new manifest check, not a direct download, subject to the same
                    // busy-state guard.
                    checkForUpdate();
                    break;
                case REBOOT:
                    // Requires updateArtifact to hold a staged file, as set when the state became
                    // READY_TO_REBOOT.
                    devInfo.installUpdate(updateArtifact.getFile());
                    break;
                default:
                    break;
            }
        }

        /**
         * Publishes only when the state actually changes, so entering the same state again is
         * silent.
         */
        public synchronized void enterState(SoftwareUpdateState state) {
            boolean stateChanged = (state != currentState);
            currentState = state;
            if (stateChanged) {
                LOG.info("Entering state {}", state);
                sendUiUpdates();
            }
        }

        public void networkAvailable() {
            if (currentState == SoftwareUpdateState.WAITING_FOR_NETWORK) {
                checkForUpdate();
            }
        }

        public void wifiAvailable() {
            if (currentState == SoftwareUpdateState.WAITING_FOR_WIFI) {
                checkForUpdate();
            }
        }

        private void sendUiUpdates() {
            sendStatusIntent();
        }

        private void sendStatusIntent() {
            SoftwareUpdateEvent event =
                new SoftwareUpdateEvent(currentState, null, staticConfig.isBootstrapper(), userInitiated);
            eventBus.publish(event, false);
        }

        public synchronized void setDownloadProgress(int percent) {
            long now = System.currentTimeMillis();
            // Publishes a rising percent only when more than 500 ms passed since the last event,
            // and a falling percent at once; e.g. 40 sent at 1000 ms, 41 at 1300 ms skipped, 42 at
            // 1600 ms sent; an equal percent is never re-sent.
            if ((percent > lastProgress && (now - lastUpdate > 500)) || (percent < lastProgress)) {
                SoftwareUpdateEvent event =
                    new SoftwareUpdateEvent(currentState, percent, staticConfig.isBootstrapper(), userInitiated);
                eventBus.publish(event, false);
                LOG.debug("progress: {}", percent);
                lastProgress = percent;
                lastUpdate = now;
            }
        }
    }

    private class CheckRuleConditionsRunnable implements Runnable {

        CheckRuleConditionsRunnable() {
        }

        @Override
        public void run() {
            // Same lock as the manifest callback, so the lists cannot change during the scan.
            synchronized (ruleConditions) {
                LOG.info("Running check through RuleConditions");
                boolean withinARuleCondition = false;
                
                Date now = timeService.getTime();
                
                // Elapsed seconds since the manifest arrived, compared against each rule's delay.
                long secondsSinceManifestReceived = (now.getTime() - manifestReceivedDate.getTime()) / 1000;

                // roughly one year from now (356 days)
                long wakeUpTime = now.getTime() + 356L * 24 * 60 * 60 * 1000;
                long manifestReceivedTime = manifestReceivedDate.getTime();
                long nowCheck = now.getTime();

                for (int i = 0; i < ruleConditions.size(); i++) {
                    // Find the earliest time a delay will expire
                    long delayWakeUpTime = (ruleConditionDelays.get(i) * 1000L) + manifestReceivedTime;
                    if (delayWakeUpTime < wakeUpTime && delayWakeUpTime > nowCheck) {
                        wakeUpTime = delayWakeUpTime;
                    }

                    RuleCondition rule = ruleConditions.get(i);

                    // if there is a time of day rule, check when the next rule valid time is
                    if (rule.getTimeOfDayStart() != null) {
                        try {
                            CronExpression dayTime = new CronExpression(rule.getTimeOfDayStart());
                            dayTime.setTimeZone(timeService.getTimeZone());

                            Date nextTime = dayTime.getNextValidTimeAfter(timeService.getTime());
                            if (nextTime.getTime() < wakeUpTime) {
                                wakeUpTime = nextTime.getTime();
                            }
                        } catch (Exception nSEx) {
                            // Don't care
                        }
                    }

                    // Delay hasn't expired yet.
                    if (secondsSinceManifestReceived < ruleConditionDelays.get(i)) {
                        continue;
                    }
                    // The first satisfied rule ends the scan and allows the download.
                    if (communicationAllowedHelper.isOkToCommunicateRuleCondition(ruleConditions.get(i), activeNetworks,
                        timeService.getTime(), timeService.getTimeZone())) {
                        withinARuleCondition = true;
                        break;
                    }
                }


                // If no rules, then we are within the rule
                if (ruleConditions.size() == 0) {
                    withinARuleCondition = true;
                }

                if (withinARuleCondition) {
                    // With no artifact nothing is downloaded and no further check is scheduled.
                    if (updateArtifact != null) {
                        stateMachine.enterState(SoftwareUpdateState.DOWNLOADING);
                        downloadUpdateZip(updateArtifact, false);
                    }
                } else {
                    long waitTime = (wakeUpTime - now.getTime()) / 1000;
                    // A negative wait is replaced by a 10 second retry.
                    if (waitTime < 0) {
                        // Something went wrong, just try again in 10 seconds
                        waitTime = 10;
                    }
                    LOG.info("Rescheduling RuleConditions check in " + waitTime + " seconds.");
                    // Storing the new handle lets a new manifest or a network change cancel this
                    // wait.
                    future = executorService.schedule(checkRuleConditionsRunnable, waitTime, TimeUnit.SECONDS);
                }
            }
        }
    }
}
