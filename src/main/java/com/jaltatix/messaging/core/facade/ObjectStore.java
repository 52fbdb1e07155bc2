/*
 * Turns objects into strings and reads strings back as a requested class.
 */
package com.jaltatix.messaging.core.facade;

public interface ObjectStore {

    String serialize(Object object);

    <T> T get(String string, Class<T> expectedClass);

}
