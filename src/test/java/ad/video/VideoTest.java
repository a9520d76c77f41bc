/*
 * Drives the video ad player end to end under Robolectric. Each test puts an ad on the
 * VideoAdManager singleton and calls showVideo, then builds VideoActivity from the intent the host
 * was asked to start. The test then moves the main looper's clock forward to advance playback. The
 * listener writes each event into heard as a word, so one assertion checks both which events came
 * and their order. A loopback HTTP server answers the click URL in the APK download test.
 */
package ad.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import ads.video.controls.InfoViewBuilder;
import app.video.model.VideoAdData;
import ff.gg.hh.libs.adsbase.config.AdsConfig;
import ff.gg.hh.video.listener.VideoAdListener;

/** The video player, its settings and its dialog's buttons. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    /**
     * Registered with ShadowMediaPlayer in setUp as 3000 ms long with no prepare delay, so idling
     * that long plays it to its end.
     */
    static final String VIDEO = "http://video.example/ad.mp4";
    /**
     * StringBuffer is synchronized; the APK test waits for the download words with plain sleeps,
     * without running the main looper, while they are appended.
     */
    final StringBuffer heard = new StringBuffer();
    HttpServer server;
    Activity host;
    VideoActivity video;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back below to build serverUrl; every path
        // answers 200 with the 3 bytes apk.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 3);
            ex.getResponseBody().write("apk".getBytes());
            ex.close();
        });
        server.start();
        AdsConfig.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        // These flags are static and a test changes showErrorTips, so each test starts from the
        // same exit-dialog, error-tip and control-bar values.
        TrackType.showExitDialog = true;
        TrackType.showErrorTips = false;
        TrackType.hideControlBar = false;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(3000, 0));
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        VideoAdManager.getInstance(host).onDestroy();
        server.stop(0);
    }

    /**
     * Each call sets a new ad on the shared manager and replaces video with a fresh VideoActivity,
     * so a test may call it again to play another round.
     */
    void play(String clickUrl) {
        VideoAdManager manager = VideoAdManager.getInstance(host);
        VideoAdData ad = new VideoAdData();
        ad.videoUrl = VIDEO;
        ad.clickUrl = clickUrl;
        ad.name = "Game";
        manager.ad = ad;
        manager.showVideo(host, new VideoAdListener() {
            public void onVideoLoadComplete() { heard.append("load "); }
            public void onVideoPlayFail() { heard.append("fail "); }
            public void onVideoPlayComplete() { heard.append("complete "); }
            public void onVideoPlayInterrupt() { heard.append("interrupt "); }
            public void onNewApkDownloadStart() { heard.append("apk "); }
            public void onDownloadComplete(String filePath) { heard.append("done "); }
        });
        // Robolectric does not launch the activity that showVideo asks the host to start, so the
        // recorded intent is used to build VideoActivity by hand.
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, intent);
        video = controller.setup().get();
        // Runs the tasks posted while the activity was created, so load is heard before play
        // returns.
        idle(0);
    }

    static void idle(long ms) {
        // Moves the paused main looper's clock forward by ms and runs everything due by then; 0
        // runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void click(int id) {
        video.dialog.findViewById(id).performClick();
        idle(0);
    }

    void closeButton() {
        // The close control is taken to be the bar's last child.
        ViewGroup bar = video.controls.controlBar;
        bar.getChildAt(bar.getChildCount() - 1).performClick();
    }

    @Test
    public void playedToTheEndThenTheApkIsDownloaded() throws Exception {
        play(AdsConfig.serverUrl + "/game.apk");
        assertEquals("load ", heard.toString());
        assertTrue(video.player.isPlaying());
        // The title is the second child of the panel that holds the close view.
        ViewGroup info = (ViewGroup) video.findViewById(VideoActivity.INFO_CLOSE).getParent();
        assertEquals("Game", ((TextView) info.getChildAt(1)).getText().toString());
        idle(3000);
        assertEquals("load complete ", heard.toString());
        assertEquals(VideoActivity.STATE_OFFER, video.dialog.state);
        click(VideoActivity.BUTTON_ACT);
        assertTrue(video.isFinishing());
        // The download finishes off the main thread, so this waits up to 300 × 10 ms = 3 s of real
        // time for done.
        for (int i = 0; i < 300 && !heard.toString().endsWith("done "); i++) Thread.sleep(10);
        assertEquals("load complete apk done ", heard.toString());
        idle(500);
        assertNull(video.player);
        idle(TrackType.videoLoadTimeoutTime);      // closed before the load time-out: it does nothing
        assertEquals("load complete apk done ", heard.toString());
    }

    @Test
    public void offerOpensThePageAndErrorsAreReported() {
        play("http://page.example/");
        idle(3000);
        click(VideoActivity.BUTTON_ACT);
        // A page URL is opened through a started VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(video).getNextStartedActivity().getAction());

        heard.setLength(0);
        play("http://page.example/");
        idle(3000);
        click(VideoActivity.BUTTON_CLOSE);
        assertTrue(video.isFinishing());
        assertEquals("load complete ", heard.toString());

        heard.setLength(0);
        TrackType.showErrorTips = true;
        play("http://page.example/");
        // Fires the media player's error callback (what 1, extra 0) while playing; with
        // showErrorTips set this reports fail and opens the error dialog.
        shadowOf(video.player.getMediaPlayer()).invokeErrorListener(1, 0);
        assertEquals("load fail ", heard.toString());
        assertEquals(VideoActivity.STATE_ERROR, video.dialog.state);
        click(VideoActivity.BUTTON_OK);
        assertTrue(video.isFinishing());
        assertEquals("load fail ", heard.toString());
    }

    @Test
    public void closingEarlyAsksThenInterrupts() {
        new VideoAdSetting(VideoAdManager.getInstance(host)).setInterruptsTips("Sure?");
        play("http://page.example/");
        video.controls.controlBar.setVisibility(View.GONE);
        closeButton();
        assertEquals(VideoActivity.STATE_INTERRUPT, video.dialog.state);
        assertEquals("Sure?", ((TextView) ((ViewGroup) video.dialog.findViewById(VideoActivity.BUTTON_ACT).getParent()).getChildAt(0)).getText().toString());
        video.player.getMediaPlayer().pause();
        click(VideoActivity.BUTTON_CONTINUE);       // resumes: the control bar is hidden
        assertTrue(video.player.isPlaying());
        video.controls.controlBar.setVisibility(View.VISIBLE);
        closeButton();
        video.player.getMediaPlayer().pause();
        click(VideoActivity.BUTTON_CONTINUE);       // stays paused while the bar shows
        assertFalse(video.player.isPlaying());
        video.player.getMediaPlayer().start();
        closeButton();
        click(VideoActivity.BUTTON_ACT);
        // Confirming drops the dialog at once, and interrupt is heard after the looper runs 1000
        // ms more.
        assertTrue(video.interrupted);
        assertNull(video.dialog);
        idle(1000);
        assertEquals("load interrupt ", heard.toString());
        assertTrue(video.isFinishing());
    }

    @Test
    public void infoPanelShowsTheMainImage() throws Exception {
        File png = new File(host.getCacheDir(), "main.png");
        FileOutputStream out = new FileOutputStream(png);
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        VideoAdData ad = new VideoAdData();
        ad.name = "Game";
        ad.image = png.getPath();
        ImageView main = new ImageView(host);
        // Built straight from an ad whose image is a file path, with no activity or player
        // involved.
        new InfoViewBuilder(host).setMainImageView(main).productInfoModel(ad);
        assertEquals(View.VISIBLE, main.getVisibility());
        assertNotNull(main.getDrawable());
    }

    @Test
    public void settingsAreReadByThePlayer() {
        // Settings made before play are in force from the start: the bar starts hidden and close
        // ends the video with no dialog.
        new VideoAdSetting(VideoAdManager.getInstance(host)).setShowExitDialog(false).setHideControlBar(true);
        play("http://page.example/");
        assertEquals(View.GONE, video.controls.controlBar.getVisibility());
        closeButton();
        assertNull(video.dialog);
        assertEquals("load interrupt ", heard.toString());
        assertTrue(video.isFinishing());
    }
}
