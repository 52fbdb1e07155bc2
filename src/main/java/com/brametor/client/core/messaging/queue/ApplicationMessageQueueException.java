package com.brametor.client.core.messaging.queue;

/**
 * This exception is thrown when there is an error interacting with a message queue.
 *
 */
public class ApplicationMessageQueueException extends Exception {

    /**
     * Serial Version UID.
     */
    private static final long serialVersionUID = -8501513508290378523L;

    /**
     * Default constructor.
     */
    public ApplicationMessageQueueException () {
        // Leaves both message and cause null.
        super();
    }

    /**
     * Constructor is able to specify a message and a cause.
     *
     * @param message the message describing what happened
     * @param cause the throwable that caused this exception
     */
    public ApplicationMessageQueueException (final String message, final Throwable cause) {
        // The persistent queue uses this form to wrap an IOException, so the original I/O failure
        // stays as the cause.
        super(message, cause);
    }

    /**
     * Constructor is able to specify a message.
     * 
     * @param message the message describing what happened 
     */
    public ApplicationMessageQueueException (final String message) {
        super(message);
    }

    /**
     * Constructor is able to specify a cause. 
     * 
     * @param cause the throwable that caused this exception
     */
    public ApplicationMessageQueueException (final Throwable cause) {
        super(cause);
    }
}
