/*
 * Sends the client's calls to the subscriber REST service. Each public method builds a
 * RestEndpointConfiguration from an HTTP method, a path template, a request class and a response
 * class, then hands it to a RestDoOperationWithError together with the request body, the callback
 * and two integer limits. Methods whose names end in CurrentThread, along with a few others, call
 * run() directly and block the caller. The rest start a new Thread for each call and return at
 * once. The REST clients are injected through setters before use, and some calls build their own
 * client through RestHelperFactory.
 */
package com.brametor.client.core.rest;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.config.StaticConfiguration;
import com.brametor.client.core.eligibility.model.ServiceDiscoveryRequest;
import com.brametor.client.core.eligibility.model.ServiceDiscoveryResponse;
import com.brametor.client.core.factory.RestHelperFactory;
import com.brametor.client.core.model.ClientAccessTokenResponse;
import com.brametor.client.core.model.ClientCarrierServicePolicy;
import com.brametor.client.core.model.ClientDataSessionControlPolicies;
import com.brametor.client.core.model.ClientDataSessionControlPolicy;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientExchangeResponse;
import com.brametor.client.core.model.ClientHelo;
import com.brametor.client.core.model.ClientNetworkGroup;
import com.brametor.client.core.model.ClientNotificationControlInstances;
import com.brametor.client.core.model.ClientOtpRequest;
import com.brametor.client.core.model.ClientOtpResponse;
import com.brametor.client.core.model.ClientPlanOffer;
import com.brametor.client.core.model.ClientPolicy;
import com.brametor.client.core.model.ClientPolicyPriorities;
import com.brametor.client.core.model.ClientPreferredDestinations;
import com.brametor.client.core.model.ClientResponse;
import com.brametor.client.core.model.ClientServicePolicy;
import com.brametor.client.core.model.ClientSubscriberNetworkId;
import com.brametor.client.core.model.ClientSubscription;
import com.brametor.client.core.model.ClientSubscriptionUsages;
import com.brametor.client.core.model.ClientSystemConfiguration;
import com.brametor.client.core.model.SoftwareUpdateManifestResponse;
import com.brametor.client.core.model.auth.HeaderEnrichmentResponse;
import com.brametor.client.core.model.ClientOneTimePasswordResponse;
import com.brametor.client.core.model.notify.ClientSubscriberMessageResponse;
import com.brametor.client.core.model.parentalcontrol.ClientApplicationInfos;
import com.brametor.client.core.model.parentalcontrol.ClientParentalControlRuleSet;
import com.brametor.client.core.pda.DataSessionController;
import com.brametor.client.core.softwareupdate.dc.SoftwareCheckRequest;
import com.brametor.client.core.softwareupdate.dc.SoftwareCheckResponse;
import com.brametor.services.api.client.security.ClientSecurityModel;
import com.brametor.services.api.notify.ClientNotifyModel;
import com.brametor.services.api.response.ResponseModel;
import com.brametor.services.api.subscriber.DeviceModel;
import com.brametor.services.api.subscriber.SubscriberClientExchangeModel;
import com.brametor.services.api.subscriber.SubscriberModel;
import com.brametor.services.api.swintegrity.SoftwareIntegrity;
import com.brametor.services.api.usage.UsageModel;

import java.net.URI;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.client.ClientHttpRequest;
import org.springframework.http.client.ClientHttpResponse;

/**
 * This is used to queue up and execute rest calls for communication with
 * REST based systems.
 */
public class RestHelper extends RestHelperBase {
	/**
	 * The logger is static and protected, so it is shared by every instance and can be used by
	 * subclasses.
	 */
	protected static final Logger LOG = LoggerFactory.getLogger(RestHelper.class);

	public void setEventBus(EventBus eventBus) {
		this.eventBus = eventBus;
	}

	public void setRestClient(DasRestClient restClient) {
		this.restClient = restClient;
	}

	/**
	 * The parameter is named notifyRestClient, but it is stored in the inherited notifyClient
	 * field, and that is the field getNotifyClient returns.
	 */
	public void setNotifyRestClient(DasRestClient notifyRestClient) {
		this.notifyClient = notifyRestClient;
	}

	public DasRestClient getNotifyClient()
	{
		return this.notifyClient;
	}

	public DasRestClient getRestClient()
	{
		return this.restClient;
	}

