/*
 * Tests SpotManager against a loopback ad server. /ad records the request body and returns
 * whatever answer holds after delayMs; /spot.zip serves pack, counting fetches, or 404 when pack
 * is null. Each test resets the SpotManager singleton and the file cache, then drives a load or
 * show. Results are awaited with waitFor, which runs the main looper between real sleeps so that
 * work done on other threads can post its results. The listener writes each callback into heard,
 * so an assertion checks which came and in what order.
 */
package ads.spot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ads.AdFileCache;
import app.libs.adsbase.webdialog.WebDialogTest;
import ff.gg.hh.libs.adsbase.config.AdsConfig;
import ff.gg.hh.libs.adsbase.js.action.JsRoute;
import ff.gg.hh.libs.adsbase.webview.JsInterface;
import ff.gg.hh.libs.adsbase.webview.WebPageView;

/** Spot ads against a loopback ad server. */
@RunWith(RobolectricTestRunner.class)
public class SpotTest {
    HttpServer server;
    String ok;
    /**
     * Volatile because the server's handler threads write request and fetches and read answer,
     * delayMs and pack while the test thread does the reverse.
     */
    volatile String answer, request;
    volatile int delayMs, fetches;
    volatile byte[] pack;
    final StringBuilder heard = new StringBuilder();
    final SpotDialogListener listener = new SpotDialogListener() {
        public void onShowSuccess() { heard.append("shown "); }
        public void onShowFailed() { heard.append("failed "); }
        public void onSpotClosed() { heard.append("closed "); }
        public void onSpotClick(boolean isWeb) { heard.append("click" + isWeb + " "); }
    };
    Activity activity;
    SpotManager manager;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad", ex -> {
            // The \A delimiter makes next() return the whole request body at once.
            request = new java.util.Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            try { Thread.sleep(delayMs); } catch (InterruptedException ignored) { }
            byte[] body = answer.getBytes("UTF-8");
            // An empty answer is sent with length -1, which HttpServer takes as no body; 0 would
            // mean a chunked body of any length.
            ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.createContext("/spot.zip", ex -> {   // the offline package that the answer names
            fetches++;
            ex.sendResponseHeaders(pack == null ? 404 : 200, pack == null ? -1 : pack.length);
            if (pack != null) {
                ex.getResponseBody().write(pack);
            }
            ex.close();
        });
        server.start();
        AdsConfig.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        // The answer every test starts from: landingUrl points back at /spot.zip on this server,
        // and the load tests compare cacheKey and targetUrl against it.
        answer = ok = "{\"\":0,\"enabled\":1,\"cacheKey\":\"v1\",\"targetUrl\":\"http://click.example/\","
                + "\"landingUrl\":\"" + AdsConfig.serverUrl + "/spot.zip\"}";
        pack = zip("index.html");
        // Cleared so getInstance builds a manager bound to this test's activity rather than
        // reusing a previous test's.
        SpotManager.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = SpotManager.getInstance(activity);
        // Emptied so the fetch counts and file checks start from an empty cache.
        AdFileCache.clearCache();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * The entry name is written as given, so a test can build a zip whose entry climbs out of the
     * target folder.
     */
    static byte[] zip(String entry) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        out.putNextEntry(new ZipEntry(entry));
        out.write("<html>ad</html>".getBytes());
        out.close();
        return bytes.toByteArray();
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls up to 500 times, about 5 s, running posted main-thread tasks each round; the final
        // check fails the test if the condition never held.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.call());
    }

    @Test
    public void loadUnzipsTheOfflinePackage() throws Exception {
        manager.loadSpotAds();
        waitFor(() -> manager.cachedResult != null);
        assertEquals(0, new JSONObject(request).getInt("showFlag"));
        assertTrue(new File(manager.cachedPath, "index.html").isFile());
        assertEquals(1, fetches);
        assertTrue(manager.config.enabled);
        assertEquals("http://click.example/", manager.config.targetUrl);
        assertEquals("v1", manager.cachedKey);
        // A plain load also records a last-show time in the preferences.
        assertTrue(manager.preferences.getLong(SpotManager.lastShowTimeKey, 0) > 0);
    }

    @Test
    public void showLoadsThenShowsClickAndClose() throws Exception {
        manager.showSpotAds(activity, listener);
        waitFor(() -> heard.length() > 0);
        assertEquals("shown ", heard.toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog's web view must have loaded the unzipped index.html from the cache.
        WebPageView page = WebDialogTest.find(dialog.getWindow().getDecorView(), WebPageView.class);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/index.html"));
        JsInterface bridge = (JsInterface) shadowOf(page).getJavascriptInterface(JsRoute.INTERFACE_NAME);
        assertEquals("{\"\":0}", bridge.call(1, 4, "{\"\":{\"\":\"click\"}}"));   // the page reports its click
        assertEquals("{\"\":0}", bridge.call(1, 5, null));                          // and closes
        shadowOf(Looper.getMainLooper()).idle();
        // The click is reported with true, and the close dismisses the dialog.
        assertEquals("shown clicktrue closed ", heard.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void failuresAreReported() throws Exception {
        // Neither answer gets cached, and each show reports failed once.
        for (String bad : new String[]{"{\"\":5,\"enabled\":1}", ""}) {   // error code; empty answer
            answer = bad;
            heard.setLength(0);
            manager.showSpotAds(activity, listener);
            waitFor(() -> heard.length() > 0);
            assertEquals("failed ", heard.toString());
            assertNull(manager.cachedResult);
        }
    }

    @Test
    public void zipEntryOutsideTheFolderIsNotUnzipped() throws Exception {
        // The path the downloaded zip is cached under, looked up before the load so it can be
        // checked afterwards.
        File zip = AdFileCache.getCachedFile(activity, "0");
        pack = zip("../evil.html");
        manager.loadSpotAds();
        waitFor(() -> manager.cachedResult != null);
        // The answer is still cached, but with the bad entry no folder is recorded, the zip is
        // removed and nothing is written beside it.
        assertNull(manager.cachedPath);
        assertFalse(zip.exists());
        assertFalse(new File(zip.getParentFile(), "evil.html").exists());
    }

    @Test
    public void splashShownTimedOutOrDeferred() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        manager.showSplashSpotAds(activity, container, listener, 10000);
        waitFor(() -> heard.length() > 0);
        assertEquals("shown ", heard.toString());
        assertTrue(manager.splashView.checkSplashShow());
        WebView page = (WebView) manager.splashView.getChildAt(0);
        // The splash page's client takes over a load of the target URL: it returns true, reports a
        // click and starts a VIEW intent.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://click.example/"));
        assertEquals("shown clicktrue ", heard.toString());
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(1, new JSONObject(request).getInt("showType"));

        heard.setLength(0);
        delayMs = 500;
        // The server now answers after 500 ms, past the 50 ms limit, so the splash fails and
        // hides.
        manager.showSplashSpotAds(activity, container, listener, 50);
        waitFor(() -> heard.length() > 0);
        assertEquals("failed ", heard.toString());
        assertEquals(View.GONE, manager.splashView.getVisibility());
        // Waits past the late answer, whose arrival must add no second callback.
        Thread.sleep(600);
        waitFor(() -> !manager.loading);
        assertEquals("failed ", heard.toString());

        heard.setLength(0);
        delayMs = 0;
        // With no container the splash is shown in a dialog instead.
        manager.showSplashSpotAds(activity, null, listener, 10000);
        waitFor(() -> heard.length() > 0);
        assertEquals("shown ", heard.toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void orientationSwitchAndCacheClear() throws Exception {
        manager.cachedResult = ok;
        // Starts from a cached answer; the wait then needs showType 1 and the cache key from the
        // answer.
        manager.setSpotOrientation(1);
        waitFor(() -> manager.showType == 1 && "v1".equals(manager.cachedKey));
        manager.clearCache();
        waitFor(() -> manager.cachedResult == null && manager.cachedKey == null);
        // clearCache also deletes the cached zip file.
        assertFalse(AdFileCache.getCachedFile(activity, "0").exists());

        manager.showSpotAds(activity, listener);   // the next show loads and fetches the package anew
        waitFor(() -> heard.length() > 0);
        assertEquals("shown ", heard.toString());
        // Two fetches in total: this show's and one made earlier in the test.
        assertEquals(2, fetches);
        assertTrue(new File(manager.cachedPath, "index.html").isFile());

        manager.clearCache();   // cleared again, and the package is gone: the old page is not shown
        waitFor(() -> manager.cachedResult == null);
        // With the cache gone and the package now a 404, the show fails rather than reusing the
        // old unzipped page.
        pack = null;
        heard.setLength(0);
        manager.showSpotAds(activity, listener);
        waitFor(() -> heard.length() > 0);
        assertEquals("failed ", heard.toString());
    }
}
