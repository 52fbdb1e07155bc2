package sa.ixsabex.app2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.shadows.ShadowDialog;

/** What the tests of the alerts, help and advanced screens ask the stand-in, and how they press what a dialog shows. */
final class AlertsSteps {

    private AlertsSteps() {
    }

    /** A call to the stand-in (https://127.0.0.1:8443), with a JSON body or none; the answer's body, or null for a 4xx/5xx. */
    static String standIn(String method, String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://127.0.0.1:8443" + path).openConnection();
        connection.setRequestMethod(method);
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() >= 400) {
            return null;
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The push payload (iop) in the stand-in's answer to a queued message. */
    static String iop(String answer) {
        return answer.replaceAll("(?s).*\"iop\"\\s*:\\s*\"([^\"]+)\".*", "$1");
    }

    /** The latest dialog, once it shows the text. */
    static Dialog dialogWith(String text) throws InterruptedException {
        assertTrue("no dialog with " + text, OnboardingSteps.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && OnboardingSteps.hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text), 10000));
        return ShadowDialog.getLatestDialog();
    }

    /** Presses what shows the text in the dialog (its button). */
    static void press(Dialog dialog, String text) {
        View view = OnboardingSteps.findText(dialog.getWindow().getDecorView(), text);
        assertTrue("no " + text + " in the dialog", view != null);
        view.performClick();
        OnboardingSteps.idle();
    }

    /** Presses a view of the activity (an entry of a list or menu), waiting until it shows with a size, as a user sees it. */
    static void press(Activity activity, int id) throws InterruptedException {
        assertTrue("not shown: " + activity.getResources().getResourceEntryName(id), OnboardingSteps.waitUntil(() -> activity.findViewById(id) != null
                && activity.findViewById(id).isShown() && activity.findViewById(id).getWidth() > 0 && activity.findViewById(id).getHeight() > 0, 20000));
        activity.findViewById(id).performClick();
        OnboardingSteps.idle();
    }

    /**
     * The system's part when an activity is on top: the task it runs in, as ActivityManager reports it (Robolectric
     * reports none; the app's code reads it on a button of an alert).
     */
    static void onTop(Activity activity) {
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        task.baseActivity = activity.getComponentName();
        task.numActivities = 1;
        shadowOf((android.app.ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE)).setTasks(java.util.Collections.singletonList(task));
    }

    /** The keys of the preferences a preference page (the fragment of a MoreMenuActivity) lists, in order. */
    static java.util.List<String> preferences(Activity activity) throws InterruptedException {
        assertTrue("no preference list", OnboardingSteps.waitUntil(() -> list(activity) != null && list(activity).getAdapter() != null, 10000));
        java.util.List<String> keys = new java.util.ArrayList<String>();
        for (int i = 0; i < list(activity).getAdapter().getCount(); i++) {
            keys.add(((android.preference.Preference) list(activity).getAdapter().getItem(i)).getKey());
        }
        return keys;
    }

    private static android.widget.ListView list(Activity activity) {
        android.app.Fragment page = activity.getFragmentManager().findFragmentById(android.R.id.content);
        return page == null || page.getView() == null ? null : (android.widget.ListView) page.getView().findViewById(android.R.id.list);
    }

    /** Presses a preference of a preference page, by its key. */
    static void pressPreference(Activity activity, String key) throws InterruptedException {
        int position = preferences(activity).indexOf(key);
        assertTrue("no preference " + key, position >= 0);
        shadowOf(list(activity)).performItemClick(position);
        OnboardingSteps.idle();
    }

    /** The More tab, opened by its deeplink as the bottom bar opens it. */
    static Activity moreTab(Activity from) throws Exception {
        com.brametor.android.core.op.ContextSingleton.getDeeplinkHelper().resolveDeeplink(from, "/more", true, null, null); // res/raw/deeplinks.xml: deeplink_more
        if (from instanceof com.brametor.android.core.ui.MainDashboardActivity) {
            OnboardingSteps.idle(); // the dashboard opens the tab itself
            return from;
        }
        return org.robolectric.Robolectric.buildActivity(com.brametor.android.core.ui.MainDashboardActivity.class,
                OnboardingSteps.next(com.brametor.android.core.ui.MainDashboardActivity.class)).setup().get();
    }

    /** An entry of the More tab that opens a page of its own (a deeplink to a fragment), and that page. */
    static Activity moreEntry(Activity from, int entry) throws Exception {
        press(moreTab(from), entry);
        return org.robolectric.Robolectric.buildActivity(com.brametor.android.core.ui.DeeplinkFragmentActivity.class,
                OnboardingSteps.next(com.brametor.android.core.ui.DeeplinkFragmentActivity.class)).setup().get();
    }

    /** Clears what the app started so far, so that the next check sees only what follows. */
    static void forgetStarted() {
        while (shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped
        }
    }
}
