package com.brametor.client.core.config;

import com.brametor.client.core.BaseContext;
import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.Context;
import com.brametor.client.core.OperatorPlatformContext;
import com.brametor.client.core.agent.Agent;
import com.brametor.client.core.agent.OperatorPlatformAgent;
import com.brametor.client.core.agent.impl.SyncCompleteEvent;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.event.DebugDumpEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.HeloResponseEvent;
import com.brametor.client.core.event.SystemConfigCompletedEvent;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientNetworkGroup;
import com.brametor.client.core.model.ClientResourceFingerprint;
import com.brametor.client.core.model.ClientSystemConfiguration;
import com.brametor.client.core.model.enums.ClientResourceStatusType;
import com.brametor.client.core.model.enums.ClientResourceSyncType;
import com.brametor.client.core.op.RestHelperSubscriberInitializedEvent;
import com.brametor.client.core.op.event.ContentSyncEvent;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.rest.RestHelper;
import com.brametor.client.core.time.TimeService;
import com.brametor.client.core.util.ProtobufHelper;
import com.brametor.client.core.util.ResourcesSyncHelper;
import com.brametor.client.core.util.SingleThreadWorkQueue;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The SystemConfigurationAgent is responsible for handling events related to the system configuration and network group
 * synchronization.
 * 
 * The agent subscribes to {@link HeloResponseEvent}s to determine the current resource fingerprints and requests an update
 * from the server if necessary.  The agent then parses the result and notifies the rest of the system of the new values
 * via an {@link SystemConfigCompletedEvent}
 * 
 * When the list of network groups is received from the server, the agent will compare the provided 
 * fingerprints to the previously stored values and fetch any modified entries. The result will be posted as a 
 * {@link NetworkGroupsConfigurationEvent}
 *
 */
public class SystemConfigurationAgent implements Agent, EventSubscriber, OperatorPlatformAgent{

	private static final Logger LOG = LoggerFactory.getLogger(SystemConfigurationAgent.class);
	
	private SystemConfiguration systemConfig;
	private ClientSystemConfiguration serverConfig;
	private SystemConfigurationHelper systemConfigHelper = new SystemConfigurationHelperImpl();
	private PersistenceManager persistenceManager;
	private EventBus eventBus;
    private RestHelper restHelper;
	private StaticConfiguration staticConfig;
    private NetworkGroupsHelper networkGroupsHelper = new NetworkGroupsHelper();
	private TimeService timeService;
	/**
	 * This is set only by the OperatorPlatformContext overload of onCreate.
	 */
	private boolean isOpMode = false;
	// override properties set by the static config and the override event
	private Properties overrideProperties = null;


	// Cache used to store Client Network Groups Object. Initially loaded from database on start; when
	// the network groups have changed, the whole set is replaced and saved into database.

	Set<ClientNetworkGroup> networkGroups = Collections.newSetFromMap(new ConcurrentHashMap<ClientNetworkGroup, Boolean>());
	ResourcesSyncHelper<ClientNetworkGroup> syncHelper =
		new ResourcesSyncHelper<ClientNetworkGroup>(new ResourcesSyncCallbackHandler());

	SingleThreadWorkQueue.WorkQueueProcessor<Event> syncEventProcessor = new SingleThreadWorkQueue.WorkQueueProcessor<Event>() {
	    @Override
	    public boolean process(Event event) {
            if (event instanceof HeloResponseEvent) {
                handleHeloResponseEvent((HeloResponseEvent) event);
            } else if (event instanceof ContentSyncEvent) {
                handleContentSyncEvent((ContentSyncEvent) event);
            }
	        return true;
	    }
	};
    /**
     * HELO and content-sync events are handed to this queue instead of being handled inside the
     * synchronized onEvent, because handling them can start network fetches. Replacing it through
     * setSyncEventQueue changes where that work runs.
     */
    private SingleThreadWorkQueue<Event> syncEventQueue = new SingleThreadWorkQueue<Event>(syncEventProcessor);
	
	public void setSyncHelper(ResourcesSyncHelper<ClientNetworkGroup> syncHelper) {
        this.syncHelper = syncHelper;
    }

    public void setSyncEventQueue(SingleThreadWorkQueue<Event> queue) {
        this.syncEventQueue = queue;
    }
	
