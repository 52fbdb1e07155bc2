/*
 * Wraps a protobuf CurfewEntry holding an id, a name, an enabled flag, start and stop time-of-day
 * strings, and three optional sub-restrictions for telephony, apps and data. initializeInternal
 * turns each sub-restriction present in the message into its client wrapper, and the getters
 * return those cached wrappers, or null when a sub-restriction is absent. Scalar getters also
 * return null for unset fields. The Builder copies the wrapped messages out of the client wrappers
 * it is given, so a built entry holds new wrappers made from those messages, not the objects
 * passed in.
 */
package com.brametor.client.core.model.parentalcontrol;

import com.brametor.client.core.model.ClientBaseMessage;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.parentalControl.ParentalControlModel.CurfewEntry;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ClientCurfewEntry extends ClientBaseMessage<CurfewEntry> {

    /**
     * Cached wrappers built from the message's sub-messages; each stays null when the matching
     * field is absent.
     */
    private ClientTelephonyRestriction telephonyRestriction = null;
    private ClientAppRestriction appRestriction = null;
    private ClientDataRestriction dataRestriction = null;

    public ClientCurfewEntry(CurfewEntry msg) throws IOException {
        super(msg);
        this.wrappedMessage = msg;
        initializeInternal();
        initializeSerializedMesssage();
    }

    /**
     * wrappedMessage must already be non-null when this body runs, since initializeInternal reads
     * it straight away.
     */
    public ClientCurfewEntry(byte[] blob, PersistableContext context) throws IOException {
        super(blob, context);
        initializeInternal();
    }

    @Override
    protected CurfewEntry parseMessage() throws IOException {
        return CurfewEntry.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }

    /**
     * Each field is set to null and replaced only when the message has that sub-message, so
     * getters return null for absent ones. Wrapping nests: ClientAppRestriction in turn wraps its
     * allowed applications. Any IOException from these constructors propagates to the caller and
     * aborts construction.
     */
    private void initializeInternal() throws IOException {
        telephonyRestriction = null;
        if (this.wrappedMessage.hasTelephonyRestriction()) {
            telephonyRestriction = new ClientTelephonyRestriction(this.wrappedMessage.getTelephonyRestriction());
        }

        appRestriction = null;
        if (this.wrappedMessage.hasAppRestriction()) {
            appRestriction = new ClientAppRestriction(this.wrappedMessage.getAppRestriction());
        }
        dataRestriction = null;
        if (this.wrappedMessage.hasDataRestriction()) {
            dataRestriction = new ClientDataRestriction(this.wrappedMessage.getDataRestriction());
        }
    }

    public String getId() {
        String result = null;
        if (this.wrappedMessage.hasId()) {
            result = this.wrappedMessage.getId();
        }
        return result;
    }

    public String getName() {
        String result = null;
        if (this.wrappedMessage.hasName()) {
            result = this.wrappedMessage.getName();
        }
        return result;
    }

    /**
     * Null when unset, which is distinct from an explicit false.
     */
    public Boolean getEnabled() {
        Boolean result = null;
        if (this.wrappedMessage.hasEnabled()) {
            result = this.wrappedMessage.getEnabled();
        }
        return result;
    }

    /**
     * Returned exactly as stored; this class neither parses nor checks the time format.
     */
    public String getTimeOfDayStart() {
        String result = null;
        if (this.wrappedMessage.hasTimeOfDayStart()) {
            result = this.wrappedMessage.getTimeOfDayStart();
        }
        return result;
    }

    public String getTimeOfDayStop() {
        String result = null;
        if (this.wrappedMessage.hasTimeOfDayStop()) {
            result = this.wrappedMessage.getTimeOfDayStop();
        }
        return result;
    }

    /**
     * Returns the same object on every call, built once when the entry was constructed.
     */
    public ClientTelephonyRestriction getTelephonyRestriction() {
        return telephonyRestriction;
    }

    public ClientAppRestriction getAppRestriction() {
        return appRestriction;
    }

    public ClientDataRestriction getDataRestriction() {
        return dataRestriction;
    }

    public static class Builder {
        private CurfewEntry.Builder baseBuilder = CurfewEntry.newBuilder();
        public Builder() {

        }

        /**
         * A null id clears the field, so getId on the built entry returns null.
         */
        public Builder setId(String id) {
            if (id == null) {
                this.baseBuilder.clearId();
            } else {
                this.baseBuilder.setId(id);
            }
            return this;
        }

        public Builder setName(String name) {
            if (name == null) {
                this.baseBuilder.clearName();
            } else {
                this.baseBuilder.setName(name);
            }
            return this;
        }

        public Builder setEnabled(Boolean enabled) {
            if (enabled == null) {
                this.baseBuilder.clearEnabled();
            } else {
                this.baseBuilder.setEnabled(enabled);
            }
            return this;
        }

        public Builder setTimeOfDayStart(String timeOfDayStart) {
            if (timeOfDayStart == null) {
                this.baseBuilder.clearTimeOfDayStart();
            } else {
                this.baseBuilder.setTimeOfDayStart(timeOfDayStart);
            }
            return this;
        }

        public Builder setTimeOfDayStop(String timeOfDayStop) {
            if (timeOfDayStop == null) {
                this.baseBuilder.clearTimeOfDayStop();
            } else {
                this.baseBuilder.setTimeOfDayStop(timeOfDayStop);
            }
            return this;
        }

        /**
         * Stores only the wrapped TelephonyRestriction message; null clears the field, so the
         * built entry's getter returns null.
         */
        public Builder setTelephonyRestriction(ClientTelephonyRestriction telephonyRestriction) {
            if (telephonyRestriction == null) {
                this.baseBuilder.clearTelephonyRestriction();
            } else {
                this.baseBuilder.setTelephonyRestriction(telephonyRestriction.getWrappedMessage());
            }
            return this;
        }

        public Builder setAppRestriction(ClientAppRestriction appRestriction) {
            if (appRestriction == null) {
                this.baseBuilder.clearAppRestriction();
            } else {
                this.baseBuilder.setAppRestriction(appRestriction.getWrappedMessage());
            }
            return this;
        }

        public Builder setDataRestriction(ClientDataRestriction dataRestriction) {
            if (dataRestriction == null) {
                this.baseBuilder.clearDataRestriction();
            } else {
                this.baseBuilder.setDataRestriction(dataRestriction.getWrappedMessage());
            }
            return this;
        }

        /**
         * The constructor wraps the three sub-messages again; if any step throws IOException,
         * build returns null.
         */
        public ClientCurfewEntry build() {
            try {
                return new ClientCurfewEntry(baseBuilder.build());
            }  catch (IOException ioe) {
                return null;
            }
        }
    }
}
