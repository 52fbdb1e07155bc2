/*
 * Persists the dialog history list as one record. The list is written to JSON with the context's
 * mapper and then encrypted with the context's key. reconstruct decrypts, parses and replaces the
 * list.
 */
package com.brametor.client.core.notification;

import com.brametor.client.core.persistence.Encrypter;
import com.brametor.client.core.persistence.Persistable;
import com.brametor.client.core.persistence.PersistableContext;

import java.util.ArrayList;

import org.codehaus.jackson.type.TypeReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PersistableDialogs implements Persistable {

  /**
   * setPersistenceId has an empty body, so this record always keeps id 1.
   */
  public static final long PERSISTENCE_ID = 1;
  private static final Logger LOG = LoggerFactory.getLogger(PersistableDialogs.class);
  private ArrayList<DialogHistoryItem> history = new ArrayList<DialogHistoryItem>();
  
  @Override
  public Long getPersistenceId() {
    return Long.valueOf(PERSISTENCE_ID);
  }

  @Override
  public int getVersion() {
    return 0;
  }

  @Override
  public String getPersistableString(PersistableContext context) {
    LOG.debug("getPersistableString start");
    // Any failure in serialization or encryption is logged and returns null instead of throwing.
    try {
      String s = context.getJsonObjectMapper().writeValueAsString(history);
      
      LOG.debug("getPersistableString: {}", s);
      
      return Encrypter.encrypt(s, context.getEncryptionKey());
    }
    catch (Exception e) {
      LOG.error("Error serializing notificationHistoryList to JSON", e);
    }
    
    return null;
  }
  
  @Override
  public void reconstruct(String reconstructionStr, PersistableContext context) throws Exception {
    // Throws on bad input, unlike getPersistableString; because history is assigned last, a
    // failure leaves the previous list in place.
    String s = Encrypter.decrypt(reconstructionStr, context.getEncryptionKey());
    
    LOG.debug("reconstruct: {}", s);
    
    history = context.getJsonObjectMapper().readValue(s, new TypeReference<ArrayList<DialogHistoryItem>>() {});
  }

  @Override
  public void setPersistenceId(Long persistenceId) {
    
  }

  /**
   * Returns the live list, not a copy, so items callers add are what the next getPersistableString
   * writes.
   */
  public ArrayList<DialogHistoryItem> getHistory() {
      return history;
  }

  public void setHistory(ArrayList<DialogHistoryItem> history) {
      this.history = history;
  }
}
