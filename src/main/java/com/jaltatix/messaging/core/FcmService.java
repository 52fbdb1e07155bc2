package com.jaltatix.messaging.core;

import android.content.Context;

import java.util.Map;

/**
 * Hands Firebase pushes to BrandMessenger. The app passes every push it receives.
 * <p>
 * Stand-in: chat pushes come from the SDK's chat server, which is not part of this build, so no
 * push here belongs to a BrandMessenger conversation and each one is left to the app's own
 * handlers.
 */
public final class FcmService {

	private FcmService() {
	}

	/**
	 * @param data    the push's data payload
	 * @param context the receiving service
	 */
	public static void triggerBrandMessengerNotification(Map<String, String> data, Context context) {
	}
}