	/**
	 * This client is only used by requestOneTimePassword here, which passes it explicitly instead
	 * of relying on the default client.
	 */
	public void setScepRestClient(DasRestClient scepRestClient) {
		this.scepRestClient = scepRestClient;
	}

	/**
	 * Nothing in this class reads the stored controller after it is set.
	 */
	public void setDataSessionController(DataSessionController dataSessionController) {
		this.dataSessionController = dataSessionController;
	}

	/**
	 * The manifest request is posted asynchronously with the values 6 and 5000. genericRestInvoke
	 * calls these two positions retries and timeoutInMilliseconds.
	 */
	public void fetchUpdateManifest(SoftwareUpdateManifestRequestMessage request, CallbackHandler<SoftwareUpdateManifestResponse> callback) {
		RestEndpointConfiguration config = new RestEndpointConfiguration(HttpMethod.POST, "/services/1.0/subscriber/{subscriber}/softwareupdate/manifest", SoftwareUpdateManifestRequestMessage.class, SoftwareUpdateManifestResponse.class);
		new Thread(new RestDoOperationWithError(config, request, callback, 6,
				5000)).start();
	}
	
	/**
	 * The request and response types are the same as in fetchUpdateManifest, but the call goes to
	 * the das-eai path instead of the services/1.0 path.
	 */
	public void fetchUpdateManifestEai(SoftwareUpdateManifestRequestMessage request, CallbackHandler<SoftwareUpdateManifestResponse> callback) {
		RestEndpointConfiguration config = new RestEndpointConfiguration(HttpMethod.POST, "/das-eai/rest/subscriber/{subscriber}/softwareUpdateQuery/manifest", SoftwareUpdateManifestRequestMessage.class, SoftwareUpdateManifestResponse.class);		
		new Thread(new RestDoOperationWithError(config, request, callback, 6,
				5000)).start();
	}

	public void sendConfigurationUpdate(DeviceModel.DeviceInfo deviceInfo, CallbackHandler<ClientResponse> callback) {
		// The response class is null, so no body type is given for decoding. The callback is still
		// typed ClientResponse.
		RestEndpointConfiguration config = new RestEndpointConfiguration(HttpMethod.PUT, "/services/1.0/subscriber/{subscriber}/deviceInfo", DeviceModel.DeviceInfo.class, null);
		new Thread(new RestDoOperationWithError(config, deviceInfo, callback, 6,
				5000)).start();
	}

	/**
	 * This overload always passes false for slowFetching.
	 */
	public void sendHelo(CallbackHandler<ClientHelo> callback, boolean debugFetching) {
		sendHelo(callback, debugFetching, false);
	}
	
	/**
	 * The flags are checked in order, so debugFetching wins when both are true. For example,
	 * (true, true) uses 1 and 5000, (false, true) uses 1000 and 30000, and (false, false) uses the
	 * default 6 and 5000.
	 */
	public void sendHelo(CallbackHandler<ClientHelo> callback, boolean debugFetching, boolean slowFetching) {
		RestEndpointConfiguration config = new RestEndpointConfiguration(HttpMethod.GET, "/services/1.0/subscriber/{subscriber}/helo", null, ClientHelo.class);
		if(debugFetching) {
			new Thread(new RestDoOperationWithError(config, null, callback, 1,
					5000)).start();
		}
		else if(slowFetching) {
			// The slow mode uses a much larger first value (1000) and a 30000 ms second value.
			// This suits repeated attempts over a long period.
			new Thread(new RestDoOperationWithError(config, null, callback, 1000,
					30000)).start();			
		}
		else {
			new Thread(new RestDoOperationWithError(config, null, callback, 6,
					5000)).start();
		}
	}

	/**
	 * This overload is fire-and-forget. It passes a null callback, so the caller gets no result or
	 * error, and it uses 50 instead of the 6 used by the overload that takes a callback.
	 */
	public void sendDeviceLoginEvent(SubscriberModel.SubscriberNetworkId.ClientType clientType) {
		SubscriberModel.DeviceLoginEvent dle = SubscriberModel.DeviceLoginEvent.newBuilder().setClientType(clientType).build();
		RestEndpointConfiguration config = new RestEndpointConfiguration(HttpMethod.POST, "/services/1.0/subscriber/{subscriber}/dle", SubscriberModel.DeviceLoginEvent.class, ClientResponse.class);
		new Thread(new RestDoOperationWithError(config, dle, null, 50, 5000)).start();
	}

