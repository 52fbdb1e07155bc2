package com.brametor.android.core.persistence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brametor.client.core.model.ClientAccessToken;
import com.brametor.client.core.op.SimCardInfo;
import com.brametor.client.core.persistence.PersistableAccountBalance;
import com.brametor.client.core.persistence.PersistableSignature;
import com.brametor.client.core.persistence.PersistableSimCardInfo;
import com.brametor.client.core.persistence.PersistableString;
import com.brametor.services.api.security.SecurityModel;

import java.util.Date;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's offline store (balance, cached records, settings) in SQLite: one database a subscriber and one
 * global, rows keyed by class and id, values encrypted with a key derived from the secondary id.
 */
@RunWith(RobolectricTestRunner.class)
public class PersistenceManagerImplTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private PersistenceManagerImpl open(String secondaryId, String subscriberId) {
        PersistenceManagerImpl manager = new PersistenceManagerImpl(context, new ObjectMapper(), secondaryId);
        manager.initialize(subscriberId);
        return manager;
    }

    @Test
    public void aSingletonIsReadBackAndPersistingItAgainReplacesTheRow() {
        PersistenceManagerImpl manager = open("device-1", "sub-1");

        assertTrue(manager.persist(new PersistableAccountBalance("12.50", new Date(42))));
        assertTrue(manager.persist(new PersistableAccountBalance("7.25", new Date(99))));

        assertEquals(1, manager.findAll(PersistableAccountBalance.class).size());
        PersistableAccountBalance found = manager.find(PersistableAccountBalance.class, PersistableAccountBalance.ID);
        assertEquals("7.25", found.getAccountBalance());
        assertEquals(99, found.getAsOfDate().getTime());
    }

    /** The access token is kept encrypted; AccountAgent restores the subscriber's role from it. */
    @Test
    public void anEncryptedModelIsReadBack() throws Exception {
        PersistenceManagerImpl manager = open("device-1", "sub-1");
        ClientAccessToken token = new ClientAccessToken(SecurityModel.AccessToken.newBuilder()
                .setOwnerId("account-9").addScope(ClientAccessToken.ACCOUNTCONTROL_CONTROL).build());
        token.setPersistenceId("sub-1");

        assertTrue(manager.persist(token));

        ClientAccessToken found = manager.find(ClientAccessToken.class, "sub-1");
        assertEquals("account-9", found.getAccountId());
        assertTrue(found.hasAccountControl());
    }

    @Test
    public void rowsAreKeptPerIdAndRemovedOneByOneOrByClass() {
        PersistenceManagerImpl manager = open("device-1", "sub-1");
        manager.persist(new PersistableString("first", 1));
        manager.persist(new PersistableString("second", 2));
        manager.persist(new PersistableSignature("res", new byte[] { 1, 2 }));

        assertEquals(1, manager.remove(PersistableString.class, 1L));
        assertNull(manager.find(PersistableString.class, 1L));
        assertEquals("second", manager.find(PersistableString.class, 2L).getValue());

        assertEquals(1, manager.removeAll(PersistableString.class));
        assertTrue(manager.findAll(PersistableString.class).isEmpty());
        assertArrayEquals(new byte[] { 1, 2 }, manager.find(PersistableSignature.class, "res").getByteArray());
    }

    @Test
    public void eachSubscriberHasItsOwnDataWhileGlobalDataIsShared() {
        SimCardInfo sim = new SimCardInfo();
        sim.setSimSerialNumber("8996601234567890");
        PersistenceManagerImpl first = open("device-1", "sub-1");
        first.persist(new PersistableString("sub-1 only", 5));
        first.persist(new PersistableSimCardInfo(sim));

        PersistenceManagerImpl second = open("device-1", "sub-2");

        assertNull(second.find(PersistableString.class, 5L));
        assertEquals("8996601234567890",
                second.find(PersistableSimCardInfo.class, 1L).getSimCardInfo().getSimSerialNumber());
    }

    @Test
    public void valuesStoredUnderAnotherDeviceKeyAreNotReadBack() {
        open("device-1", "sub-1").persist(new PersistableString("secret", 3));

        assertNull(open("device-2", "sub-1").find(PersistableString.class, 3L));
        assertEquals("secret", open("device-1", "sub-1").find(PersistableString.class, 3L).getValue());
    }

    @Test
    public void clearEmptiesTheSubscriberDatabaseOnly() {
        PersistenceManagerImpl manager = open("device-1", "sub-1");
        manager.persist(new PersistableString("cached", 8));
        manager.persist(new PersistableSimCardInfo(new SimCardInfo()));

        manager.clear();

        assertNull(manager.find(PersistableString.class, 8L));
        assertEquals(1, manager.findAll(PersistableSimCardInfo.class).size());
    }
}
