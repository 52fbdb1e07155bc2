/*
 * Bridges platform push delivery to a PushListener. setPushListener registers this object as a
 * broadcast receiver once, register fetches a Firebase token and reports it, and onReceive turns
 * each incoming broadcast into a token update, a decoded notification or a plain message signal. A
 * service build listens for the Firebase messaging action directly. Other builds listen for
 * actions a separate lite client forwards, which carry either a Firebase or an HMS payload wrapped
 * in an extra. After a successful token fetch, the sender and registrationId fields are cached.
 * setPushListener must run before register or any broadcast, because every callback goes through
 * pushListener.
 */
package com.brametor.android.core.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.brametor.android.core.appinfo.AppInfoServiceImpl;
import com.brametor.client.core.model.ClientIOPushNotification;
import com.brametor.client.core.push.PushListener;
import com.brametor.client.core.push.PushRegistrationService;
import com.brametor.client.core.push.PushRegistrationState;
import com.brametor.services.api.subscriber.DeviceModel;

import org.bouncycastle.util.encoders.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FCMPushService extends BroadcastReceiver implements PushRegistrationService {
    private static final Logger LOG = LoggerFactory.getLogger(FCMPushService.class);

    /**
     * Action the service build filters on, with this app's package name as the required category.
     */
    public static final String FCM_INTENT_RECEIVE = "com.google.firebase.MESSAGING_EVENT";

    /* Support for Lite APK */
    public static final String LITE_FCM_INTENT_RECEIVE = "com.brametor.android.intent.FCM_LITE_CLIENT";
    /**
     * Extra key under which a LITE_FCM_INTENT_RECEIVE broadcast carries the original messaging
     * intent; onReceive unwraps it with getParcelableExtra.
     */
    public static final String LITE_FCM_INTENT = "LITE_FCM_INTENT";
    public static final String LITE_FCM_INTENT_NEW_TOKEN_RECEIVE = "com.brametor.android.intent.FCM_INTENT_NEW_TOKEN_RECEIVE";
    /**
     * onReceive only checks that this extra is non-null, then fetches the token from Firebase
     * again rather than using the forwarded value.
     */
    public static final String LITE_FCM_INTENT_NEW_TOKEN = "LITE_FCM_INTENT_NEW_TOKEN";
    /* What MyHuaweiMessagingService forwards in the same way */
    public static final String LITE_HMS_INTENT_RECEIVE = "com.brametor.android.intent.HMS_LITE_CLIENT";
    /**
     * HMS counterpart of LITE_FCM_INTENT; the wrapped intent is unwrapped and handled by the same
     * notification path.
     */
    public static final String LITE_HMS_INTENT = "LITE_HMS_INTENT";
    public static final String LITE_HMS_INTENT_NEW_TOKEN_RECEIVE = "com.brametor.android.intent.HMS_INTENT_NEW_TOKEN_RECEIVE";
    /**
     * Unlike the Firebase case, the token in this extra is passed straight to the listener without
     * a new fetch.
     */
    public static final String LITE_HMS_INTENT_NEW_TOKEN = "LITE_HMS_INTENT_NEW_TOKEN";
    /**
     * Sender id
     */
    private String sender;
    /**
     * FCM registration id
     */
    private String registrationId;

    private final Context context;

    /**
     * Makes setPushListener register the receiver with the context at most once; later calls only
     * swap the listener. Nothing in this class resets it or unregisters the receiver.
     */
    private boolean listeningToGCM = false;

    private PushListener pushListener;

    public FCMPushService( Context context) {
        this.context = context;
    }

    @Override
    public void setPushListener( PushListener newListener) {
        // The listener is replaced on every call, even when already listening, so later broadcasts
        // report to the newest listener.
        pushListener = newListener;
        if (!listeningToGCM) {
            LOG.debug("Listening to FCM");
            IntentFilter pushIntentFilter = new IntentFilter();
            // Which set of actions to listen for is decided here, once, on the first call.
            boolean isService = new AppInfoServiceImpl(context).isService();
            if (isService) {
                pushIntentFilter.addAction(FCM_INTENT_RECEIVE);
                // The category restricts delivery to messaging broadcasts addressed to this
                // package.
                pushIntentFilter.addCategory(context.getPackageName());
                // From API 33 on, runtime receivers must state whether they are exported;
                // RECEIVER_NOT_EXPORTED limits senders to this app and the system.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(this, pushIntentFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    this.context.registerReceiver(this, pushIntentFilter);
                }
            } else {
                /*
                 * For LITE APK, we need to listen to received FCM_INTENT_RECEIVE
                 * and FCM_INTENT_NEW_TOKEN_RECEIVE
                 */
                pushIntentFilter.addAction(LITE_FCM_INTENT_RECEIVE);
                pushIntentFilter.addAction(LITE_FCM_INTENT_NEW_TOKEN_RECEIVE);
                pushIntentFilter.addAction(LITE_HMS_INTENT_RECEIVE);
                pushIntentFilter.addAction(LITE_HMS_INTENT_NEW_TOKEN_RECEIVE);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(this, pushIntentFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    // Before API 33, the lite actions are guarded by the signature permission from
                    // AppInfoServiceImpl, so only senders holding it can deliver them; the null
                    // handler runs onReceive on the main thread.
                    this.context.registerReceiver(this, pushIntentFilter, new AppInfoServiceImpl(context).getSignaturePermission(), null);
                }
            }
            listeningToGCM = true;
        }
    }

    @Override
    public PushListener getPushListener() {
        return pushListener;
    }

    /**
     * Check the device to make sure it has Google Play Services available.
     */
    private boolean checkPlayServices() {
        // Any result other than SUCCESS counts as unavailable, and no attempt is made to resolve
        // it.
        int resultCode = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(this.context);
        if (resultCode != ConnectionResult.SUCCESS) {
            LOG.debug("Google Play services is not available on this device");
            return false;
        } else {
            LOG.debug("Google Play services is available on this device");
            return true;
        }
    }



    private void registerInBackground( final String senderId) {
        // The token arrives asynchronously. The fields are updated only on success, so a failure
        // keeps any earlier registrationId and sender.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                LOG.debug("getInstanceId failed: " + task.getException());
                LOG.error("Exception registering FCM ",    task.getException());
                pushListener.onRegistrationFailure( true);
                return;
            }
            // Get new token
            String token = task.getResult();
            registrationId = token;
            sender = senderId;
            LOG.debug("Device registered, id {}", token);
            pushListener.onRegistrationSuccess( new PushRegistrationState(registrationId, senderId,DeviceModel.PushIdentityType.FCM.name()));
        });
    }


    /**
     * If the GCM is already registered under the same sender, fire the callback immediately
     */
    @Override
    public void register( String senderId) {
        // A cached answer needs both the same sender and a token from an earlier success. For
        // example, after a success with "A", register("A") answers at once while register("B")
        // fetches again. senderId must be non-null, since equals is called on it.
        if (senderId.equals(sender) && registrationId != null) {
            LOG.debug("Already registered with FCM");
            pushListener.onRegistrationSuccess( new PushRegistrationState(registrationId, senderId,DeviceModel.PushIdentityType.FCM.name()));
        } else {
            LOG.debug("Registering with FCM");
            // Check device for Play Services APK. If check succeeds, proceed with
            //  GCM registration.
            if (checkPlayServices()) {
                registerInBackground( senderId);
            } else {
                LOG.warn("Unable to use Google Play Services.");
                pushListener.onRegistrationFailure( true);
            }
        }
    }

    @Override
    public void onReceive( Context context,  Intent intent) {
        LOG.debug("onReceive intent {}", intent);
        // The new HMS token is reported with its own identity type and no Firebase fetch.
        if (LITE_HMS_INTENT_NEW_TOKEN_RECEIVE.equals(intent.getAction())) {
            // HMS hands over the token itself; it is the HCM identity, whose sender PushAgent names "hcm"
            pushListener.onRegistrationSuccess(new PushRegistrationState(intent.getStringExtra(LITE_HMS_INTENT_NEW_TOKEN),
                    "hcm", DeviceModel.PushIdentityType.HCM.name()));
        } else if ( LITE_FCM_INTENT_NEW_TOKEN_RECEIVE.equals( intent.getAction())) {
            String newToken = intent.getStringExtra(LITE_FCM_INTENT_NEW_TOKEN);
            LOG.debug("onReceive new token {}", newToken);
            if(newToken != null) {
                LOG.debug("Registering with FCM");
                // Check device for Play Services APK. If check succeeds, proceed with
                //  GCM registration.
                if (checkPlayServices()) {
                    // Passes the cached sender, which is null until a registration has succeeded,
                    // so the reported state then carries a null sender.
                    registerInBackground( sender);
                } else {
                    LOG.warn("Unable to use FCM Services.");
                    pushListener.onRegistrationFailure( true);
                }
            }
        } else {
            // The Lite client wraps the original FCM intent
            Intent fcmIntent;
            // Lite broadcasts carry the real messaging intent as a Parcelable extra.
            if ( LITE_FCM_INTENT_RECEIVE.equals( intent.getAction())) {
                fcmIntent = intent.getParcelableExtra(LITE_FCM_INTENT);
            } else if (LITE_HMS_INTENT_RECEIVE.equals(intent.getAction())) {
                fcmIntent = intent.getParcelableExtra(LITE_HMS_INTENT);
            } else {
                // A direct Firebase broadcast in the service build is its own payload.
                fcmIntent = intent;
            }

            // A lite broadcast with no wrapped intent leaves fcmIntent null and is handled like a
            // message with no extras.
            Bundle extras = fcmIntent != null ? fcmIntent.getExtras() : null;
            LOG.debug("onReceive extras {}", extras);

            if (extras != null) {
                String iop = null;
                try {
                    // Any exception while reading the extra is logged, and the message then falls
                    // through to the plain-message path.
                    iop = extras.getString("iop");
                } catch (Exception ex) {
                    LOG.error("Exception {}", ex.toString());
                }
                if (iop != null) {
                    try {
                        LOG.debug("Received FCM push message notification iop {}", iop);
                        // The "iop" text is Base64, and its decoded bytes go to
                        // ClientIOPushNotification. If decoding or parsing fails, the failure is
                        // logged and the listener gets no callback for this message.
                        byte[] decoded = Base64.decode(iop);
                        LOG.debug("Received FCM push message notification {}", new String(decoded));
                        ClientIOPushNotification notification = new ClientIOPushNotification(decoded, null);
                        pushListener.onPushNotificationReceived(notification);
                        LOG.debug("Received FCM push message notification {}", notification);
                        LOG.debug("Received FCM push message notification ID {}", notification.getNtfnInstId());
                    } catch (Exception ioEx) {
                        LOG.error("Unable to decode server notification {}", iop);
                    }
                } else {
                    LOG.debug("Received FCM push message");
                    // Messages with no "iop" payload only tell the listener that something
                    // arrived.
                    pushListener.onPushMessageReceived();
                }
            } else {
                LOG.debug("Received FCM push message");
                pushListener.onPushMessageReceived();
            }

            // Only notification broadcasts reach this point; the token branches above return
            // without setting a result.
            if (isOrderedBroadcast()) {
                setResultCode(Activity.RESULT_OK);
            }
        }
    }
}
