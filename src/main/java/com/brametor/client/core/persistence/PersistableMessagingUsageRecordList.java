/*
 * Stores a list of SMS usage records as JSON that Encrypter then AES-GCM encrypts and Base64
 * encodes with the context key; reconstruct decrypts with the same key and reads the JSON back
 * into a list. The list is set only by the constructor or reconstruct, and the id by the
 * constructor or setPersistenceId.
 */
package com.brametor.client.core.persistence;

import com.brametor.client.core.charging.ClientSMSUsageRecord;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.type.TypeReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PersistableMessagingUsageRecordList implements Persistable    {
    
    private static final Logger LOG = LoggerFactory.getLogger(PersistableMessagingUsageRecordList.class);
    
    private List<ClientSMSUsageRecord> usageRecordList;   
    
    private Long id;
    
    public PersistableMessagingUsageRecordList() {
        
    }
    
    public PersistableMessagingUsageRecordList(List<ClientSMSUsageRecord> usageRecordList, Long id) {
       this.usageRecordList = usageRecordList;
       this.id = id;        
    }
   
    @Override
    public Long getPersistenceId() {
        return id;
    }
    
    @Override
    public void setPersistenceId(Long id) {
        this.id = id;
    }
    
    public List<ClientSMSUsageRecord> getUsageRecordList() {
        return usageRecordList;
    }
    
    //----------------------------------------------------------------------    

    @Override
    public String getPersistableString(PersistableContext context) {
        String serializedList = null;
        try {
            String rawPersistableString =  context.getJsonObjectMapper().writeValueAsString(usageRecordList);
            // Any failure in serializing or encrypting is logged and yields null rather than an
            // exception.
            serializedList = Encrypter.encrypt(rawPersistableString, context.getEncryptionKey());
        } catch (Exception e) {
            LOG.error("Error serializing usage record list to JSON", e);
        }       
        return serializedList;
    }

    @Override
    public void reconstruct(String persistableState, PersistableContext context) throws Exception {
        // Throws if the key differs from the one used to store the string or the stored text was
        // altered, since the GCM tag check then fails.
        String jsonEncodedList = Encrypter.decrypt(persistableState, context.getEncryptionKey());
        usageRecordList =  context.getJsonObjectMapper().readValue(jsonEncodedList, new TypeReference<List<ClientSMSUsageRecord>>() {});                     
    }
    
    @Override
    public boolean equals(Object obj) {
        // Compares the id and the record list by reflection; the static logger is ignored.
        return EqualsBuilder.reflectionEquals(this, obj, false);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields, so the hash changes whenever the list contents change.
        return HashCodeBuilder.reflectionHashCode(this, false);
    }
    

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int getVersion() {
        return 0;
    }
    

}
