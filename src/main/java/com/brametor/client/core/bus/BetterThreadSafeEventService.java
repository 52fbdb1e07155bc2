package com.brametor.client.core.bus;

import com.brametor.client.core.ui.UIErrorEvent;

import org.bushe.swing.event.ThreadSafeEventService;
import org.bushe.swing.exception.SwingException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provide our own implementation of the ThreadSafeEventService that logs subscriber exceptions and optionally
 * publishes an error event for them.
 */
class BetterThreadSafeEventService extends ThreadSafeEventService {

    private static final Logger LOG = LoggerFactory.getLogger(BetterThreadSafeEventService.class);

    /**
     * When true, each subscriber exception also publishes a UIErrorEvent.
     */
    private boolean displayExceptions;

    public BetterThreadSafeEventService(boolean displayExceptions) {
        super();
        this.displayExceptions = displayExceptions;
    }

    /**
     * Handles uncaught exceptions thrown by subscribers.
     * @param phase what stage it was in when the event was handled. Should be "before" or "after".
     * @param topicObj the subscribed topic in use at the time of the exeption
     * @param topicClass the class for topic
     * @param eventObj the event lobject subscribers were being passed at the time of the exception
     * @param thrown the exception that was thrown
     * @param extraTrace the stack trace where topic subscribers were initiated and offered errors (such as separate threads)
     * @param subscriberString the String returned from a subscriber's toString() method.
     */
    @Override
    protected void handleException(String phase, Object topicObj, String topicClass, Object eventObj, Throwable thrown, StackTraceElement[] extraTrace,
    final String subscriberString) {
        // A null topic object is reported as "none".
        String message = "Exception " + phase + " event class=" + (topicObj == null ? "none" : topicObj.getClass().getName()) + ", topic=" + topicClass
                + ", eventObj=" + eventObj;
        // Wrapping with extraTrace keeps the trace of where subscribers were invoked, which may be
        // a different thread.
        SwingException swe = new SwingException(message, thrown, extraTrace);
        String msg = "Exception thrown by: " + subscriberString;
        LOG.error(msg, swe);
        // The UIErrorEvent goes through this same service, so an exception thrown by a
        // UIErrorEvent subscriber comes back through this method.
        if (displayExceptions) {
            // display it on the screen
            publish(new UIErrorEvent(UIErrorEvent.Type.EVENTBUS_EXCEPTION));
        }
    }

}
