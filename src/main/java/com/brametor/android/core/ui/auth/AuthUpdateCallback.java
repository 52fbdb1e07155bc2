package com.brametor.android.core.ui.auth;

/**
 * A callback interface to receive feedback on the success, failure or cancellation of an
 * authentication update.
 */
public interface AuthUpdateCallback {
    /**
     * Each method takes no arguments, so only the outcome is reported.
     */
    void onSuccess();

    void onFailure();

    void onCancel();
}
