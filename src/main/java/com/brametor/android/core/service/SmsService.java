/*
 * Decodes inbound SMS content with SMSCodec and republishes each recognised message as an event on
 * the EventBus, using a 16-byte key that arrives in a SubscriberNetworkIdEvent. Encrypted content
 * that arrives before a valid key is queued, then replayed in arrival order once the key is set.
 * Plain-text OTP messages reach this service through the broadcast receiver's listener callback
 * and are matched against regex templates from resources instead of the codec. Push,
 * drop-PDP-context and end-of-life messages are acted on only when the raw content was encrypted,
 * while an enrollment code response is published either way.
 */
package com.brametor.android.core.service;

import android.content.Context;

import com.brametor.android.core.common.R;
import com.brametor.client.core.analytics.AnalyticsEventIds;
import com.brametor.client.core.analytics.AnalyticsLogger;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.event.DropPdpContextEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.InitiateMessagingRequestEvent;
import com.brametor.client.core.event.SubscriberEndOfLifeEvent;
import com.brametor.client.core.event.SubscriberNetworkIdEvent;
import com.brametor.client.core.initialization.ScepEnrollmentCodeEvent;
import com.brametor.client.core.sms.codec.SMSCodec;
import com.brametor.client.core.sms.codec.SMSCodecException;
import com.brametor.client.core.sms.model.DropPdpContextMessage;
import com.brametor.client.core.sms.model.PushNotificationMessage;
import com.brametor.client.core.sms.model.SMSMessage;
import com.brametor.client.core.sms.model.ScepEnrollmentCodeResponseMessage;
import com.brametor.client.core.sms.model.SubscriberEndOfLifeMessage;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service for handling inbound SMS messages
 */
public class SmsService implements SmsServiceProvider, EventSubscriber, MySMSBroadcastReceiver.OTPReceiveListener {
    public static final Logger LOG = LoggerFactory.getLogger(SmsService.class);

    private Context context;
    /**
     * Null until a valid key arrives. While it is null, encrypted content is queued rather than
     * decoded, and plain content is decoded with a null key.
     */
    private byte[] key;
    private EventBus eventBus;
    /**
     * Holds encrypted content received while no key is set, in arrival order; a concurrent queue,
     * so adds and polls need no outside lock.
     */
    private Queue<String> encryptedSmsMessages = new ConcurrentLinkedQueue<String>();
    private MySMSBroadcastReceiver smsBroadcast = new MySMSBroadcastReceiver();

    /**
     * SmsService constructor
     * @param context - the context
     * @param eventBus - the event bus
     */
    public SmsService(Context context, EventBus eventBus) {
        this.context = context;
        this.eventBus = eventBus;
        this.key = null;
        // Registers this service as the receiver's OTP listener, so onOTPReceived and onOTPTimeOut
        // are called back here.
        smsBroadcast.initOTPListener(this);
        eventBus.subscribe(SubscriberNetworkIdEvent.class, this);
    }

    @Override
    public void onEvent(Event event) {
        // Only SubscriberNetworkIdEvent is subscribed to in the constructor; any other event type
        // is ignored.
        if (event instanceof SubscriberNetworkIdEvent) {
            handleSubscriberNetworkIdEvent((SubscriberNetworkIdEvent) event);
        }
    }

    /**
     * Handle SubscriberNetworkIdEvent
     * @param snie - SubscriberNetworkIdEvent object
     */
    protected void handleSubscriberNetworkIdEvent(SubscriberNetworkIdEvent snie) {
        byte[] smsKey = snie.getSubscriberNetworkId().getSmsEncryptionKey();
        // Any key that is not exactly 16 bytes is rejected and the previous key, possibly null, is
        // kept, so queued messages keep waiting.
        if (smsKey == null || smsKey.length != 16) {
            LOG.error("SMS encryption key is invalid");
        } else {
            LOG.error("Setting SMS encryption key");
            // The key must be set before draining. Otherwise handleInboundSms would add each
            // polled message back to the queue and this loop would never end.
            this.key = smsKey;

            // Handle any queued up inbound sms
            String message = null;
            while ((message = encryptedSmsMessages.poll()) != null) {
                this.handleInboundSms(message);
            }
        }
    }