	/**
	 * The event is built the same way as in the overload above. The difference is that the outcome
	 * is reported to the supplied callback.
	 */
	public void sendDeviceLoginEvent(SubscriberModel.SubscriberNetworkId.ClientType clientType, CallbackHandler<Object> callback) {
		SubscriberModel.DeviceLoginEvent dle = SubscriberModel.DeviceLoginEvent.newBuilder().setClientType(clientType).build();
		RestEndpointConfiguration config = new RestEndpointConfiguration(HttpMethod.POST, "/services/1.0/subscriber/{subscriber}/dle", SubscriberModel.DeviceLoginEvent.class, ClientResponse.class);
		new Thread(new RestDoOperationWithError(config, dle, callback, 6, 5000)).start();
	}

	/**
	 * The upload runs on the calling thread through run(). Because the callback's onFailure
	 * throws, any ClientError reaches the caller as an IllegalStateException, provided
	 * RestDoOperationWithError delivers failures to onFailure.
	 */
	public void uploadLogsOnCurrentThread(DeviceModel.DeviceLog deviceLog) {
		RestEndpointConfiguration config = new RestEndpointConfiguration(HttpMethod.POST, "/services/1.0/subscriber/{subscriber}/log", DeviceModel.DeviceLog.class, ClientResponse.class);
		// A failure is thrown, so that the caller neither counts the log as sent nor says so
		(new RestDoOperationWithError(config, deviceLog, new CallbackHandler<Object>() {
			@Override
			public void onSuccess(Object result) {
			}

			@Override
			public void onFailure(ClientError clientError) {
				// The ClientError is concatenated into the message, so its string form appears in
				// whatever logs the exception.
				throw new IllegalStateException("Log upload failed: " + clientError);
			}
		}, 50, 5000)).run();
	}

	public void sendDeviceReset() throws RestException {
		throw new RuntimeException("Not implemented");
	}

	/**
	 * The subscriber's usage rollup is fetched asynchronously with a GET, so no request body is
	 * sent.
	 */
	public void getSubscriberUsages(CallbackHandler<ClientSubscriptionUsages> callback) {
		RestEndpointConfiguration config = new RestEndpointConfiguration(HttpMethod.GET, "/services/1.0/subscriber/{subscriber}/usage/rollup", null, ClientSubscriptionUsages.class);
		new Thread(new RestDoOperationWithError(config, null, callback, 6,
				5000)).start();
	}
	

	/**
	 * The asset id is appended to the template before expandUri, so the id becomes part of the
	 * path exactly as given. The download then happens synchronously on the calling thread.
	 */
	public byte[] downloadAssetCurrentThread(String assetId) {
		URI src = restClient.expandUri("/services/1.0/subscriber/{subscriber}/asset/" + assetId);
		return downloadBlobCurrentThread(src);

	}

	/**
	 * The result is the full response body as bytes, or null on any failure. Callers must check
	 * for null, because no exception escapes this method.
	 */
	public byte[] downloadBlobCurrentThread(URI src) {
		ClientHttpResponse response = null;
		try {
			LOG.debug("Downloading {}", src.toString());
			// The cast assumes the rest client's operations object is a SaasRestTemplate. If it is
			// not, the ClassCastException is caught by the Throwable handler below and the method
			// returns null.
			ClientHttpRequest clientHttpRequest = ((SaasRestTemplate)restClient.getRestOperations()).createRequest(src, HttpMethod.GET);
			response = clientHttpRequest.execute();
			// Only an exact 200 OK is read. Any other status, including other 2xx codes such as
			// 204, is logged with its status text and falls through to return null.
			if(response.getStatusCode() == HttpStatus.OK) {
				return IOUtils.toByteArray(response.getBody());
			}
			else {
				LOG.error("ERROR fetching {}: {}", clientHttpRequest.getURI().toString(), response.getStatusText());
			}		
		}
		catch(Throwable t) {
			// Every Throwable is caught here, including I/O errors while reading the body. The
			// method then goes on to the null return.
			LOG.error("Exception", t);		
		}
		finally {
			// The response is closed on every path, including after a successful read. This is why
			// the body is copied fully into a byte array before returning.
			if(response != null) {
				response.close();			
			}
		}
		return null;
	}

