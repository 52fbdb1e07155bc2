/*
 * Tracks whether the subscriber has a favourite-destinations plan, and serves that plan's
 * preferred destinations, change history and entitlement changes through REST calls. onCreate must
 * run first, since it takes the REST helper, persistence manager and providers from the context.
 * updateSubscriptionInformation fetches the subscription bundle and takes the first plan that
 * carries a preferred destination policy id. It then syncs that policy against the persisted copy
 * to learn the slot limit and the allowed-value regex. Later calls read this shared state: the
 * policy id drives the REST requests and hasMyFavsPlan, and the policy fills maxSlots and
 * allowedValuesRegex.
 */
package com.brametor.client.core.account;

import com.lanvelia.op.api.schema.EntitlementChange;
import com.lanvelia.op.api.schema.Order;
import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.OperatorPlatformContext;
import com.brametor.client.core.agent.OperatorPlatformAgent;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientPolicy;
import com.brametor.client.core.model.ClientPreferredDestinationChangeHistory;
import com.brametor.client.core.model.ClientPreferredDestinations;
import com.brametor.client.core.model.ClientPreferredDestinationsList;
import com.brametor.client.core.model.ClientResourceFingerprint;
import com.brametor.client.core.op.ItsOnEventSubscriber;
import com.brametor.client.core.op.discover.InitializationProvider;
import com.brametor.client.core.op.model.PlanInformationRecord;
import com.brametor.client.core.op.model.SubscriptionInformationRecord;
import com.brametor.client.core.op.rest.OperatorPlatformRestHelper;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.providers.AccountUsageProvider;
import com.brametor.client.core.providers.CachingProviderCallbackHandler;
import com.brametor.client.core.providers.MyFavsProvider;
import com.brametor.client.core.rest.RestFailureType;
import com.brametor.client.core.util.ResourcesSyncHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;

/**
 * The MyFavsAgent.
 */
public class MyFavsAgent implements OperatorPlatformAgent, MyFavsProvider, EventSubscriber {

	private static final Logger LOG = LoggerFactory.getLogger(MyFavsAgent.class);

    private OperatorPlatformRestHelper restHelper;

    private PersistenceManager persistenceManager;

    private InitializationProvider initializationProvider;

    private AccountUsageProvider accountUsageProvider;
    
    /**
     * Set by updateMyFavsPolicyInformation from the first plan with a preferred destination
     * policy; it stays null until such a plan is found, and hasMyFavsPlan tests it.
     */
    private String entitlementPolicyId;

    /**
     * Latest known policy for entitlementPolicyId, from persistence or from the sync; it may stay
     * null if neither yields one.
     */
    private ClientPolicy entitlementPolicy;

    /**
     * Null until a matching plan is found, then copied from that plan.
     */
    private Long perCallUsageLimitInSeconds = null;

    /**
     * Default of 4 slots, used until a policy is applied; it is then replaced by the policy's max
     * items.
     */
    private int maxSlots = 4;
    
    private String allowedValuesRegex = null;
	
    
	/**
	 * Copies the policy's max items and allowed-values regex into the fields the getters return;
	 * requires a non-null policy.
	 */
	private void updateEntitlementPolicy(ClientPolicy policy)
	{
        this.entitlementPolicy = policy;
        LOG.debug("updateEntitlementPolicy maxItems {} regex {}", policy.getMaxItems(), this.entitlementPolicy.getAllowedValuesRegex());
        this.maxSlots = this.entitlementPolicy.getMaxItems();
        this.allowedValuesRegex = this.entitlementPolicy.getAllowedValuesRegex();
	}

    @Override
	public void onDestroy() 
	{
		LOG.debug("onDestroy");
	}
	

    /**
     * Must run before any other method, because every REST call and the sync read the helper,
     * persistence manager and providers captured here.
     */
    @Override
	public void onCreate(OperatorPlatformContext context) 
	{
		LOG.debug("onCreate");
		this.restHelper = context.getRestHelper();
		this.persistenceManager = context.getPersistenceManager();
        this.initializationProvider = context.getInitializationProvider();
		this.accountUsageProvider = context.getAccountUsageProvider();
	}