	private void onCreateCommon(BaseContext<?> context) {
		this.eventBus = context.getEventService();
		this.restHelper = context.getRestHelper();
		this.persistenceManager = context.getPersistenceManager();
		this.timeService = context.getTimeService();
		staticConfig = context.getStaticConfig();
		// The static configuration's properties are the initial overrides, used until an override
		// event replaces them.
		this.overrideProperties = staticConfig.getProperties();
	}
	
	@Override
	public synchronized void onCreate(Context context) {
		onCreateCommon(context);

		eventBus.subscribe(HeloResponseEvent.class, this);
		eventBus.subscribe(SystemConfigurationOverrideEvent.class, this);
		eventBus.subscribe(DebugDumpEvent.class, this);
		eventBus.subscribe(RestHelperSubscriberInitializedEvent.class, this);
	}
	
	/**
	 * In OP mode only content-sync and REST-ready events are subscribed. HELO, override and
	 * debug-dump events never arrive.
	 */
	@Override
	public void onCreate(OperatorPlatformContext context) {
		onCreateCommon(context);

		eventBus.subscribe(ContentSyncEvent.class, this);
		eventBus.subscribe(RestHelperSubscriberInitializedEvent.class, this);
		isOpMode = true;
	}

	
	@Override
	public synchronized void onStart(){
		// try to populate the system config from the persistence store.  If we have a persisted version
		// broadcast that in order for the rest of the system to spin up.
        ClientSystemConfiguration systemPersisted = persistenceManager.find(ClientSystemConfiguration.class, ClientSystemConfiguration.PERSITENCE_ID);
        if (systemPersisted != null) {
        	
        	LOG.debug("Found persisted system config");
        	// At this point overrideProperties holds only the static configuration's properties,
        	// set in onCreateCommon.
        	SystemConfiguration parsed = parseSystemConfiguration(systemPersisted, overrideProperties);
        	if (parsed != null) {
        		LOG.debug("Sending out persisted config");
        		this.systemConfig = parsed;
        		
        		SystemConfigCompletedEvent event = new SystemConfigCompletedEvent(this.systemConfig);
            	eventBus.publish(event, false);
        		
        		// This is set only after a successful parse, so a later HELO compares its
        		// fingerprint with the persisted timestamp and skips refetching when they match.
        		this.serverConfig = systemPersisted;
        	} else {
        		LOG.error("Could not parse persisted config");
        	}
        } else {
            LOG.debug("No persisted system config");
        }
        // Do not load up the network groups in OP mode.
        if (!isOpMode) {
	        // Initially load ClientNetworkGroup elements from database.
			Collection networkGroupsPersisted = persistenceManager.findAllBytes(ClientNetworkGroup.class);
	        // findAllBytes may return null or an empty collection. In both cases the cache stays
	        // empty and nothing is published.
	        if(networkGroupsPersisted != null && networkGroupsPersisted.size() > 0) {
	        	LOG.debug("Found persisted network groups {}", networkGroupsPersisted.size());
	        	this.networkGroups.addAll(networkGroupsPersisted);
	        	publishNetworkGroups();
	        } else {
	            LOG.debug("No persisted network groups");
	        }
        }
    }
	
	@Override
	public synchronized void onStop(){
	}

	@Override
	public synchronized void onDestroy(){
		// Every event type is unsubscribed, including those the current mode never subscribed to.
		eventBus.unsubscribe(HeloResponseEvent.class, this);
		eventBus.unsubscribe(SystemConfigurationOverrideEvent.class, this);
		eventBus.unsubscribe(DebugDumpEvent.class, this);
		eventBus.unsubscribe(ContentSyncEvent.class, this);
		eventBus.unsubscribe(RestHelperSubscriberInitializedEvent.class, this);
	}
	
