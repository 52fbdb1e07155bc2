package com.brametor.client.core.appinfo;

import java.io.File;
import java.util.Collection;

public interface AppInfoService {
    /**
     * Shared string constants for implementations of this service.
     */
    String SYSTEM_APP = "SYSTEM_APP";
    String APP_UNKNOWN = "unknown";

    // Uninstall detection
    public boolean isUninstallable();

    // Return the version string of the service
    public String getVersion();

     /* Is the current package installed */
    boolean isPackageInstalled(String packageName);

    /* Is the current package in the foreground */
    boolean isAppForeground(String packageName);

    /* Is the package a system package */
    boolean isSystemPackage(String packageName);

    /**
     * Whether the running component is the service side.
     */
    boolean isService();

    /**
     * Whether the running component is the full client.
     */
    boolean isFullClient();

    /**
     * Determine if this app is unrecognized by the application store or component system.
     * For android, this means app is side-loaded instead of installed by Google Play Store
     * or Amazon App Store.  This always returns false for iOS.
     */
    boolean isUnrecognizedPackage(String packageName);

    // get the container package name
    String getContainerApplication();

    /**
     * Retrieve the path to the 'itson.enable' file for legacy devices.
     * @return File
     */
    File getItsOnEnableFile();

    /**
     * Maps a numeric uid to its package name. This is the inverse of convertPackageNameToUid.
     */
    String getPackageNameForUid(int uid);

    /**
     * Inverse of getPackageNameForUid.
     */
    int convertPackageNameToUid(String packageName);
    
    /**
     * get the display name of the main activity of a given app by package name
     * @param packageName of the app to get
     * @return the display name of the app
     */
    String getAppDisplayName(String packageName) ;
    
    /**
     * get the signatures for the given package name.  this is a set of cryptographic signatures associated with the 
     * code signing certificates that signed the app.
     * @return set of the signatures
     */
    Collection<String> getPackageSignatures(String packageName);

}
