/*
 * Runs one blocking service discovery for a single SIM and turns the outcome into an
 * EligibilityCheckResult. executeServiceDiscovery first checks connectivity through the context's
 * helper. It then builds a ServiceDiscoveryRequest from static configuration and the SIM's number,
 * plus a manifest request when a device-info service exists. Next it points the context's shared
 * REST interface at the bootstrap host for the SIM's operator and calls doDiscovery. The callback
 * only records the response or the failure in a local ResponseData, which is read after
 * doDiscovery returns; failures are then mapped to result codes, and some also publish status
 * events.
 */
package com.brametor.client.core.eligibility;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.config.TelephonySubscriptionInfo;
import com.brametor.client.core.eligibility.model.ServiceDiscoveryRequest;
import com.brametor.client.core.eligibility.model.ServiceDiscoveryResponse;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.InitializationStatus;
import com.brametor.client.core.rest.ResponseData;
import com.brametor.client.core.rest.SoftwareUpdateManifestRequestMessage;
import com.brametor.client.core.softwareupdate.LocalManifest;
import com.brametor.client.core.ui.InitializationStatusEventSP;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;

/**
 * This is the implementation of the service discovery.
 * REST call to Bootstrapper and return results.
 * 
*/
public class EligibilityCheckerImpl implements EligibilityChecker
{

  /**
   * logger
   */
  private static final Logger LOG = LoggerFactory.getLogger(EligibilityCheckerImpl.class);
  
  /**
   * Gives the installed manifest version for the discovery request. It falls back to "0.0.1" when
   * there is no device-info service or that service has no local manifest; a manifest that exists
   * but returns null sends null, not the fallback.
   */
  private String getManifestVersion(EligibilityContext context) {
    
    String manifestVersion = "0.0.1";
    if (context.getDevInfoService() != null) {
      LocalManifest localManifest = context.getDevInfoService().getManifest();
      if (localManifest != null) {
        manifestVersion = localManifest.getManifestVersion();
      }
    }
    return manifestVersion;
    
  }


