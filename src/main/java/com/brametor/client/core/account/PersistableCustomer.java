/*
 * Wraps one Customer so the persistence layer can store and restore it. On save, the customer is
 * serialized to JSON with the context's object mapper and then encrypted with the context's key.
 * On restore, the same steps run in reverse: decrypt, then parse. The persistence id is fixed, so
 * only one record of this kind is addressed.
 */
package com.brametor.client.core.account;

import com.lanvelia.op.api.schema.Customer;
import com.brametor.client.core.persistence.Encrypter;
import com.brametor.client.core.persistence.Persistable;
import com.brametor.client.core.persistence.PersistableContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PersistableCustomer implements Persistable {

    public static final long ID = 1L;

    private static final Logger LOG = LoggerFactory.getLogger(PersistableCustomer.class);

    private Customer customer;

    public PersistableCustomer() {
    }

    public PersistableCustomer(Customer customer) {
        this.customer = customer;
    }

    @Override
    public Long getPersistenceId() {
        // Returns the fixed id no matter what is passed in, because setPersistenceId discards its
        // argument.
        return 1L;
    }

    @Override
    public void setPersistenceId(Long id) {
    }

    @Override
    public String getPersistableString(PersistableContext context) {
        try {
            return Encrypter.encrypt(
                    context.getJsonObjectMapper().writeValueAsString(customer),
                    context.getEncryptionKey());
        } catch (Exception ex) {
            // Any serialization or encryption failure is only logged, and the caller then receives
            // null instead of a persisted string.
            LOG.error("Error persisting", ex);
        }
        return null;
    }

    @Override
    public void reconstruct(String persistedString, PersistableContext context) throws Exception {
        // Decryption must come before parsing because the stored string is encrypted JSON;
        // failures here propagate to the caller instead of being logged.
        persistedString = Encrypter.decrypt(persistedString, context.getEncryptionKey());
        customer = context.getJsonObjectMapper().readValue(persistedString, Customer.class);
    }

    @Override
    public int getVersion() {
        return 0;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }
}
