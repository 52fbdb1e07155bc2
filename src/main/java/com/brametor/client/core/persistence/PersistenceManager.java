package com.brametor.client.core.persistence;

import java.util.Collection;
import java.util.List;

/**
 * The PersistenceManager is responsible for persistence and retrieval of
 * Persistable instances.
 */
public interface PersistenceManager {

    /**
     * Removes all persisted object instances from the PersistenceManager.
     * @return number of records cleared
     */
    public long clear();

    /**
     * Returns a Persisted object from the PersistenceManager.
     * @param persisted the class of the Persisted object to find.
     * @param id the id of the Persisted object to find
     * @return the Persisted object with the specified id
     */
    public <T extends Persistable> T find(Class<T> persisted, Long id);

    /**
     * Find and construct a PersistableByteArray from the persistence manager.
     * @param persisted type of object to find
     * @param id id of object to find
     * @return found object, or null if not found
     */
    public <T extends PersistableByteArray> T find(Class<T> persisted, String id);

    /**
     * Returns a List of Persisted objects of a given type from the
     * PersistenceManager.
     * @param persisted the class of the Persisted object to find.
     * @return the Persisted objects of a given type.
     */
    public <T extends Persistable> List<T> findAll(Class<T> persisted);

    /**
     * Returns a collection of all Persisted byte array objects of the given
     * persisted type.
     * @param persisted persistance type to find
     * @param <T> type of persistance
     * @return collection of all persisted byte array objects of the given
     *         persisted type.
     */
    public <T extends PersistableByteArray> Collection<T> findAllBytes(Class<T> persisted);

    /**
     * Persists a Persisted object to the PersistenceManager.
     * @param persisted
     *        the Persisted object to persist in the PersistenceManager.
     * @return true if the operation was successful
     */
    public boolean persist(Persistable persisted);
    
    /**
     * Persists a PersistableByteArray object to the persistence manager.
     *
     * @param persistableByteArray persistable byte array object
     * @return true if persisted successfully
     */
    public boolean persist(PersistableByteArray persistableByteArray);

    /**
     * Persists a list of Persisted objects.
     * @param persisted
     *        the list of objects to be persisted
     * @return true if all objects were successfully persisted
     */
    public boolean persistAll(List<? extends Persistable> persisted);
    
    /**
     * Persists a collection of persistable byte objects.
     *
     * @param persisted persisted collection of objects
     * @return true if successfully persisted
     */
    public boolean persistAllBytes(Collection<? extends PersistableByteArray> persisted);

    /**
     * Removes a Persisted object from the PersistenceManager.
     * @param persisted
     *        the class of the Persisted object to be removed
     * @param id id of the object to remove
     * @return number of records removed
     */
    public <T extends Persistable> long remove(Class<T> persisted, Long id);

    /**
     * Removes all Persisted objects of the given type.
     * @param persisted
     *        the class of the Persisted object to be removed.
     * @return number of records removed that correspond to the
     *         specified {@code persisted} argument
     */
    public <T extends Persistable> long removeAll(Class<T> persisted);

    /**
     * Remove persistable byte array objects of the specified type.
     * @param persisted type to remove
     * @param id id of object to remove
     * @param <T> persistence type
     * @return number of records removed that correspond to the
     *         specified {@code persisted} argument
     */
    public <T extends PersistableByteArray> long removeBytes(Class<T> persisted, String id);

    /**
     * Remove all persistable byte array objects of the specified type.
     * @param persisted type to remove
     * @param <T> persistence type
     * @return number of records removed that correspond to the
     *         specified {@code persisted} argument
     */
    public <T extends PersistableByteArray> long removeAllBytes(Class<T> persisted);

    /**
     * Persist an audio object.
     * @param persistenceId persistence id
     * @param audio array of audio data
     * @return true if persisted successfully, false otherwise
     */
    public boolean persistAudible(String persistenceId, byte[] audio);

    /**
     * Persist an icon object.
     * @param persistenceId persistence id
     * @param data array of icon data
     * @return true if persisted successfully, false otherwise
     */
    public boolean persistIcon(String persistenceId, byte[] data);

    /**
     * Returns a persisted audio object.
     * @param id id of the audio object
     * @return byte array of audio data
     */
    public byte[] getAudible(final String id);

    /**
     * Returns a persisted image object.
     * @param id id of the image data object
     * @return byte array of image data
     */
    public byte[] getImage(String id);
}
