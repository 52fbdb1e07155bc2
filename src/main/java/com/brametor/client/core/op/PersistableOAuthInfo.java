/*
 * Wraps an OAuthInfo so the persistence layer can store it under a numeric id.
 * getPersistableString turns the OAuthInfo into JSON with the context's object mapper, then
 * encrypts that text with the context's key. reconstruct runs the same steps in reverse,
 * decrypting and parsing back into the held OAuthInfo. The id is not inside the stored string, so
 * it must be set on its own, by the constructor or setPersistenceId. Equality, hash code and
 * toString are built by reflection over both fields.
 */
package com.brametor.client.core.op;

import com.brametor.client.core.op.rest.OAuthInfo;
import com.brametor.client.core.persistence.Encrypter;
import com.brametor.client.core.persistence.Persistable;
import com.brametor.client.core.persistence.PersistableContext;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Jackson is set to see only fields, not accessors, if an instance of this class is itself mapped;
 * the stored string maps just the inner OAuthInfo.
 */
@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY, 
        setterVisibility = JsonAutoDetect.Visibility.NONE, 
        getterVisibility = JsonAutoDetect.Visibility.NONE, 
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class PersistableOAuthInfo implements Persistable {
    /**
     * Fixed id values a caller can pass as the persistence id, keeping the subscriber and user
     * credentials apart.
     */
    public static final long SUBSCRIBER_AUTH_ID = 1;
    public static final long USER_AUTH_ID = 0;

    private static final Logger LOG = LoggerFactory.getLogger(PersistableOAuthInfo.class);
    
    private OAuthInfo oauthInfo;
    /**
     * Persistence id; kept outside the encrypted string.
     */
    private Long id;
    
    /**
     * Default constructor for use with Jackson
     */
    public PersistableOAuthInfo() {
    }
    
    /**
     * Constructor to create the persistable object.
     * 
     * @param oauthInfo
     * @param id
     */
    public PersistableOAuthInfo(OAuthInfo oauthInfo, Long id) {
        this.oauthInfo = oauthInfo;
        this.id = id;
    }

    @Override
    public Long getPersistenceId() {
        return id;
    }

    @Override
    public String getPersistableString(PersistableContext context) {
        ObjectMapper objectMapper = context.getJsonObjectMapper();
        try {
            // Only the OAuthInfo is serialized; the id is left out.
            String str = objectMapper.writeValueAsString(oauthInfo);
            LOG.debug("getPersistableString");
            return Encrypter.encrypt(str, context
                    .getEncryptionKey());
        }
        catch (Exception e) {
            // Any failure in mapping or encrypting returns null instead of throwing, so callers
            // must handle a null string.
            LOG.error("Error serializing pub key to JSON", e);
            return null;
        }
    }

    @Override
    public void reconstruct(String persistableString, PersistableContext context) throws Exception {
        // Must use the same key as getPersistableString. A failure here or in parsing throws
        // before oauthInfo is assigned, so the old value stays.
        String objectAsString = Encrypter.decrypt(persistableString, context
                .getEncryptionKey());
        LOG.debug("reconstruct");
        oauthInfo = context.getJsonObjectMapper().readValue(objectAsString, OAuthInfo.class);
    }

    @Override
    public void setPersistenceId(Long persistenceId) {
        this.id=persistenceId;        
    }

    @Override
    public int getVersion() {
        // Always version 0.
        return 0;
    }

    public OAuthInfo getOAuthInfo() {
        return oauthInfo;
    }

    public void setOAuthInfo(OAuthInfo oauthInfo) {
        this.oauthInfo = oauthInfo;
    }

    @Override
    public boolean equals(Object obj) {
        // The false argument leaves out transient fields, so both oauthInfo and id are compared,
        // and OAuthInfo's own equals decides the first.
        return EqualsBuilder.reflectionEquals(this, obj, false);
    }

    @Override
    public int hashCode() {
        // Covers the same fields as equals, so equal objects hash alike.
        return HashCodeBuilder.reflectionHashCode(this, false);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

}
