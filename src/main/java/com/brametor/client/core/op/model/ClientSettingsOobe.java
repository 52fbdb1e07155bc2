/*
 * Wraps a SettingsOobe message and turns its string credentials-on-file value into a boolean.
 */
package com.brametor.client.core.op.model;

import com.lanvelia.op.api.schema.SettingsOobe;

public class ClientSettingsOobe extends ClientBaseOpModel<SettingsOobe> {

    public ClientSettingsOobe(SettingsOobe settingsOobe) {
        super(settingsOobe);
    }
    
    public ClientSettingsOobe() {
        this(new SettingsOobe());
    }
    
    public boolean hasCredsOnFile() {
        boolean hasCredsOnFile = false;
        try {
            if (wrappedMessage.getCredentialsOnFile() != null) {
                // parseBoolean gives true only for "true" in any letter case, so "yes" or "1"
                // yield false; a null value is skipped above and leaves false.
                hasCredsOnFile = Boolean.parseBoolean(wrappedMessage.getCredentialsOnFile());
            }
        } catch (Exception e) {
            // NOOP, we are already false
        }
        return hasCredsOnFile;
    }
}
