/*
 * Tests the remote config fetch, the booster screen's update dialog, and the music screen's
 * full-screen ad with its house-ad fallback. Requests run on threads named "RequestUtil".
 * awaitRequests joins those threads and then idles the main looper, so callbacks have run before
 * each assertion. Prefs is the state shared between test and app: tests seed keys before a start
 * and read back what Init stored. A JVM-wide default ResponseCache, installed per test and removed
 * in tearDown, supplies server bodies. Without it, TestVBApp's proxy selector makes every remote
 * request fail.
 */
package com.example.xm;

import static com.example.xm.RequestUtilTest.awaitRequests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sysazo.ez.sound.booster.main.ui.activity.MainActivity;
import com.sysazo.ez.sound.booster.music.service.MusicService;
import com.sysazo.ez.sound.booster.music.ui.activity.MusicActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.SecureCacheResponse;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The remote config (AdsX.Init), the update check on the booster screen (AdsX.CheckUpdate) and the
 * full-screen ad on the music screen (AdsX.LoadFull). The config server is out of reach from this
 * host (TestVBApp); where a test needs the server's answer, a ResponseCache gives it in place of
 * the server, so no request leaves the machine.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsXTest {
    private Application app;
    /**
     * A Prefs view over the app's stored values, used to seed keys and read back what the app
     * wrote.
     */
    private Prefs prefs;

    @Before
    public void setUp() throws InterruptedException {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicService.class));
        prefs = new Prefs(app);
        // Joining here means a test's own awaitRequests waits only on requests that test started.
        awaitRequests(); // the app's own Init at start
    }

    @After
    public void tearDown() {
        // setDefault is global to the JVM. A cache left in place would answer the next test's
        // requests with this test's body instead of letting them fail.
        ResponseCache.setDefault(null);
    }

    @Test
    public void configServerOutOfReachKeepsTheStoredValues() throws InterruptedException {
        // No cache is installed, so Init's request fails and must leave these seeded values
        // unchanged.
        prefs.setString("ads", "1");
        prefs.setString("version", "1.1");
        new AdsX().Init(app);
        awaitRequests();
        assertEquals("1", prefs.getString("ads", null));
        assertEquals("1.1", prefs.getString("version", null));
    }

    @Test
    public void configAnswerIsStoredAndABodyThatIsNotJsonStoresNothing() throws InterruptedException {
        // A body that is not JSON must not store any key, not even some of them. The asserts
        // expect null because this test seeded nothing.
        answerEveryRequestWith("<html>maintenance</html>");
        new AdsX().Init(app);
        awaitRequests();
        assertNull(prefs.getString("ads", null));
        assertNull(prefs.getString("version", null));

        // Key mapping traced by the asserts: ga_in is stored as admob_key_full, while fb_f1, ads,
        // version and link keep their names. The body has no banner unit, so admob_key_banner
        // stays null.
        answerEveryRequestWith("{\"ga_in\":\"full-unit\",\"fb_f1\":\"fb-unit\",\"ads\":\"1\","
                + "\"version\":\"1.1\",\"link\":\"market://details?id=x\"}");
        new AdsX().Init(app);
        awaitRequests();
        assertEquals("full-unit", prefs.getString("admob_key_full", null));
        assertEquals("fb-unit", prefs.getString("fb_f1", null));
        assertEquals("1", prefs.getString("ads", null));
        assertEquals("1.1", prefs.getString("version", null));
        assertEquals("market://details?id=x", prefs.getString("link", null));
        assertNull(prefs.getString("admob_key_banner", null));
    }

    @Test
    public void updateDialogOffersTheStoredLinkOnlyForAnotherVersion() {
        // The first start has the link but no stored version. The second stores a version equal to
        // the app's own. Neither start may show an AlertDialog.
        prefs.setString("link", "market://details?id=com.sysazo.ez.sound.booster");
        Robolectric.buildActivity(MainActivity.class).setup();
        prefs.setString("version", "1.0"); // the app's own versionName
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(shownDialog(AlertDialog.class));

        // A stored version of "1.1" differs from the app's "1.0", so this start shows the update
        // dialog. Its positive button opens the stored link.
        prefs.setString("version", "1.1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog update = shownDialog(AlertDialog.class);
        assertEquals(app.getString(R.string.xm_update_title), shadowOf(update).getTitle().toString());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work the click posted before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=com.sysazo.ez.sound.booster", open.getDataString());
    }

    @Test
    public void musicScreenAdFallsBackToTheHouseAdWhichClosesWithoutItsServer() throws InterruptedException {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Stored "ads" value "1" enables the full-screen ad attempt on MusicActivity.
        prefs.setString("ads", "1");
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class).setup().get();
        // The cast assumes the first shown dialog is the progress dialog shown while the ad loads.
        // The test fails with ClassCastException if another dialog comes first.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
        shadowOf(Looper.getMainLooper()).idle(); // Google's, then Facebook's interstitial fail
        assertFalse(progress.isShowing());
        Intent houseAd = shadowOf(music).getNextStartedActivity();
        assertEquals(GmActivity.class.getName(), houseAd.getComponent().getClassName());

        // The house ad is built from the intent MusicActivity started. Its request has no server,
        // so after the request ends the activity finishes.
        GmActivity gm = Robolectric.buildActivity(GmActivity.class, houseAd).setup().get();
        awaitRequests();
        assertTrue(gm.isFinishing());
    }

    @Test
    public void houseAdClosesOnAnEmptyListAndShowsAnEntryWithoutTypeOrLink() throws InterruptedException {
        // An empty data array gives nothing to show, so the house ad finishes.
        answerEveryRequestWith("{\"data\":[]}");
        GmActivity gm = Robolectric.buildActivity(GmActivity.class).setup().get();
        awaitRequests();
        assertTrue(gm.isFinishing());

        // An entry with only a title is still shown. Install then has no link to open, so it
        // starts nothing and keeps the screen open.
        answerEveryRequestWith("{\"data\":[{\"title\":\"Radio\"}]}");
        gm = Robolectric.buildActivity(GmActivity.class).setup().get();
        awaitRequests();
        assertEquals("Radio", ((TextView) gm.findViewById(R.id.tvAdTitle)).getText().toString());
        gm.findViewById(R.id.btnAdInstall).performClick(); // no link to open
        assertNull(shadowOf(gm).getNextStartedActivity());
        assertFalse(gm.isFinishing());
    }

    /**
     * The match is on the exact class, so ProgressDialog (a subclass of AlertDialog) never counts
     * as an AlertDialog. Returns the first showing match in shown order, or null.
     */
    private static <T extends Dialog> T shownDialog(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.getClass() == type && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    /** Answers the app's requests in place of their server: a 200 with this body. */
    private static void answerEveryRequestWith(String body) {
        // HttpURLConnection asks the default ResponseCache before connecting. A non-null
        // CacheResponse is used as the answer, so no connection is made. A SecureCacheResponse can
        // serve https URLs as well as http.
        ResponseCache.setDefault(new ResponseCache() {
            @Override
            public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
                return new SecureCacheResponse() {
                    @Override
                    public Map<String, List<String>> getHeaders() {
                        // The entry under the null key carries the status line, which is read as
                        // code 200.
                        return Collections.singletonMap(null, Collections.singletonList("HTTP/1.1 200 OK"));
                    }

                    @Override
                    public InputStream getBody() {
                        return new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8));
                    }

                    // The security details of the answer are all null, since no TLS session takes
                    // place.
                    @Override
                    public String getCipherSuite() {
                        return null;
                    }

                    @Override
                    public List<Certificate> getLocalCertificateChain() {
                        return null;
                    }

                    @Override
                    public List<Certificate> getServerCertificateChain() {
                        return null;
                    }

                    @Override
                    public Principal getPeerPrincipal() {
                        return null;
                    }

                    @Override
                    public Principal getLocalPrincipal() {
                        return null;
                    }
                };
            }

            @Override
            public CacheRequest put(URI uri, URLConnection connection) {
                // Returning null stores nothing, so the body stays fixed at what the test gave.
                return null;
            }
        });
    }
}
