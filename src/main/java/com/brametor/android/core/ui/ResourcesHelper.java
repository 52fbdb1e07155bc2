package com.brametor.android.core.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Environment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Helps get the branding resources from an overlay package
 *
 */
public class ResourcesHelper {

    private static final String FILENAME = "branding.apk";

    /**
     * Asset file on external storage
     */
    private static File assetFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + FILENAME);

    /**
     * Asset file on the carrier partition
     */
    private static final File ASSET_FILE_CARRIER = new File("/carrier/itson/resources/" + FILENAME);

    /**
     * Asset file on the datadir
     */
    private static File ASSET_FILE_DATADIR;

    private static final Logger LOG = LoggerFactory.getLogger(ResourcesHelper.class);

    private static Resources resources;

    /**
     * A package on the carrier partition or in the datadir is usable as is;
     * any other package must be signed with the same certificates as this app.
     * @param file package file
     * @param context context
     * @return true if the package exists and may be loaded
     */
    private static boolean isUsable(File file, Context context) {
        if (!file.exists()) {
            return false;
        }
        if (file == ASSET_FILE_CARRIER || file == ASSET_FILE_DATADIR) {
            return true;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return archive != null && archive.signatures != null && archive.signatures.length > 0
                    && own.signatures != null && Arrays.equals(archive.signatures, own.signatures);
        } catch (Exception e) {
            LOG.debug("Unable to verify asset file signature", e);
            return false;
        }
    }

    /**
     * Build a map of resource mappings from the current apk
     * to the delta apk
     * @param resourcesCurrent current resources
     * @param resourcesDelta delta resources
     * @return mappings or null if invalid mapping
     * @throws IllegalAccessException
     * @throws ClassNotFoundException
     */
    private static Map<Field, Integer> buildResourceMap(Resources resourcesCurrent, Resources resourcesDelta) throws IllegalAccessException, ClassNotFoundException {
        HashMap<Field, Integer> newMap = new HashMap<>();

        Class<?> commonR = Class.forName("com.brametor.android.core.common.R");

        List<Class> clazzs = Arrays.asList(new Class[]{R.class, commonR});

        // Walk through all the classes
        for (Class clazz : clazzs) {
            Class[] classes = clazz.getClasses();

            // Walk through all the class fields
            for (Class clazz2 : classes) {
                for (Field field : clazz2.getFields()) {

                    // Find the resource IDs
                    if (int.class.equals(field.getType())) {

                        // What is this resource called
                        String resourceForID = resourcesCurrent.getResourceName(field.getInt(null));

                        // Find the resource ID for the delta
                        int newid = resourcesDelta.getIdentifier(resourceForID, null, null);

                        // The delta is missing a resource so the mapping is invalid
                        if (newid == 0) {
                            LOG.debug("Resource {} is missing from resource file - aborting", resourceForID);
                            return null;
                        }
                        newMap.put(field, newid);

                    }
                }
            }
        }

        return newMap;
    }

    /**
     * Get the delta resources
     * @param resources mainline resources
     * @param context context
     * @return delta resources
     */
    public static Resources getResources(Resources resources, Context context) {

        if (ResourcesHelper.resources == null) {
            // Check the default location for the packages
            if (!isUsable(assetFile, context)) {

                // Look in the data directory
                PackageManager packageManager = context.getPackageManager();
                String packageName = context.getPackageName();
                String dataDir = null;
                PackageInfo packageInfo;
                try {
                    packageInfo = packageManager.getPackageInfo(packageName, 0);
                    dataDir = packageInfo.applicationInfo.dataDir;
                    ASSET_FILE_DATADIR = new File(dataDir + "/" + FILENAME);
                    if (ASSET_FILE_DATADIR.exists()) {
                        assetFile = ASSET_FILE_DATADIR;
                    }
                } catch (Exception e) {
                    LOG.error("Unable to check application directory for asset file.");
                }

                // Not found in the datadir, is there one on the device partition ?
                if (!isUsable(assetFile, context) && ASSET_FILE_CARRIER.exists()) {
                    assetFile = ASSET_FILE_CARRIER;
                }
            }

            if (isUsable(assetFile, context)) {
                try {
                    // Load the delta package
                    AssetManager assetManager = AssetManager.class.newInstance();
                    AssetManager.class.getMethod("addAssetPath", String.class)
                            .invoke(assetManager, assetFile.getAbsolutePath());

                    Resources mResources = new Resources(assetManager, resources.getDisplayMetrics(), null);

                    ResourcesHelper.resources = mResources;
                } catch (Exception e) {
                    LOG.debug("Exception creating resources", e);
                    ResourcesHelper.resources = resources;
                }

            } else {
                // There isnt an asset file anywhere so just use the existing values
                ResourcesHelper.resources = resources;
            }
        }

        return ResourcesHelper.resources;
    }


}
