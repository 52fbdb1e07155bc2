/*
 * A single no-argument trigger, registered through PortingDevInfoService.
 */
package com.brametor.client.core.devinfo;

public interface DevicePortingCallback {
    public void portingTrigger();
}