	/**
	 * Messages are fetched synchronously with a POST. The message request is sent as the body, and
	 * the reply is decoded as ClientSubscriberMessageResponse.
	 */
	public void fetchSubscriberMessagesCurrentThread(ClientNotifyModel.SubscriberMessageRequest messageRequest, CallbackHandler<ClientSubscriberMessageResponse> callback) {
		RestEndpointConfiguration config = new RestEndpointConfiguration(HttpMethod.POST, "/services/1.0/subscriber/{subscriber}/message", ClientNotifyModel.SubscriberMessageRequest.class, ClientSubscriberMessageResponse.class);
		(new RestDoOperationWithError(config, messageRequest, callback, 6, 5000)).run();
	}

	/**
	 * All data session control policies are listed asynchronously. To fetch a single policy by id,
	 * use fetchDataSessionControlPolicyCurrentThread.
	 */
	public void fetchDataSessionControlPolicies(CallbackHandler<ClientDataSessionControlPolicies> callback) {
		RestEndpointConfiguration config = new RestEndpointConfiguration(HttpMethod.GET, "/services/1.0/subscriber/{subscriber}/datasessioncontrolpolicies", null, ClientDataSessionControlPolicies.class);
		new Thread(new RestDoOperationWithError(config, null, callback, 6,
				5000)).start();
	}

	/**
	 * The callback comes first in this signature, unlike most methods here. The events are posted
	 * on the calling thread.
	 */
	public void logDeviceEventsCurrentThread(CallbackHandler<ResponseModel.Response> callback, DeviceModel.DeviceEvents events) {
		RestEndpointConfiguration config = new RestEndpointConfiguration(HttpMethod.POST, "/services/1.0/subscriber/{subscriber}/events", DeviceModel.DeviceEvents.class, ResponseModel.Response.class);
		(new RestDoOperationWithError(config, events, callback, 6, 5000)).run();
	}

	public void registerForPushNotificationsCurrentThread(String token, String pushId, String pushType,
			CallbackHandler<ClientResponse> callback) {
		// The identity is built before any request. If pushType does not match,
		// PushIdentityType.valueOf throws on the calling thread, and no call is made.
		DeviceModel.PushIdentity.Builder builder = DeviceModel.PushIdentity.newBuilder()
			.setToken(token)
			.setType(DeviceModel.PushIdentityType.valueOf(pushType)) // pushType must match PushIdentityType names
			.setSenderId(pushId);
		DeviceModel.PushIdentity identity = builder.build();
		// The PUT sends the built identity and expects no typed response body.
		RestEndpointConfiguration config = new RestEndpointConfiguration(HttpMethod.PUT, "/services/1.0/subscriber/{subscriber}/pushIdentity", DeviceModel.PushIdentity.class, null);
		(new RestDoOperationWithError(config, identity, callback, 6, 5000)).run();
	}

	public void unregisterForPushNotificationsCurrentThread(CallbackHandler<ClientResponse> callback) {
		// The DELETE has neither a request class nor a response class, so only success or failure
		// reaches the callback.
		RestEndpointConfiguration config = new RestEndpointConfiguration(HttpMethod.DELETE, "/services/1.0/subscriber/{subscriber}/pushIdentity", null, null);
		(new RestDoOperationWithError(config, null, callback, 6, 5000)).run();
	}

	public void fetchSelfParentalControl(CallbackHandler<ClientParentalControlRuleSet> callback) {
		RestEndpointConfiguration config = new RestEndpointConfiguration(HttpMethod.GET, "/services/1.0/subscriber/{subscriber}/parentalcontrol", null, ClientParentalControlRuleSet.class);
		new Thread(new RestDoOperationWithError(config, null, callback, 6,
				5000)).start();		
	}

	/**
	 * The application list is sent with a PUT and no response type.
	 */
	public void updateApplicationList(ClientApplicationInfos applicationInfos, CallbackHandler<Object> callback) {
		RestEndpointConfiguration config = new RestEndpointConfiguration(HttpMethod.PUT, "/services/1.0/subscriber/{subscriber}/parentalcontrol/apps", ClientApplicationInfos.class, null);
		new Thread(new RestDoOperationWithError(config, applicationInfos, callback, 6,
				5000)).start();	
	}
	
