/*
 * Wraps a protobuf ContactInfo holding a contact name, an mdn value and two permission flags for
 * SMS and voice. Each getter returns null when its field is unset. Objects are made from a message
 * (through the Builder or directly) or from a stored blob with a persistence context; only the
 * message path calls initializeSerializedMesssage. The Builder clears a field when given null, so
 * after building an unset flag stays distinct from false.
 */
package com.brametor.client.core.model.parentalcontrol;

import com.brametor.client.core.model.ClientBaseMessage;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.parentalControl.ParentalControlModel.ContactInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ClientContactInfo extends ClientBaseMessage<ContactInfo> {


    /**
     * Declares no IOException because initializeInternal has no nested messages to wrap.
     */
    public ClientContactInfo(byte[] blob, PersistableContext context) {
        super(blob, context);
        initializeInternal();
    }

    public ClientContactInfo(ContactInfo msg) throws IOException{
        super(msg);
        this.wrappedMessage = msg;
        initializeInternal();
        initializeSerializedMesssage();

    }

    @Override
    protected ContactInfo parseMessage() throws IOException {
        // Reads one length-prefixed ContactInfo from serializedMessage; an empty array gives null
        // rather than an exception, as parseDelimitedFrom does.
        return ContactInfo.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }

    private void initializeInternal() {

    }

    public String getContactName() {
        String result = null;
        if (this.wrappedMessage.hasContactName()) {
            result = this.wrappedMessage.getContactName();
        }
        return result;
    }

    /**
     * Returned exactly as stored, with no formatting or validation applied.
     */
    public String getMdn() {
        String result = null;
        if (this.wrappedMessage.hasMdn()) {
            result = this.wrappedMessage.getMdn();
        }
        return result;
    }

    /**
     * Three-valued: null when unset, otherwise the stored true or false, so callers deciding
     * whether SMS is allowed must choose how to treat null.
     */
    public Boolean getAllowSms() {
        Boolean result = null;
        if (this.wrappedMessage.hasAllowSms()) {
            result = this.wrappedMessage.getAllowSms();
        }
        return result;
    }

    public Boolean getAllowVoice() {
        Boolean result = null;
        if (this.wrappedMessage.hasAllowVoice()) {
            result = this.wrappedMessage.getAllowVoice();
        }
        return result;
    }

    public static class Builder {
        private ContactInfo.Builder baseBuilder = ContactInfo.newBuilder();

        public Builder() {
        }

        public Builder setContactName(String contactName) {
            if (contactName == null) {
                this.baseBuilder.clearContactName();
            } else {
                this.baseBuilder.setContactName(contactName);
            }
            return this;
        }

        public Builder setMdn(String mdn) {
            if (mdn == null) {
                this.baseBuilder.clearMdn();
            } else {
                this.baseBuilder.setMdn(mdn);
            }
            return this;
        }

        public Builder setAllowSms(Boolean allowSms) {
            if (allowSms == null) {
                this.baseBuilder.clearAllowSms();
            } else {
                this.baseBuilder.setAllowSms(allowSms);
            }
            return this;
        }

        public Builder setAllowVoice(Boolean allowVoice) {
            if (allowVoice == null) {
                this.baseBuilder.clearAllowVoice();
            } else {
                this.baseBuilder.setAllowVoice(allowVoice);
            }
            return this;
        }

        public ClientContactInfo build() {
            // An IOException while wrapping makes build return null instead of passing the
            // exception on.
            try {
                return new ClientContactInfo(baseBuilder.build());
            } catch (IOException ioe) {
                return null;
            }
        }
    }
}
