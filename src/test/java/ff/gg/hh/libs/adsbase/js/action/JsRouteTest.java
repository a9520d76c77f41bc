/*
 * Tests how a web ad dialog's page calls JsRoute through the JsInterface bridge. showDialog builds
 * an AdSizedUnit with PAGE as its click URL and OTHER as its key, sends its events into the events
 * buffer, shows the dialog and finds its WebPageView. call wraps a parameter as JSON, invokes the
 * bridge and idles the main looper so posted work finishes before assertions. Tests check the
 * returned JSON and the side effects: loaded URLs, started intents, new dialogs, notifications and
 * logged events.
 */
package ff.gg.hh.libs.adsbase.js.action;

import static app.libs.adsbase.webdialog.WebDialogTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.adhost.WebAdActivity;
import app.libs.adsbase.webdialog.DialogFactory;
import app.libs.adsbase.webdialog.WebDialogTest;
import ff.gg.hh.libs.adsbase.js.base.bridge.BaseJsHandler;
import ff.gg.hh.libs.adsbase.js.bridge.JsBridge;
import ff.gg.hh.libs.adsbase.js.model.AdSizedUnit;
import ff.gg.hh.libs.adsbase.js.model.AdUnit;
import ff.gg.hh.libs.adsbase.js.registry.JsCallbackRegistry;
import ff.gg.hh.libs.adsbase.js.registry.JsImpressionRegistry;
import ff.gg.hh.libs.adsbase.webview.AdCallback;
import ff.gg.hh.libs.adsbase.webview.JsInterface;
import ff.gg.hh.libs.adsbase.webview.WebPageView;

/** A page's calls through the JS bridge of a web ad dialog, each action and the branches. */
@RunWith(RobolectricTestRunner.class)
public class JsRouteTest {
    static final String PAGE = "http://127.0.0.1:8080/ad.html";
    static final String OTHER = "http://127.0.0.1:8080/other.html";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each callback appends its four arguments in order with no separator, so assertions compare
     * the concatenated text.
     */
    final StringBuilder events = new StringBuilder();
    AdSizedUnit unit;
    Dialog dialog;
    WebPageView page;

    @Before
    public void showDialog() {
        unit = new AdSizedUnit(1, 5);
        unit.setClickUrl(PAGE);
        unit.setKey(OTHER);
        unit.setConfig(new JsRoute(new AdCallback() {
            @Override
            public void onEvent(String unitId, String result, String data, String from) {
                events.append(unitId).append(result).append(data).append(from);
            }
        }));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = DialogFactory.createDialog(activity, unit);
        dialog.show();
        // find comes from WebDialogTest; the page it returns is the one call and the assertions
        // work on.
        page = find(dialog.getWindow().getDecorView(), WebPageView.class);
    }

