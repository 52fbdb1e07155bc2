package com.brametor.client.core.rest;

import java.net.URI;
import java.util.Map;

import org.springframework.web.client.RestOperations;

/**
 * REST client bound to one endpoint (scheme, host and port): URL patterns are appended to it and
 * their {variables} are filled from the client's variable map.
 */
public interface DasRestClient {

    void setRestOperations(BaseRestTemplate restOperations);

    RestOperations getRestOperations();

    /**
     * Sets a URI template variable, such as "subscriber" or "siteId".
     */
    void setVariable(String var, String val);

    Map<String, String> getVariable();

    /**
     * Sets a header sent with every request of this client.
     */
    void setHeader(String name, String value);

    /**
     * Sets headers sent with the requests made until clearSingleRequestHeaders is called.
     */
    void setSingleRequestHeaders(Map<String, String> headers);

    void clearSingleRequestHeaders();

    /**
     * Sets the "subscriber" variable.
     */
    void setSubscriberIdentity(String subscriberIdentity);

    void setEndpoint(String endpoint);

    String getEndpoint();

    /**
     * Invokes the configured endpoint with the configured method. Returns the response body (or
     * the ResponseEntity when the configuration asks for it); null for PUT and DELETE.
     */
    <R, T> T invoke(RestEndpointConfiguration<R, T> config, R requestBean) throws RestException;

    Object invokeGet(String uriPattern, Class<? extends Object> responseType, boolean getResponseEntity) throws RestException;

    void invokeDelete(String uriPattern) throws RestException;

    Object invokePost(String uriPattern, Object requestBean, Class<? extends Object> responseType, boolean getResponseEntity) throws RestException;

    void invokePut(String uriPattern, Object requestBean) throws RestException;

    /**
     * The endpoint followed by the pattern, with the variables filled in.
     */
    URI expandUri(String uriPattern);
}
