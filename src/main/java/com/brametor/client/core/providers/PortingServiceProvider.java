/*
 * Declares number porting operations: loading the carrier list and port history, submitting a port
 * request, and tracking pending, delayed or abandoned requests. The fetch and submit calls report
 * through callbacks and take a synchronous flag. The delayed-porting and persistence calls take
 * only a PortInfo or nothing, and the porting state and pending request are read directly.
 */
package com.brametor.client.core.providers;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.model.ClientResponse;
import com.brametor.client.core.model.porting.ClientPortCarrierItem;
import com.brametor.client.core.model.porting.ClientPortHistory;
import com.brametor.client.core.porting.PortInfo;
import com.brametor.client.core.porting.PortingState;

import java.util.ArrayList;

public interface PortingServiceProvider {
	
	/**
	 * The synchronous flag is passed through with the request, alongside the caching handler.
	 */
	public void fetchCarrierList(CachingProviderCallbackHandler<ArrayList<ClientPortCarrierItem>> callback, boolean synchronous);
	
	public void doDelayedOOBEPorting(PortInfo portingRequest);
	
	public void doPorting(PortInfo portingRequest, CallbackHandler<ClientResponse> callbackHandler, boolean synchronous);
	
	public void fetchPortHistory(CallbackHandler<ClientPortHistory> callback, boolean synchronous);
	
	public PortingState getPortingState();
	
	public PortInfo getPendingPortingInfo();
	
	public void persistAbandonedRequest(PortInfo portInfo);
	
	public void checkAndDoDelayedGOOBEPorting();
	
}
