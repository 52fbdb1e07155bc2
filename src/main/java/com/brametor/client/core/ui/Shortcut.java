/*
 * Plain holder for one launcher destination string, read and written through its getter and
 * setter.
 */
package com.brametor.client.core.ui;

public class Shortcut {

    private String launcherDestination;

    public String getLauncherDestination() {
        return launcherDestination;
    }

    public void setLauncherDestination(String launcherDestination) {
        this.launcherDestination = launcherDestination;
    }

}
