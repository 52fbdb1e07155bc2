package com.brametor.client.core.sms.model;

import java.util.Date;

/**
 * SMS command asking the client to drop its PDP context (its data session). The timestamp is when
 * the server sent it, null until decoded.
 */
public class DropPdpContextMessage extends SMSMessage {

	private Date timestamp;

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}
}
