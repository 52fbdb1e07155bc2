/*
 * Keeps a blacklist of SIM card records and a preferred SIM identifier in a SharedPreferences
 * file, encrypting both with the key from the persistable context. The constructor decides once
 * whether another package is installed and its preference file exists. If so, every read and write
 * goes to that file, opened by reflection; otherwise they go to this app's own file of the same
 * name. Each public method only picks the preference object and passes it to its private
 * counterpart, which does the JSON mapping and encryption. Because the choice is fixed at
 * construction, a later install or removal is seen only by a new instance.
 */
package com.brametor.android.core.eligibility;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.brametor.android.core.util.PreferencesKey;
import com.brametor.client.core.eligibility.SimCardInfo;
import com.brametor.client.core.persistence.Encrypter;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * If the device has Bootstrapper Lite installed and its BOOTSTRAPPERLITE_SAVE preference file exists,
 * store blacklists to and retrieve blacklists from that file.
 * Also store the preferred SIM's ICCID to that file.
 * All preferences are stored encrypted.
 * Otherwise, keep using your own local BOOTSTRAPPERLITE_SAVE file.
 */
public class BootstrapStorage {

    private static final Logger LOG = LoggerFactory.getLogger(BootstrapStorage.class);

    Context context;
    /**
     * Result of the check made at construction; every public method branches on it.
     */
    private boolean hasBootstrapperLite;
    static final String BS_LITE_PREF_FILE = "/data/data/com.brametor.android.bootstrapper/shared_prefs/BOOTSTRAPPERLITE_SAVE.xml";

    public BootstrapStorage(Context context) {
        this.context = context;
        hasBootstrapperLite = hasBootstrapperLite();
        if (hasBootstrapperLite) LOG.debug("Has bs lite");
    }

    private boolean hasBootstrapperLite() {
        PackageManager pm = context.getPackageManager();
        try {
            // getPackageInfo throws when the package is not installed, which lands in the catch
            // and returns false.
            pm.getPackageInfo("com.brametor.android.bootstrapper", 0);
            File prefFile = new File(BS_LITE_PREF_FILE);
            if (!prefFile.exists())  {
                LOG.debug("Has bs package but no pref file?");
                return false;
            }
            return true;
        } catch (Exception e) {
            LOG.debug("Exception", e);
            return false;
        }
    }

    /**
     * Three outcomes: null prefs give an empty list, a missing SIM_CARD_INFO entry gives null, and
     * a value that cannot be parsed gives null.
     */
    private List<SimCardInfo> retrieveBlackListInternal(SharedPreferences prefs) {
        if (prefs == null) {
            LOG.warn("No pref?");
            return new ArrayList<SimCardInfo>();
        }
        String prefsSimInfo = prefs.getString("SIM_CARD_INFO", null);
        if (prefsSimInfo == null) {
            return null;
        }

        try {
            byte[] encryptionKey = PreferencesKey.getInstance().getPersistableContext(context).getEncryptionKey();
            // If decryption throws, the value stays as stored and the parse below decides the
            // result: text that is valid JSON for the list still parses, anything else returns
            // null.
            prefsSimInfo = Encrypter.decrypt(prefsSimInfo, encryptionKey);
        } catch (Exception e) {
            LOG.debug("Exception", e);
        }

        ObjectMapper om = new ObjectMapper();
        try {
            return om.readValue(prefsSimInfo, new TypeReference<ArrayList<SimCardInfo>>() { });
        } catch (Exception e) {
            LOG.error("Couldn't reconstruct SimCardInfo ArrayList from SharedPreferences: ", e);
            return null;
        }

    }

    private List<SimCardInfo> retrieveBlackListLocal() {
        SharedPreferences prefs = context.getSharedPreferences("BOOTSTRAPPERLITE_SAVE", Context.MODE_PRIVATE);
        return retrieveBlackListInternal(prefs);
    }

