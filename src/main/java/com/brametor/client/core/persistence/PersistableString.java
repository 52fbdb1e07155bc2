/*
 * Holds one string value with a numeric id and stores it encrypted with the context key, with no
 * JSON step. reconstruct decrypts the stored text straight back into the value.
 */
package com.brametor.client.core.persistence;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PersistableString  implements Persistable
{
  private static final Logger LOG = LoggerFactory.getLogger(PersistableString.class);
  
  private String value;
  
  private Long id;
  
  public PersistableString()
  {
    this.value = null;
  }
  /**
   * The primitive long is boxed into the Long id; the no-argument form leaves the id null.
   */
  public PersistableString(String value, long persistenceId)
  {
    this.value = value;
    this.id = persistenceId;
  }
  
  public String getValue()
  {
    return value;
  }
  
  public void setValue(String value)
  {
    this.value = value;
  }    

  @Override
  public void setPersistenceId(Long persistenceId)
  {
    this.id  = persistenceId;
    
  }

  
  @Override
  public Long getPersistenceId()
  {
    return this.id;
  }

  @Override
  public String getPersistableString(PersistableContext transientContext)
  {

    String persistableString = value;
    
    // The plain value is logged at debug level before it is encrypted.
    LOG.debug("getPersistableString: {}", persistableString);
    
    try {
        return Encrypter.encrypt(persistableString, transientContext.getEncryptionKey());
    } catch (Exception e) {
        // On failure the stack trace is printed and null is returned.
        e.printStackTrace();
    }
    return null;
  }

  @Override
  public void reconstruct(String persistableString,PersistableContext transientContext) throws Exception
  {
      
      // A failed decrypt throws before the assignment below, so the previous value is kept.
      persistableString = Encrypter.decrypt( persistableString, transientContext.getEncryptionKey() );
      
      LOG.debug( "reconstruct: {}", persistableString );

      this.value = persistableString;
  }
  
  @Override
  public int getVersion()
  {
      return 0;
  }

}
