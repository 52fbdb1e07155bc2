package com.jaltatix.messaging.core;

/**
 * An interface to provide a callback to update the token.
 */
public interface AuthenticationCallback {

	/**
	 * Update the BrandMessenger SDK with a new token
	 * @param token the new token for the current user
	 */
	void updateToken(final String token);
}