  /**
   * Check for network connection.
   * @return Returns false if no network connection is found.
   */
  protected boolean isNetworkAvailable(EligibilityContext context) {
    
    // just return false if not online
    if (!context.getHelper().isOnline())
    {
      LOG.info("No data connectivity, cannot perform SIM eligibility check.");
      return false;
    }
    return true;

  }
  
  
  /**
   * This is a blocking network call to the Carrier Bootstrapper over the sim card.
   * 
   * @return The outcome of the discovery, with the discovery response where one is available.
   */
  @Override
  public EligibilityCheckResult executeServiceDiscovery(TelephonySubscriptionInfo sim, EligibilityContext context)
  {
    
    // When offline, a status event is published and NETWORK_NOT_AVAILABLE is returned with no
    // response, before any request is built or sent.
    if (!isNetworkAvailable(context)) {
      context.getEventService().publish(new InitializationStatusEventSP(InitializationStatus.INIT_NETWORK_NOT_AVAILABLE), false);
      return new EligibilityCheckResult(EligibilityCheckResult.Result.NETWORK_NOT_AVAILABLE, null);      
    }

    // dnsjava's verbose switches are global Options, so once set under debug logging they stay on
    // for every later lookup in the process, not just this one.
    if (LOG.isDebugEnabled())
    {
      // verbose dns logging
      org.xbill.DNS.Options.set("verbose", "true");
      org.xbill.DNS.Options.set("verbosemsg", "true");
      org.xbill.DNS.Options.set("verbosesec", "true");
      org.xbill.DNS.Options.set("verbosecache", "true");
    }
    
    // Setup the service discovery request
    ServiceDiscoveryRequest discRequest = new ServiceDiscoveryRequest();
    // Country code, secondary id and branding come from static configuration and the phone number
    // from the SIM; the manifest request below is attached only when a device-info service is
    // present.
    discRequest.setCountryCode(context.getStaticConfiguration().getCountryCode());
    discRequest.setSecondaryId(context.getStaticConfiguration().getSecondaryId());
    discRequest.setPhoneNumber(sim.getMdn());
    discRequest.setBranding(context.getStaticConfiguration().getBranding());
    if (context.getDevInfoService() != null) {
      SoftwareUpdateManifestRequestMessage mReq = new SoftwareUpdateManifestRequestMessage();
      mReq.setDeviceFingerprint(context.getDevInfoService().getDeviceFingerprint());
      mReq.setCurrentManifestVersion(getManifestVersion(context));
      mReq.setPreOOBE(true); // always true in this case
      discRequest.setManifestRequest(mReq);
    }

    // just update the rest interface with the new string 
    final ResponseData responseData = new ResponseData();
    // The host must be set before doDiscovery because it selects the bootstrap host for this SIM's
    // operator; the REST interface is shared through the context, so this host stays set after the
    // call.
    context.getRestInterface().setHostString(context.getStaticConfiguration().getBootstrapHostString(sim.getSimOperator()));
    
    // Process the results
    context.getRestInterface().doDiscovery(new CallbackHandler<ServiceDiscoveryResponse>()
    {
      @Override
      public void onSuccess(ServiceDiscoveryResponse result)
      {
        responseData.setResponse(result);
      }

      @Override
      public void onFailure(ClientError error)
      {
        // On failure both the error type and the HTTP status are kept; the status is consulted
        // below only for the HTTP and OTHER types.
        responseData.setFailureType(error.getType());
        responseData.setHttpStatus(error.getStatus());
      }
    }, discRequest);

    // This relies on doDiscovery having invoked one of the callbacks before it returns; a stored
    // response means success whatever the failure fields hold.
    if (responseData.getResponse() != null)
    {
      LOG.debug("responseData {}", responseData.getResponse());
      return new EligibilityCheckResult(EligibilityCheckResult.Result.SUCCESSFUL,(ServiceDiscoveryResponse) responseData.getResponse());
    }
    else
    {
      LOG.debug("Error {}", responseData.getFailureType());
      
      // DECODE, HTTP_TRANSIENT and CONNECTION_TIMEOUT become REST_TRANSIENT; HTTP and OTHER become
      // REST_FAILURE; NETWORK becomes NETWORK_NOT_AVAILABLE; any other type throws.
      switch (responseData.getFailureType())
      {
        case DECODE:
        case HTTP_TRANSIENT:
        case CONNECTION_TIMEOUT:
          // These errors are transient and can be retried.
          return new EligibilityCheckResult(EligibilityCheckResult.Result.REST_TRANSIENT, null);
  
        case HTTP:
        case OTHER:
          // These errors result in a dead end.
          ServiceDiscoveryResponse unknownResponse = new ServiceDiscoveryResponse();
          // A REST_FAILURE carries a response in the Unknown state rather than null. For example
          // an HTTP failure with status 403 publishes INIT_DISCOVERY_FORBIDDEN and returns
          // REST_FAILURE with this response, while a 404 publishes nothing and returns the same
          // result.
          unknownResponse.setState(ServiceDiscoveryResponse.ResponseState.Unknown);
          if (responseData.getHttpStatus() != null && context.getEventService() != null)
          {
            if (responseData.getHttpStatus() == HttpStatus.INTERNAL_SERVER_ERROR)
            {
               context.getEventService().publish(new InitializationStatusEventSP(InitializationStatus.INIT_DISCOVERY_INTERNAL_SERVER_ERROR), false);
            }
            else if (responseData.getHttpStatus() == HttpStatus.FORBIDDEN)
            {
               context.getEventService().publish(new InitializationStatusEventSP(InitializationStatus.INIT_DISCOVERY_FORBIDDEN), false);
            }
          }
          return new EligibilityCheckResult(EligibilityCheckResult.Result.REST_FAILURE, unknownResponse);
          
        // Reported like the offline case at the top, but with the INIT_NETWORK_FAILED event
        // instead of INIT_NETWORK_NOT_AVAILABLE.
        case NETWORK: context.getEventService().publish(new InitializationStatusEventSP(InitializationStatus.INIT_NETWORK_FAILED), false);
          return new EligibilityCheckResult(EligibilityCheckResult.Result.NETWORK_NOT_AVAILABLE, null);

          default: throw new RuntimeException("unhandled error: " + responseData.getFailureType());
      }
    }
  }

}
