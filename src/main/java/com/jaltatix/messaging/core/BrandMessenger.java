package com.jaltatix.messaging.core;

/**
 * Entry point of the BrandMessenger SDK.
 * <p>
 * Stand-in: the SDK's chat server side (network client, authentication service, conversation
 * sync) is not part of this build. login therefore signs the user in locally only, and reports
 * to the callback that the chat server could not be reached.
 */
public final class BrandMessenger {

	/**
	 * Status given to callbacks for calls that need the chat server.
	 */
	public static final int STATUS_SERVER_UNAVAILABLE = 503;

	private BrandMessenger() {
	}

	/**
	 * Signs a user in: the user becomes User.getCurrentUser() at once, before the callback runs.
	 *
	 * @param externalId the id the app's back end knows the user by
	 * @param jwt        the token the app's back end issued for the user, which the chat server
	 *                   would check
	 * @param callback   told the outcome; may be null
	 */
	public static void login(String externalId, String jwt, BrandMessengerCallback<Void> callback) {
		User.setCurrentUser(new User(externalId));
		if (callback != null) {
			callback.run(new BrandMessengerCallback.Response.Builder<Void>(STATUS_SERVER_UNAVAILABLE)
					.withError("BrandMessenger chat server is not available")
					.build());
		}
	}
}