	/**
	 * A synchronous POST of the usage envelope. The callback is typed ClientResponse, matching the
	 * response class.
	 */
	public void reportUsageOnCurrentThread(UsageModel.UsageReportEnvelope usageReportEnvelope, CallbackHandler<ClientResponse> callback) {
		RestEndpointConfiguration config = new RestEndpointConfiguration(HttpMethod.POST, "/services/1.0/subscriber/{subscriber}/usage/report", UsageModel.UsageReportEnvelope.class, ClientResponse.class);
		(new RestDoOperationWithError(config, usageReportEnvelope, callback, 6, 5000)).run();
	}

	/**
	 * The identity type is concatenated into the query string as given. This call uses 200 instead
	 * of 6 as its first limit.
	 */
	public void fetchSystemConfiguration(CallbackHandler<ClientSystemConfiguration> callback, String identityType) {
		RestEndpointConfiguration config = new RestEndpointConfiguration(HttpMethod.GET,
				"/services/1.0/subscriber/{subscriber}/systemconfiguration?identityType=" + identityType, null, ClientSystemConfiguration.class);
		new Thread(new RestDoOperationWithError(config, null, callback, 200,
				5000)).start();
	}
	
	/**
	 * The group id is appended to the path. The fetch blocks the caller and uses 200 and 5000.
	 */
	public void fetchNetworkGroupCurrentThread(String networkGroupId, CallbackHandler<ClientNetworkGroup> callback) {
		RestEndpointConfiguration config = new RestEndpointConfiguration(HttpMethod.GET,
				"/services/1.0/subscriber/{subscriber}/networkgroups/" + networkGroupId, null, ClientNetworkGroup.class);
		(new RestDoOperationWithError(config, null, callback, 200,
				5000)).run();
	}

	/**
	 * The subscriber identity is fetched on the calling thread with the same 200 and 5000 limits.
	 */
	public void fetchSubscriberNetworkIdCurrentThread(CallbackHandler<ClientSubscriberNetworkId> callback) {
		RestEndpointConfiguration config = new RestEndpointConfiguration(HttpMethod.GET, "/services/1.0/subscriber/{subscriber}/identity", null, ClientSubscriberNetworkId.class);
		(new RestDoOperationWithError(config, null, callback, 200,
				5000)).run();
	}

	/**
	 * This and fetchCarrierServicePolicyCurrentThread hit the same servicepolicies path. They
	 * differ only in the response class: this one decodes into the base ClientServicePolicy
	 * regardless of T.
	 */
	public <T extends ClientServicePolicy> void fetchServicePolicyCurrentThread(String servicePolicyId, CallbackHandler<T> callback) {
		RestEndpointConfiguration config = new RestEndpointConfiguration(HttpMethod.GET, "/services/1.0/subscriber/{subscriber}/servicepolicies/" + servicePolicyId, null, ClientServicePolicy.class);
		(new RestDoOperationWithError(config, null, callback, 200,
				5000)).run();
	}

	/**
	 * The same endpoint as above, decoded as ClientCarrierServicePolicy. Callers pick this one
	 * when they expect the carrier variant.
	 */
	public <T extends ClientServicePolicy> void fetchCarrierServicePolicyCurrentThread(String servicePolicyId, CallbackHandler<T> callback) {
		RestEndpointConfiguration config = new RestEndpointConfiguration(HttpMethod.GET, "/services/1.0/subscriber/{subscriber}/servicepolicies/" + servicePolicyId, null, ClientCarrierServicePolicy.class);
		(new RestDoOperationWithError(config, null, callback, 200,
				5000)).run();
	}

	/**
	 * Notification control instances are fetched on a new thread with the larger 200 limit.
	 */
	public void fetchClientNotificationControlInstances(CallbackHandler<ClientNotificationControlInstances> callback) {
		RestEndpointConfiguration config = new RestEndpointConfiguration(HttpMethod.GET, "/services/1.0/subscriber/{subscriber}/notification/controlinstance", null, ClientNotificationControlInstances.class);
		new Thread(new RestDoOperationWithError(config, null, callback, 200,
				5000)).start();
	}

	/**
	 * The subscription id is appended to the productsubscription path. The call blocks.
	 */
	public void fetchSubscriptionCurrentThread(String subscriptionId, CallbackHandler<ClientSubscription> callback) {
		RestEndpointConfiguration config = new RestEndpointConfiguration(HttpMethod.GET, "/services/1.0/subscriber/{subscriber}/productsubscription/" + subscriptionId, null, ClientSubscription.class);
		(new RestDoOperationWithError(config, null, callback, 200,
				5000)).run();
	}

