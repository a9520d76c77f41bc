/*
 * Tests the APK download flow started by registering an ad with DownloadTipsManager, and the
 * package-added handling around it. A local HTTP server logs each request's URI and body and
 * serves 20000 bytes for /app.apk, 404 for /missing.apk and an empty 200 otherwise, such as report
 * calls. Results are read from several places: scripts sent to a registered WebView whose loadUrl
 * only records them, the notification keyed by the download URL's hash, the latest toast, the
 * saved install record and the logged report requests. setUp resets two static singletons, points
 * AdsConfig at the server and mounts roomy external storage; tests change storage state before
 * registering.
 */
package ff.gg.hh.libs.adsbase.downloadtips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import ff.gg.hh.libs.adsbase.ad.model.AdSourceInfo;
import ff.gg.hh.libs.adsbase.config.AdsConfig;
import ff.gg.hh.libs.adsbase.data.ad.AppInfo;
import ff.gg.hh.libs.adsbase.data.install.InstallRecord;
import ff.gg.hh.libs.adsbase.data.install.InstallRecordManager;
import ff.gg.hh.libs.adsbase.js.bridge.JsBridge;
import ff.gg.hh.libs.adsbase.js.model.AdInfo;
import ff.gg.hh.libs.adsbase.js.model.AdKey;
import ff.gg.hh.libs.adsbase.js.model.AdPayload;
import ff.gg.hh.libs.adsbase.platform.model.AdSource;
import ff.gg.hh.libs.adsbase.res.AdStrings;
import ff.gg.hh.libs.adsbase.view.tips.InstallTipsView;
import ff.gg.hh.libs.common.cache.CacheStore;
import ff.gg.hh.libs.common.crypto.HashUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class DownloadTipsTest {
    private static final String PKG = "com.example.game";
    /**
     * requests is filled on the server's thread and scripts by loadUrl, and both are read while a
     * download may still be running, hence copy-on-write lists.
     */
    private final List<String> requests = new CopyOnWriteArrayList<String>();
    private final List<String> scripts = new CopyOnWriteArrayList<String>();
    private HttpServer server;
    private String base;
    private Application app;
    private WebView page;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Nulls DownloadTipsManager's instance and PackageReceiverRegistrar's registered receiver
        // so neither carries state over from an earlier test.
        for (Class<?> c : new Class<?>[]{DownloadTipsManager.class, PackageReceiverRegistrar.class}) {
            Field f = c.getDeclaredField(c == DownloadTipsManager.class ? "instance" : "registeredReceiver");
            f.setAccessible(true);
            f.set(null, null);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                InputStream in = ex.getRequestBody();
                Scanner body = new Scanner(in, "UTF-8").useDelimiter("\\A");
                requests.add(ex.getRequestURI() + " " + (body.hasNext() ? body.next() : ""));
                boolean apk = ex.getRequestURI().getPath().equals("/app.apk");
                // A length of -1 means no body, so for the non-APK paths writing the empty array
                // afterwards sends nothing.
                ex.sendResponseHeaders(apk ? 200 : ex.getRequestURI().getPath().equals("/missing.apk") ? 404 : 200, apk ? 20000 : -1);
                OutputStream out = ex.getResponseBody();
                out.write(new byte[apk ? 20000 : 0]);
                out.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        AdsConfig.serverUrl = base;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 10000 blocks, all free and available, which is room enough for the test APK;
        // the out-of-space test re-registers with one free block.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
        // loadUrl is overridden so scripts the bridge sends are recorded instead of run; the
        // WebView is registered as page, the name the AdKey in register targets.
        page = new WebView(app) {
            @Override
            public void loadUrl(String url) {
                scripts.add(url);
            }
        };
        JsBridge.getInstance().register("page", page);
    }

    @After
    public void tearDown() {
        server.stop(0);
        // defaultTipsTarget is static, so the test that sets it must not leave it set for the
        // next.
        AdsConfig.defaultTipsTarget = null;
    }

    /**
     * Builds an ad whose source URL is the server plus path and whose app info names PKG.
     * Registering it with key 7, page and onApk starts the download, and page callbacks then
     * arrive as onApk(7, ...).
     */
    private AdInfo register(String path) {
        AdPayload payload = new AdPayload();
        payload.setSlotId("s1");
        payload.setCampaignId("c1");
        payload.setPlacementId("p1");
        payload.setCreative("cr1");
        AdInfo ad = new AdInfo();
        ad.setSource(new AdSource("s1", 24, new AdSourceInfo(base + path, null), new AppInfo(PKG, 3, "Game")));
        ad.setPayload(payload);
        ad.setDesc("Game ready");
        DownloadTipsManager.getInstance(app).registerAd(ad, new AdKey("7", "page", "onApk"));
        return ad;
    }

    /**
     * Up to 500 checks, 20 ms apart. One more looper pass comes before the final assert so tasks
     * posted by the last change also run.
     */
    private void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.call());
    }

    private Callable<Boolean> requested(final String part) {
        return new Callable<Boolean>() {
            public Boolean call() {
                for (String r : requests) {
                    if (r.contains(part)) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    private InstallRecord record() {
        // Returns null while no install record for PKG has been saved.
        return InstallRecordManager.getInstance(app).find(app, PKG, SessionDataStore.getInstance());
    }

    /**
     * Treats the appearance of an install record as the end of a successful download.
     */
    private InstallRecord download() throws Exception {
        register("/app.apk");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return record() != null;
            }
        });
        return record();
    }

    private String notificationText(String path) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the hash code of the full download URL, so later events for the
        // same URL show up under the same id with new text.
        Notification n = shadowOf(nm).getNotification((base + path).hashCode());
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void downloadReportsToPageNotificationToastAndSavesRecord() throws Exception {
        File apk = new File(download().getFilePath());
        assertEquals(20000, apk.length());
        // The page must have seen the callback carrying 1 at some point, and its last script must
        // again be an onApk(7, ...) call whose argument is not fixed here.
        assertTrue(scripts.contains("javascript:onApk(7,{\"\":1})"));
        assertTrue(scripts.get(scripts.size() - 1).startsWith("javascript:onApk(7,"));
        assertEquals(AdStrings.getCompleteText(), notificationText("/app.apk"));
        assertEquals("Game ready", ShadowToast.getTextOfLatestToast());
        // Report requests are polled for, since they may arrive after the record exists.
        waitFor(requested("/report?spec=6&pkg="));
        waitFor(requested("/report?spec=7&pkg="));
    }

    @Test
    public void packageAddedReportsInstallAndRemovesRecord() throws Exception {
        File apk = new File(download().getFilePath());
        // The broadcast is sent only once a receiver for it is registered, which the download flow
        // does by itself.
        final Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !shadowOf(app).getReceiversForIntent(added).isEmpty();
            }
        });
        app.sendBroadcast(added);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(requested("/report?spec=3&pkg="));
        // Handling the install deletes both the record and the APK file, the page's last callback
        // carries 3, and the notification switches to the ticker text.
        assertNull(record());
        assertFalse(apk.exists());
        assertEquals("javascript:onApk(7,{\"\":3})", scripts.get(scripts.size() - 1));
        assertEquals(AdStrings.getTicker(), notificationText("/app.apk"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        int icon = shadowOf(nm).getNotification((base + "/app.apk").hashCode()).getSmallIcon().getResId();
        assertTrue(icon != 0);                      // the installed notification shows the app's icon
        assertEquals(app.getApplicationInfo().icon, icon);
    }

    @Test
    public void outOfSpaceFailsTheDownload() throws Exception {
        // With one free block the download must fail: low-space toast and notification text, 6
        // then finally 5 to the page, and no record.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 1, 1);
        register("/app.apk");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AdStrings.getSizeLowMessage().equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(scripts.contains("javascript:onApk(7,{\"\":6})"));
        assertEquals("javascript:onApk(7,{\"\":5})", scripts.get(scripts.size() - 1));
        assertEquals(AdStrings.getSizeLowMessage(), notificationText("/app.apk"));
        assertNull(record());
    }

    @Test
    public void failedDownloadIsReportedAndNothingSaved() throws Exception {
        register("/missing.apk");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AdStrings.getSizeOkMessage().equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("javascript:onApk(7,{\"\":5})", scripts.get(scripts.size() - 1));
        assertEquals(AdStrings.getSizeOkMessage(), notificationText("/missing.apk"));
        // Besides leaving no record, the 404 download must send no spec=6 report, which a
        // successful download does send.
        assertNull(record());
        assertFalse(requested("spec=6").call());
    }

    @Test
    public void storageNotMountedDownloadsToFilesDir() throws Exception {
        // With external storage unmounted the APK is saved under the app's files directory, and a
        // later failing download is expected to toast the no-space message.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertTrue(download().getFilePath().startsWith(app.getFilesDir().getAbsolutePath()));
        register("/missing.apk");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AdStrings.getNoSpaceMessage().equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void packageAddedWithoutRecordShowsDefaultTipsOnlyWhenDownloadedRecently() throws Exception {
        // Registers the receiver directly, with no download or record behind it.
        PackageReceiverRegistrar.registerPackageReceiver(app);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG));
        AdsConfig.defaultTipsTarget = "com.example.tips";
        app.sendBroadcast(added);
        shadowOf(Looper.getMainLooper()).idle();
        // Without a CacheStore entry for the hashed package name the broadcast shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());
        // Once that entry is put, the same broadcast shows an InstallTipsView toast and sends
        // nothing to the server.
        CacheStore.put(app, HashUtils.hash(PKG), "1", 60000);
        app.sendBroadcast(added);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getLatestToast().getView() instanceof InstallTipsView);
        assertTrue(requests.isEmpty());
    }
}
