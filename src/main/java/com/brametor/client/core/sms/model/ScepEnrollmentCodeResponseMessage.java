package com.brametor.client.core.sms.model;

import java.util.Date;

/**
 * SMS carrying the SCEP enrollment code (the one-time password) and when it expires.
 */
public class ScepEnrollmentCodeResponseMessage extends SMSMessage {

	private String code;

	private Date expiration;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Date getExpiration() {
		return expiration;
	}

	public void setExpiration(Date expiration) {
		this.expiration = expiration;
	}
}
