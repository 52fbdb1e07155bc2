package com.brametor.client.core.event;

/**
 * The icon with the given hash was fetched and can now be shown.
 */
public class IconAvailableEvent implements Event {

    private final String iconHash;

    public IconAvailableEvent(String iconHash) {
        this.iconHash = iconHash;
    }

    public String getIconHash() {
        return iconHash;
    }
}
