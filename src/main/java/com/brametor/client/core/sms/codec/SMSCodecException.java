/*
 * Checked exception with an optional message and cause; each of the four constructors passes them
 * unchanged to Exception.
 */
package com.brametor.client.core.sms.codec;

/**
 * Exception type for SMS codec errors.
 */
public class SMSCodecException extends Exception {

  private static final long serialVersionUID = 1L;

  public SMSCodecException() {
    super();
  }

  public SMSCodecException(String message, Throwable cause) {
    super(message, cause);
  }

  public SMSCodecException(String message) {
    super(message);
  }

  public SMSCodecException(Throwable cause) {
    super(cause);
  }
}
