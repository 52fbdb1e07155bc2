/*
 * Base for client models that hold a protobuf message together with its length-delimited bytes.
 * Loading from bytes decrypts them with the context key when the subclass reports encryption, then
 * calls the subclass's parseMessage on the stored bytes; getPersistableByteArray reverses these
 * steps for saving. Equality and hashing use only the stored bytes, so a subclass built from a
 * message must call initializeSerializedMesssage or those bytes stay null.
 */
package com.brametor.client.core.model;

import com.google.protobuf.MessageLite;
import com.brametor.client.core.persistence.Encrypter;
import com.brametor.client.core.persistence.PersistableByteArray;
import com.brametor.client.core.persistence.PersistableContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base wrapper class for all protocol buffer models on the server, this contains
 * some useful methods that simply to the model implementations
 */
public abstract class ClientBaseMessage<T extends MessageLite> implements PersistableByteArray {
    private static final Logger LOG = LoggerFactory.getLogger(ClientBaseMessage.class);
    protected T wrappedMessage;

    protected byte[] serializedMessage;

    public ClientBaseMessage(byte[] serializedMessage, PersistableContext context) {
        try {
        	// isEncrypted is called from the constructor, so a subclass override runs before that
        	// subclass's own fields are initialized; the overrides here only return constants.
        	if (isEncrypted() && context != null) {
        		try {
        			// Null or empty input skips decryption and is kept as it is.
        			if (serializedMessage != null && serializedMessage.length > 0) {
        				this.serializedMessage = Encrypter.decryptToByteArray(serializedMessage, context.getEncryptionKey());
        			} else {
        				this.serializedMessage = serializedMessage;
        			}
        		} catch (Exception ex) {
        			// Falling back to the raw bytes lets data saved without encryption still load.
        			LOG.debug("Failed to decrypt, assuming stored unencrypted");
        			this.serializedMessage = serializedMessage;
        		}
        	} else {
        		this.serializedMessage = serializedMessage;
        	}
        	// parseMessage reads this.serializedMessage, so that field has to be assigned above
        	// before this call.
        	wrappedMessage = parseMessage();
        } catch (Exception ex) {
            // A failure here is only logged, which leaves wrappedMessage null.
            LOG.debug("Exception parsing message ", ex);
        }
    }

	@Override
	public byte[] getPersistableByteArray(PersistableContext context) {
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        try {
		    // Serializes from the message rather than from serializedMessage, so the output
		    // reflects the current wrapped object.
		    wrappedMessage.writeDelimitedTo(bOut);
            // With a null context the bytes are returned unencrypted, even when isEncrypted is
            // true.
            if (isEncrypted() && context != null) {
                return Encrypter.encryptFromByteArray(bOut.toByteArray(), context.getEncryptionKey());
            } else {
                return bOut.toByteArray();
            }
        } catch (Exception e) {
			LOG.error("Error serializing ClientBaseMessage", e);
            return null;
        }
	}

    protected abstract T parseMessage() throws IOException;

    public ClientBaseMessage(T wrappedMessage) {
        this.wrappedMessage = wrappedMessage;
    }

    public void writeDelimitedTo(OutputStream out) throws IOException {
        this.wrappedMessage.writeDelimitedTo(out);
    }

    protected void initializeSerializedMesssage() throws IOException {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        this.wrappedMessage.writeDelimitedTo(bOut);
        serializedMessage = bOut.toByteArray();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj.getClass() != getClass()) {
            return false;
        } else {
            ClientBaseMessage rhs = (ClientBaseMessage)obj;
            return Arrays.equals(serializedMessage, rhs.serializedMessage);
        }
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.serializedMessage);
    }

    public T getWrappedMessage() {
        return wrappedMessage;
    }

    public byte[] getSerializedMessage() {
        return serializedMessage;
    }

    /**
     * If the client model does not need to read/write directly to its
     * persistent store it will simply return null.
     */
    @Override
    public String getPersistenceId() {
        return null;
    }

    public boolean isEncrypted() {
    	return true;
    }

}
