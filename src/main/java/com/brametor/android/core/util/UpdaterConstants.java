/*
 * Shared string keys, directory and file names, and enums for the update flow: intent extra keys,
 * broadcast action names, notification extra keys, and the actions and states an update passes
 * through.
 */
package com.brametor.android.core.util;

/**
 * Holds common constants and values across updater classes.
 */

public class UpdaterConstants {
    /**
     * Keys for Intent extras; sender and receiver must both use these constants to find the
     * values.
     */
    public static final String LAUNCH_UPDATE_ACTIVITY_EXTRA = "com.brametor.android.core.service.LAUNCH_UPDATE_ACTIVITY_EXTRA";
    public static final String REST_URL_EXTRA = "com.brametor.android.core.service.REST_URL_EXTRA";
    public static final String UPDATE_PERCENT_EXTRA = "com.brametor.android.core.service.UPDATE_PERCENT_EXTRA";
    public static final String UPDATE_STATUS_EXTRA = "com.brametor.android.core.service.UPDATE_STATUS_EXTRA";
    public static final String UPDATE_ACTION_EXTRA = "com.brametor.android.core.service.UPDATE_ACTION_EXTRA";
    // Intent to broadcast download progress.
    public static final String PROGRESS_INTENT = "com.brametor.android.core.service.PROGRESS_INTENT";
    // Intent to look for updates.
    public static final String ACTION_CHECK_FOR_UPDATE = "com.brametor.android.core.service.ACTION_CHECK_FOR_UPDATE";
    // Notification extras
    public static final String NOTIFICATION_INFO = "NotifcationInfo";
    /**
     * Notification extra keys are bare names, unlike the prefixed keys above.
     */
    public static final String NOTIFICATION_ORIGIN = "NotificationOrigin";
    public static final String NOTIFICATION_STARTED = "ZactNotifcationClick";

    /**
     * The staged update archive is stored under these names, so changing one moves where both
     * writers and readers look.
     */
    public static final String UPDATEZIP_STAGING_DIR = "update_staging";
    public static final String UPDATE_DOWNLOAD_DIR = "download";
    public static final String STAGED_UPDATEZIP_NAME = "itson-update.zip";

    /**
     * Steps the updater can be asked to perform.
     */
    public enum Action {
        CHECK_FOR_UPDATE,
        CHECK_FOR_UPDATE_USER_INIT,
        CHECK_FOR_UPDATE_OOBE_MANDATORY,
        DEFER,
        WAIT_FOR_WIFI,
        DOWNLOAD_ARTIFACTS,
        LAUNCH_ACTIVITY,
        REBOOT;
    }

    /**
     * Update lifecycle states, from idle through download to ready-to-reboot.
     */
    public enum State {
        IDLE,
        CONTACTING_UPDATE_SERVER,
        UPGRADE_AVAILABLE,
        UPGRADE_AVAILABLE_MANDATORY_OOBE,
        WAITING_FOR_NETWORK,
        WAITING_FOR_WIFI,
        NO_UPDATE_AVAILABLE,
        ERROR,
        DEACTIVATED_INELIGIBLE,
        DEACTIVATED_USER_OPT_OUT,
        DOWNLOADING,
        READY_TO_REBOOT,
        READY_TO_REBOOT_RECOVERY;
    };
}