    /**
     * Subscribing through this agent is not offered; both subscribe and unsubscribe throw
     * UnsupportedOperationException.
     */
    @Override
	public void subscribe(Class<? extends Event> c, ItsOnEventSubscriber subscriber) 
	{
	    throw new UnsupportedOperationException();
	}

    @Override
	public void unsubscribe(Class<? extends Event> c, ItsOnEventSubscriber listener) 
	{
	    throw new UnsupportedOperationException();
	}

	// REST Api calls 
	@Override
    public void getSubscriberPreferredDestinations(final CallbackHandler<ClientPreferredDestinations> callback)
    {
    	final String networkId = initializationProvider.getSubscriberNetworkId();         

    	// The policy id found by updateSubscriptionInformation is sent as it is, which is null if
    	// no plan was found.
    	this.restHelper.getSubscriberPreferredDestinations(networkId, entitlementPolicyId, new CallbackHandler<ClientPreferredDestinations>() {
    		@Override
    		public void onSuccess(ClientPreferredDestinations destination) {	    			
	    		LOG.debug("Success getSubscriberPreferredDestinations entitlementPolicyId {}", entitlementPolicyId);
	    		callback.onSuccess(destination);
	    	}

	    	@Override
	    	public void onFailure(ClientError error) {
	    		if (null != error) {
	    			// A 404 means no destinations are saved yet, so it becomes a success with an
	    			// empty destinations object carrying the current policy id, not a failure.
	    			if (null != error.getErrorCode() && error.getErrorCode() == HttpStatus.NOT_FOUND.value()) {
			    		LOG.debug("getSubscriberPreferredDestinations returned 404, not found, not an error, user has no preferrred destinations set yet, entitlementPolicyId {}", entitlementPolicyId);
	    		    	ClientPreferredDestinations empty = new ClientPreferredDestinations.Builder().setPolicyId(entitlementPolicyId).build();
			    		callback.onSuccess(empty);
	    			} else {
	    				LOG.debug("Failure getSubscriberPreferredDestinations entitlementPolicyId {}", entitlementPolicyId);
	    				callback.onFailure(error);
	    			}
	    		} else {
	    			// A null error still reaches the caller as a failure, with code -1 and an
	    			// empty message, so handlers get a non-null error.
	    			callback.onFailure(new ClientError(-1L,""));
	    		}
	    	}	  
	    }); 
    }

	@Override
    public void getPreferredDestinationsChangeHistory(final CallbackHandler<ClientPreferredDestinationChangeHistory> callback)
    {
		// With a known plan, history is fetched for its policy directly; otherwise the policy id
		// is taken from the subscriber's saved destinations list.
		if (hasMyFavsPlan()) {
			getPreferredDestinationsChangeHistoryPart2(this.entitlementPolicyId, callback);
		} else {
			final String networkId = initializationProvider.getSubscriberNetworkId(); 
		
			this.restHelper.getSubscriberPreferredDestinations(networkId,  
				new CallbackHandler<ClientPreferredDestinationsList>() {
					@Override
					public void onSuccess(ClientPreferredDestinationsList list) {
						// Only the first entry's policy is used; an empty list yields an empty
						// history as a success.
						if (list.getPreferredDestinationsList().size() > 0 ) {
							final ClientPreferredDestinations destinations = list.getPreferredDestinationsList().get(0);
							String policyId = destinations.getPolicyId();
							LOG.debug("no my favs plan, preferred destinations history, policy id is {}", policyId);
							getPreferredDestinationsChangeHistoryPart2(policyId, callback);
						} else {
							LOG.debug("no my favs plan, preferred destinations history is empty, return empty change history");
					    	callback.onSuccess(new ClientPreferredDestinationChangeHistory.Builder().build());
						}
					}

					@Override
					public void onFailure(ClientError error) {
		    			// As in getSubscriberPreferredDestinations, a 404 means nothing is saved
		    			// yet and is answered with an empty change history.
		    			if (null != error.getErrorCode() && error.getErrorCode() == HttpStatus.NOT_FOUND.value()) {
				    		LOG.debug("getSubscriberPreferredDestinations returned 404, not found, not an error, user has no preferrred destinations set yet, returne empty change history");
				    		callback.onSuccess(new ClientPreferredDestinationChangeHistory.Builder().build());
		    			} else {
		    				LOG.debug("Failure getSubscriberPreferredDestinations for change history");
		    				callback.onFailure(error);
		    			}
					}	  
				}); 
		}
	}
	