	/**
	 * The plan offer is fetched by id on the calling thread.
	 */
	public void fetchPlanCurrentThread(String planId, CallbackHandler<ClientPlanOffer> callback) {
		RestEndpointConfiguration config = new RestEndpointConfiguration(HttpMethod.GET, "/services/1.0/subscriber/{subscriber}/product/" + planId, null, ClientPlanOffer.class);
		(new RestDoOperationWithError(config, null, callback, 200,
				5000)).run();	}

	/**
	 * This fetches one data session control policy by id. It is the single-item form of
	 * fetchDataSessionControlPolicies.
	 */
	public void fetchDataSessionControlPolicyCurrentThread(String policyId, CallbackHandler<ClientDataSessionControlPolicy> callback) {
		RestEndpointConfiguration config = new RestEndpointConfiguration(HttpMethod.GET, "/services/1.0/subscriber/{subscriber}/datasessioncontrolpolicies/" + policyId, null, ClientDataSessionControlPolicy.class);
		(new RestDoOperationWithError(config, null, callback, 200,
				5000)).run();
	}
	
	/**
	 * A single policy is fetched by id. The priorities list is a separate call below.
	 */
	public void fetchPolicyCurrentThread(String policyId, CallbackHandler<ClientPolicy> callback) {
		RestEndpointConfiguration config = new RestEndpointConfiguration(HttpMethod.GET, "/services/1.0/subscriber/{subscriber}/policies/" + policyId, null, ClientPolicy.class);
		(new RestDoOperationWithError(config, null, callback, 200,
				5000)).run();
	}

	/**
	 * The path ends in priorities/list, so it does not collide with policies/{policyId} above. It
	 * runs on a new thread.
	 */
	public void fetchPolicyPriorities(CallbackHandler<ClientPolicyPriorities> callback) {
		RestEndpointConfiguration config = new RestEndpointConfiguration(HttpMethod.GET, "/services/1.0/subscriber/{subscriber}/policies/priorities/list", null, ClientPolicyPriorities.class);
		new Thread(new RestDoOperationWithError(config, null, callback, 200,
				5000)).start();		
	}
	


	/**
	 * The path has no {subscriber} segment. The call goes through scepRestClient, using the
	 * six-argument constructor, instead of the default client.
	 */
	public void requestOneTimePassword(OneTimePasswordRequest otpRequest, CallbackHandler<ClientOneTimePasswordResponse> callback) {
		RestEndpointConfiguration config = new RestEndpointConfiguration(HttpMethod.POST, "/services/1.0/otp", OneTimePasswordRequest.class, ClientOneTimePasswordResponse.class);
		new Thread(new RestDoOperationWithError(config, otpRequest, callback, 6, 5000, scepRestClient)).start();		
	}

	/**
	 * The integrity info is posted on the calling thread.
	 */
	public void sendSoftwareIntegrityInfo(SoftwareIntegrity.SoftwareIntegrityInfo softwareIntegrityInfo, CallbackHandler<ClientResponse> responseCallback) {
		RestEndpointConfiguration config = new RestEndpointConfiguration(HttpMethod.POST, "/services/1.0/subscriber/{subscriber}/swintegrityinfo", SoftwareIntegrity.SoftwareIntegrityInfo.class, ClientResponse.class);
		(new RestDoOperationWithError(config, softwareIntegrityInfo, responseCallback, 6, 5000)).run();
	}

	/**
	 * The plan id picks which preferred destinations are returned. The call blocks.
	 */
	public void fetchPreferredDestinationsCurrentThread(String planId, CallbackHandler<ClientPreferredDestinations> callback) {
		RestEndpointConfiguration config = new RestEndpointConfiguration(HttpMethod.GET, "/services/1.0/subscriber/{subscriber}/preferreddestinations/" + planId, null, ClientPreferredDestinations.class);
		(new RestDoOperationWithError(config, null, callback, 200,
				5000)).run();	
		}

