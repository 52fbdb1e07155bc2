package com.brametor.client.core.initialization;

import com.brametor.client.core.persistence.Persistable;
import com.brametor.client.core.persistence.PersistableContext;

/**
 * Single-instance store (id 1) of the device activation status, persisted as the enum constant's
 * name.
 */
public class PersistableDeviceActivationStatus implements Persistable {

    private DeviceActivationStatus activationStatus;

    @Override
    public Long getPersistenceId() {
        // Always id 1, so only one status is ever stored.
        return 1L;
    }

    @Override
    public void setPersistenceId(Long id) {
        // Single instance id is always set to 1L
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public String getPersistableString(PersistableContext context) {
        // activationStatus must be set before persisting.
        return activationStatus.name();
    }

    @Override
    public void reconstruct(String persistableState, PersistableContext context) throws Exception {
        this.activationStatus = DeviceActivationStatus.valueOf(persistableState);
    }

    public DeviceActivationStatus getActivationStatus() {
        return activationStatus;
    }

    public void setActivationStatus(DeviceActivationStatus activationStatus) {
        this.activationStatus = activationStatus;
    }
}
