package com.brametor.client.core.event;

import com.brametor.client.core.model.ClientResourceFingerprint;

/**
 * Carries the notification fingerprint from a HELO and the SaaS account id, which is null when no
 * account is signed in.
 */
public class NotificationFingerprintHeloEvent implements Event {

    private final ClientResourceFingerprint notificationFingerprint;
    private final String saasAccountId;

    public NotificationFingerprintHeloEvent(ClientResourceFingerprint notificationFingerprint, String saasAccountId) {
        this.notificationFingerprint = notificationFingerprint;
        this.saasAccountId = saasAccountId;
    }

    public ClientResourceFingerprint getNotificationFingerprint() {
        return notificationFingerprint;
    }

    public String getSaasAccountId() {
        return saasAccountId;
    }
}
