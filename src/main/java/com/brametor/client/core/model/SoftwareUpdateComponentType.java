package com.brametor.client.core.model;

/**
 * Represents an enumeration of the types of software update sub components that can be downloaded.
 *
 */
public enum SoftwareUpdateComponentType {
    /**
     * The constant names are the component type values exchanged with the backend.
     */
    APK, KO, JAR, UPDATE_ZIP
}