	/**
	 * Requests history for policyId over a window that ends now and starts 30 calendar days
	 * earlier, both as epoch milliseconds.
	 */
	private void getPreferredDestinationsChangeHistoryPart2(final String policyId, final CallbackHandler<ClientPreferredDestinationChangeHistory> callback) {

		// get change history for the latest 30 days
		Calendar cal = Calendar.getInstance(); 
		// Calendar subtracts days by wall-clock time, so across a daylight-saving change the
		// window differs by an hour from 30 × 86,400,000 ms.
		cal.add(Calendar.DATE, -30);
		long startTime = cal.getTimeInMillis();
		long endTime = (new Date()).getTime();

    	final String networkId = initializationProvider.getSubscriberNetworkId();         

		this.restHelper.getPreferredDestinationsChangeHistory(networkId, policyId, startTime, endTime, new CallbackHandler<ClientPreferredDestinationChangeHistory>() {
    		@Override
    		public void onSuccess(ClientPreferredDestinationChangeHistory history) {
	    		LOG.debug("Success getPreferredDestinationsChangeHistory entitlementPolicyId {}", policyId);
	    		callback.onSuccess(history);
	    	}

	    	@Override
	    	public void onFailure(ClientError error) {
	    		LOG.debug("Failure getPreferredDestinationsChangeHistory entitlementPolicyId {}", policyId);
	    		callback.onFailure(error);
	    	}	    	
	    }); 
    }
	
	@Override
    public EntitlementChange createEntitlementChange(String changeCode, int index, String value) {
		// Fresh random ids on each call, so two changes built from the same arguments do not share
		// an id or payload id.
		String payloadId = UUID.randomUUID().toString();
		String id = UUID.randomUUID().toString();	
        String subNetworkId = initializationProvider.getSubscriberNetworkId();  
        
	    index += 1;  // the payload index is one based
        
        EntitlementChange ec = new EntitlementChange();
        ec.setChangeCode(changeCode);
        ec.setSubscriberNetworkId(subNetworkId);
        ec.setId(id);
        ec.setPayloadId(payloadId);
		// The payload JSON is built by string concatenation; for example, index 2 with value abc
		// gives {"index": 3,"value": "abc"}, and a null or empty value gives only {"index": 3}.
		if (null != value && !value.equals("")) {
            // escape the value so it stays a single JSON string
            String escaped = value.replace("\\", "\\\\").replace("\"", "\\\"");
            String vals = "{\"index\": " + Integer.toString(index) + ",\"value\": \"" + escaped + "\"}"; 
	        ec.setPayload(vals);
		} else {
            String vals = "{\"index\": " + Integer.toString(index) + "}"; 
	        ec.setPayload(vals);
		}
		return ec;
	}
	
	@Override
	public void addEntitlementChangeSetToOrder(final List<EntitlementChange> ecs, final CallbackHandler<Order> callback)
	{	
        final String networkId = initializationProvider.getSubscriberNetworkId();         

    	// The cart is refreshed first, and the changes are added only after that succeeds; a
    	// refresh failure goes straight to the caller and no changes are sent.
    	this.restHelper.refreshCart(networkId, new CallbackHandler<Order>() {
    		@Override
    		public void onSuccess(Order order) {
		    	// Uses the policy id found by updateSubscriptionInformation; the order returned by
		    	// the refresh is not used.
		    	restHelper.addEntitlementChangeSetToOrder(entitlementPolicyId, ecs, 
		    		new CallbackHandler<Order>() {
		    		@Override
		    	 	public void onSuccess(Order resp) {
			    		LOG.debug("Success addEntitlementToCart response {}", resp);
			    		callback.onSuccess(resp);
			    	}

			    	@Override
			    	public void onFailure(ClientError error) {
			    		RestFailureType type = error.getType();
			    		LOG.debug("Failure addEntitlementToCart type {}", type);
			    		callback.onFailure(error);
			    	}
			    });
	    	}

	    	@Override
	    	public void onFailure(ClientError error) {
	    		LOG.debug("Failure refreshCart {}", error);
	    		callback.onFailure(error);
	    	}
	    }); 
	}
	
