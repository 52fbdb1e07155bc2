package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.ixsabex.app2.OnboardingSteps.openOnboarding;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brametor.android.core.ui.oobe.OOBENew;
import com.brametor.android.core.util.ConfigHelperBase;
import com.brametor.android.core.util.LocaleUtilities;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The onboarding's intro pager (renronia) shows the pages of the list at ixsabex.pages.url (the shop
 * stand-in), each with its video, which the app keeps in its cache; its Get SIM button asks for the shop page; the
 * pages follow the app's language.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.IntroPagerTest")
public class IntroPagerTest {

    private static final String VIDEO = "http://127.0.0.1:8480/ixsabex/videos/intro.mp4";

    @Test
    public void theIntroPagesComeFromTheListInTheAppsLanguage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OOBENew oobe = openOnboarding();
        ViewPager pager = oobe.findViewById(R.id.pager);
        assertTrue("the stand-in's pages not shown", waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2, 20000));
        assertEquals(0, pager.getCurrentItem());
        assertTrue(waitUntil(() -> title(pager).equals("Welcome to ixsabex"), 10000));
        VideoView video = page(pager).getView().findViewById(R.id.videoView);
        assertEquals(VIDEO, shadowOf(video).getVideoURIString());
        // the video streams the first time and is kept in the cache for the next
        File cached = new File(app.getCacheDir(), "intro.mp4");
        assertTrue("video not kept", waitUntil(() -> cached.length() == 140, 10000));
        pager.setCurrentItem(1);
        assertTrue(waitUntil(() -> title(pager).equals("Get your SIM delivered"), 10000));

        // Get SIM: the pager asks the tutorial for the shop, which opens the shop's page (in English) in the browser
        Button getSim = oobe.findViewById(R.id.bt_getsim);
        assertEquals(app.getString(R.string.getajawwysim), getSim.getText().toString());
        getSim.performClick();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertNotNull(browser);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://pages.shop-portal.example/redirect?page=shop&lang=en", browser.getDataString());

        // the app's language set to Arabic (as its language chooser does): the onboarding again shows the pages in
        // Arabic, read right to left (the first page last), and plays the cached video
        LocaleUtilities.setLocale(oobe, "ar", false);
        OOBENew arabic = openOnboarding();
        ViewPager pages = arabic.findViewById(R.id.pager);
        assertTrue(waitUntil(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2 && pages.getCurrentItem() == 1, 20000));
        assertTrue("pages not in Arabic", waitUntil(() -> title(pages).equals("مرحبا بك في ixsabex"), 10000));
        VideoView played = page(pages).getView().findViewById(R.id.videoView);
        assertEquals(android.net.Uri.fromFile(cached).toString(), shadowOf(played).getVideoURIString());
    }

    @Test
    public void aListWithoutItemsShowsTheBuiltInPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File list = new File(app.getFilesDir(), "list-without-items.json");
        Files.writeString(list.toPath(), "{}");
        Properties config = ConfigHelperBase.getProperties(app);
        String url = config.getProperty("ixsabex.pages.url");
        config.setProperty("ixsabex.pages.url", list.toURI().toString());
        try {
            ViewPager pager = openOnboarding().findViewById(R.id.pager);
            assertTrue("built-in pages not shown", waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 7, 20000));
            assertTrue(waitUntil(() -> title(pager).equals(app.getString(R.string.experience_ixsabex)), 10000));
        } finally {
            config.setProperty("ixsabex.pages.url", url);
        }
    }

    /** The page fragment on screen. */
    private static Fragment page(ViewPager pager) {
        return (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    private static String title(ViewPager pager) {
        Fragment page = page(pager);
        return page.getView() == null ? "" : ((TextView) page.getView().findViewById(R.id.hdr_text)).getText().toString();
    }
}
