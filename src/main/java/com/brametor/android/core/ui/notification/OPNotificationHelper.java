/*
 * Turns incoming plan notification events into on-screen alerts, status-bar notifications and
 * audio playback, and records analytics and history for them. One shared instance takes an event
 * and fetches its display instance when the event lacks one. It then rewrites the event's
 * substitution values into readable text and swaps in localized plan and offer values where
 * needed. Finally it converts everything into a ParcelableNotification and routes that by its
 * target. Fetches and localization run on new threads that first wait for the system to be ready,
 * so display can happen after the public entry point has returned. Failed fetches, empty
 * conversions, unknown targets and missing audio each publish an unsuccessful NotificationResult
 * instead.
 */
package com.brametor.android.core.ui.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.brametor.android.api.ParcelableNotification;
import com.brametor.android.core.appinfo.AppInfoServiceImpl;
import com.brametor.android.core.common.converters.NotificationConverter;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.NotificationActivity;
import com.brametor.android.core.util.ContactLookupImpl;
import com.brametor.android.core.util.SubscriptionUtilities;
import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.event.UINotificationEvent;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientNotificationButton;
import com.brametor.client.core.model.ClientNotificationDisplayInstance;
import com.brametor.client.core.model.NotificationResult;
import com.brametor.client.core.notification.ClientHistoricalNotificationDisplayInstance;
import com.brametor.client.core.op.NotificationProvider;
import com.brametor.client.core.op.model.UINotificationInstance;
import com.brametor.client.core.util.ReflectionToStringWrapper;
import com.brametor.client.core.util.Utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.joda.time.Duration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class OPNotificationHelper {

    /**
     * Taken once from ContextSingleton when the singleton is first built, so that context must
     * already be available at the first getInstance call; used for fetches, analytics, result
     * events and history.
     */
    private final NotificationProvider notificationProvider;
    private static final Logger LOG = LoggerFactory.getLogger(OPNotificationHelper.class);
    /**
     * Created lazily by getInstance under the class lock, so concurrent first calls still share
     * one helper.
     */
    private static OPNotificationHelper instance;
    /**
     * Cached by getManager on first use.
     */
    private NotificationManager mManager;
    /**
     * Placeholder names whose values come from the localization fetch. A title, body or button
     * containing "{offer}" or "{plan}", in any letter case, triggers that fetch. The same names
     * are the keys copied from the localized map into the substitution map.
     */
    private final HashSet<String> variablesThatNeedLocalization = new HashSet<String>(
            Arrays.asList("offer", "plan"));

    private OPNotificationHelper(){
        notificationProvider = ContextSingleton.getContext().getNotificationProvider();
    }

    public static synchronized OPNotificationHelper getInstance(){
        if (instance == null){
            instance = new OPNotificationHelper();
        }
        return instance;
    }

    /**
     * Entry point for either a new event or a ready-made notification. When the event already has
     * a display instance, the analytics receipt is logged and display proceeds on the caller's
     * thread. Without one, a new thread waits for system readiness and fetches the instance by the
     * event's notification id, reporting failure if the fetch fails. A null event means the
     * notification is shown as-is, with no formatting, localization or history.
     */
    public void fireNotification(final Context context, final UINotificationEvent uine,
                                 final ParcelableNotification notification) {
        LOG.debug("onStartCommand");
        try {
            if (uine != null){
                if (uine.getNotificationDisplayInstance() != null){
                    final ClientNotificationDisplayInstance cndi = uine.getNotificationDisplayInstance();
                    notificationProvider.logNotificationAnalyticsReceiptEvent(
                            cndi.getId(), cndi.getNotificationTemplateId(),
                            cndi.getNotificationTypeName(), cndi.getFixedEventTypeName());
                    formatAndFireLocalizedVariableSubstitutedNotification(context, uine, cndi);
                }
                else {
                    // The fetch answers through a callback, so receipt logging and display happen
                    // inside it rather than after this block.
                    new Thread(()-> {
                        ContextSingleton.waitForSystemReady();
                        final UINotificationInstance uini = uine.getNotification();
                        notificationProvider.getNotificationInstance(uini.getId(),
                                new CallbackHandler<ClientNotificationDisplayInstance>() {
                                    @Override
                                    public void onSuccess(ClientNotificationDisplayInstance result) {
                                        notificationProvider.logNotificationAnalyticsReceiptEvent(
                                                result.getId(), result.getNotificationTemplateId(),
                                                result.getNotificationTypeName(), result.getFixedEventTypeName());
                                        formatAndFireLocalizedVariableSubstitutedNotification(context, uine,
                                                result);
                                    }

                                    @Override
                                    public void onFailure(ClientError error) {
                                        LOG.debug("Suppressing Notification : failed to get " +
                                                "NotificationDisplayInstance for {}", uine.getNotification().getId() );
                                        broadcastNotificationDisplayFailureResult(uine);
                                    }
                                });

                    }).start();
                }
            }
            else {
                // Both conversion arguments are null, so the protected overload uses the
                // notification unchanged; a null notification there ends in a failure broadcast,
                // which does nothing because there is no event.
                fireNotification(notification, null, null,
                        context);
            }
        } catch (Exception e){
            // Covers exceptions from the synchronous part; with a null event this broadcast does
            // nothing.
            broadcastNotificationDisplayFailureResult(uine);
            LOG.debug("Exception: ", e);
        }
    }

    private void formatAndFireLocalizedVariableSubstitutedNotification(final Context context,
                                 final UINotificationEvent uine, final ClientNotificationDisplayInstance cndi){

        LOG.debug("ClientNotificationDisplayInstance to be displayed = {}",
                ReflectionToStringWrapper.wrap(cndi));

        // Formatting has to come before firing because conversion later reads the event's
        // notification, whose substitution map this rewrites.
        setFormattedVariableSubstitutionMap(context, uine.getNotification());
        fireLocalizedVariableSubstitutedNotification(cndi, uine,context);

    }

    /**
     * Rewrites each non-null substitution value in place according to its key. App ids become app
     * names, and remote parties become contact-formatted names. Usage numbers are rendered by plan
     * type, durations become short strings and percentages get a suffix. Keys not listed keep
     * their value. A failure on one entry, such as a non-numeric usage value, is logged and leaves
     * that value raw while the loop continues. A null instance is ignored.
     */
    private void setFormattedVariableSubstitutionMap(final Context context, UINotificationInstance uini){
        if (uini == null){
            return;
        }
        final HashMap<String, String> substitutionMap = uini.getVariableSubstitutionMap();
        for (HashMap.Entry<String, String> entry : substitutionMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (value == null) {
                continue;
            }
            try {
                switch (key) {
                    case "app":
                        final AppInfoServiceImpl appInfoService = new AppInfoServiceImpl(context);
                        String appDisplayName = appInfoService.getAppDisplayName(value);
                        entry.setValue(appDisplayName);
                        break;
                    case "remoteparty":
                        final ContactLookupImpl contactLookup =
                                new ContactLookupImpl(context);
                        String displayedName = contactLookup.lookupDisplayName(value);
                        // An unknown contact keeps the raw value; for a found one,
                        // entry.getValue() is still the raw value, so the format resource receives
                        // both the contact name and the looked-up value.
                        if (displayedName != null) {
                            String formatString =
                                    context.getResources().getString(R.string.notification_contact_format);
                            String displayname = String.format(formatString, displayedName, entry.getValue());
                            entry.setValue(displayname);
                        }
                        break;
                    case "usage:unitsremain":
                    case "usage:unitsused":
                    case "subscriberusage:unitsremain":
                    case "subscriberusage:unitsused":
                    case "usagelimit":
                    case "subscriberusagelimit":
                        // Parsed before the plan-type switch, so a non-numeric value throws and is
                        // caught below even for plan types that would not use it; plan types other
                        // than voice, data and messaging keep the raw number.
                        long longValue = Long.parseLong(value);
                        switch (uini.getServicePlanType()) {
                            case VOICE:
                                // Values are in seconds; limits use the limit format
                                if (key.equals("usagelimit") || key.equals("subscriberusagelimit")) {
                                    // Example: a voice usagelimit of "90" becomes a 90000 ms
                                    // Duration and is rendered as a limit in minutes.
                                    entry.setValue(SubscriptionUtilities.getLimitString(context, new Duration(longValue * 1000L), Utilities.DurationUnit.MINUTE));
                                } else {
                                    entry.setValue(SubscriptionUtilities.getDurationShortString(context, new Duration(longValue * 1000L),
                                            Utilities.DurationUnit.MINUTE));
                                }
                                break;
                            case DATA:
                                entry.setValue(SubscriptionUtilities.displayPlanSize(context, longValue));
                                break;
                            case MESSAGING:
                                entry.setValue(SubscriptionUtilities.getMessagingPlanSize(context, longValue));
                                break;
                            default:
                                break;
                        }
                        break;
                    case "elapsedtime:unitsremain":
                    case "elapsedtime:unitsused":
                    case "duration":
                        // Unlike voice usage these values go into the Joda Duration as
                        // milliseconds directly, so "90000" is ninety seconds, and no display unit
                        // is passed.
                        long durationValue = Long.parseLong(value);
                        Duration duration = new Duration(durationValue);
                        entry.setValue(SubscriptionUtilities.getDurationShortString(context, duration, null));
                        break;
                    case "usage:percentremain":
                    case "usage:percentused":
                    case "subscriberusage:percentremain":
                    case "subscriberusage:percentused":
                    case "elapsedtime:percentremain":
                    case "elapsedtime:percentused":
                    case "usage":
                    case "subscriberusage":
                    case "elapsedtime":
                        // Only a suffix is added, e.g. "75" becomes "75%"; the value is neither
                        // parsed nor range-checked.
                        entry.setValue(value + "%");
                        break;
                }
            } catch (Exception e) {
                // Catches any failure for this entry, app and contact lookups included, so the
                // remaining entries are still formatted.
                LOG.error("Invalid substitution, expecting long for value = {} , key = {}. " +
                        "Skipping the formatting of the value.\n{}", value, key, e);
            }
        }

        // The entries were changed in place, so this stores the same map object back on the
        // instance.
        uini.setVariableSubstitutionMap(substitutionMap);
    }

    /**
     * Starts one audio service: the recorded-file service when the notification carries an audible
     * hash, otherwise text-to-speech when it has speech text. The notification travels under the
     * "NOTIFICATION" extra, the key TTSNotificationService reads. With neither, an unsuccessful
     * result is published.
     */
    private void startAudioService(ParcelableNotification pNotification, UINotificationEvent uine,
                                   Context context) {
        LOG.debug("Audible notification");
        if (pNotification.getAudibleHash() != null) {
            Intent af = new Intent(context, AudioFileNotificationService.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("NOTIFICATION", pNotification);
            af.putExtras(bundle);
            context.startService(af);
        } else if (pNotification.getTextToSpeech() != null) {
            Intent ti = new Intent(context, TTSNotificationService.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("NOTIFICATION", pNotification);
            ti.putExtras(bundle);
            context.startService(ti);
        } else {
            broadcastNotificationDisplayFailureResult(uine);
            LOG.error("No audible to play");
        }
    }

    /**
     * Returns true when the lowercased title, body or any button label contains "{offer}" or
     * "{plan}". A missing title or body counts as empty text and null labels are skipped, so a
     * null instance or one with no text returns false. Example: body "Renew your {Plan} today"
     * lowercases to contain "{plan}" and returns true.
     */
    private boolean isVariableLocalizationNeeded(final ClientNotificationDisplayInstance clientDisplayInstance){
        if (clientDisplayInstance == null){
            return false;
        }
        String notificationTitle = "";
        String notificationBody = "";
        final List<String> notificationButtons = new ArrayList<>();

        if (clientDisplayInstance.getTitle()!= null){
            notificationTitle = clientDisplayInstance.getTitle().toLowerCase();
        }
        if (clientDisplayInstance.getBody() != null){
            notificationBody = clientDisplayInstance.getBody().toLowerCase();
        }
        if (clientDisplayInstance.getButtonsList() != null){
            for (ClientNotificationButton button: clientDisplayInstance.getButtonsList()){
                if (button.getLabel()!= null){
                    notificationButtons.add(button.getLabel().toLowerCase());
                }
            }
        }
        for (String variableNeedingLocalization: variablesThatNeedLocalization){
            if (notificationTitle.contains("{" + variableNeedingLocalization + "}")){
                return true;
            }
            else if (notificationBody.contains("{" + variableNeedingLocalization + "}")){
                return true;
            }
            else{
                for (String button : notificationButtons){
                    if (button.contains("{" + variableNeedingLocalization + "}")){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * When localization is needed, a new thread waits for system readiness and asks for localized
     * values for the event's plan offer and service policy, passing whether the network is up.
     * Found offer and plan values go into the event's substitution map before firing. The
     * notification fires on both success and failure, in the latter case with unlocalized values.
     * Without placeholders it fires at once on the caller's thread.
     */
    private void fireLocalizedVariableSubstitutedNotification(final ClientNotificationDisplayInstance
                                                                      displayInstance, UINotificationEvent uine,
                                                              final Context context){
        if (isVariableLocalizationNeeded(displayInstance)){
            new Thread(()-> {
                ContextSingleton.waitForSystemReady();
                final UINotificationInstance uini = uine.getNotification();
                final Map<String, String>varSubsMap = uini.getVariableSubstitutionMap();
                final boolean networkAvailable = com.brametor.android.core.util.Utilities.isNetworkAvailable(context);
                notificationProvider.getLocalizedPlanOfferVariables(uini.getPlanOfferId(),
                        uini.getPlanOfferServicePolicyId(),
                        networkAvailable, new CallbackHandler<Map<String, String>>() {
                            @Override
                            public void onSuccess(Map<String, String> localizedMap) {
                                for (String variableNeedingLocalization: variablesThatNeedLocalization){
                                    String localizedValue = localizedMap.get(variableNeedingLocalization);
                                    // A name missing from the localized map keeps whatever value
                                    // was already substituted.
                                    if (localizedValue!= null){
                                        varSubsMap.put(variableNeedingLocalization, localizedValue);
                                    }
                                }
                                fireNotification(null, displayInstance, uine, context);
                            }

                            @Override
                            public void onFailure(ClientError error) {
                                LOG.debug("Could not localize one of the variable");
                                fireNotification(null, displayInstance, uine, context);
                            }
                        });

            }).start();
        }
        else{
            fireNotification(null, displayInstance, uine, context);
        }
    }

    /**
     * When no pn is supplied, converts the event's notification and the display instance into one,
     * then dispatches by target. A supplied pn is used as-is. Converting dereferences uine, so
     * callers that pass an instance without a pn must also pass the event. A null result after
     * conversion ends in a failure broadcast.
     */
    protected void fireNotification(ParcelableNotification pn,
                                   final ClientNotificationDisplayInstance instance,
                                   final UINotificationEvent uine, final Context context) {
        if (pn == null && instance != null) {
            pn = NotificationConverter.convert(uine.getNotification(), instance,
                    uine.getServerMessageId(),
                    ContextSingleton.getContext().getAppInfoService(),
                    context);
        }
        if (pn != null) {
            LOG.debug("pNotification is NOT null {}",pn);
            // Only targets that show something visible set this, so audible-only and unknown
            // notifications never reach history.
            boolean persistNotification = false;
            switch (pn.getTarget()) {
                case foreground:
                    persistNotification = true;
                    LOG.debug("foreground notification");
                    showAlert(context, pn);
                    break;
                case background:
                    persistNotification = true;
                    LOG.debug("background notification");
                    showNotification(context, pn);
                    break;
                // No break: control falls into default, which only breaks, so audible-only plays
                // sound without being persisted.
                case audible:
                    LOG.debug("Audible notification");
                    startAudioService(pn, uine, context);
                default:
                    break;
                case audible_foreground:
                    LOG.debug("audible_foreground notification");
                    persistNotification = true;
                    showAlert(context, pn);
                    startAudioService(pn, uine, context);
                    break;
                case audible_background:
                    LOG.debug("audible_background notification");
                    persistNotification = true;
                    showNotification(context, pn);
                    startAudioService(pn, uine, context);
                    break;
                // Returns early, skipping the history step below.
                case unknown:
                    LOG.debug("Suppressing Notification : notification title and body is null");
                    broadcastNotificationDisplayFailureResult(uine);
                    return;

            }
            // The ready-made notification path has no event and so is never saved; the history
            // entry needs the event's firing timestamp.
            if (persistNotification && uine != null){
                final UINotificationInstance uini = uine.getNotification();
                persistHistoricalNotification(pn, instance, uini);
            }
        } else {
            broadcastNotificationDisplayFailureResult(uine);
            LOG.debug("pNotification is null");
        }
    }

    /**
     * Reports an event as not shown by publishing an unsuccessful result with no suppression
     * interval and dontShowAgain false. It also logs an analytics receipt with no template id,
     * using the server-model names of the notification and fixed event types when set. It does
     * nothing without an event or notification, so callers may pass null.
     */
    public void broadcastNotificationDisplayFailureResult(UINotificationEvent uine) {
        if (uine != null && uine.getNotification() != null){
            LOG.debug("broadcastNotificationDisplayFailureResult");
            NotificationResult notificationResult = new NotificationResult();
            final UINotificationInstance uini = uine.getNotification();
            notificationResult.setNotificationUuid(uini.getUuid());
            notificationResult.setNotificationId(uini.getId());
            notificationResult.setSuppressIntervalSec(0L);
            notificationResult.setNotificationSuccessful(false);
            notificationResult.setDontShowAgain(false);
            String notificationType = (uini.getNotificationType() != null) ? uini.getNotificationType().toServerModel().name() : null;
            String fixedEventType = (uini.getFixedEventType() != null) ? uini.getFixedEventType().toServerModel().name() : null;
            notificationProvider.logNotificationAnalyticsReceiptEvent(uini.getId(), null, notificationType, fixedEventType);
            notificationProvider.publishNotificationResultEvent(notificationResult);
        }
    }


    /**
     * Builds a history entry seeded from the display instance. The rendered title and long text
     * override its title and body when present. The entry is stamped with the event's firing time
     * and then handed to the provider.
     */
    private void persistHistoricalNotification(final ParcelableNotification pNotification,
                                               final ClientNotificationDisplayInstance clientNotificationDisplayInstance,
                                               final UINotificationInstance uiNotificationInstance){
        final ClientHistoricalNotificationDisplayInstance.Builder historicalNotifBuilder =
                new ClientHistoricalNotificationDisplayInstance.Builder(clientNotificationDisplayInstance);
        //Setting title, body and timestamp to show in the historical notification
        if (pNotification.getTitle() != null){
            historicalNotifBuilder.setTitle(pNotification.getTitle());
        }
        if (pNotification.getLongText()!= null){
            historicalNotifBuilder.setBody(pNotification.getLongText());
        }
        historicalNotifBuilder.setUtcTimestamp(uiNotificationInstance.getNotificatonFiringTimestamp());
        final ClientHistoricalNotificationDisplayInstance historicalNotification = historicalNotifBuilder.build();
        notificationProvider.addHistoricalNotification(historicalNotification);
    }

    /**
     * Opens NotificationActivity directly with the notification in the "NOTIFICATION" extra;
     * NEW_TASK is required when starting an activity from a non-activity context such as the
     * application context the service passes, and MULTIPLE_TASK lets each alert open its own task.
     */
    private void showAlert(Context context, ParcelableNotification notification) {
        Intent alertIntent = new Intent("com.brametor.android.PLAN_ALERT");
        alertIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        alertIntent.setClass(context, NotificationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("NOTIFICATION", notification);
        alertIntent.putExtras(bundle);
        LOG.debug("starting NotificationActivity");
        context.startActivity(alertIntent);
    }

    /**
     * Posts a status-bar notification whose tap opens NotificationActivity with the same extra.
     */
    protected void showNotification(Context context, ParcelableNotification pN) {
        createChannels(context);
        Intent notificationIntent = new Intent(context, NotificationActivity.class);

        long notificationUUID = pN.getUuid();

        // The action embeds the UUID, e.g. uuid 42 gives "com.brametor.android.PLAN_ALERT.42".
        // PendingIntent matching ignores extras and every request code here is 0. So this action
        // is what keeps each notification's tap intent, and its extras, separate.
        final String origin = "com.brametor.android.PLAN_ALERT" + "." + Long.toString(notificationUUID);
        notificationIntent.setAction(origin);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.putExtra("NotificationOrigin", origin);
        Bundle bundle = new Bundle();
        bundle.putParcelable("NOTIFICATION", pN);
        notificationIntent.putExtras(bundle);

        int flag;
        // Android 12 and later reject a PendingIntent without FLAG_MUTABLE or FLAG_IMMUTABLE, so
        // one of them is always set there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag = PendingIntent.FLAG_MUTABLE;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag = PendingIntent.FLAG_IMMUTABLE;
        } else {
            //  Build less than the 23 versions use flag as one shot
            flag = PendingIntent.FLAG_ONE_SHOT;
        }

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, flag);
        String message = pN.getTitle();
        // The short text is parsed as HTML, so markup in it renders as styling.
        Spanned text = Html.fromHtml(pN.getShortText());

        // Must match the channel id createChannels registers on Android 8 and later.
        String CHANNEL_ID = context.getResources().getString(R.string.default_notification_channel_id);

        Notification alertNotification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(message)
                .setContentText(text)
                .setSmallIcon(R.drawable.notification_bar_icon)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(contentIntent)
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                .setAutoCancel(true)
                .build();

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // The id is the UUID's low 32 bits, so posting the same UUID again replaces the earlier
        // notification.
        notificationManager.notify((int) notificationUUID, alertNotification);
    }

    /**
     * Later calls return the cached manager and ignore their context.
     */
    public NotificationManager getManager(Context context) {
        if (mManager == null) {
            mManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    /**
     * Registers the default channel before posting, which Android 8 and later need for a
     * notification to appear; registering an existing id again doesn't reset settings the user
     * changed. The channel turns on a green light, turns off vibration and hides content on a
     * secure lockscreen.
     */
    public void createChannels(Context context) {
        // create android channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = context.getResources().getString(R.string.default_notification_channel_id);
            NotificationChannel androidChannel = new NotificationChannel(CHANNEL_ID,
                    "Notification Channel", NotificationManager.IMPORTANCE_DEFAULT);
            androidChannel.enableLights(true);
            androidChannel.enableVibration(false);
            androidChannel.setLightColor(Color.GREEN);
            androidChannel
                    .setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            getManager(context).createNotificationChannel(androidChannel);
        }
    }
}
