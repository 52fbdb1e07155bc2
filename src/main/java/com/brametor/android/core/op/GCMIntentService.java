/*
 * Relays each incoming push intent to the app's lite-client handler. The received intent is
 * wrapped whole as the "LITE_FCM_INTENT" extra of a new broadcast.
 */
package com.brametor.android.core.op;

import android.content.Context;
import android.content.Intent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GCMIntentService extends OpIntentService {

    private static final Logger LOG = LoggerFactory.getLogger(GCMIntentService.class);
    
    /**
     * Android creates services through a public no-argument constructor.
     */
    public GCMIntentService() {        
    }

    @Override
    protected void handleIntent(Intent intent) {
    	LOG.debug("Passing intent to lite client FCM handler");
    	Context context = getApplicationContext();

    	Intent onvDeviceIntent = new Intent("com.brametor.android.intent.FCM_LITE_CLIENT");
    	onvDeviceIntent.putExtra("LITE_FCM_INTENT", intent);
    	// Limiting the broadcast to this app's own package keeps the wrapped intent from reaching
    	// other apps.
    	onvDeviceIntent.setPackage(context.getPackageName());
    	
    	context.sendBroadcast(onvDeviceIntent);
    }
}
