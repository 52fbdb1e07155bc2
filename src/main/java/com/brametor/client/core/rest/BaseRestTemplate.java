package com.brametor.client.core.rest;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequest;
import org.springframework.web.client.RestTemplate;

/**
 * RestTemplate that puts its own headers on every request: the ones set with setHeader stay until
 * replaced, the single-request ones until clearSingleRequestHeaders.
 */
public class BaseRestTemplate extends RestTemplate {

    private final Map<String, String> headers = new HashMap<String, String>();

    private Map<String, String> singleRequestHeaders = new HashMap<String, String>();

    public void setHeader(String name, String value) {
        synchronized (headers) {
            headers.put(name, value);
        }
    }

    /**
     * Replaces the single-request headers with a copy of the given ones.
     */
    public void setSingleRequestHeaders(Map<String, String> singleRequestHeaders) {
        this.singleRequestHeaders = new HashMap<String, String>(singleRequestHeaders);
    }

    public void clearSingleRequestHeaders() {
        this.singleRequestHeaders = new HashMap<String, String>();
    }

    /**
     * A new map of the headers this template adds; a single-request header replaces a lasting one
     * of the same name.
     */
    public Map<String, String> getHeaders() {
        Map<String, String> all;
        synchronized (headers) {
            all = new HashMap<String, String>(headers);
        }
        all.putAll(singleRequestHeaders);
        return all;
    }

    @Override
    public ClientHttpRequest createRequest(URI url, HttpMethod method) throws IOException {
        ClientHttpRequest request = super.createRequest(url, method);
        HttpHeaders httpHeaders = request.getHeaders();
        // Not getHeaders(): subclasses widen that with headers they add themselves.
        Map<String, String> all;
        synchronized (headers) {
            all = new HashMap<String, String>(headers);
        }
        all.putAll(singleRequestHeaders);
        for (Map.Entry<String, String> entry : all.entrySet()) {
            httpHeaders.set(entry.getKey(), entry.getValue());
        }
        return request;
    }
}
