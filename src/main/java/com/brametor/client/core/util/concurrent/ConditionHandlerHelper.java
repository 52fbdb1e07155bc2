/*
 * Postpones operations until named events become ready, on top of the tag-based handling it
 * inherits. Callers first declare event ids with provideEvents, which puts them in a shared
 * pending set. setReady later removes them and walks every per-tag ReadyEnvelope in readyMap to
 * see whether its any-of or all-of condition now holds. An asynchronous operation that is not
 * ready is parked as the envelope's runnable and started on a new thread when resumed. A
 * synchronous caller instead blocks on the envelope's monitor until setReady flags it resumed. The
 * pendingReadyEvents monitor guards the pending set and the readiness checks and registrations
 * made against it.
 */
package com.brametor.client.core.util.concurrent;

import com.brametor.client.core.providers.ConcurrentCallbackHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * See ConcurrentHandlerHelper for description of basic functionality.  
 * ConditionHandlerHelper additionally allows an operation to be postponed
 * until any or all of a set of named events have been set ready.
 * An asynchronous operation is queued as a pending runnable and resumed
 * once its events are ready; a synchronous operation waits on its ready
 * envelope until then.
 */
public class ConditionHandlerHelper extends ConcurrentHandlerHelper {
    
    private static final Logger LOG = LoggerFactory.getLogger(ConditionHandlerHelper.class);

    /**
     * Event ids that were provided but not yet set ready; an id absent from this set counts as
     * ready, including one that was never provided. The set also serves as the lock for readiness
     * checks and envelope registration.
     */
    private Set<String> pendingReadyEvents = new HashSet<String>();
    /**
     * Shared empty array passed for the unused side when only an any-condition or only an
     * all-condition is given.
     */
    private final String[] noPendingReadyEvents = new String[0];
    
    /**
     * A map containing the Map relationship between the pending 
     * refresh events and the tag value associated with the call.
     */
    private Map<Object, ReadyEnvelope> readyMap = new ConcurrentHashMap<Object, ReadyEnvelope>();
    
    public ConditionHandlerHelper() {
        super();
    }
    
    /**
     * Events only become pending here; until at least one is provided, every readiness check
     * short-circuits to true.
     */
    public void provideEvents(String... eventIds) {
        List<String> eventIdList = Arrays.asList(eventIds);
        synchronized(pendingReadyEvents) {
            pendingReadyEvents.addAll(eventIdList);
        }
    }
    
    public boolean isReady(Object tag) {
        // Read without the lock as a fast path: with nothing pending, nothing can be waited on.
        if (pendingReadyEvents.isEmpty()) {
            // Short-circuit for the default scenario here.
            return true;
        }

        // A tag with no envelope never had to wait, so it is treated as ready.
        ReadyEnvelope readyEnvelope = readyMap.get(tag);
        if (readyEnvelope == null) {
            // Short-circuit for immediately available operation.
            return true;
        }

        // Get the lock sooner than later when there are pending events.
        synchronized(pendingReadyEvents) {
            return isReady(readyEnvelope.getAnyPendingReadyEvents().toArray(new String[0]),
                    readyEnvelope.getAllPendingReadyEvents().toArray(new String[0]));
        }
    }
    
    private boolean isReady(String[] anyPendingReadyEvents, String[] allPendingReadyEvents) {
        return isAnyEventReady(anyPendingReadyEvents) && areAllEventsReady(allPendingReadyEvents);
    }
    
