package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.op.OperatorPlatformApplication;
import com.brametor.android.core.ui.oobe.OOBENew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A fresh install, started as Android starts it (the manifest's Application, then the launcher activity),
 * goes to the onboarding, OOBENew, whose first screen is the tutorial (no tutorial completed yet, locale unchanged).
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Test
    public void aFreshInstallReachesTheOnboardingsFirstScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof OperatorPlatformApplication);
        assertNotNull(ContextSingleton.getContext());

        OOBENew oobe = OnboardingSteps.openOnboarding();

        assertTrue(oobe.hasInitialTutorialExperience());
        assertTrue(OnboardingSteps.shown(oobe).isVisible());
        assertEquals(View.VISIBLE, oobe.getNextButton().getVisibility());
        assertEquals(app.getString(R.string.oobe_login_join), oobe.getNextButton().getText().toString());
    }
}
