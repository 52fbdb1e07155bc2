package com.brametor.client.core.model;

/**
 * Represents an enumeration of the actions that can be taken in an update back load entry.
 *
 */
public enum SoftwareUpdateAction {
    /**
     * The constant names are the values carried in the response's action field.
     */
    UPDATE, NONE
}
