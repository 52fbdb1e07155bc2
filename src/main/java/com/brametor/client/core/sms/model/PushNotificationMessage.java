package com.brametor.client.core.sms.model;

/**
 * SMS push: the server has messages waiting, and the client should start a messaging session. It
 * carries no data.
 */
public class PushNotificationMessage extends SMSMessage {
}