    private SharedPreferences getLocalPref() {
        LOG.debug("Using local pref");
        return context.getSharedPreferences("BOOTSTRAPPERLITE_SAVE", Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the file is missing or the reflective construction fails; the private
     * methods treat null prefs as nothing to read or write.
     */
    private SharedPreferences getBsLitePref() {
        File prefsFile = new File(BS_LITE_PREF_FILE);
        if (!prefsFile.exists()) {
            LOG.debug("No bs lite pref file?");
            return null;
        }
        // android.app.SharedPreferencesImpl is not public;
        // this is the workaround to get an instance of the public interface
        try {
            Class spi = Class.forName("android.app.SharedPreferencesImpl");
            Constructor<?> constr = spi.getDeclaredConstructor(File.class, int.class);
            constr.setAccessible(true);
            SharedPreferences pref = (SharedPreferences) constr.newInstance(prefsFile, Context.MODE_PRIVATE);
            LOG.debug("Using bs lite pref");
            return pref;
        } catch (Exception e) {
            LOG.debug("Could not get bslite pref", e);
        }
        return null;
    }

    public List<SimCardInfo> retrieveBlackList() {
        if (!hasBootstrapperLite) {
            return retrieveBlackListInternal(getLocalPref());
        } else {
            return retrieveBlackListInternal(getBsLitePref());
        }
    }

    private void storeBlackListInternal(Collection<SimCardInfo> blackList, SharedPreferences prefs) {
        if (prefs == null) return;
        LOG.debug("Storing black list");
        ObjectMapper om = new ObjectMapper();
        try {
            // The whole collection is written as one JSON array under SIM_CARD_INFO, replacing any
            // earlier list rather than merging with it.
            String simInfoJson = om.writeValueAsString(blackList);
            SharedPreferences.Editor editor = prefs.edit();
            try {
                byte[] encryptionKey = PreferencesKey.getInstance().getPersistableContext(context).getEncryptionKey();
                String encryptedSimInfoJson = Encrypter.encrypt(simInfoJson, encryptionKey);
                editor.putString("SIM_CARD_INFO", encryptedSimInfoJson);
            } catch (Exception e) {
                LOG.debug("Exception", e);
            }
            // If encryption threw, nothing was put, so apply commits an empty edit and the
            // previously stored list remains.
            editor.apply();
        } catch (Exception e) {
            LOG.error("Could not store black list", e);
        }
    }

    public void storeBlackList(Collection<SimCardInfo> blackList) {
        if (!hasBootstrapperLite) {
            storeBlackListInternal(blackList, getLocalPref());
        } else {
            storeBlackListInternal(blackList, getBsLitePref());
        }
    }

    private String getPreferredSimInternal(SharedPreferences prefs) {
        if (prefs == null) return null;
        // When decryption throws, the stored string is returned unchanged, which is null if the
        // key is absent.
        String encryptedICCID = prefs.getString("PREFERRED_SIM", null);
        try {
            byte[] encryptionKey = PreferencesKey.getInstance().getPersistableContext(context).getEncryptionKey();
            // fairly safe to assume this is encrypted at this point
            return Encrypter.decrypt(encryptedICCID, encryptionKey);
        } catch (Exception e) {
            LOG.debug("Exception", e);
        }
        return encryptedICCID;
    }

    public String getPreferredSim() {
        if (!hasBootstrapperLite) {
            return getPreferredSimInternal(getLocalPref());
        } else {
            return getPreferredSimInternal(getBsLitePref());
        }
    }

    private void storePreferredSimInternal(String preferredSim, SharedPreferences prefs) {
        if (prefs == null) {
            return;
        }
        LOG.debug("Storing preferred sim {}", preferredSim);
        SharedPreferences.Editor editor = prefs.edit();
        // A null identifier removes the entry instead of storing an encrypted value.
        if (preferredSim == null) {
            editor.remove("PREFERRED_SIM");
        } else {
            try {
                byte[] encryptionKey = PreferencesKey.getInstance().getPersistableContext(context).getEncryptionKey();
                String encryptedICCID = Encrypter.encrypt(preferredSim, encryptionKey);
                editor.putString("PREFERRED_SIM", encryptedICCID);
            } catch (Exception e) {
                LOG.debug("Exception", e);
            }
        }
        // If encryption threw, the editor holds no change, so the previous identifier stays in the
        // file.
        editor.apply();
    }

    public void storePreferredSim(String preferredSimIccid) {
        if (!hasBootstrapperLite) {
            storePreferredSimInternal(preferredSimIccid, getLocalPref());
        } else {
            storePreferredSimInternal(preferredSimIccid, getBsLitePref());
        }
    }

}
