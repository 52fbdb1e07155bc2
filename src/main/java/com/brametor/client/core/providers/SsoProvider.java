/*
 * Declares single sign-on support: checking, reading and replacing the SSO token, getting login
 * and bounce information, setting the language, and handling a response from an external token
 * source.
 */
package com.brametor.client.core.providers;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.eligibility.model.LoginUrl;
import com.brametor.client.core.model.ClientBounceMethod;
import com.brametor.client.core.model.ClientBounceResponse;
import com.brametor.client.core.model.auth.ClientAuthToken;

public interface SsoProvider {
	
	/**
	 * The three outcomes that handleSsoExtResponse can report.
	 */
	public enum SsoResult {
		SUCCESS,
		FAIL,
		IGNORE
	}

	public boolean hasValidSsoToken();
	
	public ClientAuthToken getSsoToken();
	
	public void updateSsoToken(ClientAuthToken token);
	
	public LoginUrl getSsoUrl();
	
	public void getSsoBounceInfo(String ssoInitiator, ClientBounceMethod method, CallbackHandler<ClientBounceResponse> result);

	public void setLanguage(String language);
	
	// get sso token from an external party
	public String getSsoExtUrl();
	
	public SsoResult handleSsoExtResponse(String response); 
	
}
