/*
 * Wraps a protobuf ApplicationInfo holding an application's display name and package name, and
 * returns null for any field the message leaves unset. Instances come from a message, usually
 * through the Builder, or from a stored blob with a persistence context; only the message path
 * calls initializeSerializedMesssage. The Builder clears a field when given null, and build
 * returns null if wrapping throws an IOException.
 */
package com.brametor.client.core.model.parentalcontrol;

import com.brametor.client.core.model.ClientBaseMessage;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.parentalControl.ParentalControlModel.ApplicationInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ClientApplicationInfo extends ClientBaseMessage<ApplicationInfo> {

    /**
     * Unlike the message constructor, this one declares no IOException, since initializeInternal
     * here wraps no nested messages.
     */
    public ClientApplicationInfo(byte[] blob, PersistableContext context) {
        super(blob, context);
        initializeInternal();
    }

    public ClientApplicationInfo(ApplicationInfo msg) throws IOException{
        super(msg);
        this.wrappedMessage = msg;
        initializeInternal();
        initializeSerializedMesssage();
    }

    @Override
    protected ApplicationInfo parseMessage() throws IOException {
        return ApplicationInfo.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }

    /**
     * Empty because this message has no nested messages to wrap, unlike ClientAppRestriction.
     */
    private void initializeInternal() {

    }

    public String getDisplayName() {
        String result = null;
        if (this.wrappedMessage.hasDisplayName()) {
            result = this.wrappedMessage.getDisplayName();
        }
        return result;
    }

    /**
     * Null means the field is absent; an empty string means it was set to empty.
     */
    public String getPackageName() {
        String result = null;
        if (this.wrappedMessage.hasPackageName()) {
            result = this.wrappedMessage.getPackageName();
        }
        return result;
    }

    public static class Builder {
        private ApplicationInfo.Builder baseBuilder = ApplicationInfo.newBuilder();

        public Builder() {
        }

        public Builder setDisplayName(String displayName) {
            if (displayName == null ) {
                this.baseBuilder.clearDisplayName();
            } else {
                this.baseBuilder.setDisplayName(displayName);
            }
          return this;
        }

        public Builder setPackageName(String packageName) {
            if (packageName == null) {
                this.baseBuilder.clearPackageName();
            } else {
                this.baseBuilder.setPackageName(packageName);
            }
            return this;
        }

        public ClientApplicationInfo build() {
            try {
                return new ClientApplicationInfo(baseBuilder.build());
            } catch (IOException ioe) {
                return null;
            }
        }
    }
}
