package com.brametor.client.core.softwareupdate.dc;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Response of POST /hls/services/1.0/software/check. Read from fields only, like
 * SoftwareCheckRequest; other properties in the response are skipped.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SoftwareCheckResponse {
  /**
   * true if the installed version must be updated before the app may be used
   */
  boolean updateRequired;

  public boolean isUpdateRequired() {
    return updateRequired;
  }

  @Override
  public String toString() {
    return ToStringBuilder.reflectionToString(this);
  }
}
