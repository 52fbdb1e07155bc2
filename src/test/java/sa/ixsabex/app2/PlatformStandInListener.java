package sa.ixsabex.app2;

import com.brametor.stub.platform.PlatformStandIn;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the operator platform stand-in (stubs/) on this machine before any test, so that the app's
 * start, which the manifest's Application begins as soon as a test creates it, reaches it.
 * assets/config.properties points the app's bootstrap setting at it.
 */
public class PlatformStandInListener extends RunListener {

    static PlatformStandIn platform;

    @Override
    public void testRunStarted(Description description) throws Exception {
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
    }
}
