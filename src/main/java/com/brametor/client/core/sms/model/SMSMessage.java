/*
 * Empty abstract base that SMS message classes such as SubscriberEndOfLifeMessage extend.
 */
package com.brametor.client.core.sms.model;

public abstract class SMSMessage {
}
