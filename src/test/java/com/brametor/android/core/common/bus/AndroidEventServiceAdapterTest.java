package com.brametor.android.core.common.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.PowerManager;

import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.ui.UIErrorEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * The event bus every agent and screen talks through: events go to the subscribers of exactly their class,
 * one at a time on the bus thread, in the order published.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidEventServiceAdapterTest {

    static class BalanceChanged implements Event {
        final int amount;

        BalanceChanged(int amount) {
            this.amount = amount;
        }
    }

    static class TopupBalanceChanged extends BalanceChanged {
        TopupBalanceChanged() {
            super(-1);
        }
    }

    static class Marker implements Event {
    }

    private final List<Object> received = new CopyOnWriteArrayList<>();
    private final CountDownLatch marker = new CountDownLatch(1);

    private AndroidEventServiceAdapter bus(boolean displayExceptions) {
        AndroidEventServiceAdapter bus = new AndroidEventServiceAdapter(RuntimeEnvironment.getApplication(), displayExceptions);
        bus.subscribe(Marker.class, event -> marker.countDown());
        return bus;
    }

    /** The bus runs events in order, so once the marker arrives everything before it has been delivered. */
    private void drain(AndroidEventServiceAdapter bus) throws InterruptedException {
        bus.publish(new Marker(), false);
        assertTrue(marker.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void subscribersGetEventsOfExactlyTheirClassInOrderAndTheWakeLockIsLetGo() throws Exception {
        AndroidEventServiceAdapter bus = bus(false);
        bus.subscribe(BalanceChanged.class, event -> received.add(((BalanceChanged) event).amount));

        bus.publish(new BalanceChanged(10), false);
        bus.publish(new TopupBalanceChanged(), false);
        bus.publish(new BalanceChanged(20), true);
        drain(bus);

        assertEquals(List.of(10, 20), received);
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        for (int i = 0; i < 500 && wakeLock.isHeld(); i++) {
            Thread.sleep(10); // the bus thread lets go right after the last event
        }
        assertFalse(wakeLock.isHeld());
    }

    @Test
    public void anUnsubscribedSubscriberHearsNoMore() throws Exception {
        AndroidEventServiceAdapter bus = bus(false);
        EventSubscriber subscriber = event -> received.add(event);
        bus.subscribe(BalanceChanged.class, subscriber);
        bus.unsubscribe(BalanceChanged.class, subscriber);

        bus.publish(new BalanceChanged(10), false);
        drain(bus);

        assertTrue(received.isEmpty());
    }

    @Test
    public void aFailingSubscriberDoesNotStopTheOthersAndIsReportedAsAnError() throws Exception {
        AndroidEventServiceAdapter bus = bus(true);
        bus.subscribe(BalanceChanged.class, event -> {
            throw new IllegalStateException("broken screen");
        });
        bus.subscribe(BalanceChanged.class, event -> received.add(((BalanceChanged) event).amount));
        bus.subscribe(UIErrorEvent.class, event -> received.add(event.getClass()));

        bus.publish(new BalanceChanged(10), false);
        drain(bus);

        assertTrue(received.contains(10));
        assertTrue(received.contains(UIErrorEvent.class));
    }
}
