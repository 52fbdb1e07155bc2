/*
 * Routes a launch string either to a browser view or to another installed app, and wraps each
 * activity start in this class so that failures are logged and returned as a status instead of
 * thrown. doLaunch picks the path by prefix. launchApp and launchBrowser build the Intent, and
 * both end in safelyStartActivity, which delegates to safelyStartActivityForStatus. The remaining
 * static helpers answer lifecycle questions: whether a service class is running, and whether a
 * fragment or activity can still be used. No state is kept beyond the logger.
 */
package com.brametor.android.core.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LaunchAppUtils {
    private static final Logger LOG = LoggerFactory.getLogger(LaunchAppUtils.class);

    /**
     * Prefix that marks an app target; launchApp strips it by length to get the package or
     * component part.
     */
    private static final String APP = "app://";

    /**
     * Null or empty input is only logged. The "http" prefix test also accepts "https" URLs. Any
     * other scheme is logged and dropped.
     */
    public static void doLaunch(Context context, String url) {
        if (url == null || url.length() <= 0) {
            LOG.debug("Launch: URL must not be null");
        } else if (url.startsWith("http")) {
            launchBrowser(context, url);
        } else if (url.startsWith(APP)) {
            launchApp(context, url);
        } else {
            LOG.debug("Launch: unknown launch type {}", url);
        }
    }

    private static void launchApp(Context context, String url) {
        LOG.debug("launch app: {}", url);

        PackageManager pm = context.getPackageManager();
        String packageOrComponent = url.substring(APP.length());
        Intent intent;
        int componentSeparator = packageOrComponent.indexOf("/");
        if (componentSeparator >= 0) {
            String packageName = packageOrComponent.substring(0, componentSeparator);
            String className = packageOrComponent.substring(componentSeparator + 1);
            intent = new Intent();
            ComponentName componentName = new ComponentName(packageName, className);
            intent.setComponent(componentName);
            // The new-task flag lets a non-Activity context start the component. The launch-intent
            // branch below does not add this flag here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            // Null when the package is not installed or has no launcher entry; that case is logged
            // below.
            intent = pm.getLaunchIntentForPackage(packageOrComponent);
        }
        if (intent != null) {
            safelyStartActivity(context, intent);
        } else {
            LOG.debug("Launch: unable to launch {}", url);
        }
    }

    private static void launchBrowser(Context context, String url) {
        LOG.debug("launch browser: {}", url);
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Same flag as the explicit-component path, so a Service or the application context can
        // open the browser.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        safelyStartActivity(context, intent);
    }

    public enum StartActivityStatus {
        SUCCESS,
        FAILURE_ACTIVITY_NOT_FOUND,
        FAILURE_SECURITY_EXCEPTION,
        FAILURE_URI_EXCEPTION,
        FAILURE_UNKNOWN,
    }

    /**
     * Catch order matters: the two specific exceptions must come before the general Exception
     * clause, or they would never get their own status. Errors are not caught and still propagate.
     */
    public static StartActivityStatus safelyStartActivityForStatus(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LOG.warn("Could not launch intent {} due to {}", intent, e.getMessage());
            return StartActivityStatus.FAILURE_ACTIVITY_NOT_FOUND;
        } catch (SecurityException e) {
            LOG.warn("Could not launch intent {} due to {}", intent, e.getMessage());
            return StartActivityStatus.FAILURE_SECURITY_EXCEPTION;
        } catch (Exception e) {
            LOG.warn("Could not launch intent {} due to {}", intent, e.getMessage());
            return StartActivityStatus.FAILURE_UNKNOWN;
        }

        return StartActivityStatus.SUCCESS;
    }

    /**
     * Boolean form for callers that only need to know whether the start succeeded.
     */
    public static boolean safelyStartActivity(Context context, Intent intent) {
        StartActivityStatus status = safelyStartActivityForStatus(context, intent);
        return status == StartActivityStatus.SUCCESS;
    }

    /**
     * Opens the given URL in a custom tab with URL bar hiding enabled.
     *
     * @param context is a android context
     * @param linkUrl is the external URL
     * @return Returns if the safelyStartActivity returns a successful result
     */
    public static boolean safelyLaunchExternalUrl(Context context, String linkUrl) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.enableUrlBarHiding();
        CustomTabsIntent customTabsIntent = builder.build();

        Intent customTabsBrowserIntent = customTabsIntent.intent;
        // Unlike launchBrowser, this intent gets no new-task flag. Any caught start failure makes
        // the method return false.
        customTabsBrowserIntent.setData(Uri.parse(linkUrl));

        return safelyStartActivity(context, customTabsBrowserIntent);
    }

    /**
     * Matches by fully qualified class name against the running services that ActivityManager
     * reports. Null arguments give false instead of throwing.
     */
    public static boolean isServiceRunning(Context customeContext, Class<? extends Service> service) {
        if (customeContext == null || service == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) customeContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo runningService : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (runningService.service.getClassName().equals(service.getName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isFragmentAlive(Fragment fragment) {
        if (fragment == null) {
            return false;
        }
        boolean isFragmentAlive = false;
        Activity activity = fragment.getActivity();

        // A fragment counts as alive only when its host activity is alive and the fragment is both
        // added and not detached. A fragment with no host activity counts as not alive.
        if (!isActivityAlive(activity) || fragment.isDetached() || !fragment.isAdded()) {
            isFragmentAlive = false;
        } else {
            isFragmentAlive = true;
        }

        return isFragmentAlive;
    }

    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }
        boolean isActivityAlive = false;

        // An activity that is already finishing counts as not alive, even before it is destroyed.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            isActivityAlive = true;
        }
        return isActivityAlive;
    }
}
