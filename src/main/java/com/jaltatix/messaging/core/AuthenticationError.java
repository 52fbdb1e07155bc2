package com.jaltatix.messaging.core;

/**
 * An error encountered while attempting to authenticate.
 */
public class AuthenticationError {
	/**
	 * Both fields are set once at construction, so the status and data seen by every holder of an
	 * instance stay the same.
	 */
	private final int status;
	private final String data;

	/**
	 * Create a new error object with the given metadata
	 *
	 * @param status The status of the error
	 * @param data   The data associated with the error
	 */
	public AuthenticationError(int status, String data) {
		this.status = status;
		this.data = data;
	}

	/**
	 * Retrieves the data associated with this error.
	 *
	 * @return a string with the data associated with the error.
	 */
	public String getData() {
		return data;
	}

	/**
	 * Retrieves the status code associated with the error.
	 *
	 * @return the status code.
	 */
	public int getStatus() {
		return status;
	}

	@Override
	public String toString() {
		return "" + "AuthenticationError{" + "status=" + status + ", data='" + data + '\'' + '}';
	}
}
