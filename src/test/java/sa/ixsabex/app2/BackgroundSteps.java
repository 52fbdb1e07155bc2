package sa.ixsabex.app2;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Intent;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** What the tests of the background work read of the stand-in and of what the app left with the system. */
final class BackgroundSteps {

    private BackgroundSteps() {
    }

    /** What the platform holds of the line (GET /stand-in/line/{number}). */
    static String line(String number) {
        try {
            return AlertsSteps.standIn("GET", "/stand-in/line/" + number, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The requests the platform has had whose "METHOD path" holds the text, one a line. */
    static String requests(String text) {
        try {
            StringBuilder found = new StringBuilder();
            for (String request : AlertsSteps.standIn("GET", "/stand-in/requests", null).split("\n")) {
                if (request.contains(text)) {
                    found.append(request).append('\n');
                }
            }
            return found.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The intent of the service of that class that the app started last (the others are passed over). */
    static Intent startedService(Class<? extends Service> service) {
        Intent found = null;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() != null && service.getName().equals(intent.getComponent().getClassName())) {
                found = intent;
            }
        }
        assertNotNull(service.getSimpleName() + " not started", found);
        return found;
    }

    /** Whether a toast of the app (the app's own toast view or a plain one) shows the text. */
    static boolean toastShows(String text) {
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() != null ? OnboardingSteps.hasText(toast.getView(), text) : text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())) {
                return true;
            }
        }
        return false;
    }

    /** The alarm the app has set with the system for a broadcast of that action, or null. */
    static ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms()).getScheduledAlarms()) {
            if (alarm.operation != null && action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    static AlarmManager alarms() {
        return RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
    }

    /**
     * The host's part when the app ends its process (System.exit): this JVM is kept running while it is installed,
     * and the exits asked for are counted. A class of its own, outside the tests' instrumented packages, since any
     * thread of this JVM may consult it.
     */
    static final class ExitKept extends SecurityManager {
        volatile int exits;

        @Override
        public void checkPermission(java.security.Permission permission) {
        }

        @Override
        public void checkPermission(java.security.Permission permission, Object context) {
        }

        @Override
        public void checkExit(int status) {
            exits++;
            throw new SecurityException("exit " + status);
        }
    }
}
