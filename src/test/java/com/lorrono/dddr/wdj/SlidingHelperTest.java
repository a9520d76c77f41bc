/*
 * Drives SlidingHelper's static entry points against a local HTTP server that stands in for the ad
 * backend. Requests to /config get the config field. Any other request whose body contains
 * showFlag gets the spot field, and the rest get the video field. Tests set those fields before
 * each helper call and poll with waitFor for the outcome. setUp points AdsConfig at the server,
 * clears the SpotManager singleton and only then calls Init; tearDown calls Destroy and stops the
 * server.
 */
package com.lorrono.dddr.wdj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ad.video.VideoActivity;
import ad.video.VideoAdManager;
import ads.spot.SpotManager;
import app.ads.AdFileCache;
import ff.gg.hh.libs.adsbase.config.AdsConfig;

/** The game's ad bridge: init and online switch, video check and fallback, destroy. */
@RunWith(RobolectricTestRunner.class)
public class SlidingHelperTest {
    HttpServer server;
    /**
     * These fields are written by the test thread and read by the server's handler thread, hence
     * volatile. spot starts with a value so a spot request made before a test sets it still gets a
     * reply, and body keeps the last /config request body.
     */
    volatile String config, video, spot = "{\"\":1}", body;
    Activity activity;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The \\A delimiter makes next() return the whole body as one token, and an empty body
            // would make next() throw inside the handler.
            String request = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            String path = ex.getRequestURI().getPath();
            if (path.equals("/config")) body = request;
            // The reply is picked on each request, so a test can change a field between calls, as
            // setting video to an empty string before the second CheckVideoPrepare does.
            byte[] answer = (path.equals("/config") ? config : request.contains("showFlag") ? spot : video).getBytes("UTF-8");
            ex.sendResponseHeaders(200, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        server.start();
        AdsConfig.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Nulls the static instance field by reflection so no SpotManager from an earlier test is
        // present when Init runs.
        Field spots = SpotManager.class.getDeclaredField("instance");
        spots.setAccessible(true);
        spots.set(null, null);
        SlidingHelper.Init(activity);
    }

    @After
    public void tearDown() {
        SlidingHelper.Destroy();
        server.stop(0);
    }

    /**
     * Checks up to 500 times, 10 ms apart, running queued main-looper tasks between checks; the
     * final assert fails the test if the condition never held.
     */
    static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    @Test
    public void initGetsTheOnlineSwitchOrNo() throws Exception {
        config = "{\"OpenSliding\":\"Yes\"}";
        SlidingHelper.InitSetting("key1", "secret1");
        waitFor(() -> "Yes".equals(SlidingHelper.GetOnlineParam()));
        // The config request body must name both the app key and the switch being asked for.
        assertTrue(body.contains("key1") && body.contains("OpenSliding"));
        config = "{}";
        SlidingHelper.InitSetting("key1", "secret1");
        waitFor(() -> "No".equals(SlidingHelper.GetOnlineParam()));
    }

    @Test
    public void checkVideoReadyFailedOrSpotFallback() throws Exception {
        video = "{\"code\":0,\"video\":\"http://video.example/ad.mp4\",\"clickUrl\":\"http://page.example/\"}";
        SlidingHelper.CheckVideoPrepare();
        // Each call overwrites the last error code, so the three replies are checked in turn.
        waitFor(() -> SlidingHelper.GetLastErrorCode() == 1);
        video = "";
        SlidingHelper.CheckVideoPrepare();
        waitFor(() -> SlidingHelper.GetLastErrorCode() == -1);
        video = "{\"code\":3}";
        SlidingHelper.CheckVideoPrepare();
        waitFor(() -> SlidingHelper.GetLastErrorCode() == -3);   // the spot fallback failed too
    }

    @Test
    public void showVideoStartsThePlayerOrFallsBackToASpot() throws Exception {
        video = "{\"code\":0,\"video\":\"http://video.example/ad.mp4\",\"clickUrl\":\"http://page.example/\"}";
        SlidingHelper.PreloadVideo();
        SlidingHelper.CheckVideoPrepare();
        waitFor(() -> SlidingHelper.GetLastErrorCode() == 1);
        SlidingHelper.ShowVideo();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());

        VideoAdManager before = VideoAdManager.getInstance(activity);
        // Destroy must drop the VideoAdManager singleton, so the next getInstance builds a new one
        // and no loaded video is left for the spot path below.
        SlidingHelper.Destroy();
        assertNotSame(before, VideoAdManager.getInstance(activity));

        // Enables the spot and writes a zip holding an empty index.html where AdFileCache keeps
        // cached file "0", giving the spot something to show.
        spot = "{\"\":0,\"enabled\":1}";
        File zip = AdFileCache.getCachedFile(activity, "0");
        zip.getParentFile().mkdirs();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("index.html"));
        out.close();
        SlidingHelper.ShowVideo();          // no video loaded: a spot instead
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The error code is checked only after the spot dialog is dismissed.
        ShadowDialog.getLatestDialog().dismiss();
        waitFor(() -> SlidingHelper.GetLastErrorCode() == 2);
    }
}