	/**
	 * Scans every subscription's plans in order and takes the first plan with a non-null preferred
	 * destination policy id, copying that id and its per-call usage limit. The fields are written
	 * only on a match; with no match they keep their previous values.
	 */
	private void updateMyFavsPolicyInformation(List<SubscriptionInformationRecord> informationList)
	{
        // stop at the first plan with a preferred destination policy
        outer:
        for (SubscriptionInformationRecord subscriptionInformationRecord: informationList)
        {   
            for (PlanInformationRecord planInformationRecord: subscriptionInformationRecord.getPlanInformationRecords())
            {   
                String policyId = planInformationRecord.getPreferredDestinationPolicyId();
                
                if (null != policyId) {
                    LOG.debug("my favs plan name {} getPreferredDestinationPolicyId: {} usageLimitInSeconds: {}",   
                        planInformationRecord.getProductName(),
                        policyId, 
                        planInformationRecord.getPerCallUsageLimitInSeconds());  
                        
                    this.entitlementPolicyId = policyId;     
                    this.perCallUsageLimitInSeconds = planInformationRecord.getPerCallUsageLimitInSeconds();
                    // The labelled break leaves both loops, so later plans cannot overwrite the
                    // first match.
                    break outer;
                }
            }
        }  
	}
	
    /**
     * Adapter that ResourcesSyncHelper calls back into: it fetches policies by id, applies
     * whichever policy is current, and runs the given callback when either completion method is
     * called.
     */
    private class ClientPolicySyncCallbackHandler implements ResourcesSyncHelper.ResourceHelperCallback<ClientPolicy> {
    	private Runnable callback;
    	
    	public ClientPolicySyncCallbackHandler(Runnable callback) {
    		this.callback = callback;
    	}
         
        @Override
        public void fetchResource(final Set<ClientPolicy> localResources, final String id) {
    	    // Each fetched policy is added to the shared localResources set.
    	    restHelper.fetchClientPolicy(id, 
    			new CallbackHandler<ClientPolicy>() {

    	           @Override
    	           public void onSuccess(ClientPolicy msg) {
    	              localResources.add(msg);
    	           }

    	           @Override
    	           public void onFailure(ClientError error) {
    	              RestFailureType type = error.getType();
    	              // A network failure retries at once with the same id, with no count or
    	              // delay; any other failure is only logged and the policy is not added.
    	              if (type.equals(RestFailureType.NETWORK)) {
    	                  LOG.debug("Network Error fetching plan {} {}.  Retrying...", id, type);
    	                  fetchResource(localResources, id);
    	              } else {
    	                  LOG.debug("FATAL: Could not fetch plan {} {}", id, type);
    	              }
    	           }
    	        }, true);
        }

        @Override
        public void syncCompleteUnmodified() {
        	LOG.debug("syncCompleteUnmodified using {}", entitlementPolicy);
        	updateEntitlementPolicy(entitlementPolicy);
        	callback.run();
        }

        @Override
        public void syncCompleteModified(Set<ClientPolicy> latestResources) {
        	
           LOG.debug("syncCompleteModified {}", latestResources.size());
           for (ClientPolicy policy: latestResources) {
        	   // Only the policy whose id matches entitlementPolicyId is applied; if none matches,
        	   // entitlementPolicy keeps the persisted copy set in doSync.
        	   if (policy.getId().equals(entitlementPolicyId)) {
                   updateEntitlementPolicy(policy);
                   break;
               }
           }
           LOG.debug("Persisting {}", entitlementPolicy);
           // Persists whichever policy is now held, fetched or persisted, so the next doSync can
           // load it locally.
           if (entitlementPolicy != null) {
        	   persistenceManager.persist(entitlementPolicy);
           }
           callback.run();
        }
    }

