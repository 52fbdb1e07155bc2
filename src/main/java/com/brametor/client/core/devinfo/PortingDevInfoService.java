/*
 * Holds one DevicePortingCallback; unregistering takes no argument.
 */
package com.brametor.client.core.devinfo;

public interface PortingDevInfoService {
    public void registerPortingCallback(DevicePortingCallback callback);
    public void unRegisterPortingCallback();
}
