package com.brametor.client.core.event;

/**
 * The permissions the service needs were granted or revoked.
 */
public class ServicePermissionsChangedEvent implements Event {

    private final boolean permissionsGranted;

    public ServicePermissionsChangedEvent(boolean permissionsGranted) {
        this.permissionsGranted = permissionsGranted;
    }

    public boolean getPermissionsGranted() {
        return permissionsGranted;
    }
}
