/*
 * Request model for a software check. The class annotation exposes every field to Jackson and
 * hides getters and setters from detection, so JSON names follow the field names, such as mccmnc.
 * The fields are package-private, so code in the same package can set them directly without the
 * setters.
 */
package com.brametor.client.core.softwareupdate.dc;

import org.codehaus.jackson.annotate.JsonAutoDetect;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class SoftwareCheckRequest {
  /**
   * MCC-MNC of the installed SIM card
   */
  String mccmnc;

  /**
   * the package id of the current app
   */
  String packageId;

  /**
   * current fingerprint of the device
   */
  String deviceFingerprint;

  /**
   * Current version of the app
   */
  String currentVersion;

  public String getMccmnc() {
    return mccmnc;
  }

  public void setMccmnc(String mccmnc) {
    this.mccmnc = mccmnc;
  }

  public String getPackageId() {
    return packageId;
  }

  public void setPackageId(String packageId) {
    this.packageId = packageId;
  }

  public String getDeviceFingerprint() {
    return deviceFingerprint;
  }

  /**
   * The parameter is spelled deviceFingerPrint, but the value goes to deviceFingerprint, and
   * Jackson uses that field name.
   */
  public void setDeviceFingerprint(String deviceFingerPrint) {
    this.deviceFingerprint = deviceFingerPrint;
  }

  public String getCurrentVersion() {
    return currentVersion;
  }

  public void setCurrentVersion(String currentVersion) {
    this.currentVersion = currentVersion;
  }
}
