package com.brametor.client.core.softwareupdate;

/**
 * Action values carried by CheckSoftwareUpdateEvent. The comments on each constant give its
 * meaning.
 */
public enum SoftwareUpdateAction {
  /** Check for updates. */
  CHECK_FOR_UPDATE, 
  
  /** Check for updates on the user's request.
   */
  CHECK_FOR_UPDATE_USER_INIT, 
  
  /** Check for mandatory updates during the out-of-box experience.
   */
  CHECK_FOR_UPDATE_OOBE_MANDATORY,
        
  /** Download the update artifacts.
   */
  DOWNLOAD_ARTIFACTS,

  /** Launch the activity that manages the software update. */
  LAUNCH_ACTIVITY, 
  
  /** Reboot the device. */
  REBOOT
}
