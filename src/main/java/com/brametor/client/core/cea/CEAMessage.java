/*
 * Common contract for kernel messages; getMessageType drives the handler's dispatch and casts.
 */
package com.brametor.client.core.cea;

public interface CEAMessage {

    CEAMessageType getMessageType();
}
