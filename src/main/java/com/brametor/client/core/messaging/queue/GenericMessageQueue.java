package com.brametor.client.core.messaging.queue;

import com.brametor.client.core.gateway.model.GenericApplicationMessage;

import java.util.Collection;

/**
 * Reads never dequeue. A consumer polls, handles the messages, then acknowledges them with remove,
 * so a message stays queued until remove succeeds. Both poll forms report an empty queue as null
 * rather than an empty collection, and callers must check for it.
 */
public interface GenericMessageQueue<T extends GenericApplicationMessage> {

    /**
     * Returns the first message in the queue.
     *
     * Note: This method does *not* remove any message from the queue, only returns
     * it.  To remove a message, the remove(guid) method should be called.
     *
     * @return the first message in the queue or null if there are no messages
     * in the queue
     * @see #remove(String)
     * @see #remove(Collection)
     */
    T poll();

    /**
     * Polls the queue and returns up to the specified number of messages.
     *
     * Note: This method does *not* remove any message from the queue, only returns
     * it.  To remove a message, the remove(guid) method should be called.
     *
     * @param max number of messages to attempt to read from the queue
     * @return the first messages in the queue or null if there are no messages
     * in the queue
     */
    Collection<T> poll(int max);

    /**
     * Removes the message with a matching guid from the queue.
     *
     * @param guid the guid for the message to remove from the queue
     * @throws ApplicationMessageQueueException if there was a problem removing the
     * message from the queue
     */
    void remove(String guid) throws ApplicationMessageQueueException;

    /**
     * Removes the specified messages from the queue.
     *
     * @param messages the messages to remove from the queue
     * @throws ApplicationMessageQueueException if there was a problem removing the
     * message from the queue
     * @see #poll(int)
     */
    void remove(Collection<T> messages) throws ApplicationMessageQueueException;

    /**
     * Inserts the specified message to the tail of the queue.
     *
     * @param message the message to add to the queue
     * @throws ApplicationMessageQueueException if there was a problem queueing the message
     */
    void put(T message) throws ApplicationMessageQueueException;

    /**
     * Returns the current number of messages in the queue.
     *
     * @return the current number of messages in the queue
     */
    int size();

}