    // Sync the policies for MyFavs plan if it exists so this agent can find the current max items allowed.
	private void doSync(Runnable callback) {
			// Describes the single resource to sync: the plan's policy id with a timestamp of 0.
			Set<ClientResourceFingerprint> localFingerprints = new HashSet<ClientResourceFingerprint>();

			ClientResourceFingerprint nwi = new ClientResourceFingerprint.Builder()
					.setResourceId(entitlementPolicyId)
					.setUtcTimestamp(0L)
					.build();

			localFingerprints.add(nwi);
			LOG.debug("sync resources: {}", nwi);

			// Load the policy from the persistence store
			Set<ClientPolicy> localResources = new HashSet<ClientPolicy>();

			// Looks up the persisted copy by the fingerprint's persistence id, so a policy saved
			// by an earlier sync is reused as the local resource.
			ClientPolicy persistedPolicy = persistenceManager.find(ClientPolicy.class, nwi.getPersistenceId());
			if (persistedPolicy != null) {
				LOG.debug("persisted policy {}", persistedPolicy);
				localResources.add(persistedPolicy);
			} else {
				LOG.debug("no persisted policy {}", persistedPolicy);
			}

			// may be null
			entitlementPolicy = persistedPolicy;

			// The sync reports through ClientPolicySyncCallbackHandler, which applies the policy
			// and then runs callback.
			ResourcesSyncHelper<ClientPolicy> syncHelper = new ResourcesSyncHelper<>(new ClientPolicySyncCallbackHandler(callback));
			syncHelper.syncResources(localFingerprints, localResources);
	}
	
	@Override
    public void updateSubscriptionInformation(final CallbackHandler<Object> callback)
    {

	    // Cached results are ignored, since onCached is empty; only the fresh bundle in onSuccess
	    // updates the plan state.
	    accountUsageProvider.fetchSubscriberSubscriptionBundle(new CachingProviderCallbackHandler<List<SubscriptionInformationRecord>>()
        {
    		@Override
            public void onSuccess(List<SubscriptionInformationRecord> records) 
    		{
    			LOG.debug("fetchSubscriberSubscriptionBundle success");
	
    			updateMyFavsPolicyInformation(records);
            	
            	// Without a plan no policy sync is needed, so success is reported at once and
            	// maxSlots and the regex stay unchanged.
            	if (hasMyFavsPlan()) {
            		doSync(new Runnable() {
                        @Override
                        public void run() 
                        {
                	    	// The sync may end with no policy from either persistence or fetch;
                	    	// that case is reported as a failure with a null error.
                	    	if (entitlementPolicy == null) {
                	    		LOG.debug("failed to get the entitlement policy");
                	    		callback.onFailure(null);
                	    	} else {
                	    		callback.onSuccess(null);
                	    	}
                        }
            		});
            	} else {
            		callback.onSuccess(null);
            	}
            }

            @Override
            public void onFailure(ClientError error) 
            {
            	LOG.debug("fetchSubscriberSubscriptionBundle failure");
                callback.onFailure(error);
            }

            @Override
            public void onCached(List<SubscriptionInformationRecord> records) 
            {
            }
        }); 
    }

	/**
	 * Returns 4 until a policy has been applied.
	 */
	@Override
    public int getMaxSlots() 
    {
        return this.maxSlots;
    }

	@Override
    public String getAllowedValuesRegex() 
    {
        return this.allowedValuesRegex;
    }
	
	@Override
    public Long getPerCallUsageLimitInSeconds() 
    {
        return this.perCallUsageLimitInSeconds;
    }

	/**
	 * True once any plan with a preferred destination policy has been found.
	 */
	@Override
    public boolean hasMyFavsPlan()
    {
    	return (entitlementPolicyId != null);
    }
	
	/**
	 * Events are accepted but ignored, as are the start and stop lifecycle calls below.
	 */
	@Override
	public void onEvent(Event event) 
	{
	}

	@Override
	public void onStart() 
	{	
	}

	@Override
	public void onStop() 
	{		
	}
}
