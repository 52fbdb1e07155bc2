/*
 * Base for mobile-terminated messages; subclasses decide transience, and the collapse key defaults
 * to null and is hidden from JSON.
 */
package com.brametor.client.core.model;

import org.codehaus.jackson.annotate.JsonIgnore;

abstract class MobileTerminatedMessage extends BaseMessageModel {
  public abstract boolean isTransient();

  @JsonIgnore
  public String getCollapseKey() {
    return null;
  }
}
