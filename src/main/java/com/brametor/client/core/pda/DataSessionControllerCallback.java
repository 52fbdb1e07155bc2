package com.brametor.client.core.pda;

/**
 * DataSessionAgent calls these methods from event handlers and from a background thread that runs
 * dropPdpContext, so implementations must accept calls off the main thread.
 */
public interface DataSessionControllerCallback {
  
  /**
   * Is the user downloading a file
   */
  boolean isDownloading();
  
  /**
   * Is the screen on (mobile-specific)
   */
  boolean isScreenOn();
  
  /**
   * Is the internet app in the foreground
   */
  boolean isInternetAppForeground();
  
  /**
   * Is the user streaming media
   */
  boolean isStreamingMedia();
  
  /**
   * Try to establish data
   */
  void trySetupData();

  /**
   * Drop the PDP context. When isEnabled is false, the data session is turned off;
   * when isEnabled is true, it is turned back on.
   * */
  void dropPdpContext(boolean isEnabled);
  
  /**
   * Forces the device into an SMS capable network mode
   */
  void forceSMSCapableNetworkMode();
  
  /**
   * Will set the device back to the default network mode.
   */
  void restoreDefaultNetworkMode();
}
