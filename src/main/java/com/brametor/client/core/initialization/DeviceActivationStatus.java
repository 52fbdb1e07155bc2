package com.brametor.client.core.initialization;

/**
 * Activation state of the service on this device, stored by PersistableDeviceActivationStatus.
 * Every state other than ACTIVATED ends the next start in the terminal state.
 */
public enum DeviceActivationStatus {
    ACTIVATED,
    DEACTIVATED_ERROR,
    DEACTIVATED_INELIGIBLE,
    DEACTIVATED_INELIGIBLE_WRONG_BRANDING,
    DEACTIVATED_USER_OPT_OUT,
    DEACTIVATED_PERMS_DENIED,
    CONTROL_MODE_ONLY
}
