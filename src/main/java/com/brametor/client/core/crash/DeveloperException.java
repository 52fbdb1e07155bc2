package com.brametor.client.core.crash;

/**
 * Used to explicitly throw an Exception that will be logged and reported to the crash reporter, and crash not the client.
 */
@SuppressWarnings("serial")
public class DeveloperException extends Exception {

	/**
	 * Instantiates a new developer exception.
	 */
	public DeveloperException() {
		// Checked exception, so callers must catch or declare it; every constructor passes
		// straight through to Exception.
		super();
	}

	/**
	 * Instantiates a new developer exception.
	 * 
	 * @param message the detail message
	 * @param cause the cause
	 */
	public DeveloperException(String message, Throwable cause) {
		// Keeps cause as the chained cause, so its stack trace travels with this exception.
		super(message, cause);
	}

	/**
	 * Instantiates a new developer exception.
	 * 
	 * @param message the detail message
	 */
	public DeveloperException(String message) {
		super(message);
	}

	/**
	 * Instantiates a new developer exception.
	 * 
	 * @param cause the cause
	 */
	public DeveloperException(Throwable cause) {
		super(cause);
	}
	
}