    /**
     * True when the list is empty or at least one listed event is no longer pending, e.g. pending
     * {A,B} and list {B,C} gives true because C is not pending.
     */
    private boolean isAnyEventReady(String[] anyPendingReadyEvents) {
        if (anyPendingReadyEvents.length == 0) {
            return true;
        }
        for (String eventId : anyPendingReadyEvents) {
            if (!pendingReadyEvents.contains(eventId)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * False as soon as one listed event is still pending, e.g. pending {B} and list {A,B} gives
     * false.
     */
    private boolean areAllEventsReady(String[] allPendingReadyEvents) {
        if (allPendingReadyEvents.length == 0) {
            return true;
        }
        for (String eventId : allPendingReadyEvents) {
            if (pendingReadyEvents.contains(eventId)) {
                return false;
            }
        }
        return true;
    }

    public void setReady(String... eventIds) {
        // Get the lock sooner than later when there are pending events.
        synchronized(pendingReadyEvents) {
            
            // If none of the ids are pending, nothing changes and no envelope is re-checked.
            if (Collections.disjoint(pendingReadyEvents, Arrays.asList(eventIds))) {
                LOG.debug("Attempt to set non-pending events {}", Arrays.toString(eventIds));
                return;
            }
            
            // Collects only the ids that actually moved from pending to ready, so envelopes are
            // matched against real transitions.
            List<String> eventIdList = new ArrayList<String>();
            for (String eventId : eventIds) {
                if (!pendingReadyEvents.contains(eventId)) {
                    LOG.debug("Attempt to set a non-pending event {}", eventId);
                    continue;
                }
                LOG.debug("Event {} is ready.", eventId);
                eventIdList.add(eventId);
                pendingReadyEvents.remove(eventId);
            }

            // Envelopes are not removed from readyMap here, so already resumed ones are visited
            // again; because their runnable was cleared, a repeat resume only sets the flag and
            // notifies again.
            for (Map.Entry<Object, ReadyEnvelope> entry : readyMap.entrySet()) {
                if (!entry.getValue().getAnyPendingReadyEvents().isEmpty()) {
                    checkAndHandleAnyPendingEvents(entry.getValue(), eventIdList);
                } else if (!entry.getValue().getAllPendingReadyEvents().isEmpty()) {
                    checkAndHandleAllPendingEvents(entry.getValue(), eventIdList);
                } else {
                    // Each registered envelope is expected to carry either an any-set or an
                    // all-set; one with neither stops the loop with this exception.
                    throw new IllegalStateException("Ready envelope does not contain any pending events for tag " + 
                        entry.getValue().getTag());
                }
            }
        }
    }
    
    private void checkAndHandleAnyPendingEvents(ReadyEnvelope readyEnvelope, List<String> setEventIdList) {
        // Resumes only if one of the just-set events is in the envelope's any-set.
        if (Collections.disjoint(readyEnvelope.getAnyPendingReadyEvents(), setEventIdList)) {
            return;
        }
          
        LOG.debug("Ready to resume runnable {} for tag {} by at least one of the events {} ...", 
                readyEnvelope.getPendingRunnable(), readyEnvelope.getTag(), setEventIdList);
        resumePendingRunnable(readyEnvelope);
    }
    
    private void checkAndHandleAllPendingEvents(ReadyEnvelope readyEnvelope, List<String> setEventIdList) {
        // allReadyEvents accumulates across setReady calls. Example: all-set {A,B}; setReady(A)
        // leaves B pending, so the check below fails; a later setReady(B) gives {A,B} and the
        // envelope resumes.
        readyEnvelope.getAllReadyEvents().addAll(setEventIdList);
        // Also counts all-set events that were already not pending, such as those set ready before
        // this envelope was registered.
        for (String eventId : readyEnvelope.getAllPendingReadyEvents()) {
            if (!pendingReadyEvents.contains(eventId)) {
                readyEnvelope.getAllReadyEvents().add(eventId);
            }
        }
        if (!readyEnvelope.getAllReadyEvents().containsAll(readyEnvelope.getAllPendingReadyEvents())) {
            return;
        }
          
        LOG.debug("Ready to resume runnable {} for tag {} by all events {} last fulfilled by at least one of the events {} ...", 
                readyEnvelope.getPendingRunnable(), readyEnvelope.getTag(), 
                Arrays.toString(readyEnvelope.getAllPendingReadyEvents().toArray()), setEventIdList);
        resumePendingRunnable(readyEnvelope);
    }
    
    private void resumePendingRunnable(ReadyEnvelope readyEnvelope) {
        // Flag and notify under the envelope's monitor, the same one waitSynchronousEventReady
        // waits on, so a waiter either sees resumed before waiting or is woken.
        synchronized(readyEnvelope) {
            // Resume a synchronous operation call (if any) first.
            readyEnvelope.setResumed(true);
            readyEnvelope.notifyAll();
        }
        if (readyEnvelope.getPendingRunnable() != null) {
            LOG.debug("Resuming runnable {} for tag {}...", readyEnvelope.getPendingRunnable(), readyEnvelope.getTag());
            // Postponed runnables always start on a new thread, since setReady runs on its
            // caller's thread while holding the pendingReadyEvents lock.
            startRunnable(readyEnvelope.getPendingRunnable(), false);
            readyEnvelope.setPendingRunnable(null); // Optional clear out for garbage collection purposes.
        }
    }
    
    private void addHandlerPendingEvents(Object tag, String[] anyPendingReadyEvents, String[] allPendingReadyEvents) {
        if (pendingReadyEvents.isEmpty() || (anyPendingReadyEvents.length == 0 && allPendingReadyEvents.length == 0)) {
            // Nothing to add
            return;
        }
        ReadyEnvelope readyEnvelope = readyMap.get(tag);
        if (readyEnvelope == null) {
            readyEnvelope = new ReadyEnvelope(tag, anyPendingReadyEvents, allPendingReadyEvents);
            readyMap.put(tag, readyEnvelope);
        } else {
            // Only one envelope exists per tag, so a later registration must name the same events;
            // e.g. an existing any-set {A} and a call with {A,B} throw.
            if (!readyEnvelope.areEventsMatched(anyPendingReadyEvents, allPendingReadyEvents)) {
                throw new IllegalArgumentException("Attempt setting mismatched events for existing ReadyEnvelope");
            }
        }
    }
    
    private void resetHandlerPendingEvents(Object tag) {
        ReadyEnvelope readyEnvelope = readyMap.get(tag);
        if (readyEnvelope != null) {
            // Clears the all-events progress so a new, non-queued operation counts afresh; events
            // no longer pending are re-added when setReady next checks the envelope.
            readyEnvelope.getAllReadyEvents().clear();
        }
    }
    
    private void setPendingRunnable(Object tag, Runnable runnable) {
        ReadyEnvelope readyEnvelope = readyMap.get(tag);
        if (readyEnvelope == null) {
            LOG.error("Unexpected missing ready envelope for tag {}", tag);
            return;
        }
        // Only one runnable is kept per tag; a later postponed operation for the same tag replaces
        // one that has not yet been resumed.
        readyEnvelope.setPendingRunnable(runnable);
    }
    
    /**
     * Block the current thread until the ready envelope for the tag is notified.
     * 
     * @param tag The tag associated with the ready envelope.
     * 
     * @return True if the envelope was found and the thread got to wait on the
     *     envelope.
     */
    private boolean waitSynchronousEventReady(Object tag) {
        ReadyEnvelope envelope = readyMap.get(tag);
        if (envelope == null) {
            LOG.error("Unexpected missing ready envelope for tag {} while waiting for event synchronously", tag);
            return false;
        }
        try {
            synchronized(envelope) {
                // Loops on the flag so that a resume that happened before the wait, or a spurious
                // wakeup, is handled correctly.
                while (!envelope.isResumed()) {
                    envelope.wait();
                }
            }
        } catch (InterruptedException e) {
            // On interrupt the wait ends early, and startOperation goes on to run the operation
            // even though its events may still be pending.
            LOG.warn("Got interrupted while waiting for event synchronously for tag {}", tag);
        }
        return true; // Interruptions are not propagated.
    }
    
    public <T> void startOperationAfterAnyEventsReady(ConcurrentCallbackHandler<T> extendedHandler, Runnable runnable,
            String... anyPendingReadyEvents) {
        startOperation(extendedHandler, runnable, anyPendingReadyEvents, noPendingReadyEvents);
    }
    
    public <T> void startOperationAfterAllEventsReady(ConcurrentCallbackHandler<T> extendedHandler, Runnable runnable,
            String... allPendingReadyEvents) {
        startOperation(extendedHandler, runnable, noPendingReadyEvents, allPendingReadyEvents);
    }

    private <T> void startOperation(ConcurrentCallbackHandler<T> handler, Runnable runnable,
        String[] anyPendingReadyEvents, String[] allPendingReadyEvents) {
        Object tag = handler.getTag();
        boolean checkPending = handler.checkPending();
        
        if (checkPending && !handler.isSynchronous()) {
            // Another pending async operation exists. The callback will be called after successful retrieve.
            LOG.debug("Pending handler for tag {} already exists. Queue handler.", tag);
            return;
        } 
        
        // Only a fresh, non-queued operation resets the accumulated all-events progress for its
        // tag.
        if (!checkPending) {
            resetHandlerPendingEvents(tag);
        }
        
        boolean ready;
        synchronized(pendingReadyEvents) {
            // Checking, registering and parking happen under one lock so a concurrent setReady
            // cannot slip in between and miss this operation.
            ready = isReady(anyPendingReadyEvents, allPendingReadyEvents);
            if (!ready) {
                // Wait for a event (handler associated with the tag is not ready).
                addHandlerPendingEvents(tag, anyPendingReadyEvents, allPendingReadyEvents);
                if (!handler.isSynchronous()) {
                    LOG.debug("Handler not ready for tag {} pending any {} / all {}, and has been postponed.", tag, 
                            Arrays.toString(anyPendingReadyEvents), Arrays.toString(allPendingReadyEvents));
                    // setReady starts this runnable once the envelope's condition holds.
                    setPendingRunnable(tag, runnable);
                    return;
                }
                // The envelope surely exists here: not ready implies some pending events and a
                // non-empty event list, so addHandlerPendingEvents created or matched it. Clearing
                // resumed keeps an earlier resume of the same envelope from letting this wait pass
                // at once.
                readyMap.get(tag).setResumed(false);
            }
        }
        
        // The wait happens after the lock is released, because setReady needs that lock to resume
        // the envelope. A synchronous handler with checkPending set does not wait here but is
        // passed on to handleWaitPendingOperation.
        if (!ready && !checkPending && handler.isSynchronous()) {
            // Block the synchronous caller until the events are ready.
            LOG.debug("Synchronous operation not ready for tag {} and is waiting for any {} / all {}.", tag, 
                    Arrays.toString(anyPendingReadyEvents), Arrays.toString(allPendingReadyEvents));
            waitSynchronousEventReady(tag);
        }
        
        if (handleWaitPendingOperation(handler, runnable, tag, checkPending)) {
            return;
        }
        
        // Run the operation, on a new thread unless the handler is synchronous.
        startRunnable(runnable, handler.isSynchronous());
    }
    
    
    /**
     * Per-tag record of the events an operation waits for, the progress toward an all-condition,
     * the parked runnable and the resumed flag that wakes a synchronous waiter.
     */
    private class ReadyEnvelope {
        private final Set<String> anyPendingReadyEvents = new HashSet<String>();
        private final Set<String> allPendingReadyEvents = new HashSet<String>();
        private final Set<String> allReadyEvents = new HashSet<String>();
        
        private Runnable pendingRunnable;
        
        /**
         * Volatile so isResumed reads the latest value; the write that must wake a waiter is made
         * under the envelope's monitor.
         */
        private volatile boolean resumed;
        
        private final Object tag;
        
        public ReadyEnvelope(Object tag, String[] anyPendingReadyEvents, String[] allPendingReadyEvents) {
            this.tag = tag;
            this.anyPendingReadyEvents.addAll(Arrays.asList(anyPendingReadyEvents));
            this.allPendingReadyEvents.addAll(Arrays.asList(allPendingReadyEvents));
        }
        
        public Object getTag() {
            return tag;
        }
        
        public Set<String> getAnyPendingReadyEvents() {
            return anyPendingReadyEvents;
        }
        
        public Set<String> getAllPendingReadyEvents() {
            return allPendingReadyEvents;
        }

        public Set<String> getAllReadyEvents() {
            return allReadyEvents;
        }

        public Runnable getPendingRunnable() {
            return pendingRunnable;
        }
        
        public ReadyEnvelope setPendingRunnable(Runnable pendingRunnable) {
            this.pendingRunnable = pendingRunnable;
            return this;
        }
        
        public boolean isResumed() {
            return resumed;
        }
        
        public void setResumed(boolean resumed) {
            this.resumed = resumed;
        }
        
        public boolean areEventsMatched(String[] anyPendingReadyEvents, String[] allPendingReadyEvents) {
            // Compares array lengths with set sizes first, so duplicate ids in the arguments fail
            // the match, e.g. any {A,A} against stored {A}.
            if (anyPendingReadyEvents.length != this.anyPendingReadyEvents.size() || 
                    allPendingReadyEvents.length != this.allPendingReadyEvents.size()) {
                return false;
            }
            for (String anyEventId : anyPendingReadyEvents) {
                if (!this.anyPendingReadyEvents.contains(anyEventId)) {
                    return false;
                }
            }
            for (String allEventId : allPendingReadyEvents) {
                if (!this.allPendingReadyEvents.contains(allEventId)) {
                    return false;
                }
            }
            return true;
        }
    }
    
}
