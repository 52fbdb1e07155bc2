package com.brametor.client.core.auth;

import com.brametor.client.core.event.Event;

/**
 * Event posted when setup is canceled because of a timeout on entering the OTP code
 */
public class OtpCodeTimeoutEvent implements Event {
}
