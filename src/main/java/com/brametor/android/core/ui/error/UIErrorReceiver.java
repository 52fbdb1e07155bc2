/*
 * Broadcast entry point that forwards an incoming ParcelableError extra to the error screen
 * through the application context. Intents without extras, or without an error under the expected
 * key, are ignored.
 */
package com.brametor.android.core.ui.error;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brametor.android.api.ParcelableError;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UIErrorReceiver extends BroadcastReceiver {

	private static final Logger LOG = LoggerFactory.getLogger(UIErrorReceiver.class);
	
	public UIErrorReceiver () {
		
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getExtras() != null) {
			ParcelableError parcelableError = UIErrorHelper.extractParcelableError(intent);
			if (parcelableError != null) {
				UIErrorHelper.showError(context.getApplicationContext(), parcelableError);
			}
		}
	}

}
