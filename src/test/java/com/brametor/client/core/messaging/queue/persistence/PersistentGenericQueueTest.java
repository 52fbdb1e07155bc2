package com.brametor.client.core.messaging.queue.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brametor.client.core.gateway.model.GenericApplicationMessage;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's outbound message queue: messages waiting to go to the platform survive a restart of the app, in
 * order, with the ones already sent left out, also after the file has been compacted.
 */
@RunWith(RobolectricTestRunner.class)
public class PersistentGenericQueueTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PersistentQueueIoAdapter files() {
        final File queue = new File(folder.getRoot(), "outbound.queue");
        final File temp = new File(folder.getRoot(), "outbound.queue.tmp");
        return new PersistentQueueIoAdapter() {
            @Override
            public File getQueueFile() {
                return queue;
            }

            @Override
            public File getQueueTempFile() {
                return temp;
            }
        };
    }

    private static List<String> guids(Collection<GenericApplicationMessage> messages) {
        List<String> guids = new ArrayList<>();
        if (messages != null) {
            for (GenericApplicationMessage message : messages) {
                guids.add(message.getGuid());
            }
        }
        return guids;
    }

    @Test
    public void pendingMessagesSurviveARestartInOrderWithoutTheSentOnes() throws Exception {
        PersistentGenericQueue<GenericApplicationMessage> queue = new PersistentGenericQueue<>(files());
        for (String guid : new String[] { "a", "b", "c", "d" }) {
            queue.put(new GenericApplicationMessage(guid));
        }
        queue.remove("b");
        queue.remove(List.of(new GenericApplicationMessage("d")));

        PersistentGenericQueue<GenericApplicationMessage> reopened = new PersistentGenericQueue<>(files());

        assertEquals(List.of("a", "c"), guids(reopened.poll(10)));
        assertEquals("a", reopened.poll().getGuid());
    }

    @Test
    public void compactingTheFileKeepsThePendingMessages() throws Exception {
        PersistentGenericQueue<GenericApplicationMessage> queue = new PersistentGenericQueue<>(files(), 2);
        for (String guid : new String[] { "a", "b", "c", "d", "e" }) {
            queue.put(new GenericApplicationMessage(guid));
        }
        queue.remove("a");
        queue.remove(List.of(new GenericApplicationMessage("c"), new GenericApplicationMessage("e")));
        queue.put(new GenericApplicationMessage("f"));

        assertEquals(List.of("b", "d", "f"), guids(new PersistentGenericQueue<GenericApplicationMessage>(files()).poll(10)));
    }

    @Test
    public void anUnreadableFileStartsAnEmptyQueueThatStillWorks() throws Exception {
        PersistentQueueIoAdapter files = files();
        Files.write(files.getQueueFile().toPath(), new byte[] { 1, 2, 3, 4 });

        PersistentGenericQueue<GenericApplicationMessage> queue = new PersistentGenericQueue<>(files);
        assertTrue(queue.isEmpty());

        queue.put(new GenericApplicationMessage("z"));
        assertEquals(List.of("z"), guids(new PersistentGenericQueue<GenericApplicationMessage>(files).poll(10)));
    }
}
