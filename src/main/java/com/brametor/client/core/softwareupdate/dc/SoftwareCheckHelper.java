package com.brametor.client.core.softwareupdate.dc;

/**
 * Provides information from storage of the following entities: - last software check timestamp - last software version - last update required for
 * last software check.
 */
public interface SoftwareCheckHelper {

  /**
   * Stores the last update required flag, the last software check timestamp and the last software version.
   * 
   * @param hasMandatoryUpdate
   * @param timestamp
   * @param version
   */
  void storeSoftwareCheckResult (boolean hasMandatoryUpdate, long timestamp, String version);

  /**
   * SoftwareChecker compares this with the running app version. A mismatch makes it ignore the
   * stored result and timestamp.
   */
  String getLastSoftwareVersion ();

  /**
   * Epoch milliseconds of the last successful check, as passed to storeSoftwareCheckResult.
   */
  long getLastUpdateTimestamp ();

  boolean getLastHasRequiredUpdate ();

}
