package com.brametor.android.core.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Determine which app am I and what service do I use
 */
public class AppSelector {

    // App package names
    public static final String DEVICE_APP_PACKAGE = "com.brametor.android.itsonclient";

    public static final String DEVICE_TEST_APP_PACKAGE = DEVICE_APP_PACKAGE + ".test";

    public static final String DEVICE_SERVICE_PACKAGE = "com.brametor.android.itsonservice";

    private static final String DEVICE_UID_PACKAGE = "com.brametor.android.uid";

    public static final String DEVICE_CONFIG_APP_PACKAGE = "com.brametor.android.itsonconfig";

    public static final String LITE_APP_PACKAGE = "com.brametor.android.liteclient";

    public static final String CONTROL_APP_PACKAGE = "com.brametor.android.zact.control";

    public static final String CONTROL_SERVICE_PACKAGE = DEVICE_SERVICE_PACKAGE;

    /**
     * The control service uses no permission, so getPermission() returns null for CONTROL_APP.
     */
    public static final String CONTROL_SERVICE_PERMISSION = null;

    public static final String DEVICE_SERVICE_PERMISION = "com.brametor.android.permission.USE_ITSON_SERVICE";

    private static final Logger LOG = LoggerFactory.getLogger(AppSelector.class.getSimpleName());

    private static AppSelector mInstance;

    private Context context;

    /*
     * The application type that is running.
     */
    private AppType appType;

    /*
     * Used to select the service that is used by the application.
     */
    private String servicePackage;

    /*
     * Defines the current ui package.
     */
    private String uiPackage;

    /*
     * Used to determine which permission is used based on the service being used.
     */
    private String permission;

    /**
     * Gets the single instance of the app selector.
     *
     * @return instance of app selector
     */
    public static synchronized AppSelector getInstance(Context context) {
        // Built once from the first caller's context, and contexts passed later are ignored.
        if (mInstance == null) {
            mInstance = new AppSelector(context);
        }
        return mInstance;
    }

    public AppType getCurrentApp() {
        return this.appType;
    }

    public String getServicePackage() {
        return servicePackage;
    }

    public String getUIPackage() {
        return uiPackage;
    }

    public String getPermission() {
        return permission;
    }

    public boolean isFullClient() {
        return (appType == AppType.DEVICE_APP);
    }

    public boolean isLiteClient() {
        return (appType == AppType.LITE_APP);
    }

    public boolean isVpnClient() {
        return (appType == AppType.VPN_APP);
    }

    /**
     * True when the package manager knows the package, since NameNotFoundException means it is not
     * installed.
     */
    public boolean isPackageInstalled(String packagename) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
        } catch(PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    private List<String> clientDataApplicationPackageNames;

    /**
     * Returns the current package and any other package names associated with this
     * same application.  Each of these packages may return different data that is part
     * of the application.  The list of packages will consist of the following:
     * <ul>
     *     <li>Current application</li>
     *     <li>DEVICE application</li>
     *     <li>DEVICE service</li>
     *     <li>DEVICE UID application</li>
     * </ul>
     * @return List of packages
     */
    public List<String> getClientDataApplicationPackageNames() {
        return clientDataApplicationPackageNames;
    }


    /**
     * Derives app type, service package, UI package and permission from the running package name.
     * CONTROL_APP leaves uiPackage null.
     */
    private AppSelector(Context context) {
        this.context = context;

        String currentPackage = context.getApplicationContext().getPackageName();

        if (currentPackage.equals(CONTROL_APP_PACKAGE)) {
            appType = AppType.CONTROL_APP;
            servicePackage = CONTROL_SERVICE_PACKAGE;
            permission = CONTROL_SERVICE_PERMISSION;
        } else if(currentPackage.equals(DEVICE_APP_PACKAGE) ||
                  currentPackage.equals(DEVICE_TEST_APP_PACKAGE)) {
            appType = AppType.DEVICE_APP;
            this.servicePackage = DEVICE_SERVICE_PACKAGE;
            this.uiPackage = DEVICE_APP_PACKAGE;
            this.permission = DEVICE_SERVICE_PERMISION;
        } else if(currentPackage.equals(LITE_APP_PACKAGE)) {
            appType = AppType.LITE_APP;
            this.servicePackage = LITE_APP_PACKAGE;
            this.uiPackage = LITE_APP_PACKAGE;
            this.permission = DEVICE_SERVICE_PERMISION;
        }
        else if (currentPackage.equals(DEVICE_CONFIG_APP_PACKAGE)) {
            // If the app is installed as itsonconfig, the application type needs to be
            // determined by searching for the applications that might be installed on the
            // system: LITE first, then DEVICE.

            if (isPackageInstalled(LITE_APP_PACKAGE)) {
                // uiPackage is not set in the itsonconfig case. If neither package is installed,
                // appType, servicePackage and permission all stay null.
                this.appType = AppType.LITE_APP;
                this.servicePackage = LITE_APP_PACKAGE;
                this.permission = DEVICE_SERVICE_PERMISION;
            } else if(isPackageInstalled(DEVICE_SERVICE_PACKAGE)) {
                this.appType = AppType.DEVICE_APP;
                this.servicePackage = DEVICE_SERVICE_PACKAGE;
                this.permission = DEVICE_SERVICE_PERMISION;
            }
        } else {
            // Assume that ui and service match current package name
            appType = AppType.LITE_APP;
            // Any unrecognised package is treated as a lite client whose UI and service are
            // itself.
            this.servicePackage = currentPackage;
            this.uiPackage = currentPackage;
            this.permission = DEVICE_SERVICE_PERMISION;
        }

        // The set removes duplicates, so running as DEVICE_APP_PACKAGE leaves three names instead
        // of four. List order is undefined because it comes from a HashSet.
        Set<String> uniquePackageNames = new HashSet<String>((Arrays.asList(
                currentPackage, DEVICE_APP_PACKAGE, DEVICE_SERVICE_PACKAGE, DEVICE_UID_PACKAGE
        )));

        this.clientDataApplicationPackageNames = new ArrayList<String>(uniquePackageNames);
    }

}