	/**
	 * The caller supplies the full token request, which is sent on the calling thread with the 200
	 * limit. The reply is decoded into the protobuf AccessTokenResponse.
	 */
	public void getSubscriberAuthToken(ClientSecurityModel.AccessTokenRequest authRequest, CallbackHandler<ClientSecurityModel.AccessTokenResponse> callback) {
		RestEndpointConfiguration config = new RestEndpointConfiguration(HttpMethod.POST, "/services/1.0/subscriber/{subscriber}/accesstoken", ClientSecurityModel.AccessTokenRequest.class, ClientSecurityModel.AccessTokenResponse.class);
		(new RestDoOperationWithError(config, authRequest, callback, 200, 5000)).run();
	}

	/**
	 * setReportOnly(true) marks the exchange as a report of the given resource, and the request is
	 * built just before sending. The path keeps its trailing slash.
	 */
	public void reportResources(SubscriberClientExchangeModel.SyncResource syncResource, CallbackHandler<ClientExchangeResponse> callback) {
		SubscriberClientExchangeModel.ExchangeRequest.Builder exchangeRequest = SubscriberClientExchangeModel.ExchangeRequest.newBuilder();
		exchangeRequest.setReportOnly(true);
		exchangeRequest.setResource(syncResource);
		RestEndpointConfiguration config = new RestEndpointConfiguration(HttpMethod.POST, "/services/1.0/subscriber/{subscriber}/statesync/", SubscriberClientExchangeModel.ExchangeRequest.class, ClientExchangeResponse.class);
		(new RestDoOperationWithError(config, exchangeRequest.build(), callback, 200, 5000)).run();
	}

	/**
	 * The same accesstoken endpoint as getSubscriberAuthToken, but here an empty
	 * AccessTokenRequest with no fields set is sent. The call runs asynchronously with 6, and the
	 * reply is decoded into ClientAccessTokenResponse.
	 */
	public void fetchSubscriberAuthToken(CallbackHandler<ClientAccessTokenResponse> callback) {
		RestEndpointConfiguration config = new RestEndpointConfiguration(HttpMethod.POST, "/services/1.0/subscriber/{subscriber}/accesstoken", ClientSecurityModel.AccessTokenRequest.class, ClientAccessTokenResponse.class);
		ClientSecurityModel.AccessTokenRequest.Builder authRequest = ClientSecurityModel.AccessTokenRequest.newBuilder();
		new Thread(new RestDoOperationWithError(config, authRequest.build(), callback, 6, 5000)).start();
	}

	/**
	 * A fresh client is built for this call only, pointed at plain http on the bootstrap host. The
	 * request is made asynchronously with 1 and 0.
	 */
	public void fetchHeaderEnrichmentToken(StaticConfiguration appState, CallbackHandler<HeaderEnrichmentResponse> callback) {
		DasRestClient client = RestHelperFactory.getSaasRestClient(appState.getUserAgent(), false);
		client.setEndpoint("http://" + appState.getBootstrapHost());
		RestEndpointConfiguration config = new RestEndpointConfiguration(HttpMethod.GET, "/hls/services/1.0/header/enrichment", null, HeaderEnrichmentResponse.class);
		genericRestInvoke(client, config, null, callback, 1,
				0);
	}

	public void getSoftwareCheck(StaticConfiguration appState, SoftwareCheckRequest softwareCheckRequest, CallbackHandler<SoftwareCheckResponse> callback) {
		// This client is built with country code 0 and null values for all identity fields. Only
		// the endpoint from the static configuration is set on it.
		DasRestClient client = RestHelperFactory.getSaasRestClient(0, null, null, null, null, null);
		client.setEndpoint(appState.getBootstrapHostString());
		RestEndpointConfiguration config = new RestEndpointConfiguration(HttpMethod.POST, "/hls/services/1.0/software/check", SoftwareCheckRequest.class, SoftwareCheckResponse.class);
		// Unlike the header enrichment call, this request blocks the calling thread. It uses the
		// same 1 and 0 values.
		genericRestInvokeCurrentThread(client, config, softwareCheckRequest, callback, 1,
				0);
	}

