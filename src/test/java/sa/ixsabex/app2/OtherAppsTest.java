package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.ixsabex.app2.OnboardingSteps.idle;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;

import com.brametor.android.core.analytics.AppsflyerAdapter;
import com.brametor.android.core.analytics.FacebookAdapter;
import com.brametor.android.core.analytics.FirebaseAdapter;
import com.brametor.android.core.provider.discovery.ActivePlansProvider;
import com.brametor.android.core.provider.discovery.CatalogProvider;
import com.brametor.android.core.provider.discovery.PromoBannerProvider;
import com.brametor.client.core.analytics.AnalyticsEngine;
import com.brametor.client.core.analytics.AnalyticsManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * What other apps call. The content providers, exported under their authorities, each bound to the
 * ItsOnService its code names (the catalog's: the full client's, another app, whose part the test plays) when it is
 * created, answer a query with the empty cursor and the extras their code builds (it gives them nothing to fill in:
 * see the README); a path they don't serve answers nothing. The install referrer reaches analytics (Firebase), which the app set up as it started, without the
 * Facebook and AppsFlyer adapters, whose keys the resources don't give.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.OtherAppsTest")
public class OtherAppsTest {

    @Test
    public void providersAndInstallReferrer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        idle();

        // another app's queries (a provider is created at its first): an empty cursor, with the offers, plans and
        // banners in its extras
        Class<?>[] providers = {CatalogProvider.class, ActivePlansProvider.class, PromoBannerProvider.class};
        String[] authorities = {"com.brametor.android.core.provider.discovery", "com.brametor.android.core.provider.activeplans",
                "com.brametor.android.core.provider.promobanners"};
        // the host's part: the full client's service (another app) answers a binding with its binder
        ComponentName host = new ComponentName("com.brametor.android.itsonservice", "com.brametor.android.core.service.ItsOnService");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(host), host, new Binder());
        ContentResolver resolver = app.getContentResolver();
        for (String plans : new String[] {"freeplans", "paidplans"}) {
            Bundle extras = extras(resolver.query(Uri.parse("content://" + authorities[0] + "/" + plans), null, null, null, null));
            assertTrue(extras.containsKey("plans"));
            assertTrue(extras.getParcelableArrayList("plans").isEmpty());
        }
        Bundle active = extras(resolver.query(Uri.parse("content://" + authorities[1] + "/plans"), null, null, null, null));
        assertTrue(active.containsKey("planInfoRecords"));
        Bundle banners = extras(resolver.query(Uri.parse("content://" + authorities[2] + "/banners"), null, null, null, null));
        assertTrue(banners.getStringArrayList("banner_ids").isEmpty());
        Bundle banner = extras(resolver.query(Uri.parse("content://" + authorities[2] + "/banners/b1"), null, null, null, null));
        assertTrue(banner.containsKey("promo_banner"));
        assertNull(banner.getParcelable("promo_banner"));
        // a path a provider doesn't serve answers nothing
        assertNull(resolver.query(Uri.parse("content://" + authorities[0] + "/allplans"), null, null, null, null));
        assertNull(resolver.query(Uri.parse("content://" + authorities[2] + "/banners/b1/image"), null, null, null, null));

        // the providers, exported for other apps, each bound to the service its code names when it was created
        for (int i = 0; i < providers.length; i++) {
            ProviderInfo info = app.getPackageManager().resolveContentProvider(authorities[i], 0);
            assertEquals(providers[i].getName(), info.name);
            assertTrue(info.exported);
            boolean bound = false;
            for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
                bound |= connection.getClass().getName().startsWith(providers[i].getName() + "$");
            }
            assertTrue(providers[i].getSimpleName() + " not bound", bound);
        }

        // analytics as the app set it up: Firebase; no Facebook or AppsFlyer key in the resources, so no adapter
        boolean firebase = false;
        for (AnalyticsEngine engine : AnalyticsManager.getInstance().getActiveEngines()) {
            firebase |= engine instanceof FirebaseAdapter;
        }
        assertTrue(firebase);
        assertNull(FacebookAdapter.getInstance(app));
        assertNull(AppsflyerAdapter.getInstance(app));

        // the store's install referrer reaches it (its parameters become the event's); one without the referrer
        // is passed over
        File log = new File(app.getDir("logs", 0), "apkLog.0");
        Intent store = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName());
        app.sendBroadcast(store);
        app.sendBroadcast(new Intent(store).putExtra("referrer", "utm_source=store&utm_campaign=launch"));
        idle();
        assertTrue("referrer not logged", waitUntil(() -> read(log).contains("Event install_referrer bundle Bundle[{"), 10000));
        String event = read(log).substring(read(log).indexOf("Event install_referrer bundle"));
        assertTrue(event, event.contains("utm_source=store") && event.contains("utm_campaign=launch"));
        assertTrue(read(log).contains("Missing referrer param"));
        assertFalse(event.substring(1).contains("Event install_referrer"));
    }

    private static Bundle extras(Cursor cursor) {
        assertNotNull(cursor);
        assertEquals(0, cursor.getColumnCount());
        assertEquals(0, cursor.getCount());
        return cursor.getExtras();
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
