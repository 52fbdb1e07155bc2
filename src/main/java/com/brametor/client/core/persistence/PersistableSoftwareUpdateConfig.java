/*
 * Keeps the date a manifest was received and stores it as plain JSON under the fixed id 0, with no
 * encryption step. reconstruct reads the same JSON back with the context's mapper, so the two
 * methods must agree on format. setPersistenceId ignores its argument.
 */
package com.brametor.client.core.persistence;

import java.util.Date;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PersistableSoftwareUpdateConfig implements Persistable {

  private static final Logger LOG = LoggerFactory.getLogger(PersistableSoftwareUpdateConfig.class);

  /**
   * Null until it is set or reconstructed; a null date is written as JSON null.
   */
  Date manifestReceivedDate = null;

  public Date getManifestReceivedDate() {
    return manifestReceivedDate;
  }

  public void setManifestReceivedDate(Date manifestReceivedDate) {
    this.manifestReceivedDate = manifestReceivedDate;
  }

  @Override
  public Long getPersistenceId() {
    return 0L;
  }

  @Override
  public void setPersistenceId(Long persistenceId) {

  }

  @Override
  public String getPersistableString(PersistableContext context) {

    try {
      ObjectMapper writer = context.getJsonObjectMapper();
      // The date is written in whatever form the context's mapper is configured to use for dates.
      return writer.writeValueAsString(manifestReceivedDate);
    } catch (Exception e) {
      // The failure is logged and null is returned instead of an exception.
      LOG.error("Error serializing SoftwareUpdateConfig to JSON", e);
    }
    return null;
  }

  @Override
  public int getVersion() {
    return 0;
  }

  @Override
  public void reconstruct(String persistableString, PersistableContext context) throws Exception {
    ObjectMapper reader = context.getJsonObjectMapper();
    TypeReference<Date> typeRef = new TypeReference<Date>() {};
    // Because nothing is decrypted here, the stored text must be the plain JSON written above.
    this.manifestReceivedDate = reader.readValue(persistableString, typeRef);
  }
}
