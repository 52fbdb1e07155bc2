/*
 * Supplies SCEP enrollment with the keystore location, passwords, trusted CA and client identity.
 * Fixed values come from StaticConfiguration, and per-player values come from a
 * RuntimeConfiguration that must be set first. The presence of a tenant id decides the identity:
 * without one, the principal and device id both come from the static MDN.
 */
package com.brametor.client.core.security;

import com.brametor.client.core.config.RuntimeConfiguration;
import com.brametor.client.core.config.StaticConfiguration;
import com.brametor.saas.scep.security.ScepSecurityContext;

import java.security.cert.X509Certificate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScepClientSecurityContext implements ScepSecurityContext {

  private static final Logger LOG = LoggerFactory.getLogger(ScepClientSecurityContext.class);

  /**
   * Null until setRuntimeConfiguration runs. getKeyStoreAbsolutePath dereferences it unchecked and
   * throws a NullPointerException, while the identity getters throw a RuntimeException instead.
   */
  private RuntimeConfiguration runtimeConfiguration;
  private StaticConfiguration configuration;
  private TrustStoreHelper trustStoreHelper;

  public ScepClientSecurityContext (StaticConfiguration configuration, TrustStoreHelper trustStoreHelper) {
    this.configuration = configuration;
    this.trustStoreHelper = trustStoreHelper;
  }

  /**
   * Update the runtimeConfiguration with latest player information
   * @param runtimeConfiguration
   */
  public void setRuntimeConfiguration(RuntimeConfiguration runtimeConfiguration) {
    this.runtimeConfiguration = runtimeConfiguration;
  }

  @Override
  public String getKeyStoreType() {
    return configuration.getKeyStoreType();
  }

  @Override
  public String getKeyStoreAbsolutePath() {
    // The path is derived per subscriber, so a new runtime configuration can point to a different
    // keystore file.
    return configuration.getKeyStoreAbsolutePath(runtimeConfiguration.getSubscriberGuid());
  }

  @Override
  public char[] getKeyStorePassword() {
    // toCharArray returns a fresh array on each call, so callers may clear it without affecting
    // later calls.
    return configuration.getPrivateKeyStorePassword().toCharArray();

  }

  @Override
  public String getPrincipal() {
    if (runtimeConfiguration == null) {
      // Player must set its latest information into runtimeConfiguration before this call 
      throw new RuntimeException("RuntimeConfiguration not set!");
    }
    
    if (isRemoteEAI()) {
      // On remote EAI, the Principal is the MDN.
      return configuration.getMdn();
    } else {
      return runtimeConfiguration.getSubscriberGuid();
    }
  }

  @Override
  public char[] getPrivateKeyPassword() {
    return configuration.getPrivateKeyPassword().toCharArray();
  }

  @Override
  public X509Certificate getTrustedCaCertificate() {
    return trustStoreHelper.getTrustedCaCertificate();
  }

  @Override
  public String getDeviceId() {
    if (runtimeConfiguration == null) {
      // Player must set its latest information into runtimeConfiguration before this call
      throw new RuntimeException("RuntimeConfiguration not set!");
    }
    // Same split as getPrincipal: with a null tenant id, the principal and the device id are both
    // the MDN.
    if (isRemoteEAI()) {
      return configuration.getMdn();
    } else {
      return runtimeConfiguration.getDeviceGuid();
    }
  }

  @Override
  public String getTenantId() {
    if (runtimeConfiguration == null) {
      // Player must set its latest information into runtimeConfiguration before this call
      throw new RuntimeException("RuntimeConfiguration not set!");
    }

    return runtimeConfiguration.getTenantId();
  }

  @Override
  public boolean requireTenantId() {
    // isRemoteEAI goes through getTenantId, so this also throws when no runtime configuration is
    // set.
    return !isRemoteEAI();
  }

  private boolean isRemoteEAI() {
    return getTenantId() == null;
  }
}
