package com.brametor.client.core.rest;

import java.io.IOException;
import java.net.URISyntaxException;

/**
 * Essential HTTP GET methods for a REST client.
 */
public interface SimpleRestClient
{
	/**
	 * Invokes an HTTP get operation on the supplied endpoint.
	 *
	 * @param endpoint the endpoint on which to invoke the operation
	 *
	 * @return the REST response object
	 *
	 * @throws URISyntaxException Thrown when the URI string schema is incorrect.
	 * @throws java.io.IOException on any errors
	 */
	public Object invokeGet (String endpoint) throws URISyntaxException, IOException;
}
