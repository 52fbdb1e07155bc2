/*
 * Gives each service policy type a fixed notification id string, one constant per policy kind, so
 * callers can look up the parental control notification id for voice, messaging or data policies.
 */
package com.brametor.client.core.parentalcontrol;

import com.brametor.client.core.model.enums.ClientServicePolicyType;

/**
 * Maps a service policy type to its parental control notification id.
 *
 */

public class ParentalControlNotificationHelper {
    public static final String PARENTAL_CONTROL_VOICE_NOTIFICATION_ID = "99999999-9999-9999-9999-aaaaaaaaaaaa";
    public static final String PARENTAL_CONTROL_MESSAGING_NOTIFICATION_ID = "99999999-9999-9999-9999-bbbbbbbbbbbb";
    public static final String PARENTAL_CONTROL_DATA_NOTIFICATION_ID = "99999999-9999-9999-9999-dddddddddddd";

    public static String getNotificationId(ClientServicePolicyType type) {
        switch(type){
            case VOICE:
                return PARENTAL_CONTROL_VOICE_NOTIFICATION_ID;
            case MESSAGING:
                return PARENTAL_CONTROL_MESSAGING_NOTIFICATION_ID;
            case DATA:
                return PARENTAL_CONTROL_DATA_NOTIFICATION_ID;
        }
        // Reached only for a type that is not voice, messaging or data, so callers must handle a
        // null result.
        return null;
    }
}
