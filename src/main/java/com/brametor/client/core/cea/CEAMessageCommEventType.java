/*
 * Comm event kinds: the handler reconnects on disconnect, throws on mismatch, and ignores others.
 */
package com.brametor.client.core.cea;

public enum CEAMessageCommEventType {
    COMM_EVENT_DECRYPTION_ERR,
    COMM_EVENT_KERNEL_DISCONNECT,
    COMM_EVENT_VERSION_MISMATCH
}
