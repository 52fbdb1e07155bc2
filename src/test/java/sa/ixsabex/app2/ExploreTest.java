package sa.ixsabex.app2;

import static sa.ixsabex.app2.OnboardingSteps.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.password.ChooseLockPasswordActivity;
import com.brametor.android.core.ui.DeeplinkFragmentActivity;
import com.brametor.android.core.ui.MainDashboardActivity;
import com.brametor.android.core.ui.account.AccountInformationActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.ExploreTest")
public class ExploreTest {

    static void dump(View v, String indent) {
        if (!v.isShown()) return;
        String id = "";
        try { if (v.getId() > 0) id = v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { }
        String text = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        if (v instanceof com.google.android.material.textfield.TextInputLayout) text = " err='" + ((com.google.android.material.textfield.TextInputLayout) v).getError() + "'";
        System.out.println(indent + v.getClass().getSimpleName() + " " + id + text + (v.isEnabled() ? "" : " (disabled)"));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + " ");
    }

    static int mark;
    static String requests() throws Exception {
        try (InputStream in = new URL("https://127.0.0.1:8443/stand-in/requests").openStream()) {
            String all = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            String out = all.substring(Math.min(mark, all.length()));
            mark = all.length();
            return out;
        }
    }
    static void show(String what, Activity a) throws Exception {
        System.out.println("EXPLORE ---- " + what + " (" + a.getClass().getSimpleName() + ")");
        dump(a.getWindow().getDecorView(), "");
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) { System.out.println("EXPLORE dialog:"); dump(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "  "); }
        System.out.println("EXPLORE requests:\n" + requests());
    }
    static Intent nextAny() {
        Intent n = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("EXPLORE started " + n);
        return n;
    }

    @Test
    public void explore() throws Exception {
        MainDashboardActivity dash = onboard("0512200001");
        waitUntil(() -> false, 3000);
        requests();
        ContextSingleton.getDeeplinkHelper().resolveDeeplink(dash, "/more/profile", true, null, null);
        ActivityController<DeeplinkFragmentActivity> pc = Robolectric.buildActivity(DeeplinkFragmentActivity.class, next(DeeplinkFragmentActivity.class)).setup();
        Activity profile = pc.get();
        waitUntil(() -> false, 5000);
        show("profile", profile);
        View signIn = profile.findViewById(R.id.sign_in_button);
        if (signIn != null && signIn.isShown()) {
            signIn.performClick();
            Intent i = next(ChooseLockPasswordActivity.class);
            ActivityController<ChooseLockPasswordActivity> cc = Robolectric.buildActivity(ChooseLockPasswordActivity.class, i).setup();
            Activity c = cc.get();
            show("password", c);
            c.findViewById(R.id.next_button).performClick();
            waitUntil(() -> false, 1000);
            show("blank", c);
            ((TextView) c.findViewById(R.id.password_entry)).setText("wrongpass1");
            c.findViewById(R.id.next_button).performClick();
            waitUntil(() -> false, 4000);
            show("wrong", c);
            ((TextView) c.findViewById(R.id.password_entry)).setText("Sahm2024x");
            c.findViewById(R.id.next_button).performClick();
            waitUntil(c::isFinishing, 10000);
            show("right", c);
            pc.pause();
            shadowOf(profile).receiveResult(i, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
            pc.resume();
            waitUntil(() -> false, 4000);
            show("profile signed in", profile);
        }
        profile.findViewById(R.id.personal_header).findViewById(R.id.edit_button).performClick();
        Intent e = next(AccountInformationActivity.class);
        Activity edit = Robolectric.buildActivity(AccountInformationActivity.class, e).setup().get();
        waitUntil(() -> false, 4000);
        show("edit", edit);
    }
}
