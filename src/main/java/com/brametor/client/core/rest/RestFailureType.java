package com.brametor.client.core.rest;

/**
 * The Enum RestFailureType.
 */
public enum RestFailureType {

	/** The network failure */
	NETWORK,

  /** Any other HTTP error status */
  HTTP,

	/** A transient HTTP error, e.g. {@link org.springframework.http.HttpStatus#SERVICE_UNAVAILABLE} */
	HTTP_TRANSIENT,

	/** The decoding failed */
	DECODE,

	/** The connection timed out */
	CONNECTION_TIMEOUT,

	/** Any other problem */
	OTHER
}
