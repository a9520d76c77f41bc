/*
 * Drives the WeChat share flow end to end: a page's bridge call opens a ShareDialog, a click on
 * its first option dispatches the share, and the resulting requests are read from WXAPIFactory's
 * static sent list. A local HTTP server plays the ads server, serving a thumbnail image and
 * recording every other request's query as a report. Each test opens a web dialog in setUp and
 * takes its JavaScript bridge, and the static state (AdsConfig.serverUrl, WXAPIFactory.sent and
 * supportApi) is reset there, so tests do not depend on order. Background downloads and sends are
 * awaited by polling while idling the main looper.
 */
package ff.gg.hh.libs.adsbase.share;

import static app.libs.adsbase.webdialog.WebDialogTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.libs.adsbase.webdialog.DialogFactory;
import ff.gg.hh.libs.adsbase.config.AdsConfig;
import ff.gg.hh.libs.adsbase.js.action.JsRoute;
import ff.gg.hh.libs.adsbase.js.model.AdSizedUnit;
import ff.gg.hh.libs.adsbase.res.ImageRes;
import ff.gg.hh.libs.adsbase.webview.JsInterface;
import ff.gg.hh.libs.adsbase.webview.WebPageView;
import ff.gg.hh.libs.base.config.AppInfo;

/** A page's ShowActivityAd call, the share dialog's click, and what the WeChat stand-in received. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Written by the server's handler thread and read by the test thread, hence a copy-on-write
     * list.
     */
    final List<String> reports = new CopyOnWriteArrayList<String>();
    HttpServer server;
    String base;
    Activity activity;
    JsInterface bridge;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                // Only /img.png is served with a body; every other path, such as a report call,
                // gets an empty 200 and its raw query is kept in reports.
                boolean image = ex.getRequestURI().getPath().equals("/img.png");
                if (!image) {
                    reports.add(ex.getRequestURI().getRawQuery());
                }
                byte[] body = image ? ImageRes.momentsIcon() : new byte[0];
                // A length of -1 tells HttpServer there is no response body.
                ex.sendResponseHeaders(200, image ? body.length : -1);
                OutputStream out = ex.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        AdsConfig.serverUrl = base;
        // sent and supportApi are statics, so values left by another test are reset here; one test
        // lowers supportApi.
        WXAPIFactory.sent.clear();
        WXAPIFactory.supportApi = 0x21020001;
        // The package manager must list the WeChat package, or the share is refused with the
        // not-installed toast checked below.
        shadowOf(app.getPackageManager()).installPackage(newWechat());

        AdSizedUnit unit = new AdSizedUnit(1, 5);
        unit.setClickUrl(base + "/ad.html");
        unit.setConfig(new JsRoute());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog web = DialogFactory.createDialog(activity, unit);
        web.show();
        // The bridge is the object registered on the dialog's WebPageView under
        // JsRoute.INTERFACE_NAME, so calls on it take the same path a page's JavaScript would.
        bridge = (JsInterface) shadowOf(find(web.getWindow().getDecorView(), WebPageView.class))
                .getJavascriptInterface(JsRoute.INTERFACE_NAME);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** The page asks for a share; its hidden keys all carry the one value v. */
    String pageCall(int v) throws Exception {
        // Builds JSON objects three levels deep under empty keys with v at the bottom, e.g. v=1
        // gives {"":{"":{"":1}}}.
        String answer = bridge.call(1, 7, new JSONObject().put("", new JSONObject().put("", new JSONObject().put("", v))).toString());
        // Runs the UI work the call posted to the main thread, such as showing the dialog, before
        // returning.
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    ShareDialog showFromPage() throws Exception {
        // With every hidden key at 1 the bridge answers {"":0}, and the share dialog becomes the
        // latest dialog.
        assertEquals("{\"\":0}", pageCall(1));
        return (ShareDialog) ShadowDialog.getLatestDialog();
    }

    static void click(ShareDialog dialog) {
        // Simulates a tap on position 0 using the adapter's own view for that position, then
        // drains the main looper.
        dialog.grid.performItemClick(dialog.grid.getAdapter().getView(0, null, dialog.grid), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the n-th request WeChat received (null if none came) and the main thread's work. */
    static SendMessageToWX.Req awaitSent(int n) throws Exception {
        // Polls up to 250 times at 20 ms, about 5 seconds, idling the main looper each round so
        // callbacks posted by the background share work run.
        for (int i = 0; i < 250 && WXAPIFactory.sent.size() < n; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return WXAPIFactory.sent.size() < n ? null : (SendMessageToWX.Req) WXAPIFactory.sent.get(n - 1);
    }

    String awaitReport(String spec) throws Exception {
        for (int i = 0; i < 250; i++) {
            for (String q : reports) {
                // The trailing ampersand keeps spec 1 from matching a query that starts with
                // spec=10.
                if (q.startsWith("spec=" + spec + "&")) {
                    return q;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void pageSharesLinkWithThumbImageAndLinkToMoments() throws Exception {
        ShareDialog dialog = showFromPage();
        assertTrue(dialog.isShowing());
        // The page's single value 1 lands in both adId, as a string, and type.
        assertEquals("1", dialog.info.adId);
        assertEquals(1, dialog.info.type);
        assertNotNull(((ShareOption) dialog.options.get(0)).icon);
        // Opening the dialog itself sends a report with spec 1.
        assertNotNull(awaitReport("1"));
        // The page's hidden keys cannot tell the fields apart: set the ones a page would give.
        dialog.info.type = 0;
        dialog.info.thumbUrl = base + "/img.png";
        dialog.info.url = "http://ad.example/p?x=1";
        dialog.info.title = "T";
        dialog.info.toastText = "shared";
        click(dialog);
        assertFalse(dialog.isShowing());
        // The click closes the share dialog and shows a ProgressDialog while the thumbnail
        // downloads; it is hidden again once the request is sent.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        SendMessageToWX.Req req = awaitSent(1);
        assertFalse(progress.isShowing());
        // Scene 1 is Moments, and the transaction carries the ad id.
        assertEquals(1, req.scene);
        assertEquals("1", req.transaction);
        assertEquals("T", req.message.title);
        // Type 0 sends a web page object; this URL already has a query, so the marker is appended
        // after an ampersand.
        assertEquals("http://ad.example/p?x=1&shcn=1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // The downloaded icon arrives as a thumbnail 120 pixels wide.
        assertEquals(120, BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length).getWidth());
        // The success toast is checked only after moving the main clock on by 1.5 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("shared", ShadowToast.getTextOfLatestToast());
        String report = awaitReport("90");
        // The spec 90 report carries the ad's fields as URL-encoded JSON.
        assertTrue(report, report.contains("&ad=" + java.net.URLEncoder.encode("{\"a\":\"1\",\"b\":\"1\",\"c\":\"1\",\"d\":\"1\",\"e\":3}", "UTF-8")));

        dialog = showFromPage();
        // A fresh dialog keeps the page's type 1; pointing url at the served image makes it an
        // image share carrying the downloaded bytes.
        dialog.info.url = base + "/img.png";
        click(dialog);
        req = awaitSent(2);
        assertTrue(((WXImageObject) req.message.mediaObject).imageData.length > 0);

        dialog = showFromPage();
        // Type 2 sends the url as plain text.
        dialog.info.type = 2;
        dialog.info.url = "http://ad.example/p";
        click(dialog);
        req = awaitSent(3);
        assertEquals("http://ad.example/p", ((WXTextObject) req.message.mediaObject).text);
    }

    @Test
    public void noWeChatOrTooOldForMomentsSendsNothing() throws Exception {
        // Without the package installed, the click only shows a toast; with WeChat back but
        // supportApi one below the Moments level, a different toast appears.
        shadowOf(app.getPackageManager()).removePackage("com.tencent.mm");
        click(showFromPage());
        assertEquals("还没有安装微信哦～", ShadowToast.getTextOfLatestToast());
        shadowOf(app.getPackageManager()).installPackage(newWechat());
        // One below the default 0x21020001, which the WXAPIFactory comment names as the first
        // level that shares to Moments.
        WXAPIFactory.supportApi = 0x21020000;
        click(showFromPage());
        assertEquals("当前微信版本过低，不支持分享到朋友圈", ShadowToast.getTextOfLatestToast());
        assertTrue(WXAPIFactory.sent.isEmpty());
    }

    static PackageInfo newWechat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        return wechat;
    }

    @Test
    public void failedImageAndBadShareObjectsSendNothing() throws Exception {
        // The page's image URL is "1": the download fails.
        click(showFromPage());
        Dialog progress = ShadowDialog.getLatestDialog();
        // Waits up to about 5 seconds for the progress dialog to close after the failed download.
        for (int i = 0; i < 250 && progress.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(progress.isShowing());
        assertEquals("当前分享失败，请稍后重试", ShadowToast.getTextOfLatestToast());

        // With every hidden key at 0 the bridge answers {"":2} instead.
        assertEquals("{\"\":2}", pageCall(0));
        ShareDialog dialog = showFromPage();
        dialog.info.type = 2;
        // An empty url makes a text object whose checkArgs needs 1 to 10240 chars, so sendReq
        // rejects it and sent stays empty.
        dialog.info.url = "";
        click(dialog);
        assertTrue(WXAPIFactory.sent.isEmpty());
    }

    @Test
    public void withoutAnAppIdNothingIsSent() throws Exception {
        // Removing the AppID from the app's manifest metadata makes createWXAPI return null, so
        // there is no api to send through.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove(AppInfo.WX_APP_ID);
        ShareInfo info = new ShareInfo();
        info.adId = "1";
        info.type = 2;
        info.url = "http://ad.example/p";
        // Calls the dispatcher directly, without the dialog.
        ShareDispatcher.share(activity, 2, info);
        assertTrue(WXAPIFactory.sent.isEmpty());
    }
}
