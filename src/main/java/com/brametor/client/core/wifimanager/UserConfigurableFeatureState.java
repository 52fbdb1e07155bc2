/*
 * Pairs a ClientUserConfigurableFeature with the user's Boolean setting for it, which may be null;
 * both are set only in the constructor and read through getters.
 */
package com.brametor.client.core.wifimanager;

import com.brametor.client.core.model.ClientUserConfigurableFeature;

public class UserConfigurableFeatureState
{

	ClientUserConfigurableFeature feature;
	public ClientUserConfigurableFeature getFeature() {
		return feature;
	}

	public Boolean getUserState() {
		return userState;
	}

	Boolean userState;
	
	public UserConfigurableFeatureState(ClientUserConfigurableFeature feature, Boolean userState) {
		this.feature = feature;
		this.userState = userState;
	}
}