	/**
	 * A dedicated client carries the identity values given by the caller, and it is aimed at the
	 * supplied endpoint. The OTP request goes to the hls path.
	 */
	public void requestOtpTokenSubscriberAuth(int countryCode, String secondaryId, String branding, String mdn, String endpoint, String deviceId, String userAgent, ClientOtpRequest otpRequest, CallbackHandler<com.brametor.client.core.model.ClientOneTimePasswordResponse> callback) {
		DasRestClient saasRC = RestHelperFactory.getSaasRestClient(countryCode, secondaryId, branding, mdn, deviceId, userAgent);
		saasRC.setEndpoint(endpoint);
		RestEndpointConfiguration config = new RestEndpointConfiguration(HttpMethod.POST, "/hls/services/1.0/otp/request", ClientOtpRequest.class, com.brametor.client.core.model.ClientOneTimePasswordResponse.class);
		genericRestInvoke(saasRC, config, otpRequest, callback, 6, 5000);
	}

	/**
	 * The setup matches requestOtpTokenSubscriberAuth, but this call goes to the services/1.0
	 * generate path and decodes into ClientOtpResponse.
	 */
	public void generateOtpCodeSubscriberAuth(int countryCode, String secondaryId, String branding, String mdn, String endpoint, String deviceId, String userAgent, ClientOtpRequest otpRequest, CallbackHandler<ClientOtpResponse> callback) {
		DasRestClient saasRC = RestHelperFactory.getSaasRestClient(countryCode, secondaryId, branding, mdn, deviceId, userAgent);
		saasRC.setEndpoint(endpoint);
		RestEndpointConfiguration config = new RestEndpointConfiguration(HttpMethod.POST, "/services/1.0/otp/generate", ClientOtpRequest.class, ClientOtpResponse.class);
		genericRestInvoke(saasRC, config, otpRequest, callback, 6, 5000);
	}

	/**
	 * Secondary id and branding are always sent. A non-null securityId replaces country code,
	 * phone number and activation code with a single identity token. For example, securityId "x"
	 * sends only the token, while null sends all three stored values.
	 */
	public void doDiscover(CallbackHandler<ServiceDiscoveryResponse> callback, StaticConfiguration appState, String securityId) {
		ServiceDiscoveryRequest core = new ServiceDiscoveryRequest();
		core.setSecondaryId(appState.getSecondaryId());
		core.setBranding(appState.getBranding());
		if(securityId != null){
			core.setIdentityToken(securityId);
		} else {
			core.setCountryCode(appState.getCountryCode());
			core.setPhoneNumber(appState.getMdn());
			core.setActivationCode(appState.getActivationCode());
		}
		// The built request is passed to the overload below, which also uses appState for the
		// client and path.
		doDiscover(callback, core, appState);
	}

	/**
	 * The client gets identity values from appState, with null device id and user agent. The
	 * discovery path is read from configuration instead of being fixed here. The call runs
	 * asynchronously with 2 and 2000.
	 */
	public void doDiscover(CallbackHandler<ServiceDiscoveryResponse> callback, ServiceDiscoveryRequest discoverRequest, StaticConfiguration appState) {
		LOG.debug("Doing discover ServiceDiscoveryRequest {}, StaticConfiguration {}", discoverRequest, appState);
		DasRestClient saasRC = RestHelperFactory.getSaasRestClient(appState.getCountryCode(), appState.getSecondaryId(), appState.getBranding(), appState.getMdn(), null, null);
		saasRC.setEndpoint(appState.getBootstrapHostString());
		RestEndpointConfiguration config = new RestEndpointConfiguration(HttpMethod.POST, appState.getServiceDiscoverPath(), ServiceDiscoveryRequest.class, ServiceDiscoveryResponse.class);
		genericRestInvoke(saasRC, config, discoverRequest, callback, 2, 2000);
	}

	/**
	 * This is the asynchronous form for callers who bring their own client. The callback is a raw
	 * type, so the compiler does not check it against the configured response class.
	 */
	public void genericRestInvoke(DasRestClient client, RestEndpointConfiguration config, Object request, CallbackHandler callback, int retries, int timeoutInMilliseconds) {
		new Thread(new RestDoOperationWithError(config, request, callback, retries, timeoutInMilliseconds, client)).start();			
	}

	/**
	 * This matches genericRestInvoke, but run() executes the request on the calling thread and
	 * returns only after it finishes.
	 */
	public void genericRestInvokeCurrentThread(DasRestClient client, RestEndpointConfiguration config, Object request, CallbackHandler callback, int retries, int timeoutInMilliseconds) {
		(new RestDoOperationWithError(config, request, callback, retries, timeoutInMilliseconds, client)).run();			
	}
}
