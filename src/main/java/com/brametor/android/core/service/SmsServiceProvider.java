package com.brametor.android.core.service;

/**
 * Interface for the SMS service
 */
public interface SmsServiceProvider {
    /**
     * Handle inbound SMS messages
     * @param content - the SMS content
     */
    public void handleInboundSms(String content);
}
