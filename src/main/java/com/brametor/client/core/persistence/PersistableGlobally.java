package com.brametor.client.core.persistence;

/**
 * This interface marks Persistables as managed globally
 *
 */
public interface PersistableGlobally {

}