	@Override
	public synchronized void onEvent(Event event) {
	    if (event instanceof HeloResponseEvent) {
			LOG.debug("Received HeloResponseEvent");
            this.syncEventQueue.addWork(event);
	    } else if (event instanceof SystemConfigurationOverrideEvent) {
			SystemConfigurationOverrideEvent overrideEvent = (SystemConfigurationOverrideEvent)event;
			LOG.debug("Override {}", overrideEvent.getProperties());
			// This is rebuilt from the static configuration on every override event, so an earlier
			// override event's values are dropped. Where a key is in both, the event's value wins
			// because it is added last.
			overrideProperties = new Properties();
			overrideProperties.putAll(staticConfig.getProperties());
			overrideProperties.putAll(overrideEvent.getProperties());
			if (serverConfig != null) {
				// The last server copy is re-parsed so the new overrides take effect without
				// fetching again. Nothing happens until some server config is known.
				SystemConfiguration tempConfig = parseSystemConfiguration(serverConfig, overrideProperties);
				if (tempConfig != null) {
					tempConfig.setLastRefreshTime(timeService.getTime());
					tempConfig.setLastRefreshVersion(staticConfig.getClientServiceVersionNumber());
					this.systemConfig = tempConfig;
					SystemConfigCompletedEvent completedEvent = new SystemConfigCompletedEvent(tempConfig);
					eventBus.publish(completedEvent, false);
				} else {
					LOG.error("Could not parse config with overrides");
				}
			}
		} else if (event instanceof DebugDumpEvent) {
			dumpState();
		} else if (event instanceof ContentSyncEvent) {
			LOG.debug("Received ContentSyncEvent");
            this.syncEventQueue.addWork(event);
		} else if (event instanceof RestHelperSubscriberInitializedEvent) {
			// A fetch happens here only when onStart found no persisted configuration that parsed.
			if (systemConfig == null) {
				fetchSystemConfiguration(timeService.getTime());
			}
			
			//NOTE: We probably want to not fetch the network groups here in case
			//we have a valid persistent state which indidcates we're up to date
		} else {
			// Any other event type throws, so a newly subscribed event class needs its own branch
			// above.
			throw new IllegalArgumentException("invalid event type: " + event.getClass());
		}
	}
	
	private void dumpState() {
		LOG.info("SystemConfiguration: {}", this.systemConfig);
	}
	
	private void handleHeloResponseEvent(HeloResponseEvent event) {
	    // Fetch network groups if needed
		if (!isOpMode) {
	        // Fetch any network groups that are missing or modified from the server.
			syncHelper.syncResources(new HashSet<>(event.getMessage().getNetworkGroupsItems()), this.networkGroups);
			
			// Send "SyncCompleteEvent" since the network groups are implicitly in there.
			SyncCompleteEvent networkGroupsEvent = new SyncCompleteEvent();
			// This reports every group left in the cache after the sync, each fingerprinted by id
			// and UTC timestamp.
			for (ClientNetworkGroup ng : this.networkGroups) {
				networkGroupsEvent.addSyncResult(
						ClientResourceSyncType.SYNC_NETWORK_GROUPS, 
						ProtobufHelper.makeResourceFingerprint(ng.getId(), ng.getUtcTimestamp()),
						ClientResourceStatusType.STATUS_ENFORCING);
			}
			
			eventBus.publish(networkGroupsEvent, false);
		} else {
			// Network groups are not synced in OP mode.
			LOG.debug("Skip network group sync");
			// In OP mode an empty SyncCompleteEvent for network groups is still published, so that
			// sync type is reported as done.
			eventBus.publish(new SyncCompleteEvent(ClientResourceSyncType.SYNC_NETWORK_GROUPS), false);
		}
		
		//Now we do the sytem configuration sync
		syncSystemConfig(event.getMessage().getSystemConfiguration(), true);
	}

	private void handleContentSyncEvent(ContentSyncEvent event) {
		syncSystemConfig(event.getContentSync().getSystemConfigurationFingerprint(), false);
	}
	
	/**
	 * sendSyncEvent is true for HELO and false for content sync. If there is no server config, it
	 * is fetched whatever the fingerprint says. A timestamp mismatch also triggers a fetch, and
	 * the fetch callbacks publish their own SyncCompleteEvent whatever sendSyncEvent is.
	 */
	private synchronized void syncSystemConfig(ClientResourceFingerprint systemFP, boolean sendSyncEvent) {
		// Compare current system config with the provided fingerprint
		if (serverConfig == null) {
			LOG.debug("Fetching new system config");
			fetchSystemConfiguration(timeService.getTime());
		}
		else if (systemFP != null && !ObjectUtils.equals(systemFP.getUtcTimestamp(), serverConfig.getUtcTimestamp())) {
			LOG.debug("re-fetching systemconfig based on timestamp mismatch.  Server: {} Client: {}", systemFP.getUtcTimestamp(),serverConfig.getUtcTimestamp());
			fetchSystemConfiguration(timeService.getTime());
		}
		else if (systemFP != null) {
			LOG.debug("System config is current, not refetching {} {}", systemFP.getUtcTimestamp(), serverConfig.getUtcTimestamp());
			if (sendSyncEvent) {
				SyncCompleteEvent syncComplete = new SyncCompleteEvent();
				syncComplete.addSyncResult(ClientResourceSyncType.SYNC_SYSTEM_CONFIGURATION, systemFP, ClientResourceStatusType.STATUS_ENFORCING);
				eventBus.publish(syncComplete, false);
			}
		}
		else { // systemFP == null, assume no change in System Config
			LOG.debug("System config fingerprint in HELO or contentSync is NULL");
			if (sendSyncEvent) {
				SyncCompleteEvent syncComplete = new SyncCompleteEvent(ClientResourceSyncType.SYNC_SYSTEM_CONFIGURATION);
				eventBus.publish(syncComplete, false);
			}
		}
	}
	

