package com.brametor.client.core.rest;

import org.springframework.http.HttpMethod;

/**
 * One REST endpoint: the HTTP method, the URL pattern (relative to the client's endpoint, with
 * {variables} filled from the client's variable map), the request and response types, and whether
 * the caller wants the whole ResponseEntity instead of only the body.
 *
 * @param <R> request body type
 * @param <T> response body type
 */
public class RestEndpointConfiguration<R, T> {

    private final HttpMethod method;

    private final String urlPattern;

    private final Class<R> requestType;

    /**
     * Null when no response body is expected.
     */
    private final Class<T> responseType;

    private final boolean getResponseEntity;

    public RestEndpointConfiguration(HttpMethod method, String urlPattern, Class<R> requestType, Class<T> responseType) {
        this(method, urlPattern, requestType, responseType, false);
    }

    public RestEndpointConfiguration(HttpMethod method, String urlPattern, Class<R> requestType, Class<T> responseType,
            boolean getResponseEntity) {
        this.method = method;
        this.urlPattern = urlPattern;
        this.requestType = requestType;
        this.responseType = responseType;
        this.getResponseEntity = getResponseEntity;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public String getUrlPattern() {
        return urlPattern;
    }

    public Class<T> getResponseType() {
        return responseType;
    }

    public boolean isGetResponseEntity() {
        return getResponseEntity;
    }

    @Override
    public String toString() {
        return method + " " + urlPattern + " request=" + (requestType == null ? null : requestType.getSimpleName())
                + " response=" + (responseType == null ? null : responseType.getSimpleName())
                + (getResponseEntity ? " (entity)" : "");
    }
}
