/*
 * Reports whether an app package is both present on the device and enabled, by asking the system
 * PackageManager twice: once for its package info and once for its application info. Each check
 * logs its outcome and turns a missing package into false rather than an exception.
 */
package com.brametor.android.core.ui.order;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class PackageStoreManager {


    private static final String TAG = "PackageStoreManager";

    /**
     * Short-circuits: if the package lookup fails, the enabled check is skipped, so a missing
     * package yields false after one lookup.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName) && isPackageEnabled(context, packageName);
    }


    private static boolean isPackageInstalled(Context context, String packageName) {
        boolean found = true;
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }
        Log.e(TAG,"isPackageInstalled: "+found);
        return found;
    }

    private static boolean isPackageEnabled(Context context, String packageName) {
        boolean isSTCpayEnabled = false;
        ApplicationInfo ai;
        try {
            ai = context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            ai = null;
        }
        isSTCpayEnabled = ai != null && ai.enabled;

        Log.e(TAG,"isPackageEnabled: "+isSTCpayEnabled);
        return isSTCpayEnabled;
    }


}
