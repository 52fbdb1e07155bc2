/*
 * Supplies the JSON mapper and AES key that Persistables use to store state.
 */
package com.brametor.client.core.persistence;

import org.codehaus.jackson.map.ObjectMapper;

public interface PersistableContext {
    
    public ObjectMapper getJsonObjectMapper();    
    
    public byte[] getEncryptionKey();

}
