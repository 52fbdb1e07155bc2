/*
 * Contract for objects exposing a string identifier and a boxed, possibly null, Long timestamp.
 */
package com.brametor.client.core.util;

public interface ClientResource {

    public String getId();

    public Long getUtcTimestamp();

}
