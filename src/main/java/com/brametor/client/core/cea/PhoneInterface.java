package com.brametor.client.core.cea;

import com.brametor.client.core.softwareupdate.LocalManifest;

/**
 * Platform services the core client relies on: device state, battery level, wake lock, emergency
 * call checks and persistent boolean preferences.
 */
public interface PhoneInterface {

    /**
     * Returns the client's local manifest
     * @return the manifest as a LocalManifest 
     */
    public LocalManifest getManifest();
    
    
    public String getDeviceFingerprint();
    
    public boolean hasActiveCall();
    
    public boolean isEmergencyNumber(String num);
    
    public boolean isInEcm();
    
    public boolean isOnline();
    
    public boolean isScreenOn();
    
    public int getBatteryLevel();
    
    public void acquireWakeLock();    
    public void releaseWakeLock();

    /**
     * Get persistent boolean preference
     */
    public boolean getBooleanPreference(String name, boolean defaultValue);

    /**
     * Set persistent boolean preference
     */
    public void storeBooleanPreference(String name, boolean value);
    
    public void clearPreference();

}
