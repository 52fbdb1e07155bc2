package com.brametor.client.core.eligibility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This API provides various operations that the UI client must
 * provide to the Eligibility component.
 */
public interface EligibilityHelper {


  /**
   * Set the alarm to happen in the next alarmtime milliseconds for bootstrapper reactivation activity.
   *
   * @param alarmtime Wait time in milliseconds before waking up bootstrapper
   */
  public void setAlarm(long alarmtime);

  /**
   * Check if the phone is on line and has networkConnectivity in place 
   * @return Returns true when networkConnectivity is in place.
   */
  public boolean isOnline();

  /**
   * Check to determine if the device is currently on a WiFi network or not.
   * 
   * @return Returns true if the device is connected to a WiFi network.
   */
  public boolean isOnWifi();

  /**
   * Check to see airplane mode is on.
   * @return Returns true if airplane mode is on.
   */
  public boolean isAirplaneModeOn();

  /**
   * Store a list of blocked SimCardInfo objects.
   */
  public void storeBlackList(Collection<SimCardInfo> blackList);

  /**
   * Retrieve a list of blocked objects.
   * @return The list of blocked objects
   */
  public List<SimCardInfo> retrieveBlackList();

  /**
   * Stop any pending timers or other executing processes.
   */
  public void onStop();

  /**
   * Implemented by the UI client; this interface does not define which time base either value
   * uses, so values from getElapsedTime and getTime should not be compared with each other.
   */
  public long getElapsedTime();

  public long getTime();

  public void launchOOBE();

  // request the UI to no longer display the query
  public void dismissSmartQuery();

  // display query screen
  public void showSmartServicesQuery(String token, String url, boolean status);

  // clear any state
  public void restartApplication();

  /**
   * Retrieve the preferred sim, if one is set.
   * @return The preferred sim
   */
  public String getPreferredSim();

  /**
   * Stores the preferred data sim for the user
   */
  public void storePreferredSim(String preferredSim);
  

  /**
   * The meaning of nextAction is left to the implementation; no values for it are declared here.
   */
  public void displayUI(int nextAction);

  public boolean isLiteClient();
  
  /**
   * Receives the MDNs the user can choose between.
   */
  public void displaySimSelect(ArrayList <String> mdnsArray);
  
  /**
   * Separate from isOnline, which alone decides whether discovery is attempted.
   */
  public boolean isNetworkRoaming();
}
