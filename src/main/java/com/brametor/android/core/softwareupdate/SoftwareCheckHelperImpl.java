package com.brametor.android.core.softwareupdate;

import android.content.Context;
import android.content.SharedPreferences;

import com.brametor.client.core.softwareupdate.dc.SoftwareCheckHelper;

/**
 * Keeps the result of the last mandatory-update check in the app's private preferences.
 */
public class SoftwareCheckHelperImpl implements SoftwareCheckHelper {

    private static final String PREFS_NAME = "software_check";
    private static final String KEY_HAS_MANDATORY_UPDATE = "has_mandatory_update";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_VERSION = "version";

    private final SharedPreferences preferences;

    public SoftwareCheckHelperImpl(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void storeSoftwareCheckResult(boolean hasMandatoryUpdate, long timestamp, String version) {
        preferences.edit()
                .putBoolean(KEY_HAS_MANDATORY_UPDATE, hasMandatoryUpdate)
                .putLong(KEY_TIMESTAMP, timestamp)
                .putString(KEY_VERSION, version)
                .apply();
    }

    @Override
    public String getLastSoftwareVersion() {
        return preferences.getString(KEY_VERSION, null);
    }

    @Override
    public long getLastUpdateTimestamp() {
        return preferences.getLong(KEY_TIMESTAMP, 0L);
    }

    @Override
    public boolean getLastHasRequiredUpdate() {
        return preferences.getBoolean(KEY_HAS_MANDATORY_UPDATE, false);
    }
}
