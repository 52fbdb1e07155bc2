/*
 * Wraps a protobuf AppRestriction in a client object whose getters return null for unset fields,
 * and converts its allowed applications into ClientApplicationInfo wrappers. Objects come from a
 * message (directly or through the nested Builder) or from a stored blob with a persistence
 * context. Both paths run initializeInternal, so the wrapper list exists before any getter is
 * called. The Builder edits a protobuf builder and wraps what it builds.
 */
package com.brametor.client.core.model.parentalcontrol;

import com.brametor.client.core.model.ClientBaseMessage;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.parentalControl.ParentalControlModel.AppRestriction;
import com.brametor.services.api.parentalControl.ParentalControlModel.ApplicationInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClientAppRestriction extends ClientBaseMessage<AppRestriction> {

    private List<ClientApplicationInfo> allowedApplications = null;

    /**
     * Stores the message, builds the wrapper list, then calls initializeSerializedMesssage; the
     * blob constructor skips that last call.
     */
    public ClientAppRestriction(AppRestriction msg) throws IOException {
        super(msg);
        this.wrappedMessage = msg;
        initializeInternal();
        initializeSerializedMesssage();
    }

    public ClientAppRestriction(byte[] blob, PersistableContext context) throws IOException {
        super(blob, context);
        initializeInternal();
    }

    @Override
    protected AppRestriction parseMessage() throws IOException {
        // parseDelimitedFrom expects a varint length prefix before the message bytes, and returns
        // null rather than throwing when serializedMessage is empty.
        return AppRestriction.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }

    private void initializeInternal() throws IOException {

        // Keeps the message's order; an empty repeated field gives an empty list, never null.
        allowedApplications = new ArrayList<ClientApplicationInfo>();
        for (ApplicationInfo info : this.wrappedMessage.getAllowedApplicationsList()) {
            allowedApplications.add(new ClientApplicationInfo(info));
        }
        allowedApplications = Collections.unmodifiableList(allowedApplications);

    }

    /**
     * Null means the field is unset, so callers can tell it apart from an explicit false.
     */
    public Boolean getEnabled() {
        Boolean result = null;
        if (this.wrappedMessage.hasEnabled()) {
            result = this.wrappedMessage.getEnabled();
        }
        return result;
    }

    public List<ClientApplicationInfo> getAllowedApplications() {
        return allowedApplications;
    }

    public static class Builder {
        private AppRestriction.Builder baseBuilder = AppRestriction.newBuilder();

        public Builder() {

        }

        public Builder setEnabled(Boolean enabled) {
            if (enabled == null) {
                this.baseBuilder.clearEnabled();
            } else {
                this.baseBuilder.setEnabled(enabled);
            }
            return this;
        }

        public Builder setAllowedApplications(List<ClientApplicationInfo> allowedApplications) {
            // Clearing first makes each call replace rather than append; a null list leaves the
            // field empty, and each element must be non-null because its wrapped message is read.
            this.baseBuilder.clearAllowedApplications();
            if (allowedApplications != null) {
                for (ClientApplicationInfo info : allowedApplications) {
                    this.baseBuilder.addAllowedApplications(info.getWrappedMessage());
                }
            }
            return this;
        }

        public ClientAppRestriction build() {
            try {
                // An IOException while wrapping is swallowed, so build can return null and callers
                // must check.
                return new ClientAppRestriction(baseBuilder.build());
            } catch (IOException ioe) {
                return null;
            }
        }
    }

}
