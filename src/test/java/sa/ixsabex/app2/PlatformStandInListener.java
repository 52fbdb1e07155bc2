package sa.ixsabex.app2;

import com.brametor.stub.platform.PlatformStandIn;
import com.brametor.stub.shop.ShopStandIn;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the operator platform stand-in (stubs/) on this machine before any test, so that the app's
 * start, which the manifest's Application begins as soon as a test creates it, reaches it.
 * assets/config.properties points the app's bootstrap setting at it.
 */
public class PlatformStandInListener extends RunListener {

    private static PlatformStandIn platform;
    /** The SIM shop's and intro pager's stand-in (config.properties: checkout.api.url, ixsabex.pages.url). */
    private static ShopStandIn shop;

    /**
     * Waits until the app has made a request whose "METHOD path?query" contains the text. Asked over https, as
     * the app asks, since a Robolectric test has its own copies of the test's classes.
     */
    public static boolean waitForRequest(String text, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            try (InputStream in = new URL("https://127.0.0.1:8443/stand-in/requests").openStream()) {
                if (new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(text)) {
                    return true;
                }
            }
            Thread.sleep(200);
        }
        return false;
    }

    @Override
    public void testRunStarted(Description description) throws Exception {
        try {
            shop = new ShopStandIn().start(ShopStandIn.DEFAULT_PORT);
        } catch (java.net.BindException e) {
            System.err.println("Shop stand-in not started here: " + e.getMessage());
        }
        try {
            platform = new PlatformStandIn().start();
        } catch (java.net.BindException e) {
            // another build on this machine runs one already: the app reaches that one
            System.err.println("Platform stand-in not started here: " + e.getMessage());
            return;
        }
        platform.trustInThisProcess();
    }

    @Override
    public void testRunFinished(org.junit.runner.Result result) {
        if (platform != null) {
            platform.stop();
        }
        if (shop != null) {
            shop.stop();
        }
    }
}
