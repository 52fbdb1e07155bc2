/*
 * Binds lazily to a service in another package and calls doSCRTN on it through the
 * ISprintProxyService binder. safelyDoScrtn is the entry point. With no proxy yet, it only starts
 * an asynchronous bind, and the call then happens in onServiceConnected once Android delivers the
 * binder. Later calls go straight to the held proxy. The service and bound fields form the shared
 * state that all of these methods read and reset.
 */
package com.brametor.android.sprintproxy;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

public class SprintProxyConnection implements ServiceConnection {

	private Context context;
	private ISprintProxyService service;
	/**
	 * Holds the result of bindService. While it is true, safelyConnectTheService issues no new
	 * bind, and safelyDisconnectTheService is allowed to unbind.
	 */
	private boolean bound;

	private static final String APPSOLUT_INTENT_ACTION_BIND_MESSAGE_SERVICE = "com.brametor.android.action.SPRINT_PROXY_ACTION";

	private static final String PROXY_APP_SERVICE_CLASS = ".SprintProxyService";
	public static final String PROXY_APP_SERVICE_PACKAGE = "com.brametor.android.sprintproxy";

	private static final String LOG_TAG = SprintProxyConnection.class.getName();

	public SprintProxyConnection(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void onServiceConnected(ComponentName cn, IBinder service) {

		Log.d(LOG_TAG, "The service is now connected!");

		// asInterface returns the Stub itself when the service runs in this process, and otherwise
		// a Proxy over the binder.
		this.service = ISprintProxyService.Stub.asInterface(service);

		// Now you can call all the service methods.
		try {
			Log.d(LOG_TAG, "Querying the doSCRTN...");
			this.service.doSCRTN();
		} catch (Exception e) {
			// A failed call is only logged. The proxy stays in place, so the next safelyDoScrtn
			// retries on the same connection.
			Log.e(LOG_TAG, "An error occured during the call.");
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName cn) {

		Log.d(LOG_TAG, "The connection to the service got disconnected unexpectedly!");

		// Only the proxy is cleared here, and bound keeps its value. safelyConnectTheService
		// therefore issues no new bind while bound is true.
		service = null;
	}

	public void safelyDisconnectTheService() {
		if (bound) {
			service = null;
			bound = false;
			context.unbindService(this);

			Log.d(LOG_TAG, "The connection to the service was closed.!");
		}
	}

	private void safelyConnectTheService() {
		// Skips the bind when a proxy is held or a bind is already outstanding. Several
		// safelyDoScrtn calls made before the connection arrives therefore send one request.
		if (service == null && !bound) {
			Intent i = new Intent(APPSOLUT_INTENT_ACTION_BIND_MESSAGE_SERVICE);
			// The class name is the package name followed by PROXY_APP_SERVICE_CLASS, which makes
			// the intent target one explicit component.
			i.setClassName(PROXY_APP_SERVICE_PACKAGE, PROXY_APP_SERVICE_PACKAGE + PROXY_APP_SERVICE_CLASS);
			bound = context.bindService(i, this, Context.BIND_AUTO_CREATE);

			Log.d(LOG_TAG, "The Service will be connected soon (asynchronus call)!");
		}
	}

	public void safelyDoScrtn() {

		Log.d(LOG_TAG, "Trying to SCRTN the from the Service.");

		if (service == null) {

			Log.d(LOG_TAG, "The service was not connected -> connecting.");

			safelyConnectTheService();
		} else {

			Log.d(LOG_TAG, "The Service is already connected -> SCRTN.");

			try {
				service.doSCRTN();
			} catch (Exception e) {
				Log.e(LOG_TAG, "An error occured during the call.");
			}
		}
	}
}
