/*
 * Stores a single SMS key encrypted with the persistence context's key under the fixed persistence
 * id 1. A failed encryption is logged and yields null, while a failed decryption propagates out of
 * reconstruct.
 */
package com.brametor.client.core.initialization;

import com.brametor.client.core.persistence.Encrypter;
import com.brametor.client.core.persistence.Persistable;
import com.brametor.client.core.persistence.PersistableContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PersistableSmsKey implements Persistable {
    private static final Logger LOG = LoggerFactory.getLogger(PersistableSmsKey.class);
    /**
     * Null until it is set or restored from storage.
     */
    String smsKey = null;

    @Override
    public Long getPersistenceId() {
        return 1L;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public String getPersistableString(PersistableContext context) {
        try {
            return Encrypter.encrypt(this.smsKey, context.getEncryptionKey());
        } catch (Exception e) {
            LOG.error("Error encrypting smsKey", e);
            return null;
        }
    }

    @Override
    public void reconstruct(String persistedString, PersistableContext context) throws Exception {
        // The field is assigned only after decryption succeeds, so a failure leaves the previous
        // key in place.
        final String decoded = Encrypter.decrypt(persistedString, context.getEncryptionKey());
        // The log line leaves out the key value itself.
        LOG.debug("reconstruct: smsKey restored");
        this.smsKey = decoded;
    }

    @Override
    public void setPersistenceId(Long id) {
        // Single instance id is always set to 1L
    }

    public String getSmsKey() {
        return smsKey;
    }

    public void setSmsKey(String code) {
        this.smsKey = code;
    }
}
