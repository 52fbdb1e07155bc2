package sa.ixsabex.dev.Checkout.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.util.ConfigHelperBase;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sa.ixsabex.app2.R;

/**
 * SIM shopping checkout: the order's tracking screen can be finished when its status can't be had.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingFragmentTest {

    @Test
    public void aFailedStatusRequestLetsTheOrderBeFinished() throws Exception {
        Context context = ContextSingleton.getApplicationContext();
        AtomicInteger asked = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/orders/status", http -> {
            asked.incrementAndGet();
            http.sendResponseHeaders(503, -1);
            http.close();
        });
        server.start();
        Properties config = ConfigHelperBase.getProperties(context);
        String api = config.getProperty("checkout.api.url");
        config.setProperty("checkout.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/");
        try {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TrackingFragment()).commitNow();
            View finish = activity.findViewById(R.id.bt_finish);
            for (int i = 0; i < 150 && !finish.isEnabled(); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertEquals(1, asked.get());
            assertTrue("Finish off after the status request failed", finish.isEnabled());
        } finally {
            config.setProperty("checkout.api.url", api);
            server.stop(0);
        }
    }
}
