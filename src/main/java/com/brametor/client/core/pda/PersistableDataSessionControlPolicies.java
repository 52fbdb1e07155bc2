package com.brametor.client.core.pda;

import com.brametor.client.core.persistence.Encrypter;
import com.brametor.client.core.persistence.Persistable;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.partner.PartnerModel;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.net.util.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Persistable wrapper for DataSessionControlPolicies. The stored string is the protobuf bytes,
 * Base64-encoded, then encrypted with the context's key.
 */
public class PersistableDataSessionControlPolicies implements Persistable {
    /** The log. */
    private static final Logger LOG = LoggerFactory.getLogger(PersistableDataSessionControlPolicies.class);

    /** Persistable policies */
    private PartnerModel.DataSessionControlPolicies dataSessionControlPolicies;

    /**  Persisted policies ID */
    private Long id;

    public PartnerModel.DataSessionControlPolicies getDataSessionControlPolicies() {
        return dataSessionControlPolicies;
    }

    
    /**
     * Instantiates a new persistable data session control policies wrapper. No arg constructor required for deserialisation
     */
    public PersistableDataSessionControlPolicies() {
        //  No arg constructor required for deserialisation
    }

    /**
     * Instantiates a new persistable data session control policies object. Saves supplied policies and persist ID.
     * 
     * @param policies the data session control policies
     * @param persistableChargingPolicyId the persistence ID
     */
    public PersistableDataSessionControlPolicies(PartnerModel.DataSessionControlPolicies policies, Long persistableChargingPolicyId) {
        this.dataSessionControlPolicies = policies;
        this.id = persistableChargingPolicyId;
    }

    /* (non-Javadoc)
     * @see com.brametor.client.core.persistence.Persistable#getPersistableString(com.brametor.client.core.persistence.PersistableContext)
     */
    @Override
    public String getPersistableString(PersistableContext newFormatConfig) {
        String persistableString = null;
        try {
            // Base64 turns the protobuf bytes into text for Encrypter.encrypt, so reconstruct must
            // undo these steps in reverse order.
            String byte64_bytes = Base64.encodeBase64String(dataSessionControlPolicies.toByteArray());
            persistableString = Encrypter.encrypt(byte64_bytes, newFormatConfig.getEncryptionKey());
        } catch (Exception e) {
            PersistableDataSessionControlPolicies.LOG.error("Failed to generate persistable data session control policies",
                    e);
        }
        return persistableString;
    }

    /* (non-Javadoc)
     * @see com.brametor.client.core.persistence.Persistable#reconstruct(java.lang.String,
     * com.brametor.client.core.persistence.PersistableContext)
     */
    @Override
    public void reconstruct(String persistableString, PersistableContext newFormatConfig) throws Exception {

        // Decrypt first, then Base64-decode, then parse. Exceptions reach the caller and leave the
        // current policies unchanged.
        String protoBytes = Encrypter.decrypt(persistableString, newFormatConfig.getEncryptionKey());
        this.dataSessionControlPolicies = PartnerModel.DataSessionControlPolicies.parseFrom(Base64.decodeBase64(protoBytes));
    
    }


    @Override
    public Long getPersistenceId() {
        return this.id;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    /* (non-Javadoc)
     * @see com.brametor.client.core.persistence.Persistable#setPersistenceId(java.lang.Long)
     */
    @Override
    public void setPersistenceId(Long id) {
        this.id = id;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object object) {
        // Reflection compares every non-transient field, including id, so equal policies under
        // different persistence IDs are not equal. hashCode uses the same fields.
        return EqualsBuilder.reflectionEquals(this, object, false);

    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this, false);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

}
