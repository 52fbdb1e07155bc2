package com.brametor.client.core.push;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.event.PushServiceStatusEvent;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientResponse;
import com.brametor.client.core.providers.AccountServiceProvider;
import com.brametor.client.core.rest.RestHelper;
import com.brametor.client.core.rest.RestFailureType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends the latest push registration state from the work box to the server: a state with a
 * registration key is stored as the subscriber's push identity (PUT pushIdentity), a state without
 * one removes it (DELETE pushIdentity). PushAgent queues one updater per state change on a single
 * thread; an updater that finds the box empty returns, because an earlier one already sent the
 * newest state.
 *
 * A network failure is retried with a growing wait (30 s, 45 s, 67 s, ...) up to MAX_ATTEMPTS
 * times. The wait ends early when the interruptor is notified; if a newer state is waiting by then,
 * this updater gives up and leaves it to the updater queued for it.
 */
class RegistrationUpdater implements Runnable {

    private static final Logger LOG = LoggerFactory.getLogger(RegistrationUpdater.class);

    static final int MAX_ATTEMPTS = 5;

    private final Workbox<PushRegistrationState> workbox;
    private final Object interruptor;
    private final RestHelper restHelper;
    private final EventBus eventBus;

    /**
     * The account service provider PushAgent passes is not needed for the push identity calls.
     */
    RegistrationUpdater(Workbox<PushRegistrationState> workbox, Object interruptor, RestHelper restHelper,
            EventBus eventBus, AccountServiceProvider accountServiceProvider) {
        this.workbox = workbox;
        this.interruptor = interruptor;
        this.restHelper = restHelper;
        this.eventBus = eventBus;
    }

    @Override
    public void run() {
        if (!workbox.hasWorkItem()) {
            LOG.debug("No registration state change pending");
            return;
        }
        final PushRegistrationState state = workbox.takeWorkItem();

        for (int attempt = 0; attempt < MAX_ATTEMPTS; attempt++) {
            ClientError error = send(state);
            if (error == null) {
                // Only a stored push identity makes push available; a cleared one was reported as
                // unavailable when the registration failed.
                if (state != null && state.getRegistrationKey() != null) {
                    eventBus.publish(new PushServiceStatusEvent(true), false);
                }
                return;
            }
            if (error.getType() != RestFailureType.NETWORK) {
                LOG.warn("Failed to update push identity: {}", error.getType());
                eventBus.publish(new PushServiceStatusEvent(false,
                        PushServiceStatusEvent.FailReason.SERVICE_NOT_AVAILABLE), false);
                return;
            }
            long waitMillis = (long) (30000.0d * Math.pow(1.5d, attempt));
            LOG.info("Network failure updating push identity, retrying in {} ms", waitMillis);
            synchronized (interruptor) {
                try {
                    interruptor.wait(waitMillis);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            if (workbox.hasWorkItem()) {
                LOG.debug("Newer registration state queued, dropping this one");
                return;
            }
        }
        LOG.warn("Giving up updating push identity after {} attempts", MAX_ATTEMPTS);
        eventBus.publish(new PushServiceStatusEvent(false,
                PushServiceStatusEvent.FailReason.SERVICE_NOT_AVAILABLE), false);
    }

    /**
     * Makes the REST call on this thread.
     *
     * @return null on success, else the error
     */
    private ClientError send(PushRegistrationState state) {
        final ClientError[] result = new ClientError[1];
        CallbackHandler<ClientResponse> callback = new CallbackHandler<ClientResponse>() {
            @Override
            public void onSuccess(ClientResponse response) {
                result[0] = null;
            }

            @Override
            public void onFailure(ClientError clientError) {
                result[0] = clientError;
            }
        };
        if (state != null && state.getRegistrationKey() != null) {
            LOG.debug("Registering push identity for sender {}", state.getSenderId());
            restHelper.registerForPushNotificationsCurrentThread(state.getRegistrationKey(), state.getSenderId(),
                    state.getIdentityType(), callback);
        } else {
            LOG.debug("Removing push identity");
            restHelper.unregisterForPushNotificationsCurrentThread(callback);
        }
        return result[0];
    }
}
