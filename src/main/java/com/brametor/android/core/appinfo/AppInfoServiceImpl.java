package com.brametor.android.core.appinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.brametor.android.core.common.R;
import com.brametor.android.core.util.ConfigHelper;
import com.brametor.client.core.appinfo.AppInfoService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Maps package names to UIDs and display labels, using marker UIDs for the OS and for packages
 * that are not installed.
 */
public class AppInfoServiceImpl implements AppInfoService {

    private static final Logger LOG = LoggerFactory.getLogger(AppInfoServiceImpl.class);

    private final String MEDIA_SERVER_PKG_NAME = "android.process.media";
    private final int MEDIA_SERVER_UID = 1013;
    private final int SYSTEM_UID = 0;
    /**
     * Negative markers returned by convertPackageNameToUid. PackageManager never reports them as
     * real UIDs, so they cannot collide with installed apps.
     */
    private final int UNRECOGNIZED_APP_UID = -1;
    private final int OS_UID = -2;
    private final String ANDROID_OS_PACKAGE_PREFIX = "android";

    private final String FULL_CLIENT_PACKAGE = "com.brametor.android.itsonclient";
    private final String TEB_ENABLE_PACKAGE_NAME = "com.brametor.android.bootstrapper";
    private final String TEB_ENABLE_FILENAME = "itson.enable";

    protected PackageManager pm;
    protected ActivityManager am;

    protected Context context;

    public AppInfoServiceImpl(Context context) {
        this.context = context;
        this.pm = context.getPackageManager();
        this.am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
    }

    @Override
    public String getAppDisplayName(String pkgName) {
        if (pkgName == null) {
            return null;
        }
        // "unknown" is a reserved name that gets its own label without any package lookup.
        if (pkgName.equals("unknown")) {
            return context.getString(R.string.indecipherable_usage_label);
        }
        int uid = convertPackageNameToUid(pkgName);
        // A package that is not installed is shown by its raw name.
        if (uid == UNRECOGNIZED_APP_UID) {
            return pkgName;
        }
        return getNameForUid(uid);
    }

    @Override
    public String getPackageNameForUid(int uid) {
        String[] pkgNames = pm.getPackagesForUid(uid);
        // The media server UID has no packages but still maps to a fixed process name.
        if (pkgNames == null || pkgNames.length <= 0) {
            if (uid == MEDIA_SERVER_UID) {
                return MEDIA_SERVER_PKG_NAME;
            }
            return null;
        }
        return pkgNames[0];
    }

