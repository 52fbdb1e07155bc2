package com.brametor.client.core.security;

import com.brametor.client.core.config.RuntimeConfiguration;
import com.brametor.client.core.config.StaticConfiguration;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides the client's private key store and trust store.
 * 
 * 
 */
public class ClientSecurityContext {
  private static final Logger LOG = LoggerFactory.getLogger(ClientSecurityContext.class);

  /**
   * Must be set through setRuntimeConfiguration before loadKeyStore, because its subscriber GUID
   * picks the keystore file path.
   */
  private RuntimeConfiguration runtimeConfiguration;
  private StaticConfiguration configuration;
  private TrustStoreHelper trustStoreHelper;

  public ClientSecurityContext(StaticConfiguration configuration,
          TrustStoreHelper trustStoreHelper) {
    this.configuration = configuration;
    this.trustStoreHelper = trustStoreHelper;
  }

  public char[] getPrivateKeyPassword() {
    return configuration.getPrivateKeyPassword().toCharArray();
  }

  /**
   * Loads a new key store and returns the instance. The caller must know which key store type will
   * be returned.
   * 
   * @return instance of PrivateKey store, or null if it could not be loaded
   */
  public KeyStore loadKeyStore() {
    KeyStore privateKeyStore = null;
    InputStream privateKeyIs = null;
    // Any failure returns null instead of throwing and is logged. This covers an unset runtime
    // configuration, a missing file, an unknown store type and a wrong password.
    try {
      privateKeyStore = KeyStore.getInstance(configuration.getKeyStoreType());
      privateKeyIs = new FileInputStream(configuration.getKeyStoreAbsolutePath(runtimeConfiguration
              .getSubscriberGuid()));
      LOG.info("key store is available, size={}", privateKeyIs.available());
      // Opened with the store password. The password for the private key inside it is the separate
      // one from getPrivateKeyPassword.
      privateKeyStore.load(privateKeyIs, configuration.getPrivateKeyStorePassword().toCharArray());
      LOG.info("Key Store intialize");
    }

    catch (Exception e) {
      LOG.error("Key Store failed to intialize", e);
      return null;
    }

    finally {
      // The stream is closed on success and on failure. A close error is only logged and does not
      // change the returned store.
      if (privateKeyIs != null) {
        try {
          privateKeyIs.close();
        } catch (IOException e) {
          LOG.error("unable to close key store input stream", e);
        }
      }

    }

    return privateKeyStore;
  }

  public void setRuntimeConfiguration(RuntimeConfiguration runtimeConfiguration) {
    this.runtimeConfiguration = runtimeConfiguration;
  }

  /**
   * Loads the trusted CA keys into the PKI trustStore.
   * 
   * @return KeyStore containing the trust CA certs and private CA certs.
   */
  public KeyStore loadTrustStore() {
    return trustStoreHelper.loadTrustStore();
  }
}
