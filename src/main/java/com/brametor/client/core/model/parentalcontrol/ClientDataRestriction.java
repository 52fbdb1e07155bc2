/*
 * Wraps a protobuf DataRestriction with three optional flags: an overall enabled switch and
 * separate permissions for Wi-Fi and mobile data. Each getter returns null when its field is
 * unset, so every flag has three states. Instances come from a message, usually through the
 * Builder, or from a stored blob with a persistence context; only the message path calls
 * initializeSerializedMesssage.
 */
package com.brametor.client.core.model.parentalcontrol;

import com.brametor.client.core.model.ClientBaseMessage;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.parentalControl.ParentalControlModel.DataRestriction;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ClientDataRestriction extends ClientBaseMessage<DataRestriction> {

    /**
     * Declares no IOException because initializeInternal wraps no nested messages.
     */
    public ClientDataRestriction(byte[] blob, PersistableContext context) {
        super(blob, context);
        initializeInternal();
    }

    public ClientDataRestriction(DataRestriction msg) throws IOException {
        super(msg);
        this.wrappedMessage = msg;
        initializeInternal();
        initializeSerializedMesssage();

    }

    @Override
    protected DataRestriction parseMessage() throws IOException {
        // Expects a varint length prefix before the message; an empty serializedMessage yields
        // null rather than an exception.
        return DataRestriction.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }

    private void initializeInternal() {

    }

    public Boolean getEnabled() {
        Boolean result = null;
        if (this.wrappedMessage.hasEnabled()) {
            result = this.wrappedMessage.getEnabled();
        }
        return result;
    }

    /**
     * Read straight from the message, with no default applied.
     */
    public Boolean getAllowWifiData() {
        Boolean result = null;
        if (this.wrappedMessage.hasAllowWifiData()) {
            result = this.wrappedMessage.getAllowWifiData();
        }
        return result;
    }

    /**
     * Null when unset; this class does not combine it with getEnabled, so callers decide how the
     * two flags interact.
     */
    public Boolean getAllowMobileData() {
        Boolean result = null;
        if (this.wrappedMessage.hasAllowMobileData()) {
            result = this.wrappedMessage.getAllowMobileData();
        }
        return result;
    }

    public static class Builder {
        private DataRestriction.Builder baseBuilder = DataRestriction.newBuilder();

        public Builder() {
        }

        /**
         * Null clears the flag rather than setting it to false.
         */
        public Builder setEnabled(Boolean enabled) {
            if (enabled == null) {
                this.baseBuilder.clearEnabled();
            } else {
                this.baseBuilder.setEnabled(enabled);
            }
            return this;
        }

        public Builder setAllowWifiData(Boolean allowWifiData) {
            // Null clears the field, so the built restriction reports Wi-Fi data as unset.
            if (allowWifiData == null) {
                this.baseBuilder.clearAllowWifiData();
            } else {
                this.baseBuilder.setAllowWifiData(allowWifiData);
            }
            return this;
        }

        public Builder setAllowMobileData(Boolean allowMobileData) {
            if (allowMobileData == null) {
                this.baseBuilder.clearAllowMobileData();
            } else {
                this.baseBuilder.setAllowMobileData(allowMobileData);
            }
            return this;
        }

        public ClientDataRestriction build() {
            try {
                // build returns null if wrapping throws IOException, so results need a null check.
                return new ClientDataRestriction(baseBuilder.build());
            } catch (IOException ioe) {
                return null;
            }
        }
    }
}
