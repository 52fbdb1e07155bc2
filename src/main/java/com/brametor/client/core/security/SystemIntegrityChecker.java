package com.brametor.client.core.security;

import java.io.FileNotFoundException;
import java.util.Map;

/**
 * The SystemIntegrityChecker class provides the methods for verifying the
 * integrity of the system image
 * 
 *
 */
public interface SystemIntegrityChecker {

  /**
   * Calculate hashes for OEM customized system files
   * 
   * @return map of file names and according hashes
   */
  public Map<String, String> calculateSystemHashes();
  /**
   * Calculate hashes for system files
   * 
   * @return map of file names and according hashes
   */
  public Map<String, String> calculateFrameworkHashes();

  /**
   * Return fingerprint of the device used to verify the integrity of the device
   * 
   * @return the device fingerprint
   */
  public String getDeviceFingerprint();

  /**
   * Return version id for software manifest in use.
   * 
   * @return the software manifest version
   */
  public String getSoftwareManifestVersion();

  /**
   * Verifies the hosts file.
   * @throws FileNotFoundException
   */
  public boolean verifyHostsFile() throws FileNotFoundException;
}
