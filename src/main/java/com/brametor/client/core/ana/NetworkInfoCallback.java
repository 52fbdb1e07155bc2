package com.brametor.client.core.ana;

import java.util.Set;

public interface NetworkInfoCallback {

	/**
	 * Updates the set of active networks.
	 @param ActiveNetworks
	 */
	public void updateActiveNetworks(Set<ActiveNetworkInfo> ActiveNetworks);
	
	
	/**
	 * Updates the service state.
	 */
	public void updateServiceState(Integer sid, Integer nid, Integer bsid, String mccMnc);
	
	/**
	 * ConnectivityInfo has no setters, so a returned instance does not change with later updates.
	 */
	public ConnectivityInfo getConnectivityInfo();

}
