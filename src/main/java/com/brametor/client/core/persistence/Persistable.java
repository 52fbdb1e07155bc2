package com.brametor.client.core.persistence;

/**
 * An entity stored as a single string under a Long id. getPersistableString and reconstruct must
 * round-trip each other.
 */
public interface Persistable {
    
    // Returns the onl long that this Persitable uses.  For singletons this is
    // a constant.  For collection instance this is a unique key ID.
    public Long getPersistenceId();
    
    // This method allows an entity to specify the Long Id that can be used to
    // "save" it.  In the case of singleton entities from the map this is a 
    // hardcoded constant.
    public void setPersistenceId(Long id);
    
    // This method should return a String that can be used with the 
    // reconstruct method below to reload this entity.
    public String getPersistableString(PersistableContext context);
    
    // This method should reconstitute this entity from the String supplied by
    // the getPersistableString method.
    public void reconstruct(String persistableState, PersistableContext context) throws Exception;
    
    // Specifies the current version of this Persistable
    public int getVersion();
}
