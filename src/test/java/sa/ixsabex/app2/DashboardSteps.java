package sa.ixsabex.app2;

import static org.junit.Assert.assertTrue;
import static sa.ixsabex.app2.OnboardingSteps.findText;
import static sa.ixsabex.app2.OnboardingSteps.hasText;
import static sa.ixsabex.app2.OnboardingSteps.idle;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brametor.android.api.ParcelablePlanDisplayRecord;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the dashboard tests find on the plan lists and in dialogs. */
final class DashboardSteps {

    private DashboardSteps() {
    }

    /** The list row of a subscription's plan (its allowance's row when one is named), scrolled to, or null. */
    static View row(View root, String subscriptionId, String chargingPolicyId) {
        for (ListView list : lists(root)) {
            for (int i = 0; i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                if (item instanceof ParcelablePlanDisplayRecord
                        && subscriptionId.equals(((ParcelablePlanDisplayRecord) item).getServicePlanSubscriptionId())
                        && (chargingPolicyId == null || chargingPolicyId.equals(((ParcelablePlanDisplayRecord) item).getChargingPolicyId()))) {
                    if (i < list.getFirstVisiblePosition() || i > list.getLastVisiblePosition()) {
                        // scrolled to, as the user would
                        list.setSelection(i);
                        idle();
                    }
                    return list.getChildAt(i - list.getFirstVisiblePosition());
                }
            }
        }
        return null;
    }

    /** Clicks a row as the user taps it. */
    static void tap(View row) {
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
    }

    /** The text of a view of the row, or "" when it has none. */
    static String text(View row, int id) {
        TextView view = row == null ? null : (TextView) row.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    private static java.util.List<ListView> lists(View view) {
        java.util.List<ListView> result = new java.util.ArrayList<ListView>();
        if (view instanceof ListView && view.isShown()) {
            result.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                result.addAll(lists(((ViewGroup) view).getChildAt(i)));
            }
        }
        return result;
    }

    /** Waits for a shown dialog with the text, and gives it. */
    static Dialog dialogWith(String text) throws InterruptedException {
        assertTrue("no dialog with " + text, waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text), 20000));
        return ShadowDialog.getLatestDialog();
    }

    /** The app has made a request whose "METHOD path?query" contains the text (the stand-in's request log). */
    static boolean requested(String text) {
        try (InputStream in = new URL("https://127.0.0.1:8443/stand-in/requests").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(text);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /**
     * Waits until the app has read from the platform (a request containing read) after it made a change (a request
     * containing change), as the stand-in's request log shows.
     */
    static boolean readAfter(String change, String read) throws Exception {
        return waitUntil(() -> {
            try (InputStream in = new URL("https://127.0.0.1:8443/stand-in/requests").openStream()) {
                String log = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                int changed = log.indexOf(change);
                return changed >= 0 && log.indexOf(read, changed) > 0;
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }, 20000);
    }

    /** Presses the dialog's button with the text of the string. */
    static void press(Dialog dialog, int stringId) {
        findText(dialog.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(stringId)).performClick();
        idle();
    }
}
