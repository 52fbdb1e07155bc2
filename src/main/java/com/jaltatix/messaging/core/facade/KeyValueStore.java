/*
 * Contract for a store that reads typed values by key, writes values, and clears everything.
 */
package com.jaltatix.messaging.core.facade;

interface KeyValueStore {

    <T> T get(String key, Class<T> expectedClass);

    void put(String key, Object object);

    void clear();

}
