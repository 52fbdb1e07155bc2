package com.brametor.android.api;

/**
* Different types of messages<br>
 * SMS - SMS message<br>
 * MMS - MMS message<br>
*/

public enum MessageType {
    /**
     * Only these two kinds exist. There is no value for an unrecognised message type.
     */
    SMS,
    MMS
}
