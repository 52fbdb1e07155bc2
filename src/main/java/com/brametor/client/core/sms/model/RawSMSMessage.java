package com.brametor.client.core.sms.model;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * An incoming SMS as the platform delivered it, kept undecoded so it can be queued (stored as
 * JSON) and delivered later: its PDUs, their format ("3gpp" or "3gpp2"), and the phone and
 * subscription it arrived on.
 */
public class RawSMSMessage {

	private byte[][] pdus;
	private String format;
	private int phoneId;
	private int subscriptionId;

	public RawSMSMessage() {
	}

	public RawSMSMessage(byte[][] pdus, String format, int phoneId, int subscriptionId) {
		this.pdus = pdus;
		this.format = format;
		this.phoneId = phoneId;
		this.subscriptionId = subscriptionId;
	}

	public byte[][] getPdus() {
		return pdus;
	}

	public void setPdus(byte[][] pdus) {
		this.pdus = pdus;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public int getPhoneId() {
		return phoneId;
	}

	public void setPhoneId(int phoneId) {
		this.phoneId = phoneId;
	}

	public int getSubscriptionId() {
		return subscriptionId;
	}

	public void setSubscriptionId(int subscriptionId) {
		this.subscriptionId = subscriptionId;
	}

	@Override
	public boolean equals(Object obj) {
		return EqualsBuilder.reflectionEquals(this, obj, false);
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this, false);
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
