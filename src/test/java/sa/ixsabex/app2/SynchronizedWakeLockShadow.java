package sa.ixsabex.app2;

import android.os.PowerManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * The host's part: Android's WakeLock is safe to use from several threads, as the app's event bus does
 * (AndroidEventServiceAdapter acquires on the publishing thread and releases on its worker); Robolectric's shadow
 * leaves its acquire() unsynchronized, and a release or isHeld on another thread meanwhile fails with a
 * ConcurrentModificationException. This acquires under the same lock as the shadow's other methods.
 */
@Implements(PowerManager.WakeLock.class)
public class SynchronizedWakeLockShadow extends ShadowPowerManager.ShadowWakeLock {

    @Implementation
    @Override
    protected synchronized void acquire() {
        super.acquire();
    }
}
