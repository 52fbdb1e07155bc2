/*
 * Fixes transience to false for its subclasses and keeps that flag out of JSON.
 */
package com.brametor.client.core.model;

import org.codehaus.jackson.annotate.JsonIgnore;

abstract class NonTransientMobileTerminatedMessage extends MobileTerminatedMessage {
  @Override
  @JsonIgnore
  public boolean isTransient() {
    return false;
  }
}
