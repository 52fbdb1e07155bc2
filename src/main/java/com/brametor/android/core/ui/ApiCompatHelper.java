/*
 * Gives static call points for framework calls that exist only from a given Android API level:
 * registering a broadcast receiver with flags, starting a foreground service with a service type,
 * and requesting runtime permissions. Each method passes its arguments unchanged to the object it
 * is given and returns whatever that call returns. The RequiresApi annotations put the version
 * check on the caller, who must test Build.VERSION.SDK_INT before calling.
 */
package com.brametor.android.core.ui;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.RequiresApi;

import com.brametor.android.core.eligibility.SmartServicesQuery;
import com.brametor.android.core.op.LocaleChangeService;
import com.brametor.android.core.permissions.PermissionsHelper;
import com.brametor.android.core.ui.curfew.CurfewApplicationEditActivity;
import com.brametor.android.core.ui.curfew.CurfewEditActivity;
import com.brametor.android.core.ui.oobe.OOBEActivity;
import com.brametor.android.core.ui.settings.ItsOnPreferenceActivity;

public final class ApiCompatHelper
{
	/**
	 * The flags argument, for example Context.RECEIVER_NOT_EXPORTED, is what needs API 26. The
	 * returned Intent is the current sticky broadcast matching the filter, or null when there is
	 * none.
	 */
	@RequiresApi(api = Build.VERSION_CODES.O)
	public static Intent registerReceiver(
			SmartServicesQuery smartServicesQuery,
			BroadcastReceiver receiver,
			IntentFilter filter,
			int flags)
	{
		return smartServicesQuery.registerReceiver(receiver, filter, flags);
	}

	@RequiresApi(api = Build.VERSION_CODES.O)
	public static Intent registerReceiver(
			ItsOnActivity activity,
			BroadcastReceiver receiver,
			IntentFilter filter,
			int flags)
	{
		return activity.registerReceiver(receiver, filter, flags);
	}

	/**
	 * Works like the four-argument form, but also limits senders to those holding
	 * broadcastPermission and runs onReceive on the scheduler's thread. Passing null for either
	 * keeps the framework default: no permission is required and delivery uses the main thread.
	 */
	@RequiresApi(api = Build.VERSION_CODES.O)
	public static Intent registerReceiver(
			ItsOnActivity activity,
			BroadcastReceiver receiver,
			IntentFilter filter,
			String broadcastPermission,
			Handler scheduler,
			int flags)
	{
		return activity.registerReceiver(receiver, filter, broadcastPermission, scheduler, flags);
	}

	@RequiresApi(api = Build.VERSION_CODES.O)
	public static Intent registerReceiver(
			CurfewApplicationEditActivity curfewApplicationEditActivity,
			BroadcastReceiver receiver,
			IntentFilter filter,
			int flags)
	{
		return curfewApplicationEditActivity.registerReceiver(receiver, filter, flags);
	}

	@RequiresApi(api = Build.VERSION_CODES.O)
	public static Intent registerReceiver(
			CurfewEditActivity curfewEditActivity,
			BroadcastReceiver receiver,
			IntentFilter filter,
			int flags)
	{
		return curfewEditActivity.registerReceiver(receiver, filter, flags);
	}

	@RequiresApi(api = Build.VERSION_CODES.O)
	public static Intent registerReceiver(
			OOBEActivity oobeActivity,
			BroadcastReceiver receiver,
			IntentFilter filter,
			int flags)
	{
		return oobeActivity.registerReceiver(receiver, filter, flags);
	}

	@RequiresApi(api = Build.VERSION_CODES.O)
	public static Intent registerReceiver(
			OOBEActivity oobeActivity,
			BroadcastReceiver receiver,
			IntentFilter filter,
			String broadcastPermission,
			Handler scheduler,
			int flags)
	{
		return oobeActivity.registerReceiver(receiver, filter, broadcastPermission, scheduler, flags);
	}

	@RequiresApi(api = Build.VERSION_CODES.O)
	public static Intent registerReceiver(
			ItsOnPreferenceActivity itsOnPreferenceActivity,
			BroadcastReceiver receiver,
			IntentFilter filter,
			int flags)
	{
		return itsOnPreferenceActivity.registerReceiver(receiver, filter, flags);
	}

	/**
	 * The startForeground overload that takes foregroundServiceType needs API 29, so older
	 * releases can only use the two-argument form.
	 */
	@RequiresApi(api = Build.VERSION_CODES.Q)
	public static void startForeground(LocaleChangeService localeChangeService,
									   int id, Notification notification, int foregroundServiceType)
	{
		localeChangeService.startForeground(id, notification, foregroundServiceType);
	}

	/**
	 * Runtime permission requests need API 23. The outcome comes back through the activity's own
	 * permission-result callback, not through a return value.
	 */
	@RequiresApi(api = Build.VERSION_CODES.M)
	public static void requestPermissions(PermissionsHelper.PermsActivity activity, String[] permissions, int permissionsRequestCode)
	{
		activity.requestPermissions(permissions, permissionsRequestCode);
	}
}
