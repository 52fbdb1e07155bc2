/*
 * Holds a list of ClientCategory objects and stores it as one encrypted JSON array.
 * getPersistableString serializes the list with the context's mapper and encrypts it. reconstruct
 * decrypts and parses the text, replacing the held list. The persistence id is fixed at 0 and
 * setPersistenceId ignores its argument, so every instance reports the same id.
 */
package com.brametor.client.core.persistence;

import com.brametor.client.core.op.model.ClientCategory;

import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PersistableReplaceableCategoryList implements Persistable
{
  private static final Logger LOG = LoggerFactory.getLogger(PersistableReplaceableCategoryList.class);

  private List<ClientCategory> categoryList;

  public PersistableReplaceableCategoryList()
  {
    categoryList = null;
  }

  public PersistableReplaceableCategoryList( List<ClientCategory> categories )
  {
    categoryList = categories;
  }

  public List<ClientCategory> getCategoryList()
  {
    return categoryList;
  }

  public void setCategoryList( List<ClientCategory> categories )
  {
    categoryList = categories;
  }

  @Override
  public Long getPersistenceId()
  {
    return 0L;
  }

  @Override
  public void setPersistenceId(Long persistenceId)
  {
  }

  @Override
  public String getPersistableString(PersistableContext context)
  {
    try
    {
      ObjectMapper writer = context.getJsonObjectMapper();
      // A null list is written as JSON null and reads back as a null list.
      String persistableString = writer.writeValueAsString(categoryList);

      LOG.debug("getPersistableString: {}", persistableString);
      return Encrypter.encrypt(persistableString, context.getEncryptionKey());
    }
    catch (Exception e)
    {
      // The failure is logged and null is returned instead of an exception.
      LOG.error("Error serializing PersistableReplaceableCategories to JSON", e);
    }
    return null;
  }

  @Override
  public void reconstruct(String persistableString, PersistableContext context) throws Exception
  {
    // A decryption or parse failure reaches the caller and leaves the current list unchanged.
    persistableString = Encrypter.decrypt(persistableString, context.getEncryptionKey());
    LOG.debug("reconstruct: {}", persistableString);
    ObjectMapper reader = context.getJsonObjectMapper();

    // The TypeReference keeps the element type, so the array elements become ClientCategory
    // objects.
    TypeReference<List<ClientCategory>> typeRef = new TypeReference<List<ClientCategory>>() {};
    categoryList = reader.readValue(persistableString, typeRef);
  }

  @Override
  public int getVersion()
  {
    return 0;
  }

}
