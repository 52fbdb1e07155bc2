/*
 * Implements PhoneInterface over Android system services: call state, screen, battery level,
 * connectivity, emergency numbers, a CDMA emergency callback mode system property, a wake lock,
 * and boolean settings kept in the private "PHONE_PREF" preferences file. Each query fetches its
 * system service or preferences when called. Only the PowerManager and the wake lock are created
 * in the constructor and reused.
 */
package com.brametor.android.core.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;

import com.brametor.android.core.system.SystemProperties;
import com.brametor.android.core.updater.ManifestHelper;
import com.brametor.client.core.cea.PhoneInterface;
import com.brametor.client.core.softwareupdate.LocalManifest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PhoneInterfaceImpl implements PhoneInterface {
	
    private static final Logger LOG = LoggerFactory.getLogger(PhoneInterfaceImpl.class);

	private Context context;
    PowerManager powerManager;
	/**
	 * This partial wake lock is reference counted: each acquire needs its own release, and the CPU
	 * stays on while the count is above zero.
	 */
	private PowerManager.WakeLock wakeLock;

	final static String PREF_NAME = "PHONE_PREF";
		

	public PhoneInterfaceImpl(Context context) {
        this.context = context;
        powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        if(powerManager != null)
			wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PhoneIf");
        wakeLock.setReferenceCounted(true);
	}

	@Override
	public void acquireWakeLock() {
		// Times out after 600000 ms (10 minutes), when the system drops this hold even without a
		// matching releaseWakeLock.
		wakeLock.acquire(600000);
	}


	@Override
	public void releaseWakeLock() {
		wakeLock.release();
	}

	@Override
	public boolean isInEcm() {
		// A missing or empty property means not in emergency callback mode, and so does any value
		// other than exactly "true".
		String resp = SystemProperties.get("ril.cdma.inecmmode");
		if(resp == null || resp.length() == 0) {
			return false;
		}
		
		return resp.equals("true");
	}
	

	@Override
	public boolean hasActiveCall(){
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// Defaults to idle when the telephony service is unavailable.
		int callState = TelephonyManager.CALL_STATE_IDLE;
		if(telephonyManager != null)
			callState = telephonyManager.getCallState();
		
		return callState == TelephonyManager.CALL_STATE_OFFHOOK ||
				callState == TelephonyManager.CALL_STATE_RINGING;
	}

	@Override
	public boolean isEmergencyNumber(String num) {
		return PhoneNumberUtils.isEmergencyNumber(num);
	}
	
	@Override
	public boolean isScreenOn(){
		return powerManager.isScreenOn();
	}
	
	@Override
	public int getBatteryLevel(){
		Intent batteryIntent;
		// Registering a null receiver only returns the current sticky battery intent and keeps no
		// registration.
		if (Build.VERSION.SDK_INT >= 34) {
			batteryIntent =
					context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED), Context.RECEIVER_NOT_EXPORTED);
		} else {
			batteryIntent =
					context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		}
		int rawlevel = -1,scale = -1;
		if(batteryIntent != null) {
			rawlevel = batteryIntent.getIntExtra("level", -1);
			scale = batteryIntent.getIntExtra("scale", -1);
		}
		float level;
		
		/* error checking */
		if((rawlevel == -1) || (scale == -1)) {
			// A missing level or scale yields a fixed 50 percent.
			return 50;
		}

		// For example, level 45 with scale 60 gives 0.75, returned as 75; the cast truncates any
		// fraction.
		level = rawlevel / (float)scale;
		return (int)((level * 100.0f));
	}
	
	@Override
	public boolean isOnline(){
		ConnectivityManager cm =
				(ConnectivityManager)context.getSystemService( Context.CONNECTIVITY_SERVICE );
		
		NetworkInfo ni = cm != null ? cm.getActiveNetworkInfo() : null;
		// Only an active network that reports itself connected counts as online.
		return ni != null && ni.isConnected();
	}

	@Override
	public String getDeviceFingerprint() {
		return Build.FINGERPRINT;
	}
	
	@Override
	public LocalManifest getManifest(){
		return ManifestHelper.getManifest(context.getFilesDir());
	}

	@Override
	public boolean getBooleanPreference(String pref, boolean defaultValue) {
		// Settings live in the "PHONE_PREF" file, separate from the default shared preferences.
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		if (sp == null) {
			return defaultValue;
		}

		return sp.getBoolean(pref, defaultValue);
	}

	@Override
	public void storeBooleanPreference(String pref, boolean value) {
		LOG.debug("Storing pref {} {}", pref, value);
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		if (sp == null) {
			return;
		}

		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(pref, value);
		// apply writes to disk asynchronously, but later reads in this process see the new value
		// at once.
		editor.apply();
	}

	@Override
	public void clearPreference() {
		LOG.debug("Clearing pref");
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		if (sp != null) {
			sp.edit().clear().apply();
		}

		// Also clear the default shared preferences
		sp = PreferenceManager.getDefaultSharedPreferences(context);
		if (sp != null)
			sp.edit().clear().apply();
	}
}
