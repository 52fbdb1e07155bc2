package com.brametor.client.core.eligibility;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.eligibility.model.ServiceDiscoveryRequest;
import com.brametor.client.core.eligibility.model.ServiceDiscoveryResponse;
import com.brametor.client.core.eligibility.model.ServiceEnrollmentRequest;

/**
 * Results go to the CallbackHandler. setHostString must be called before doDiscovery or
 * doEnrollment, because the client endpoint is taken from it.
 */
public interface BootstrapRest {
	public void setHostString(String hostString);
	public void doDiscovery(CallbackHandler<ServiceDiscoveryResponse> handler, ServiceDiscoveryRequest request);
	// We don't need a response from enrollment other than success or error.  So use Object for template parameter
	public void doEnrollment(CallbackHandler<Object> handler,
			ServiceEnrollmentRequest enrollRequest, String authCode, int countryCode, String secondaryId, String branding, String mdn);
}
