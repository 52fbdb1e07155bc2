/*
 * Wraps one ClientCategory with a numeric id and stores it as encrypted JSON. getPersistableString
 * serializes the category with the context's mapper and encrypts the text with the context key.
 * reconstruct decrypts the text and parses it into a new ClientCategory. Only the category goes
 * into the stored text; the id is kept apart through getPersistenceId and setPersistenceId.
 * Equality, hash code and text form are computed by reflection over both fields.
 */
package com.brametor.client.core.persistence;

import com.brametor.client.core.op.model.ClientCategory;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PersistableServicePlanCatalog  implements Persistable
{
  private static final Logger LOG = LoggerFactory.getLogger(PersistableServicePlanCatalog.class);

  private ClientCategory category;

  /**
   * Returns the held category, which is null until the two-argument constructor or reconstruct
   * sets it.
   */
  public ClientCategory getServicePlanCatalog()
  {
    return this.category;
  }

  private Long id;

  public PersistableServicePlanCatalog()
  {
  }

  public PersistableServicePlanCatalog(ClientCategory catalog, Long id)
  {
    this.category = catalog;
    this.id = id;
  }

  @Override
  public Long getPersistenceId()
  {
    return this.id;
  }

  @Override
  public void setPersistenceId(Long persistenceId)
  {
    this.id = persistenceId;
  }

  @Override
  public String getPersistableString(PersistableContext context)
  {
    try
    {
      ObjectMapper writer = context.getJsonObjectMapper();
      String persistableString = writer.writeValueAsString(this.category);

      LOG.debug("ServicePlanGroup: getPersistableString: {}", persistableString);
      // Serializing comes before encrypting, matching the decrypt-then-parse order in reconstruct.
      return Encrypter.encrypt(persistableString, context.getEncryptionKey());
    }
    catch (Exception e)
    {
      // The failure is logged and null is returned instead of an exception.
      LOG.error("Error serializing ServicePlanGroup to JSON", e);
    }
    return null;
  }

  @Override
  public void reconstruct(String persistableString, PersistableContext context) throws Exception
  {
    // A failure in decryption or parsing reaches the caller and leaves the previous category in
    // place.
    persistableString = Encrypter.decrypt(persistableString, context.getEncryptionKey());
    LOG.debug("reconstruct: {}", persistableString);
    ObjectMapper reader = context.getJsonObjectMapper();

    this.category = reader.readValue(persistableString, ClientCategory.class);
  }

  @Override
  public boolean equals(Object o) {
    // Non-transient fields, here the category and the id, decide equality; hashCode uses the same
    // fields, so the two stay consistent.
    return EqualsBuilder.reflectionEquals(this, o, false);
  } // end of method: equals.

  @Override
  public int hashCode() {
    return HashCodeBuilder.reflectionHashCode(this, false);
  } // end of method: hashCode.

  @Override
  public String toString() {
    return ToStringBuilder.reflectionToString(this);
  }

  @Override
  public int getVersion()
  {
    return 0;
  }

}
