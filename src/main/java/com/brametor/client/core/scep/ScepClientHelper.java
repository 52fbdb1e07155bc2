package com.brametor.client.core.scep;

import com.brametor.client.core.config.RuntimeConfiguration;
import com.brametor.saas.scep.EnrollmentDeniedException;

/**
 * A client agent can use ScepClientHelper to manage client identity.  The ScepClientHelper is created with
 * static configuration such as specific directory of keystore.  The client agent then calls ScepClientHelper#enroll
 * to obtain certificate from the SCEP server.
 * 
 *
 */
public interface ScepClientHelper {

  /**
   * For the given keystore file and keystore password try to authenticate with SCEP identity.  If current identity
   * is already enrolled and is valid then it returns true otherwise it returns false.
   * 
   * @return true if client is already enrolled and false otherwise
   */
  boolean isEnrolled();

  /**
   * Request to get a certificate from the SCEP server with given challenge string.  If the enrollment fails then it
   * throws exception.
   * @param challengeString the key to use with the SCEP server
   * @throws EnrollmentDeniedException
   * @throws Exception
   */
  void enroll(String challengeString) throws EnrollmentDeniedException, Exception;

  /**
   * Set the RuntimeConfiguration for SCEP helper
   * @param runtimeConfiguration
   */
  public void setRuntimeConfiguration(RuntimeConfiguration runtimeConfiguration);

}