    public String getNameForUid(int uid) {
        String pkgNames[] = pm.getPackagesForUid(uid);
        // UIDs without packages get generic labels. OS_UID and SYSTEM_UID share the system label,
        // and any other UID falls back to the other-apps label.
        if (pkgNames == null) {
            if (uid == OS_UID) {
                return context.getString(R.string.system_usage_label);
            }
            if (uid == SYSTEM_UID) {
                return context.getString(R.string.system_usage_label);
            }
            if (uid == MEDIA_SERVER_UID) {
                return context.getString(R.string.media_service_usage_label);
            }
            return context.getString(R.string.other_apps_usage_label);
        }
        if (pkgNames.length == 1) {
            return getLabel(pkgNames[0], pm);
        }
        // Multiple packages share this UID; look for a sharedUserLabel,
        // otherwise return the last resolved label or the first package.
        String firstpkg = pkgNames[0];
        // The first package with a sharedUserLabel wins at once. Otherwise the last resolved label
        // is returned, or the first package name if none resolved.
        for (String pkgName : pkgNames) {
            String label = getLabel(pkgName, pm);
            if (label != pkgName) { // A label was resolved; it may be ""
                firstpkg = label;
            }
            try {
                PackageInfo pi = pm.getPackageInfo(pkgName, 0);
                if (pi.sharedUserLabel != 0) {
                    CharSequence sharedLabel = pm.getText(pkgName, pi.sharedUserLabel,
                            pi.applicationInfo);
                    if (sharedLabel != null) {
                        return sharedLabel.toString();
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // The package was not found by name, so it is skipped and the next one is tried.
                continue;
            }
        }
        return firstpkg;
    }

    @Override
    public int convertPackageNameToUid(String pkgName) {
        // "SYSTEM_APP" is a reserved name mapped to UID 0 without asking PackageManager.
        if (pkgName.equals("SYSTEM_APP")) {
            return SYSTEM_UID;
        }

        try {
            ApplicationInfo ai = pm.getApplicationInfo(pkgName, 0);
            return ai.uid;
        } catch (PackageManager.NameNotFoundException e) {
            if (pkgName.equals("android.process.media")) {
                return MEDIA_SERVER_UID;
            } else if (pkgName.equalsIgnoreCase(ANDROID_OS_PACKAGE_PREFIX) || pkgName.startsWith(ANDROID_OS_PACKAGE_PREFIX + ".")) {
                return OS_UID;
            }
            LOG.warn("Package '" + pkgName + "' is not installed");
            return UNRECOGNIZED_APP_UID;
        }
    }

    @Override
    public boolean isSystemPackage(String pkg) {
        int uid = convertPackageNameToUid(pkg);
        return (uid == OS_UID) || (uid == SYSTEM_UID); // Both OS and system UIDs count as system
    }

    @Override
    public boolean isUnrecognizedPackage(String pkg) {
        int uid = convertPackageNameToUid(pkg);
        return uid == UNRECOGNIZED_APP_UID;
    }

    private String getLabel(String pkgName, PackageManager pm) {
        try {
            ApplicationInfo pInfo = pm.getApplicationInfo(pkgName, 0);
            CharSequence label = pInfo.loadLabel(pm);
            // A null label becomes "", while an unknown package returns its own name, so callers
            // can tell the two apart.
            if (label != null)
                return label.toString();
            else
                return "";
        } catch (PackageManager.NameNotFoundException e) {
            return pkgName;
        }
    }

    /**
     * Checks to see if the package is currently running in the foreground
     * or runs a foreground service outside a system process
     *
     * @param packageName the name of the package to check
     * @return true if running in the foreground
     */
    @Override
    public boolean isAppForeground(String packageName) {
        // Only the top task is checked. From Android 5.0 the result is limited to the caller's own
        // tasks, so the service check below covers other apps.
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
        for (ActivityManager.RunningTaskInfo runningTask : runningTasks) {
            if (packageName.equals(runningTask.topActivity.getPackageName())) {
                return true;
            }
        }

        // At most 1024 services are inspected. Foreground services hosted in a system process are
        // skipped so they never mark a package as foreground.
        List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(1024);
        for (ActivityManager.RunningServiceInfo runningService : runningServices) {
            if ((runningService.flags & ActivityManager.RunningServiceInfo.FLAG_SYSTEM_PROCESS) == ActivityManager.RunningServiceInfo.FLAG_SYSTEM_PROCESS) {
                continue;
            }
            if (runningService.foreground) {
                if (packageName.equals(runningService.service.getPackageName())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Get the name of the containing application
     *
     * @return The application package name
     */
    @Override
    public String getContainerApplication() {
        return context.getPackageName();
    }

    /**
     * Get the signatures associated with the provided package name.
     *
     * @param className the package name
     * @return a list of signature strings associated with the package
     *
     */
    @Override
    public Collection<String> getPackageSignatures(String className) {

        List<String> sigList = new ArrayList<String>();

        try {
            final PackageInfo pInfo = pm.getPackageInfo(className, PackageManager.GET_SIGNATURES);
            for (Signature signature : pInfo.signatures) {
                sigList.add(signature.toCharsString());
            }
            return sigList;
        } catch (Throwable e) {
            return new ArrayList<String>();
        }

    }

    /**
     * Check if the package is installed based on the package name
     *
     * @param packageName The name of the package to check
     * @return true if the package is installed on the device
     */
    @Override
    public boolean isPackageInstalled(String packageName) {
        try {
            // The flags only widen the returned info; any installed package returns true.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Check to see if this app is ITSON Service
     *
     * @return True if it is ITSON Service
     */
    @Override
    public boolean isService() {
        return context.getPackageName().equals("com.brametor.android.itsonservice");
    }

    /**
     * Check to see if this is Full Client
     *
     * @return True if this is Full Client
     */
    @Override
    public boolean isFullClient() {
        return context.getPackageName().equals(FULL_CLIENT_PACKAGE);
    }

    /**
     * Determine if the enable file is present and this app is ITSON Service.
     *
     * @return true if it is safe to uninstall. False otherwise
     */
    @Override
    public boolean isUninstallable() {
        // True only when the enable file exists and this app is the service package.
        File f = getItsOnEnableFile();
        return f != null && isService();
    }

    /**
     * Get file handle for the tebenable file on disk or null if file is not present.
     *
     * @return the File of the tebenable file, null if file is not on disk.
     */
    @Override
    public File getItsOnEnableFile() {
        try {
            // Any failure, such as the bootstrapper not being installed, is logged and leads to
            // null.
            String dir = context.getPackageManager().getPackageInfo(TEB_ENABLE_PACKAGE_NAME, 0).applicationInfo.dataDir;
            // The file is looked up as <bootstrapper dataDir>/itson.enable.
            File f = new File(dir + "/" + TEB_ENABLE_FILENAME);
            if (f.exists()) {
                return f;
            }
        } catch (Exception e) {
            LOG.info("Unable to access tebenable_file.", e);
        }
        return null;
    }

    /**
     * Returns the client version.
     *
     * @return itson client version
     */
    @Override
    public String getVersion() {
        return ConfigHelper.getVersion(context);
    }

    /**
     * Gets the signature permission for this context
     *
     * @return the signature permission for the context
     */
    public String getSignaturePermission() {
        if (isService()) {
            return "com.brametor.android.permission.ITSON_SIGNATURE";
        }

        // For example, "com.example.app.permission.SIGNATURE". The service package uses the fixed
        // permission above instead.
        return context.getPackageName()+".permission.SIGNATURE";
    }
}
