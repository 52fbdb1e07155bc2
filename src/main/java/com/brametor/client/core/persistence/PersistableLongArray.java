/*
 * Stores a list of Long values as a plain, unencrypted JSON array under an id the caller assigns;
 * reconstruct replaces the list with a freshly read ArrayList.
 */
package com.brametor.client.core.persistence;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PersistableLongArray  implements Persistable{
    
    private static final Logger LOG = LoggerFactory.getLogger(PersistableLongArray.class);

    private List<Long> longset;
    
    
    private Long id;
    
    public PersistableLongArray() {
        
    }
    
    /**
     * The primitive id is boxed into the Long field; the no-argument constructor leaves both the
     * list and the id null.
     */
    public PersistableLongArray(List<Long> longset, long id) {
        this.longset = longset;
        this.id = id;
    }
    
    public List<Long> getLongs() {
        return longset;
    }
    
    public void setLongs(List<Long> longset) {
        this.longset = longset;
    }

    @Override
    public void setPersistenceId(Long id) {
        this.id = id;        
    }

    @Override
    public Long getPersistenceId() {
       return this.id;
    }

    @Override
    public String getPersistableString(PersistableContext context) {
        String jsonStr = null;
        try {
            // A list of 1, 2 and 3 becomes "[1,2,3]" and a null list becomes "null"; on a
            // serialization error the error is logged and null is returned instead of throwing.
            jsonStr =  context.getJsonObjectMapper().writeValueAsString(longset);
        } catch (IOException e) {
            LOG.error("Error serializing PersistableLongArray to JSON", e);
        }         
        LOG.debug("persist with value: {}", jsonStr);
        return jsonStr;      
    }

    @Override
    public void reconstruct(String persistableState, PersistableContext context) throws Exception {
        LOG.debug("reconstucting with: {}", persistableState);
        // Any JSON array of integers is read back as an ArrayList<Long>; malformed input throws to
        // the caller.
        longset =  context.getJsonObjectMapper().readValue(persistableState, new TypeReference<ArrayList<Long>>() {});                     
    }

    @Override
    public int getVersion() {
        return 0;
    }

}