    @Override
    public void handleInboundSms(String content) {
        LOG.debug("handleInboundSms");

        // Only encrypted content waits for the key; plain content is decoded at once even when the
        // key is null.
        if (key == null && SMSCodec.isEncrypted(content)) {
            LOG.error("SMS encryption key is not configured - queuing");
            this.encryptedSmsMessages.add(content);
        } else {
            try {
                // A decode failure is caught below, logged and the content dropped; it is not
                // queued again.
                SMSMessage sms = SMSCodec.decode(content, key);
                if (sms instanceof ScepEnrollmentCodeResponseMessage) {
                    ScepEnrollmentCodeResponseMessage smsMsg = (ScepEnrollmentCodeResponseMessage) sms;

                    AnalyticsLogger.getInstance().logEvent(AnalyticsEventIds.OOBE_TE_OTP_AUTORECEIVED);

                    LOG.debug("Found OTP code from SMS");
                    // Carries the expiration decoded from the message, unlike the plain-text path,
                    // which passes null.
                    ScepEnrollmentCodeEvent sece = new ScepEnrollmentCodeEvent(smsMsg.getExpiration(), smsMsg.getCode());
                    eventBus.publish(sece, false);
                } else if (sms instanceof PushNotificationMessage) {
                    // The check runs on the raw content, so a push message sent in clear is
                    // dropped even though the codec could decode it.
                    if (!SMSCodec.isEncrypted(content)) {
                        LOG.error("Discarding unsecure SMS message type {}",
                                sms.getClass().getName());
                    } else {
                        eventBus.publish(new InitiateMessagingRequestEvent(InitiateMessagingRequestEvent.Reason.SMS_PUSH),
                                false);
                    }
                } else if (sms instanceof DropPdpContextMessage) {
                    if (!SMSCodec.isEncrypted(content)) {
                        LOG.error("Discarding unsecure SMS message type {}",
                                sms.getClass().getName());
                    } else {
                        eventBus.publish(new DropPdpContextEvent(), false);
                    }
                } else if (sms instanceof SubscriberEndOfLifeMessage) {
                    if (!SMSCodec.isEncrypted(content)) {
                        LOG.error("Discarding unsecure SMS message type {}",
                                sms.getClass().getName());
                    } else {

                        // The four flags are copied one to one into the event.
                        SubscriberEndOfLifeMessage endOfLifeMessage = (SubscriberEndOfLifeMessage)sms;
                        SubscriberEndOfLifeEvent endOfLifeEvent = new SubscriberEndOfLifeEvent(
                                endOfLifeMessage.isResetPdpContext(),
                                endOfLifeMessage.isSync(),
                                endOfLifeMessage.isReportUsage(),
                                endOfLifeMessage.isUninstall());
                        eventBus.publish(endOfLifeEvent, false);
                    }
                } else {
                    // Any other decoded type is logged and dropped.
                    LOG.error("Unhanded inbound SMS type: {}",
                            sms.getClass().getName());
                }
            } catch (SMSCodecException smse) {
                // Caught before the general Exception so decode failures are logged apart from
                // handling failures; no event is published in either case.
                LOG.error("Failed to decode SMS", smse);
            } catch (Exception e) {
                LOG.error("Failed to handle inbound SMS", e);
            }
        }
    }

    /**
     * Every template is compiled on each call. The code is capture group 1, so each template needs
     * at least one capturing group. find() matches anywhere in the text, the first matching
     * template wins, and the break stops the search.
     */
    private void handleInboundPlainTextSms(String content){
            LOG.debug("Checking non-encoded SMS");

            // check OTP SMS templates
            String[] smsTemplates = context.getResources().getStringArray(R.array.otp_sms_templates);
            for (String smsTemplate : smsTemplates) {
                Matcher m =  Pattern.compile(smsTemplate).matcher(content);
                if (m.find()) {
                    String otp_code = m.group(1);
                    LOG.debug("Found OTP code from SMS");
                    AnalyticsLogger.getInstance().logEvent(AnalyticsEventIds.OOBE_TE_OTP_AUTORECEIVED);
                    // Plain-text templates give no expiration, so null is passed.
                    ScepEnrollmentCodeEvent sece = new ScepEnrollmentCodeEvent(null, otp_code);
                    eventBus.publish(sece, false);
                    break;
                }
            }

    }


    @Override
    public void onOTPReceived(String otp) {
        LOG.debug("onOTPReceived");
        // The callback delivers the message text, which goes to template matching, not to the
        // codec.
        handleInboundPlainTextSms(otp);
    }

    @Override
    public void onOTPTimeOut() {
        // A timeout is only logged; no event is published.
        LOG.debug("onOTPTimeOut");
    }

}
