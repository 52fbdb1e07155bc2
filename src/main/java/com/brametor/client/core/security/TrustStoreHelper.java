package com.brametor.client.core.security;

import java.security.KeyStore;
import java.security.cert.X509Certificate;

/**
 * A set of utility functions for keystore related operations to load and test certificates in the player's keystore.
 * Implementors should be created with assumption that the key store credentials will not be supplied but are contained
 * in the keystore being fetched.
 */
public interface TrustStoreHelper {
  /**
   * Load the trust store, regardless of credentials. The credentials are assumed to be set up to work correctly and
   * authenticate against the keystore.
   * 
   * @return a Keystore for trusted certificates
   */
  public KeyStore loadTrustStore();

  /**
   * Get the first trusted CA Certificate found in the trusted certificate store.
   * 
   * @return an X509 Certificate for a trusted CA certificate, or null if none are found.
   */
  public X509Certificate getTrustedCaCertificate();
}
