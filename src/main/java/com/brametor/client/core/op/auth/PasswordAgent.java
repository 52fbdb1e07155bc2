/*
 * Handles password work for the operator platform: it changes the password and fetches the
 * password rule through the REST helper, and it signs in through the account service provider.
 * Sign-in results are announced on the event bus. onCreate must run first, because it captures the
 * context, helper and bus and subscribes to sign-out and password-request events; onDestroy drops
 * those subscriptions. A password request from the bus is passed on as a UI event. A sign-out
 * clears the skip-passcode flag, which is tied to a delayed sign-out timer. The rule is cached
 * after the first successful fetch.
 */
package com.brametor.client.core.op.auth;

import com.lanvelia.op.api.schema.Customer;
import com.lanvelia.op.api.schema.PasswordChange;
import com.lanvelia.op.api.schema.PasswordRule;
import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.OperatorPlatformContext;
import com.brametor.client.core.agent.OperatorPlatformAgent;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.RequestPasswordEvent;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.BaseOperatorPlatformEventProvider;
import com.brametor.client.core.op.rest.OperatorPlatformRestHelper;
import com.brametor.client.core.providers.PasswordProvider;
import com.brametor.client.core.time.TimeService;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Agent handling password changes, password rules and password authentication.
 *
 */
public class PasswordAgent extends BaseOperatorPlatformEventProvider implements
        OperatorPlatformAgent, EventSubscriber, PasswordProvider {

    public enum AuthenticationRequestType {
        ACCOUNT_ACCESS,
        CHANGE_PASSWORD
    }
    // Time interval (20 minutes) after which the user must enter the passcode again.
    public static final int SKIP_PASSCODE_TIMEOUT = 1200000;
    public final static Logger LOG = LoggerFactory.getLogger(PasswordAgent.class);


    private OperatorPlatformContext context;
    private OperatorPlatformRestHelper restHelper;
    private EventBus eventBus;
    private TimeService timeService;
    /**
     * Rule from the first successful fetch; null until then and never cleared here, so later calls
     * are answered from it with no request.
     */
    private PasswordRule passwordRuleCache;
    /**
     * Each change made through setSkipQueryPasscode also stops or restarts the sign-out timer.
     */
    private boolean skipQueryPasscode= false;
    /**
     * Key from the time service for the pending delayed sign-out; null when none is pending, and
     * needed to cancel it.
     */
    private Integer autoLogoutCancelKey = null;

    public PasswordAgent() {
        // Declares RequestPasswordEvent among the UI events this provider offers; it is the type
        // onEvent later publishes.
        provideUIEvent(RequestPasswordEvent.class);
    }

    @Override
    public void onCreate(OperatorPlatformContext context) {
        this.context = context;
        this.restHelper = context.getRestHelper();
        this.eventBus = context.getEventService();
        // Gives the REST helper the same bus before any request is made through it.
        this.restHelper.setEventBus(eventBus);
        eventBus.subscribe(AccountSignOutEvent.class, this);
        eventBus.subscribe(RequestPasswordEvent.class, this);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        eventBus.unsubscribe(AccountSignOutEvent.class, this);
        eventBus.unsubscribe(RequestPasswordEvent.class, this);
    }

    @Override
    public void onEvent(Event event) {
        if (event instanceof AccountSignOutEvent) {
            // A sign-out, including one fired by the skip-passcode timer, resets the flag to
            // false.
            setSkipQueryPasscode(false);
            LOG.debug("Don't skip passcode next time.");
        }
        else if (event instanceof RequestPasswordEvent) {
            LOG.debug("Account Agent RequestPasswordEvent.");

            // A new event, not the received one, is handed on to the UI side.
            publishUIEvent(new RequestPasswordEvent());
        }
    }

    private boolean isSkipQueryPasscode() {
        return skipQueryPasscode;
    }

    private void setSkipQueryPasscode(boolean skipQueryPasscode) {
        this.skipQueryPasscode = skipQueryPasscode;
        // A session-change event goes out on every call, whether the flag turns on or off.
        AccountSessionChangeEvent event = new AccountSessionChangeEvent();
        LOG.debug("account session change event " + event);
        eventBus.publish(event, false);
        // Cancelling first keeps at most one timer pending; a false flag leaves none.
        cancelSkipPasscodeTimer();
        if (skipQueryPasscode) {
            startSkipPasscodeTimer();
        }
    }

    private void cancelSkipPasscodeTimer() {
        if (autoLogoutCancelKey != null) {
            timeService.cancelDelayedEvent(autoLogoutCancelKey);
            autoLogoutCancelKey = null;
        }
    }

    private void startSkipPasscodeTimer() {
        cancelSkipPasscodeTimer();
        Date currentTime = timeService.getTime();
        // Example: if now is t ms, the timer expires at t + 1,200,000 ms, which is 20 minutes
        // later.
        Date expirationTime = new Date(currentTime.getTime() + SKIP_PASSCODE_TIMEOUT);
        // When it fires, the sign-out event reaches this agent's own onEvent, which clears the
        // flag.
        autoLogoutCancelKey = timeService.publishDelayedEvent(expirationTime, eventBus,
                new AccountSignOutEvent());
    }

    @Override
    public void updatePassword(String currentPassword, String newPassword,
            final CallbackHandler<Object> callback) {
        PasswordChange passwordChange = new PasswordChange();
        passwordChange.setCurrentPassword(currentPassword);
        passwordChange.setNewPassword(newPassword);

        // The Customer from the helper is passed to the caller unchanged; a failure is logged and
        // then passed on.
        restHelper.updatePassword(passwordChange, new CallbackHandler<Customer>() {
            @Override
            public void onFailure(ClientError clientError) {
                LOG.debug("Failure in retrieving Customer info");
                callback.onFailure(clientError);
            }

            @Override
            public void onSuccess(Customer customer) {
                callback.onSuccess(customer);
            }
        });
    }

    @Override
    public void getPasswordRule(final CallbackHandler<PasswordRule> callback) {
        // A cache hit answers at once, with no request. A null callback skips the cache but still
        // fetches, which refreshes it.
        if (this.passwordRuleCache != null && callback != null) {
            callback.onSuccess(passwordRuleCache);
            return;
        }
        restHelper.getPasswordRule(new CallbackHandler<PasswordRule>() {

            @Override
            public void onSuccess(PasswordRule passwordRule) {
                if (callback != null) {
                    callback.onSuccess(passwordRule);
                }
                // The cache is set after the caller is answered. A failure leaves the cache as it
                // was, so the next call tries again.
                PasswordAgent.this.passwordRuleCache = passwordRule;
            }

            @Override
            public void onFailure(ClientError clientError) {
                LOG.debug("Failuire in getting PasswordRule!");
                if (callback != null) {
                    callback.onFailure(clientError);
                }
            }
        });
    }

    @Override
    public void providePassword(String username, String password, boolean remember, final CallbackHandler<Object> handler) {

        // The handler must not be null; both outcomes call it after publishing their events.
        context.getAccountServiceProvider().doOAuthAccountAuthentication(username, password, remember,new CallbackHandler<Object>() {
            @Override
            public void onFailure(ClientError error) {
                // The failure event carries the client error and is published before the handler
                // sees it.
                eventBus.publish(new AccountSignedInOutEvent(AccountSignedInOutEvent.ACTION.SIGNED_IN_FAILURE, error), false);

                handler.onFailure(error);
            }

            @Override
            public void onSuccess(Object object) {
                // Session change, then signed-in success, are published in that order before the
                // handler gets the result.
                eventBus.publish(new AccountSessionChangeEvent(), false);
                eventBus.publish(new AccountSignedInOutEvent(AccountSignedInOutEvent.ACTION.SIGNED_IN_SUCCESS), false);

                handler.onSuccess(object);
            }
        });
    }




}
