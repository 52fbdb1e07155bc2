/*
 * Discovery returns its response directly and enrollment returns nothing. Both report failure by
 * throwing, unlike BootstrapRest, which passes results to a handler.
 */
package com.brametor.client.core.eligibility;

import com.brametor.client.core.eligibility.model.ServiceDiscoveryRequest;
import com.brametor.client.core.eligibility.model.ServiceDiscoveryResponse;
import com.brametor.client.core.eligibility.model.ServiceEnrollmentRequest;

public interface BasicRestInterface {
	public void setHostString(String hostString);

	public ServiceDiscoveryResponse doDiscovery(ServiceDiscoveryRequest request) throws Exception;

	public void doEnrollment(ServiceEnrollmentRequest request, String authCode) throws Exception;
}
