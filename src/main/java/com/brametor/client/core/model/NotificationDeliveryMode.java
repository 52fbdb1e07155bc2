/*
 * Declares two notification delivery modes, showAll and showForeground, with no other state.
 */
package com.brametor.client.core.model;

public enum NotificationDeliveryMode {
    showAll, showForeground
}
