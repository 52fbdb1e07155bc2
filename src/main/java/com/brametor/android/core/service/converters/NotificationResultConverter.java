/*
 * Converts an AIDL ParcelableNotificationResult into the internal NotificationResult, copying the
 * uuid, the don't-show-again flag, the displayed flag and the suppress interval, and mapping the
 * button action. Null input yields null, and a null action leaves the button action unset.
 */
package com.brametor.android.core.service.converters;

import com.brametor.android.api.ParcelableNotificationButton;
import com.brametor.android.api.ParcelableNotificationResult;
import com.brametor.client.core.model.NotificationResult;
import com.brametor.client.core.model.enums.ClientNotificationButtonAction;

/**
 * Convertor for NotificationResult
 */
public class NotificationResultConverter {
    /**
     * Convert AIDL data to internal format
     * @param result - the data in AIDL format
     * @return NotificationResult
     */
    public static NotificationResult convert(ParcelableNotificationResult result) {
        if (result == null) {
            return null;
        }
        NotificationResult n = new NotificationResult();
        n.setNotificationUuid(result.getNotificationUuid());

        ParcelableNotificationButton.Action a = result.getAction();
        // A null action is allowed and leaves the result's button action unset.
        if (a != null) {
            ClientNotificationButtonAction cnba = null;
            switch (a) {
                case LAUNCH:
                    cnba = ClientNotificationButtonAction.LAUNCH;
                    break;
                case DISPLAY_PAGE:
                    cnba = ClientNotificationButtonAction.DISPLAY_PAGE;
                    break;
                // NO_ACTION maps to DISMISS; the other two actions keep their names.
                case NO_ACTION:
                    cnba = ClientNotificationButtonAction.DISMISS;
                    break;
                default:
                    // Any action other than these three throws instead of being passed through.
                    throw new IllegalArgumentException("Invalid action " + a);
            }

            n.setNotificationButtonAction(cnba);
        }

        n.setDontShowAgain(result.isDontShowAgain());
        // The parcel's displayed flag becomes the internal success flag.
        n.setNotificationSuccessful(result.isDisplayed());
        n.setSuppressIntervalSec(result.getSuppressIntervalSec());

        return n;

    }
}
