package com.brametor.client.core.persistence;

/**
 * Entity saved as raw bytes under a String id.
 */
public interface PersistableByteArray {
    
    // Returns the String id under which this PersistableByteArray is saved.
    public String getPersistenceId();
    
    // This method should return a byteArray that can be used to reload
    // this entity.
    public byte[] getPersistableByteArray(PersistableContext context);
    

}
