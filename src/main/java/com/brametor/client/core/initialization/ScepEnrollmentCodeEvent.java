package com.brametor.client.core.initialization;

import com.brametor.client.core.event.Event;

import java.util.Date;

/**
 * Carries an enrollment (OTP) code, received by SMS or typed by the user, and when it expires
 * (null for never).
 */
public class ScepEnrollmentCodeEvent implements Event {

    private final Date expiration;
    private final String enrollmentCode;
    private final boolean userInput;

    public ScepEnrollmentCodeEvent(Date expiration, String enrollmentCode) {
        this(expiration, enrollmentCode, false);
    }

    public ScepEnrollmentCodeEvent(Date expiration, String enrollmentCode, boolean userInput) {
        this.expiration = expiration;
        this.enrollmentCode = enrollmentCode;
        this.userInput = userInput;
    }

    public Date getExpiration() {
        return expiration;
    }

    public String getEnrollmentCode() {
        return enrollmentCode;
    }

    public boolean isUserInput() {
        return userInput;
    }
}
