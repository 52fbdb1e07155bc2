package com.brametor.client.core.eligibility;

import com.brametor.client.core.devinfo.DeviceInfoCallback;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;

/**
 * This API provides various operations that the UI client must
 * provide to the Eligibility component.
 */
public interface EligibilityHelperCallback extends DeviceInfoCallback {

  /**
   * Clear any state
   */
  void clearSimCardInfo();

  /**
   * Retrieve a list of SimCardInfo objects.
   * @param slot
   * @return The list of SimCardInfo objects
   */
  ArrayList<SimCardInfo> retrieveSimCardInfo(int slot);

  /**
   * Persist SimCardInfo objects.
   * @param simCardInfo
   * @param slot
   */
  void persistSimCardInfo(SimCardInfo simCardInfo, int slot);

  /**
   * Set the current IMSI cache variable
   */
  void setCurrentIMSI(String IMSI);
  
	/**
	 * Telephony:  getSimOperator()
	 */
	String telephonyGetSimOperator();


	/**
	 * Show OOBE activity
	 */
	void showOobe();


	/**
	 * callbacks to update internal flags
	 * @param isNeeded
	 */
  void setEligibilityCheckNeeded(boolean isNeeded);

  
  /**
   * Set the alarm to happen at alarmTime for bootstrapper reactivation activity.
   *
   * @param alarmId Internal identifier for this alarm
   * @param exact true if this should be an exact alarm
   * @param alarmTime Time at which to wake up the bootstrapper
   */
  void setAlarm(int alarmId, boolean exact, Date alarmTime);

  
  /**
   * Callbacks to public host name resolver
   * @param hostname to resolve
   * @return InetAddress[] the result
   * @throws UnknownHostException
   */
  InetAddress[] getAllByName(String hostname) throws UnknownHostException;

  
  /**
   * Check if the phone is on line and has networkConnectivity in place 
   * @return Returns true when networkConnectivity is in place.
   */
  boolean isOnline();

  
  /**
   * Check to determine if the device is currently on a WiFi network or not.
   * 
   * @return Returns true if the device is connected to a WiFi network.
   */
  boolean onWifi();

  
  /**
   * @return Returns true if device is roaming 
   */
  boolean isNetworkRoaming();

  
  
  // display intermediate screen during non-default location resolution
  void showSmartServicesQuery(String appname, String mdnName, boolean checkBox);


}