    /** The page calls window.AdsBridge.call(group, action, json); json holds the params under "". */
    String call(int group, int action, Object param) throws Exception {
        // The param is nested two objects deep, so OTHER becomes an object holding an object
        // holding the URL; a null param sends no JSON at all.
        String json = param == null ? null : new JSONObject().put("", new JSONObject().put("", param)).toString();
        // Uses the interface object registered on the page's WebView, the same one page script
        // calls.
        JsInterface bridge = (JsInterface) shadowOf(page).getJavascriptInterface(JsRoute.INTERFACE_NAME);
        String answer = bridge.call(group, action, json);
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    @Test
    public void deviceInfoAnswersThroughTheBridgeAndCallbacksRunById() throws Exception {
        // Group 2, action 1 takes no params and is expected to answer with 17.
        assertEquals("{\"\":{\"\":17}}", call(2, 1, null));

        // evaluate picks the WebView by page URL and loads the script into it.
        JsBridge.getInstance().evaluate(PAGE, "javascript:done(1)");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:done(1)", shadowOf(page).getLastLoadedUrl());

        // Scripts registered for PAGE run with the quoted page URL as argument: the impression
        // script when loading finishes, the click script when the page navigates to another URL.
        JsImpressionRegistry.instance().register(PAGE, "shown");
        JsCallbackRegistry.instance().register(PAGE, "ad.clicked");
        shadowOf(page).getWebViewClient().onPageFinished(page, PAGE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:shown(" + JSONObject.quote(PAGE) + ")", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, OTHER);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:ad.clicked(" + JSONObject.quote(PAGE) + ")", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void activityBannerShowsAWebDialogOfTheTappedUrl() throws Exception {
        // Group 1, action 2 with a URL must open a second web dialog loading that URL.
        assertEquals("{\"\":0}", call(1, 2, OTHER));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, shown);
        assertEquals(OTHER, shadowOf(find(shown.getWindow().getDecorView(), WebPageView.class)).getLastLoadedUrl());
    }

    @Test
    public void contextShowOpensTheAdPage() throws Exception {
        // Action 3 starts WebAdActivity instead; building it from the captured intent shows it
        // loads the URL and takes the page title as its own.
        assertEquals("{\"\":0}", call(1, 3, OTHER));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebAdActivity.class.getName(), intent.getComponent().getClassName());
        WebAdActivity activity = Robolectric.buildActivity(WebAdActivity.class, intent).setup().get();
        WebPageView adPage = find(activity.getWindow().getDecorView(), WebPageView.class);
        assertEquals(OTHER, shadowOf(adPage).getLastLoadedUrl());
        shadowOf(adPage).getWebChromeClient().onReceivedTitle(adPage, "Ad page");
        assertEquals("Ad page", activity.getTitle().toString());
    }

    @Test
    public void forwardedUnitOpensWithItsPositionAndPriority() {
        AdUnit forwarded = new AdUnit(1, 5);
        forwarded.setPosition(3);
        forwarded.setPriority(2);
        // forwardRequest hands the unit to the started activity as a serializable extra under
        // AdUnit.baseUrl, keeping its position and priority.
        new BaseJsHandler(app, null, new AdUnit(1, 5)).forwardRequest(forwarded);
        AdUnit opened = (AdUnit) shadowOf(app).getNextStartedActivity().getSerializableExtra(AdUnit.baseUrl);
        assertEquals(3, opened.getPosition());
        assertEquals(2, opened.getPriority());
    }

    @Test
    public void launchActionsOpenTheTappedUrlOutside() throws Exception {
        // With a number instead of a URL both launch actions must end in a VIEW intent whose data
        // and package are both 1. The loop skips other intents, sleeps only when none is queued,
        // and gives up after 100 rounds.
        call(1, 2, 1);
        call(1, 3, 1);
        int views = 0;
        for (int i = 0; i < 100 && views < 2; i++) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
                assertEquals("1", intent.getDataString());
                assertEquals("1", intent.getPackage());
                views++;
            } else if (intent == null) {
                Thread.sleep(20);
            }
        }
        assertEquals(2, views);
    }

    @Test
    public void adEventBannerAndClose() throws Exception {
        // The event action returns 0 and logs the param; action 1 with a URL answers 4 here;
        // action 5 closes the dialog.
        assertEquals("{\"\":0}", call(1, 4, "ev"));
        assertEquals("evevevev", events.toString());
        assertEquals("{\"\":4}", call(1, 1, OTHER));
        assertEquals("{\"\":0}", call(1, 5, null));
        assertFalse(dialog.isShowing());
    }

    /** As on a device, the page's call comes on the bridge's own thread. */
    String callOffMain(final int group, final int action) throws Exception {
        // The one-slot array carries the worker's answer back, and join makes it visible to this
        // thread before the looper runs the posted work.
        final String[] answer = new String[1];
        final JsInterface bridge = (JsInterface) shadowOf(page).getJavascriptInterface(JsRoute.INTERFACE_NAME);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                answer[0] = bridge.call(group, action, null);
            }
        });
        thread.start();
        thread.join();
        shadowOf(Looper.getMainLooper()).idle();
        return answer[0];
    }

    @Test
    @Config(shadows = WebDialogTest.PostShadow.class)
    public void statusLoadsTheKeyUrlOrPostsThePayload() throws Exception {
        // With the default mode, action 6 loads the key URL and clears history.
        assertEquals("{\"\":0}", callOffMain(1, 6));
        assertEquals(OTHER, shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).wasClearHistoryCalled());
        // In mode 2 with a Base64 payload, action 6 instead posts the decoded payload to the key
        // URL, as PostShadow records.
        unit.setMode(2);
        unit.setPayload("cD0x");                    // Base64 of p=1
        assertEquals("{\"\":0}", callOffMain(1, 6));
        assertEquals(OTHER, WebDialogTest.PostShadow.url);
        assertEquals("p=1", new String(WebDialogTest.PostShadow.data));
        // Clearing the recorded data shows the same post also happens when the call comes on the
        // main thread.
        WebDialogTest.PostShadow.data = null;
        assertEquals("{\"\":0}", call(1, 6, null));
        assertEquals("p=1", new String(WebDialogTest.PostShadow.data));
    }

    @Test
    public void notificationShownAndCancelled() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Group 3, action 1 shows the param as text in notification 1, and action 2 given 1
        // cancels it.
        assertEquals("{\"\":0}", call(3, 1, "hello"));
        assertEquals("hello", shadowOf(shadowOf(nm).getNotification(1)).getContentText().toString());
        assertEquals("{\"\":0}", call(3, 2, 1));
        assertNull(shadowOf(nm).getNotification(1));
    }

    @Test
    public void badParamsAndUnsupported() throws Exception {
        JsInterface bridge = (JsInterface) shadowOf(page).getJavascriptInterface(JsRoute.INTERFACE_NAME);
        // A null param, non-JSON text, an outer value that is not an object and an empty inner
        // object all answer 2.
        assertEquals("{\"\":2}", bridge.call(3, 1, null));
        assertEquals("{\"\":2}", bridge.call(3, 1, "not json"));
        assertEquals("{\"\":2}", bridge.call(3, 1, "{\"\":1}"));
        assertEquals("{\"\":2}", bridge.call(2, 2, "{\"\":{}}"));
        // Unknown actions and groups answer 4.
        assertEquals("{\"\":4}", call(2, 2, "x"));
        assertEquals("{\"\":4}", call(2, 3, "x"));
        assertEquals("{\"\":4}", call(9, 1, null));
        // A new dialog and page are built after the config changes, and the last call goes to that
        // page's bridge, where the event action with a JsRoute built without a callback answers 4.
        unit.setConfig(new JsRoute());
        dialog = DialogFactory.createDialog(Robolectric.buildActivity(Activity.class).setup().get(), unit);
        page = find(dialog.getWindow().getDecorView(), WebPageView.class);
        assertEquals("{\"\":4}", call(1, 4, "ev"));
    }
}
