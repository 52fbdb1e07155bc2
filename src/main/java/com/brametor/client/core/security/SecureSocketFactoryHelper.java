package com.brametor.client.core.security;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

/**
 * Provides a means for SSLSocketFactory to be initialized with 2-way PKI security credentials. Implementing
 * classes obtain access to keys for both the client and server through ClientSecurityContext.
 * 
 */

public interface SecureSocketFactoryHelper {

  /**
   * Initializes the SSLSocketFactory
   * 
   * @param securityContext initialization data that allows client to obtain both private and trusted server keys.
   * @throws NoSuchAlgorithmException
   * @throws KeyManagementException
   * @throws KeyStoreException
   * @throws UnrecoverableKeyException
   */
  public void init(ClientSecurityContext securityContext) throws NoSuchAlgorithmException,
          KeyManagementException, KeyStoreException, UnrecoverableKeyException;

}
