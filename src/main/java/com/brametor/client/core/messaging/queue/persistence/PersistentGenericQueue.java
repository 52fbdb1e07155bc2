/*
 * Keeps a FIFO queue of messages in memory and mirrors it to one file so it survives restarts. The
 * file is a run of separately serialized records, each with its own stream header: a message
 * appended by put or add, or a delete marker appended by a remove. The constructor replays the
 * file into the list, each marker dropping an earlier message. Once enough removals pile up, the
 * file is instead rewritten from the list through a temp file. Every public method is synchronized
 * on the instance, so list and file change together.
 */
package com.brametor.client.core.messaging.queue.persistence;

import com.brametor.client.core.gateway.model.GenericApplicationMessage;
import com.brametor.client.core.messaging.queue.ApplicationMessageQueueException;
import com.brametor.client.core.messaging.queue.GenericMessageQueue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedList;

import org.apache.commons.io.output.CloseShieldOutputStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PersistentGenericQueue<T extends GenericApplicationMessage> implements GenericMessageQueue<T> {

    /**
     * With 50, the first 49 removals each append a marker and the 50th rewrites the file.
     */
    private static final int DEFAULT_DEFRAGMENT_INTERVAL = 50;
    
    private static final Logger LOG = LoggerFactory.getLogger(PersistentGenericQueue.class);
    private PersistentQueueIoAdapter ioAdapter;
    private final int defragmentInterval;
    /**
     * Removals recorded since the last rewrite; both remove methods compare it with
     * defragmentInterval and reset it to zero after rewriting.
     */
    private int removesSinceDefragment;
    /**
     * Serves every read; the file is only read back through readStateFromFile, which the
     * constructor calls.
     */
    private LinkedList<T> list;

    /**
     * Constructs a persistent queue backed by the provided IO adapter.
     *
     * @param ioAdapter the adapter to use for backing operations
     */
    public PersistentGenericQueue(PersistentQueueIoAdapter ioAdapter) {
        this(ioAdapter, DEFAULT_DEFRAGMENT_INTERVAL);
    }

    /**
     * Constructs a persistent queue backed by the provided IO adapter.
     *
     * @param ioAdapter the adapter to use for backing operations
     * @param defragmentInterval number of removes before backing file defragmentation
     */
    public PersistentGenericQueue(PersistentQueueIoAdapter ioAdapter, int defragmentInterval) {
        this.ioAdapter = ioAdapter;
        this.defragmentInterval = defragmentInterval;

        removesSinceDefragment   = 0;
        list = new LinkedList<T>();

        File queueFile = ioAdapter.getQueueFile();

        try {
            if (!queueFile.exists()) {
                createEmptyFile(ioAdapter);
            } else {
                try {
                    readStateFromFile(ioAdapter);

                    LOG.debug("Read queue from file.  Current size is {}.", list.size());

                } catch (Exception e) {
                    // An unreadable file is logged and replaced by an empty one, so its messages
                    // are lost but construction goes on.
                    LOG.error("Problem initializing message queue. Data is lost.", e);
                    createEmptyFile(ioAdapter);
                }
            }
        } catch (Exception e) {
            // Errors from creating the file are only logged, so the constructor never throws and
            // returns with the list as it stands.
            LOG.error("Problem initializing message queue.", e);
        }
    }

    public synchronized void clear() throws IOException {
        list.clear();
        // Rewrites the data file from the now empty list
        defragmentFile();
        removesSinceDefragment = 0;
    }

    public synchronized boolean isEmpty() {
        return list.size() == 0;
    }

    @Override
    public synchronized int size() {
        return list.size();
    }


    @Override
    public synchronized T poll() {
        T message;

        if (list.size() > 0) {
            message = list.get(0);
        } else {
            message = null;
        }

        if (message != null) {
            LOG.debug("message poll: {}", message.getGuid());
        } else {
            LOG.debug("message poll: no messages");
        }

        return message;
    }

    @Override
    public synchronized Collection<T> poll(int requested) {
        LinkedList<T> messages;

        if (list.size() > 0) {
            // Copies the first min(requested, size) messages: with 3 queued and 10 requested it
            // returns 3, with 0 requested an empty list, and a negative count makes subList throw
            // IndexOutOfBoundsException; an empty queue returns null instead.
            messages = new LinkedList<T>(list.subList(0, requested > size() ? size() : requested));
        } else {
            messages = null;
        }

        if (messages != null) {
            LOG.debug("messages poll: {}", messages);
        } else {
            LOG.debug("messages poll: no messages");
        }

        return messages;
    }

    @Override
    public synchronized void remove(String guid) throws ApplicationMessageQueueException {
        LOG.debug("removing message: {}", guid);

        // Matches against a GenericApplicationMessage built from the guid and drops only the first
        // equal entry; a guid not in the list still counts as a removal and still gets a marker.
        list.remove(new GenericApplicationMessage(guid));

        try {
            removesSinceDefragment++;
            // Either the file is rewritten from the list, which already lacks the message, or a
            // marker is appended so a replay drops it.
            if (removesSinceDefragment >= defragmentInterval) {
                defragmentFile();
                removesSinceDefragment = 0;
            } else {
                appendEntryToFile(ioAdapter, new PersistentQueueDeleteMarker(guid));
            }
        } catch (IOException e) {
            throw new ApplicationMessageQueueException("Unable to update persistent queue state", e);
        }

        LOG.debug("remove complete: pending message size={}", list.size());
    }

    @Override
    public synchronized void remove(Collection<T> messages) throws ApplicationMessageQueueException {
        LOG.debug("removing messages: {}", messages);

        for (T m : messages) {
            list.remove(m);
        }

        try {
            // Counts every message passed, found or not: with interval 50, 45 earlier removals
            // plus a batch of 10 reach 55, so one rewrite replaces the 10 markers.
            removesSinceDefragment += messages.size();
            if (removesSinceDefragment >= defragmentInterval) {
                defragmentFile();
                removesSinceDefragment = 0;
            } else  {
                appendDeleteMarkers(ioAdapter,messages);
            }
        } catch (IOException e) {
            throw new ApplicationMessageQueueException("Unable to update persistent queue state", e);
        }

        LOG.debug("remove complete: pending message size={}", list.size());
    }

    public synchronized void add(T message) throws IOException {
        // The file is written before the list, here and in put, so a failed write leaves the
        // in-memory queue unchanged.
        appendEntryToFile(ioAdapter, message);
        list.add(message);
    }

    @Override
    public synchronized void put(T object) throws ApplicationMessageQueueException{

        try {
            appendEntryToFile(ioAdapter, object);
            list.add(object);
        } catch (IOException e) {
            throw new ApplicationMessageQueueException("Unable to update persistent queue state", e);
        }

    }

    private void createEmptyFile(PersistentQueueIoAdapter ioAdapter) throws IOException {
        File queueFile = ioAdapter.getQueueFile();

        if (queueFile.exists()) {
            LOG.debug("Removing old file");
            queueFile.delete();
        }

        // createNewFile returns false if a file is still there, for instance when the delete above
        // did not remove it.
        if (!queueFile.createNewFile()) {
            throw new IOException("Could not create new file: " + queueFile.getCanonicalPath());
        }
    }

    protected synchronized void readStateFromFile(PersistentQueueIoAdapter ioAdapter) throws Exception {

        FileInputStream fis = new FileInputStream(ioAdapter.getQueueFile());
        try {
        list.clear();

        // read entries until the file is exhausted
        while (fis.available() > 0) {

            // Each record carries its own stream header, so a fresh ObjectInputStream is opened
            // per record on the shared file stream.
            ObjectInputStream ois = new ObjectInputStream(fis);
            Serializable obj = (Serializable) ois.readObject();

            if (obj instanceof PersistentQueueDeleteMarker) {
                PersistentQueueDeleteMarker deleteMarker = (PersistentQueueDeleteMarker) obj;
                // A marker removes its guid's message from the entries replayed so far; a guid
                // with no match is ignored.
                list.remove(new GenericApplicationMessage (deleteMarker.getGuid()) );
            } else {
                // The cast to T is unchecked, so any other serialized object enters the list as
                // is.
                list.add( (T) obj);
            }
        }

        } finally {
            fis.close();
        }
    }

    private synchronized void appendEntryToFile(PersistentQueueIoAdapter ioAdapter, Serializable object) throws IOException {

        FileOutputStream fis = new FileOutputStream(ioAdapter.getQueueFile(), true);
        try {
        ObjectOutputStream oos = new ObjectOutputStream(fis);

        oos.writeObject(object);

        oos.flush();
        oos.close();
        fis.flush();
        } finally {
            fis.close();
        }
    }

    private synchronized void appendDeleteMarkers(PersistentQueueIoAdapter ioAdapter,
                                                  Collection<T> messages) throws IOException {

        FileOutputStream fis = new FileOutputStream(ioAdapter.getQueueFile(), true);
        try {
        for (T m : messages) {
            // A new object stream per marker writes one header per record, the format
            // readStateFromFile expects.
            OutputStream nis = new CloseShieldOutputStream(fis);
            ObjectOutputStream oos = new ObjectOutputStream(nis);
            oos.writeObject(new PersistentQueueDeleteMarker(m.getGuid()));
            oos.flush();
            // the shield keeps the file stream open when the object stream is closed
            oos.close();
            fis.flush();
        }
        } finally {
            fis.close();
        }
    }

    /**
     * Rewrites the message queue from memory in queue order to the specified file.
     *
     * @param queueFile the file containing the queue
     * @throws IOException thrown on failure
     */
    private synchronized void writeListFile(File queueFile) throws IOException {

        // Not in append mode, so the target is truncated and ends up holding only the current
        // list; an empty list gives an empty file.
        FileOutputStream fos = new FileOutputStream(queueFile);
        ObjectOutputStream oos = null;
        try {
        if (list.isEmpty()) {
            fos.flush();
            fos.close();
        } else {
            for (Serializable object : list) {
                oos = new ObjectOutputStream(fos);
                oos.writeObject(object);
            }

            oos.flush();
            oos.close();
            fos.flush();
            fos.close();
        }
        } finally {
            fos.close();
        }
    }

    private synchronized void defragmentFile() throws IOException {
        // swap the updated queue file into place
        writeListFile(ioAdapter.getQueueTempFile());

        // This second call must return the same file the list was just written to, or the rename
        // moves the wrong file.
        File tmpfile = ioAdapter.getQueueTempFile();
        File dstfile = ioAdapter.getQueueFile();

        // rename replaces the old file in one step, so a failure leaves it in place
        if (!tmpfile.renameTo(dstfile)) {
            throw new IOException("Unable to rename " + tmpfile.getCanonicalPath()
                    + " to " + dstfile.getCanonicalPath());
        }
    }
}
