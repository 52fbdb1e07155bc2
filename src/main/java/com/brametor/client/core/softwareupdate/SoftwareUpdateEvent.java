/*
 * Event reporting where a software update stands: a SoftwareUpdateState, an optional progress
 * value, and flags for bootstrapper and user-initiated runs. toString lists all four.
 */
package com.brametor.client.core.softwareupdate;

import com.brametor.client.core.event.Event;

public class SoftwareUpdateEvent implements Event {
  private SoftwareUpdateState state;

  /**
   * Boxed, so it may be null; the four-argument constructor passes null through unchanged.
   */
  private Integer progress;

  private boolean bootstrapper;

  private boolean userInitiated;

  public SoftwareUpdateEvent() {
  }

  public SoftwareUpdateEvent(SoftwareUpdateState state, Integer progress, boolean bootstrapper,
                             boolean userInitiated) {
    // The constructor goes through the setters, so any check later added to a setter also applies
    // to constructed events.
    setProgress(progress);
    setState(state);
    setBootstrapper(bootstrapper);
    setUserInitiated(userInitiated);
  }

  public SoftwareUpdateState getState() {
    return state;
  }

  public void setState(SoftwareUpdateState state) {
    this.state = state;
  }

  public Integer getProgress() {
    return progress;
  }

  public void setProgress(Integer progress) {
    this.progress = progress;
  }
  
  public boolean getBootstrapper() {
    return bootstrapper;
  }
  
  public void setBootstrapper(boolean bootstrapper) {
    this.bootstrapper = bootstrapper;
  }

  public boolean getUserInitiated() {
    return userInitiated;
  }
  
  public void setUserInitiated(boolean userInitiated) {
    this.userInitiated = userInitiated;
  }

  @Override
  public String toString() {
    // A null progress prints as "null".
    return "SoftwareUpdateEvent [state=" + state + ",progress=" + progress + ", bootstrapper="
        + bootstrapper + ", userInitiated=" + userInitiated + "]";
  }

}
