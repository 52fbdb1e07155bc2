package com.brametor.client.core;

/**
 * Marker annotation for marshalled types.
 */
public @interface Marshalled {
}
