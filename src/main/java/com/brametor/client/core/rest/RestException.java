package com.brametor.client.core.rest;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpStatusCodeException;

/**
 * The Class RestException.
 */
public class RestException extends Exception {

	/** the serial version UID. */
	private static final long serialVersionUID = 4639963565732423488L;
	
	/** The type. */
	private RestFailureType type;

	private HttpStatus status;
	
	/**
	 * Instantiates a new rest exception.
	 *
	 * @param type the type
	 * @param msg the msg
	 * @param t the throwable
	 */
	public RestException(RestFailureType type, String msg, Throwable t) {
		super(msg, t);
		this.type = type;
	}
	
	/**
	 * Instantiates a new rest exception.
	 *
	 * @param type the type
	 * @param msg the msg
	 * @param t the throwable
	 */
	public RestException(RestFailureType type, String msg, HttpStatusCodeException t) {
		// The cast selects the Throwable constructor instead of calling this one again.
		this(type, msg, (Throwable)t);
		// Only this constructor records a status; every other constructor leaves it null.
		this.status = t.getStatusCode();
	}
	
	/**
	 * Instantiates a new rest exception.
	 *
	 * @param type the type
	 * @param msg the msg
	 */
	public RestException(RestFailureType type, String msg) {
		super(msg);
		this.type = type;
	}
	
	/**
	 * Instantiates a new rest exception.
	 *
	 * @param type the type
	 * @param t the throwable
	 */
	public RestException(RestFailureType type, Throwable t) {
		super(t);
		this.type = type;
	}
	
	/**
	 * Instantiates a new rest exception.
	 *
	 * @param type the type
	 */
	public RestException(RestFailureType type) {
		super();
		this.type = type;
	}

	
	/**
	 * Get the failure type.
	 *
	 * @return the failure type
	 */
	public RestFailureType getFailureType() {
		return type;
	}
	
	/**
	 * Null unless the exception was built from an HttpStatusCodeException.
	 */
	public HttpStatus getStatus() {
	  return status;
	}

	@Override
	public String toString() {
		// The failure type is always printed and the message only when present, for example
		// "com.brametor.client.core.rest.RestException: HTTP: Invocation failed".
		StringBuffer sb = new StringBuffer();
		sb.append(getClass().getName());
		sb.append(": ").append(type);
		String msg = getLocalizedMessage();
		if (msg != null)
			sb.append(": ").append(msg);
		return sb.toString();
	}


}
