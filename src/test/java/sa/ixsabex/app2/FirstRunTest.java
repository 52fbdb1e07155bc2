package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.op.OperatorPlatformApplication;
import com.brametor.android.core.ui.oobe.OOBENew;
import com.brametor.android.core.ui.oobe.TutorialOobeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Issue 12: a fresh install, started as Android starts it (the manifest's Application, then the launcher activity),
 * goes to the onboarding, OOBENew, whose first screen is the tutorial (no tutorial completed yet, locale unchanged).
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Test
    public void aFreshInstallReachesTheOnboardingsFirstScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof OperatorPlatformApplication);
        assertNotNull(ContextSingleton.getContext());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Robolectric.buildActivity(launcher, launch).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the launcher started no activity", next);
        assertEquals(OOBENew.class.getName(), next.getComponent().getClassName());

        OOBENew oobe = Robolectric.buildActivity(OOBENew.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(oobe.hasInitialTutorialExperience());
        Fragment shown = oobe.getSupportFragmentManager().findFragmentById(R.id.content_container);
        assertTrue("first screen: " + shown, shown instanceof TutorialOobeFragment);
        assertTrue(shown.isVisible());
        assertEquals(View.VISIBLE, oobe.getNextButton().getVisibility());
        assertEquals(app.getString(R.string.oobe_login_join), oobe.getNextButton().getText().toString());
    }
}
