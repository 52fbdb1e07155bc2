/*
 * Wraps an Invoices object with a numeric id and stores it as encrypted JSON. getPersistableString
 * serializes with the context's mapper and then encrypts with the context key. reconstruct
 * decrypts and then parses. Only the invoices go into the stored text.
 */
package com.brametor.client.core.persistence;

import com.lanvelia.op.api.schema.Invoices;

import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PersistableTransactionInvoicesHistory implements Persistable
{
  private static final Logger LOG = LoggerFactory.getLogger(PersistableTransactionInvoicesHistory.class);

  private Invoices invoices;

  private Long id;

  public PersistableTransactionInvoicesHistory() {
    // The id starts at 0 here rather than null.
    id = 0L;
  }

  public PersistableTransactionInvoicesHistory(Long id, Invoices invoices)
  {
    this.id = id;
    this.invoices = invoices;
  }

  public Invoices getInvoices()
  {
    return invoices;
  }

  public void setInvoices(Invoices invoices)
  {
    this.invoices = invoices;
  }

  @Override
  public Long getPersistenceId()
  {
    return id;
  }

  @Override
  public void setPersistenceId(Long persistenceId)
  {
    this.id = persistenceId;
  }

  @Override
  public String getPersistableString(PersistableContext transientContext)
  {
    try
    {
      ObjectMapper writer = transientContext.getJsonObjectMapper();
      String persistableString = writer.writeValueAsString(invoices);

      return Encrypter.encrypt(persistableString, transientContext.getEncryptionKey());
    }
    catch (Exception e)
    {
      // The failure is logged and null is returned instead of an exception.
      LOG.error("Error serializing PersistableServicePlanHistoryList to JSON", e);
    }
    return null;
  }

  @Override
  public void reconstruct(String persistableString, PersistableContext transientContext) throws Exception
  {
    // A decryption failure reaches the caller without the log below, which covers only parse
    // failures.
    persistableString = Encrypter.decrypt(persistableString, transientContext.getEncryptionKey());
    ObjectMapper reader = transientContext.getJsonObjectMapper();

    try {
        invoices = reader.readValue(persistableString, Invoices.class);
    } catch (Exception e) {
        LOG.error("Failed to reconstruct transaction history", e);
        // Rethrowing after logging lets the caller still see the failure, while invoices keeps its
        // previous value.
        throw e;
    }
  }

  @Override
  public int getVersion()
  {
    return 0;
  }
}
