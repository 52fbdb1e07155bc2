/*
 * Event carrying one SoftwareUpdateAction; the no-argument constructor leaves the action null
 * until setAction is called.
 */
package com.brametor.client.core.softwareupdate;

import com.brametor.client.core.event.Event;

public class CheckSoftwareUpdateEvent implements Event {
  private SoftwareUpdateAction action;

  public CheckSoftwareUpdateEvent() {
  }

  public CheckSoftwareUpdateEvent(SoftwareUpdateAction action) {
    this.action = action;
  }

  public SoftwareUpdateAction getAction() {
    return action;
  }

  public void setAction(SoftwareUpdateAction action) {
    this.action = action;
  }
}
