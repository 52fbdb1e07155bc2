package com.brametor.client.core.rest;

import org.springframework.http.HttpStatus;

/**
 * Holds what a REST callback received, for the code that made the call to read afterwards: the
 * response on success, the failure type and HTTP status on failure.
 */
public class ResponseData {

    private Object response;

    private RestFailureType failureType;

    private HttpStatus httpStatus;

    public Object getResponse() {
        return response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }

    public RestFailureType getFailureType() {
        return failureType;
    }

    public void setFailureType(RestFailureType failureType) {
        this.failureType = failureType;
    }

    public HttpStatus getHttpStatus() {
        return httpStatus;
    }

    public void setHttpStatus(HttpStatus httpStatus) {
        this.httpStatus = httpStatus;
    }
}
