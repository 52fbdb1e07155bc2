/*
 * Stores a RuntimeConfiguration through the Persistable interface as JSON run through Encrypter
 * with the context key, under an id that starts at 1. getPersistableString writes the config with
 * the context's Jackson mapper and then encrypts it. reconstruct decrypts and parses the string
 * back, replacing the held config. The annotations on RuntimeConfiguration decide which of its
 * fields reach the JSON.
 */
package com.brametor.client.core.config;

import com.brametor.client.core.persistence.Encrypter;
import com.brametor.client.core.persistence.Persistable;
import com.brametor.client.core.persistence.PersistableContext;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PersistableRuntimeConfiguration implements Persistable {
  
  public static final Long CONFIGURATION_ID = 1L;
  
  private static final Logger LOG = LoggerFactory.getLogger(PersistableRuntimeConfiguration.class);
  
  private Long id = CONFIGURATION_ID;

  /**
   * The field is package-private, so classes in this package can read or replace it directly
   * without going through the constructor or getter.
   */
  RuntimeConfiguration config;
  
  /**
   * Leaves config null until reconstruct assigns it.
   */
  public PersistableRuntimeConfiguration() {
    init();
  }
  
  public PersistableRuntimeConfiguration(RuntimeConfiguration config) {
    this.config = config;
  }

  
  
  /**
   * @return the config
   */
  public RuntimeConfiguration getConfig() {
    return config;
  }

  @Override
  public Long getPersistenceId() {
    return id;
  }

  @Override
  public int getVersion() {
    return 0;
  }

  @Override
  public String getPersistableString(PersistableContext persistableContext) {
    ObjectMapper mapper = persistableContext.getJsonObjectMapper();
    try {
      return Encrypter.encrypt(mapper.writeValueAsString(config), persistableContext.getEncryptionKey());
    } catch (Exception e) {
      // A failure is logged and becomes a null return, so callers must check for null rather than
      // catch an exception.
      LOG.error("Failed to generate persistable runtime configuration", e);
    }
    return null;
  }

  @Override
  public void reconstruct(String persistentString, PersistableContext persistableContext) throws Exception {
    // Exceptions from decryption or parsing are thrown on to the caller, and config keeps its
    // previous value.
    String json = Encrypter.decrypt(persistentString, persistableContext.getEncryptionKey());
    this.config = persistableContext.getJsonObjectMapper().readValue(json, RuntimeConfiguration.class);
  }

  @Override
  public void setPersistenceId(Long key) {
    this.id = key;
  }

  private void init() {
  }
  
    
    @Override
  public boolean equals(Object o) {
    return EqualsBuilder.reflectionEquals(this, o, false);
  }

  @Override
  public int hashCode() {
    return HashCodeBuilder.reflectionHashCode(this, false);
  }
  
  @Override
  public String toString() {
    return ToStringBuilder.reflectionToString(this);
  }
  
  

}
