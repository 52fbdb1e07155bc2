/*
 * Turns client notification models into parcelable notifications and buttons through static
 * methods that keep no state. The main conversion copies identifiers, plan, subscription and
 * application data from an optional UI instance. It builds one SubstitutionEngine from that
 * instance's variables and runs the title, the body and every button label through it. It then
 * picks a display target from the server's target type, or from the audible and text content.
 * Other entry points handle historical instances, which have no UI data, and dialog history items,
 * which are typed DIALOG.
 */
package com.brametor.android.core.common.converters;

import android.content.Context;

import com.brametor.android.api.ParcelableNotification;
import com.brametor.android.api.ParcelableNotificationButton;
import com.brametor.android.api.ParcelablePlan;
import com.brametor.android.api.ParcelableUpsellProductInfo;
import com.brametor.client.core.appinfo.AppInfoService;
import com.brametor.client.core.model.ClientNotificationAudible;
import com.brametor.client.core.model.ClientNotificationButton;
import com.brametor.client.core.model.ClientNotificationDisplayInstance;
import com.brametor.client.core.model.ClientNotificationTargetType;
import com.brametor.client.core.model.enums.ClientButtonAction;
import com.brametor.client.core.model.enums.ClientNotificationType;
import com.brametor.client.core.model.enums.ClientServicePolicyType;
import com.brametor.client.core.notification.ClientHistoricalNotificationDisplayInstance;
import com.brametor.client.core.notification.DialogHistoryItem;
import com.brametor.client.core.notification.SubstitutionEngine;
import com.brametor.client.core.op.model.UINotificationInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class NotificationConverter {

    /**
     * With no UI instance, message id, app service or context, only the display instance's own
     * fields are used: text is substituted with an empty variable map, and the app counts as
     * foreground.
     */
    public static ParcelableNotification convert(ClientHistoricalNotificationDisplayInstance o) {
        return convert(null, o, null, null, null);
    }

    /**
     * Returns null for a null display instance; the context is only read when an app info service
     * is given.
     */
    public static ParcelableNotification convert(UINotificationInstance uin, ClientNotificationDisplayInstance input, String msgId, AppInfoService appInfoService, Context context) {

        if (input == null) {
            return null;
        }

        ParcelableNotification pn = new ParcelableNotification();

        Map<String, String> substitutionMap = new HashMap<>();
        // Used when the audible asset does not say whether it may play during calls.
        boolean defPlayDuringCalls = true;

        boolean uiAppForeground = (appInfoService != null) ? appInfoService.isAppForeground(context.getPackageName()) : true;
        pn.setUIAppInForeground(uiAppForeground);

        // Without a UI instance the ids, plan, subscription and application fields stay unset, and
        // the substitution map stays empty.
        if (uin != null) {
            pn.setUuid(uin.getUuid());
            pn.setNotificationDisplayInstanceId(input.getId());
            pn.setNotificationTemplateId(input.getNotificationTemplateId());
            pn.setNotificationTypeName(input.getNotificationTypeName());
            pn.setFixedEventName(input.getFixedEventTypeName());

            // Only fixed-event and time-event notifications count as server triggered; every other
            // type, including null, yields false.
            boolean isServerTrigger = (input.getNotificationType() == ClientNotificationType.FIXED_EVENT
                                        || input.getNotificationType() == ClientNotificationType.TIME_EVENT);
            pn.setServerTriggered(isServerTrigger);

            pn.setOfferSku(uin.getPlanOfferId());
            pn.setPlanId(uin.getPlanId());
            pn.setServicePolicyId(uin.getServicePolicyId());
            pn.setFilterId(uin.getFilterId());
            pn.setServerMessageId(msgId);

            // A null type, or any type other than the three listed, leaves the plan type unset,
            // since the switch has no default.
            ClientServicePolicyType type = uin.getServicePlanType();
            if (type != null) {
                switch (type) {
                    case DATA: pn.setPlanType(ParcelablePlan.PlanType.DATA); break;
                    case MESSAGING: pn.setPlanType(ParcelablePlan.PlanType.MESSAGING); break;
                    case VOICE: pn.setPlanType(ParcelablePlan.PlanType.VOICE); break;
                }
            }
            pn.setSubscriptionId(uin.getSubscriptionId());
            pn.setFakeSubscription(uin.isFakeSubscription());
            pn.setSubscriptionBillingPeriod(uin.getSubscriptionBillingPeriod());

            // The raw application id is kept as the package name, while the application field gets
            // the display name when a service can resolve it; a null application leaves both
            // empty.
            String app = uin.getApplication();
            if (app != null) {
                pn.setApplicationPackageName(app);
                app = (appInfoService != null) ? appInfoService.getAppDisplayName(app) : app;
            }
            pn.setApplication(app);
            pn.setVariableSubstitutionMap(uin.getVariableSubstitutionMap());

            substitutionMap = uin.getVariableSubstitutionMap();
        }

        // The engine gets its own HashMap copy, separate from the map stored on the parcelable.
        SubstitutionEngine engine = new SubstitutionEngine(new HashMap<>(substitutionMap));

        // Short and long text are both the substituted body.
        pn.setShortText(engine.substitute(input.getBody()));
        pn.setLongText(engine.substitute(input.getBody()));
        pn.setTitle(engine.substitute(input.getTitle()));
        pn.setDontShowAgain(false);
        // A missing suppress flag counts as false.
        pn.setAllowUserToSuppress((input.getAllowUserToSuppress() != null) ? input.getAllowUserToSuppress() : false);

        List<ClientNotificationButton> clientButtons = input.getButtonsList();

        List<ParcelableNotificationButton> parcelableButtons = new ArrayList<>();
        // A null button list yields an empty list; null entries are converted to null, not
        // skipped.
        if (clientButtons != null) {
            for (ClientNotificationButton button : clientButtons) {
                parcelableButtons.add(convert(engine, button));
            }
        }
        pn.setNotificationButtons(parcelableButtons);

        List<ParcelableUpsellProductInfo> infos = new ArrayList<>();
        List<String> skus = input.getUpsellProductSkusList();
        // Every upsell SKU yields an entry that starts eligible and visible.
        for (String s : skus) {
            ParcelableUpsellProductInfo pupi = new ParcelableUpsellProductInfo();
            pupi.setSku(s);
            pupi.setEligible(true);
            pupi.setHidden(false);
            infos.add(pupi);
        }
        pn.setUpsellProductInfos(infos);

        /**
         * Converts the target type set by the server into a single target for the client app.
         *
         * With UNKNOWN_TARGET_TYPE the target is derived from the notification itself:
         *   - with an audible asset, the audible plays, together with a popup if there is a title
         *   - without one, a popup is shown unless both title and body are empty
         */
        ClientNotificationTargetType clientNotificationTargetType = input.getTargetType();
        ClientNotificationAudible nAudible = input.getAudible();

        // Explicit server targets map one to one, and a null target type fails at this switch.
        switch (clientNotificationTargetType) {
            case AUDIO: pn.setTarget(ParcelableNotification.Target.audible); break;
            case AUDIO_POPUP: pn.setTarget(ParcelableNotification.Target.audible_foreground); break;
            case POPUP: pn.setTarget(ParcelableNotification.Target.foreground); break;
            case TRAY: pn.setTarget(ParcelableNotification.Target.background); break;
            case UNKNOWN_TARGET_TYPE:
                if ((nAudible != null) && (nAudible.getAssetId() != null)) {
                    // Only null is tested here, so an empty title with an audible still gives
                    // audible_foreground. Without an audible, an empty title and an empty body
                    // give unknown.
                    if (input.getTitle() != null) {
                        pn.setTarget(ParcelableNotification.Target.audible_foreground);
                    } else {
                        pn.setTarget(ParcelableNotification.Target.audible);
                    }
                } else if (StringUtils.isEmpty(input.getTitle()) && StringUtils.isEmpty(input.getBody()))  {
                    pn.setTarget(ParcelableNotification.Target.unknown);
                } else {
                    pn.setTarget(ParcelableNotification.Target.foreground);
                }
                break;
            // Ensure switch case options are exhaustive for all cases.
            default:
                throw new IllegalArgumentException("Unsupported value " + clientNotificationTargetType);
        }

        // Audible settings are copied whenever an asset id exists, whatever target was chosen. For
        // example, a TRAY notification with an asset still gets the hash, and it plays during
        // calls unless the asset says otherwise.
        if ((nAudible != null) &&  (nAudible.getAssetId() != null)) {
            pn.setPlayDuringCalls((nAudible.getPlayDuringCalls() != null) ? nAudible.getPlayDuringCalls() : defPlayDuringCalls);
            pn.setAudibleHash(nAudible.getAssetId());
        }

        pn.setTimeStamp(input.getUtcTimestamp());
        pn.setType(ParcelableNotification.Type.NOTIFICATION);

        return pn;
    }


    /**
     * Fills only the title, long text and timestamp, so the short text stays unset; there is no
     * null check on the item.
     */
    public static ParcelableNotification convert(DialogHistoryItem dhi) {
        ParcelableNotification pn = new ParcelableNotification();
        pn.setTitle(dhi.getDialogTitle());
        pn.setLongText(dhi.getDialogBody());
        pn.setTimeStamp(dhi.getUtcTimestamp());
        pn.setType(ParcelableNotification.Type.DIALOG);
        return pn;
    }


    /**
     * The label uses the same engine as the notification text, so its placeholders resolve with
     * the same variables.
     */
    public static ParcelableNotificationButton convert(SubstitutionEngine engine, ClientNotificationButton input) {

        if (input == null) {
            return null;
        }

        ParcelableNotificationButton output = new ParcelableNotificationButton();

        // A null action leaves both the action and its parameter unset, but the order, default
        // flag and label are still copied.
        ClientButtonAction action = input.getButtonAction();
        if (action != null) {
            ParcelableNotificationButton.Action act;
            switch (action) {
                case LAUNCH_URL:
                    act = ParcelableNotificationButton.Action.LAUNCH;
                    output.setActionParam(input.getActionParam());
                    break;
                case DISPLAY_PAGE:
                    act = ParcelableNotificationButton.Action.DISPLAY_PAGE;
                    output.setActionParam(input.getActionParam());
                    break;
                // Dismiss carries no action parameter.
                case DISMISS:
                    act = ParcelableNotificationButton.Action.NO_ACTION;
                    break;
                // Any other action value throws, which aborts the whole notification conversion
                // that called this.
                default:
                    throw new IllegalArgumentException("Unsupported value " + action);
            }
            output.setAction(act);
        }
        output.setDisplayOrder(input.getButtonOrder());
        output.setDefault(input.getIsDefault());
        output.setLabel(engine.substitute(input.getLabel()));
        return output;
    }

}
