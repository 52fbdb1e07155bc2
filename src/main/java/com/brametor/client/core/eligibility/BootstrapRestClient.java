/*
 * Sends the discovery and enrollment POST requests. Each call builds an endpoint configuration and
 * gets a client from RestHelperFactory aimed at hostString. It then wraps both in a
 * RestDoOperationWithError with the caller's handler and runs it at once. setHostString must be
 * called before either request.
 */
package com.brametor.client.core.eligibility;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.eligibility.model.ServiceDiscoveryRequest;
import com.brametor.client.core.eligibility.model.ServiceDiscoveryResponse;
import com.brametor.client.core.eligibility.model.ServiceEnrollmentRequest;
import com.brametor.client.core.factory.RestHelperFactory;
import com.brametor.client.core.rest.DasRestClient;
import com.brametor.client.core.rest.RestEndpointConfiguration;
import com.brametor.client.core.rest.RestHelperBase;

import org.springframework.http.HttpMethod;

public class BootstrapRestClient extends RestHelperBase implements  BootstrapRest {
    
    static final String  ENROLL = "/hls/services/1.0/service/enroll";

    String hostString;
    /**
     * Both operations receive 1000 * retryDelay, which is 5000 with this default.
     */
    long  retryDelay = 5;
    int   retryMax   = 3;
    
    @Override
    public void doDiscovery(CallbackHandler<ServiceDiscoveryResponse> handler, ServiceDiscoveryRequest request) {
        final RestDoOperationWithError op;

        RestEndpointConfiguration config = new RestEndpointConfiguration (HttpMethod.POST, "/hls/services/1.0/service/discover/2", ServiceDiscoveryRequest.class, ServiceDiscoveryResponse.class);
        // Discovery passes null as the last argument; enrollment puts its token there.
        DasRestClient client = RestHelperFactory.getSaasRestClient(request.getCountryCode(), request.getSecondaryId(),  request.getBranding(), request.getPhoneNumber(), null, null);
        // hostString is read at call time, so a later setHostString affects only later requests.
        client.setEndpoint(hostString);        
        op = new RestDoOperationWithError(config, request, handler, 6,  1000 * (int) retryDelay, client);
       
        // doDiscovery returns nothing, so the outcome reaches the caller through handler.
        op.run();
    }
    
    @Override
    public void doEnrollment(CallbackHandler<Object> handler, ServiceEnrollmentRequest enrollRequest, String token, int countryCode, String secondaryId, String branding, String phoneNumber) {
        final RestDoOperationWithError op;

        RestEndpointConfiguration config = new RestEndpointConfiguration (HttpMethod.POST,
                ENROLL, ServiceEnrollmentRequest.class, Object.class);
        
        // The token fills the slot that discovery leaves null.
        DasRestClient client = RestHelperFactory.getSaasRestClient(countryCode, secondaryId, branding, phoneNumber, null, token);
        client.setEndpoint(hostString);

        // Same numeric arguments as discovery: 6 and 5000.
        op = new RestDoOperationWithError(config, enrollRequest, handler, 6,  1000 * (int) retryDelay, client);
        
        op.run();
    }
    

    public String getHostString() {
        return hostString;
    }
    public void setHostString(String hostString) {
        this.hostString = hostString;
    }
}
