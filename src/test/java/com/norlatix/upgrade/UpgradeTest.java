/*
 * Exercises the upgrade SDK: VersionUtil's version check and PatchSDK's DoPatch and DoAPK flows,
 * against a local HTTP server that returns the registered bytes for a path or 404, counting hits
 * and keeping the last query. A flow is started, then confirm reads the prompt and presses a
 * button, and result polls PatchSDK.GetResult until it leaves -1. assertInstall then checks the
 * install intent for the expected file. Patch tests build real patches with /usr/bin/bsdiff and
 * point the activity's sourceDir at a fake installed APK, so the tool must exist on the test
 * machine.
 */
package com.norlatix.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Maps a request path to its response body; a path missing here answers 404.
     */
    private final Map<String, byte[]> served = new HashMap<String, byte[]>();
    /**
     * Request count per path. It is updated under the hits lock together with lastQuery, because
     * the server's handler does not run on the test thread.
     */
    private final Map<String, Integer> hits = new HashMap<String, Integer>();
    private String lastQuery;
    private HttpServer server;
    private String base;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                String path = ex.getRequestURI().getPath();
                synchronized (hits) {
                    lastQuery = ex.getRequestURI().getQuery();
                    hits.put(path, hits.containsKey(path) ? hits.get(path) + 1 : 1);
                }
                byte[] body = served.get(path);
                // A length of -1 tells HttpServer that no body follows, as a 404 needs; otherwise
                // the exact byte count is sent.
                ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    OutputStream out = ex.getResponseBody();
                    out.write(body);
                }
                ex.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Init gets the same activity whose started intents assertInstall reads.
        PatchSDK.Init(activity);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void checkNewVersionGetsTheServerReplyWithoutNewlines() {
        served.put("/CheckVersion", "2.0\nhttp://a/b.patch\n".getBytes());
        GlobalParams.CHECK_VERSION_CODE_URL = base + "/CheckVersion";
        // The two-line reply must come back joined with its newlines removed, and the check must
        // send the version name 1.0 as the query.
        assertEquals("2.0http://a/b.patch", VersionUtil.CheckNewVersion(activity));
        assertEquals("VersionName=1.0", lastQuery);
    }

    @Test
    public void doPatchPatchesTheInstalledApkChecksAndInstalls() throws Exception {
        File old = write("installed.apk", bytes(1, 40000));
        byte[] wanted = bytes(1, 40000);
        // Both arrays come from seed 1, so they start identical; the 3000 bytes at offset 10000
        // are then replaced by seed-2 data, leaving a small diff of a 40000-byte file.
        System.arraycopy(bytes(2, 3000), 0, wanted, 10000, 3000);
        File target = write("wanted.bin", wanted);
        File patch = new File(tmp.getRoot(), "made.patch");
        Process p = new ProcessBuilder("/usr/bin/bsdiff", old.getPath(), target.getPath(), patch.getPath()).start();
        assertEquals(0, p.waitFor());
        served.put("/u.patch", Files.readAllBytes(patch.toPath()));
        // Making the old file the installed APK gives the patch the base it was built from, so the
        // result can equal wanted.
        activity.getApplicationInfo().sourceDir = old.getPath();

        File dl = new File(tmp.getRoot(), "game.patch");
        // The MD5 passed in is that of wanted, so the patched output must match it byte for byte.
        PatchSDK.DoPatch(base + "/u.patch", dl.getPath(), md5(wanted));
        // No wifi network is set here, and the prompt expected differs from the one in the DoAPK
        // test, which sets a wifi connection first.
        assertEquals("非WIFI环境下，是否下载更新包！", confirm(true));
        assertEquals(0, result());
        // The rebuilt APK is expected beside the download as game.apk.
        File newApk = new File(tmp.getRoot(), "game.apk");
        assertArrayEquals(wanted, Files.readAllBytes(newApk.toPath()));
        assertInstall(newApk);
    }

    @Test
    public void doApkDownloadsChecksAndInstalls() throws Exception {
        // Makes the active network a connected wifi network before DoAPK prompts.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        byte[] apk = bytes(3, 20000);
        served.put("/new.apk", apk);
        File dl = new File(tmp.getRoot(), "full.apk");
        PatchSDK.DoAPK(base + "/new.apk", dl.getPath(), md5(apk));
        assertEquals("是否下载最新版本！", confirm(true));
        assertEquals(0, result());
        assertArrayEquals(apk, Files.readAllBytes(dl.toPath()));
        assertInstall(dl);
    }

    @Test
    public void resultCodesForDeclinedDownloadErrorAndMd5Mismatch() throws Exception {
        served.put("/x.apk", bytes(4, 1000));
        // Declining gives 11, and the null hit count shows no request reached the server.
        PatchSDK.DoAPK(base + "/x.apk", new File(tmp.getRoot(), "x.apk").getPath(), "0");
        confirm(false);
        assertEquals(11, result());
        assertEquals(null, hits.get("/x.apk"));

        // The server has nothing at this path and answers 404, for which 13 is expected.
        PatchSDK.DoPatch(base + "/missing.patch", new File(tmp.getRoot(), "m.patch").getPath(), "0");
        confirm(true);
        assertEquals(13, result());

        File old = write("installed.apk", bytes(5, 1000));
        File patch = new File(tmp.getRoot(), "made.patch");
        // This patch maps the old file onto itself, so the result hashes to the old bytes rather
        // than the seed-6 MD5 passed in, and 17 is expected.
        assertEquals(0, new ProcessBuilder("/usr/bin/bsdiff", old.getPath(), old.getPath(), patch.getPath())
                .start().waitFor());
        served.put("/y.patch", Files.readAllBytes(patch.toPath()));
        activity.getApplicationInfo().sourceDir = old.getPath();
        PatchSDK.DoPatch(base + "/y.patch", new File(tmp.getRoot(), "y.patch").getPath(), md5(bytes(6, 10)));
        confirm(true);
        assertEquals(17, result());
        // The patch URL must be fetched exactly twice in this case, and no install intent may
        // follow.
        assertEquals(Integer.valueOf(2), hits.get("/y.patch"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Idles the looper so the dialog is showing, captures its message, clicks the chosen button
     * and idles again so work posted by the click runs.
     */
    private String confirm(boolean yes) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /**
     * Polls up to 1500 times, 10 ms apart, running main-looper tasks each pass; -1 counts as no
     * result yet, and running out fails the test.
     */
    private int result() throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            int r = PatchSDK.GetResult();
            if (r != -1) {
                return r;
            }
            Thread.sleep(10);
        }
        fail("no result");
        return -1;
    }

    private void assertInstall(File apk) {
        // Consumes the next started intent, so call it once per expected install.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(apk), intent.getData());
        assertEquals("application/vnd.android.package-archive", intent.getType());
    }

    private File write(String name, byte[] data) throws Exception {
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), data);
        return f;
    }

    /**
     * A seeded Random yields the same bytes on every run, so equal seed and length reproduce a
     * file exactly.
     */
    private static byte[] bytes(long seed, int n) {
        byte[] b = new byte[n];
        new Random(seed).nextBytes(b);
        return b;
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            // b & 0xff turns the byte into its 0 to 255 value, so each byte prints as exactly two
            // lowercase hex digits.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
