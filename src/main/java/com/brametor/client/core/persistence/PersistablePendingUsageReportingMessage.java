/*
 * Wraps one PendingUsageReportingMessage with a numeric id so it can be stored as text.
 * getPersistableString turns the message into JSON with the context's ObjectMapper and then
 * encrypts it with the context key. reconstruct undoes these two steps in reverse order, so the
 * same mapper and key must be used both ways for the round trip to work. Only the message goes
 * into the stored text; the id is set and read apart from it.
 */
package com.brametor.client.core.persistence;

import com.brametor.client.core.charging.PendingUsageReportingMessage;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PersistablePendingUsageReportingMessage  implements Persistable
{
  private static final Logger LOG = LoggerFactory.getLogger(PersistablePendingUsageReportingMessage.class);

  private PendingUsageReportingMessage pendingUsageReportingMessage;

  private Long id;

  /**
   * The no-argument form leaves both fields null; reconstruct fills the message and
   * setPersistenceId fills the id.
   */
  public PersistablePendingUsageReportingMessage()
  {
  }

  public PersistablePendingUsageReportingMessage(PendingUsageReportingMessage pendingUsageReportingMessage, Long id)
  {
    this.pendingUsageReportingMessage = pendingUsageReportingMessage;
    this.id = id;
  }

  @Override
  public Long getPersistenceId()
  {
    return id;
  }

  @Override
  public void setPersistenceId(Long id)
  {
    this.id = id;
  }

  public PendingUsageReportingMessage getPendingUsageReportingMessage()
  {
    return pendingUsageReportingMessage;
  }

  @Override
  public String getPersistableString(PersistableContext context)
  {
    try
    {
      ObjectMapper mapper = context.getJsonObjectMapper();
      String json = mapper.writeValueAsString(pendingUsageReportingMessage);
      return Encrypter.encrypt(json, context.getEncryptionKey());
    }
    catch (Exception e)
    {
      // Any failure while serializing or encrypting is logged, and the method returns null instead
      // of throwing.
      LOG.error("Error serializing usage reporting message to JSON", e);
    }
    return null;
  }

  @Override
  public void reconstruct(String persistableString, PersistableContext context) throws Exception
  {
    // Decryption must come before parsing because the stored text is encrypted JSON. A failure in
    // either step reaches the caller and leaves the previous message in place. The id is not
    // touched here.
    persistableString = Encrypter.decrypt(persistableString, context.getEncryptionKey());

    //Read the message from the json string
    ObjectMapper jsonMapper = context.getJsonObjectMapper();
    this.pendingUsageReportingMessage = jsonMapper.readValue(persistableString, PendingUsageReportingMessage.class);
  }

  @Override
  public boolean equals(Object o) {
    // The false argument leaves transient fields out, so both the id and the message decide
    // equality; hashCode uses the same fields, which keeps the two consistent.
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