	/**
	 * Convert a provided {@link ClientSystemConfiguration} object into a {@link SystemConfiguration} object
	 * @param clientConfig The object to convert
	 * @param properties Optional properties to inject
	 * @return An instance encompassing the current global configuration of the client
	 */
	SystemConfiguration parseSystemConfiguration(ClientSystemConfiguration clientConfig, Properties properties) {
		// Entries with a null name or value are logged and dropped. For duplicate names the last
		// entry wins.
		Properties props = new Properties();
		for (ClientSystemConfiguration.Configuration conf : clientConfig.getSystemConfigurations()) {
			if (conf.getName() != null && conf.getValue() != null) {
				props.put(conf.getName(), conf.getValue());
			}
			else {
				LOG.error("Invalid property {} {}",conf.getName(), conf.getValue());
			}
		}
		
		LOG.debug("Properties from server " + props);
		if ((properties != null) && (0 < properties.size())) {
			// The supplied properties override server values with the same name.
			props.putAll(properties);
			LOG.debug("Merged properties {}", props);
		}
		SystemConfiguration sysConfig = this.systemConfigHelper.parseSysConfig(props);

		LOG.debug("New system config {}", sysConfig);
		return sysConfig;
	}
	
	/**
	 * Ask the rest helper to fetch the current system configuration of this client
	 * @param now The current time
	 */
	private void fetchSystemConfiguration(final Date now) {
		LOG.debug("Fetching system config");
		// The bootstrapper gets an empty system config instead of fetching one.
		if (staticConfig.isBootstrapper()) {
			this.systemConfig = new SystemConfiguration();
			SystemConfigCompletedEvent completedEvent = new SystemConfigCompletedEvent(this.systemConfig);
			eventBus.publish(completedEvent, false);
		} else {
			LOG.debug("Fetching system config pushIndentityType {}", staticConfig.getPushIdentityType());
			restHelper.fetchSystemConfiguration(new CallbackHandler<ClientSystemConfiguration>() {
	
				@Override
				public void onSuccess(ClientSystemConfiguration clientConfig) {
					// The callback holds the agent's lock so it cannot interleave with onEvent,
					// onStart or another callback while swapping the configuration fields.
					synchronized (SystemConfigurationAgent.this) {
						// This local hides the agent field until it is assigned explicitly below.
						SystemConfiguration systemConfig = parseSystemConfiguration(clientConfig, overrideProperties);
						
						SyncCompleteEvent 	result = new SyncCompleteEvent();
						// When parsing fails, serverConfig and the persisted copy stay as they
						// were. The sync result lists only the type, with no fingerprint.
						if (systemConfig != null) {
							// don't set last refresh time if failed to parse
							systemConfig.setLastRefreshTime(now);
							systemConfig.setLastRefreshVersion(staticConfig.getClientServiceVersionNumber());
							
							serverConfig = clientConfig;
							// Only a configuration that parsed is persisted, so onStart reloads
							// one that parsed when it was stored.
							persistenceManager.persist(clientConfig);
							SystemConfigurationAgent.this.systemConfig = systemConfig;
							SystemConfigCompletedEvent completedEvent = new SystemConfigCompletedEvent(systemConfig);
							eventBus.publish(completedEvent, false);
							// A fresh fetch reports STATUS_NOT_SYNCED, while an unchanged
							// configuration is reported as STATUS_ENFORCING in syncSystemConfig.
							result.addSyncResult(
									ClientResourceSyncType.SYNC_SYSTEM_CONFIGURATION,
									ProtobufHelper.makeResourceFingerprint(clientConfig.getPersistenceId(),	clientConfig.getUtcTimestamp()),
									ClientResourceStatusType.STATUS_NOT_SYNCED);
						}
						else {
							result.addType(ClientResourceSyncType.SYNC_SYSTEM_CONFIGURATION);
						}
						eventBus.publish(result, false);
					}
				}
	
				@Override
				public void onFailure(ClientError clientError) {
					synchronized (SystemConfigurationAgent.this) {
						// This reads the agent field, so after a failed fetch any earlier
						// configuration is published again before the sync result.
						if (systemConfig != null) {
							SystemConfigCompletedEvent completedEvent = new SystemConfigCompletedEvent(systemConfig);
							eventBus.publish(completedEvent, false);
						}
						SyncCompleteEvent result = new SyncCompleteEvent(ClientResourceSyncType.SYNC_SYSTEM_CONFIGURATION);
						eventBus.publish(result, false);
					}
				}
			}, staticConfig.getPushIdentityType());
		}
	}

