package com.brametor.client.core.devinfo;

import com.brametor.client.core.model.enums.ClientActiveNetwork;
import com.brametor.client.core.model.enums.ClientSubscriberProvisioningType;
import com.brametor.client.core.model.enums.ClientTetheredType;
import com.brametor.client.core.softwareupdate.LocalManifest;

import java.io.File;
import java.util.List;

/**
 * 
 * Use by Core to do device specific tasks.
 * 
 */
public interface DevInfoService {
    /**
     * Device-specific queries and actions used by core; each platform supplies the implementation.
     */
    boolean isDeviceIdle();

    boolean isMultiApnCapable();

    // Android without fallback to CS for MT
    boolean isLTEOnCDMAWithoutFallback();

    boolean isAppStateCapable();

    /**
     * Log file count and per-file size limit; units are up to the implementation.
     */
    int getMaxNumLogFiles();

    int getMaxLogFileSize();

    File getDir(String parent);

    void removeManagedInterface(ClientActiveNetwork iface);

    void addManagedInterface(ClientActiveNetwork iface);

    /**
     * Managed interfaces as an array; getManagedInterfacesList gives the same kind of data as a
     * list, changed through add and removeManagedInterface.
     */
    ClientActiveNetwork[] getManagedInterfaces();

    List<ClientActiveNetwork> getManagedInterfacesList();

    List<String> getUnmanagedInterfaceNames();

    String getFrameworkIntegrationVersion();

    String getKernelVersion();

    ClientSubscriberProvisioningType getRadioType();

    List<String> getTelephonyAidlAllowedPackages();

    List<ClientActiveNetwork> getPossibleInterfaces();

    List<String> getIfacesFromActive(ClientActiveNetwork iface);

    /**
     * Map UI tethered type to platform specific one.
     * 
     * @param uiType the UI tethered type
     * @return the platform specific tether type
     */
    int mapTetherType(ClientTetheredType uiType);

    /**
     * Kept as long: an int of nanoseconds would overflow after about 2.1 seconds of uptime.
     */
    long getUptimeNanos();

    /**
     * Get the device fingerprint. Can be also used for device id and subscriber id retrieval.
     * 
     * @return the device fingerprint
     */
    String getDeviceFingerprint();

    /**
     * Get the network country iso code of the carrier network.
     * 
     * @return network country iso or an empty string if it cannot be determined
     */
    String getNetworkCountryIso();

    /**
     * Get the local manifest.
     * 
     * @return The local manifest
     */
    LocalManifest getManifest();

    /**
     * Determine if a contact by the given phone number exists in the address book
     * 
     * @param phoneNumber the phone number
     * 
     * @return true if contact exists
     */
    boolean isInContacts(String phoneNumber);

    /**
     * Install Update
     * 
     * 
     * @param file the update file to install
     */
    void installUpdate(File file);
}