	/**
	 * This callback lets the sync helper fetch single groups and report whether the set changed.
	 */
	class ResourcesSyncCallbackHandler implements ResourcesSyncHelper.ResourceHelperCallback<ClientNetworkGroup> {
		@Override
		public void fetchResource(final Set<ClientNetworkGroup> localResources, final String uri) {
			LOG.debug("Fetching network group {}", uri);
			restHelper.fetchNetworkGroupCurrentThread(uri, new CallbackHandler<ClientNetworkGroup>() {
				@Override
				public void onSuccess(ClientNetworkGroup body) {
					// Fetched groups are added to the set supplied by the sync helper. A failed
					// fetch is ignored, so that group is missing from the set.
					localResources.add(body);
					LOG.debug("Added network group {}", body);
				}
				
				@Override
				public void onFailure(ClientError responseMetaData) {
				}
			});
		}
	
		@Override
		public void syncCompleteUnmodified() {
			LOG.debug("Network group list is current, nothing to do");
		}
	
		@Override
		public void syncCompleteModified(Set<ClientNetworkGroup> newResources) {
			// The whole cache is replaced, and the stored copies are removed and rewritten in the
			// same way.
			networkGroups.clear();
			networkGroups.addAll(newResources);
			persistenceManager.removeAllBytes(ClientNetworkGroup.class);
			persistenceManager.persistAllBytes(networkGroups);
			publishNetworkGroups();
		}
	}

	/**
	 * Arrays shorter than 2 are skipped. Arrays of length 4 print as "a/b/c-d"; any other length
	 * prints only the first two values. For example, {310, 4, 100, 200} gives "310/4/100-200 ".
	 */
	private String valuesToString(Collection<Integer[]> values) {
		StringBuilder builder = new StringBuilder();
		for (Integer[] netgroupValue : values) {
			if(netgroupValue.length < 2)
				continue;

			if(netgroupValue.length == 4)
				builder.append(netgroupValue[0] + "/" + netgroupValue[1] + "/" + netgroupValue[2] + "-" + netgroupValue[3] + " ");
			else 
				builder.append(netgroupValue[0] + "/" + netgroupValue[1] + " ");
		}
		return builder.toString();
	}

	/**
	 * The configuration is built from the current cache contents and published on the event bus.
	 */
	private synchronized void publishNetworkGroups() {
		// Construct Set of ClientNetworkGroup objects into NetworkGroupsConfiguration object
		NetworkGroupsConfiguration networkGroupsConfig =  networkGroupsHelper.createNetworkGroupsConfiguration(networkGroups);

		LOG.debug("New network groups CDMA {}", networkGroupsConfig.getNetworkGroupsCDMA().size());
		for (Map.Entry<String, ? extends Collection<Integer[]>> entry : networkGroupsConfig.getNetworkGroupsCDMA().entrySet()) {
			LOG.debug("Name {} Value {}", entry.getKey(), valuesToString(entry.getValue()));
		}
		LOG.debug("New network groups GSM {}", networkGroupsConfig.getNetworkGroupsGSM().size());
		for (Map.Entry<String, ? extends Collection<Integer[]>> entry : networkGroupsConfig.getNetworkGroupsGSM().entrySet()) {
			LOG.debug("Name {} Value {}", entry.getKey(), valuesToString(entry.getValue()));
		}
		eventBus.publish(new NetworkGroupsConfigurationEvent(networkGroupsConfig), false);
	}
	
	void setSystemConfigHelper(SystemConfigurationHelper systemConfigHelper) {
		this.systemConfigHelper = systemConfigHelper;
	}
	
	void setNetworkGroupsHelper(NetworkGroupsHelper networkGroupsHelper) {
		this.networkGroupsHelper = networkGroupsHelper;
	}
}
