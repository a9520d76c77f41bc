/*
 * Exercises AdWebView under Robolectric: loading a URL, the page's client callbacks driving the
 * progress view, the error ButtonBar and the host's title, and a load gate that holds loads until
 * AdManager is initialised. The host and the navigation listener append to one events string, so
 * each test reads what reached them, in order. The gate is a static singleton reset by reflection,
 * and ClickTracker is read relative to its earlier value, since both outlive a single test.
 */
package ff.gg.hh.libs.adsbase.webview;

import static app.libs.adsbase.webdialog.WebDialogTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.adhost.AdManager;
import app.sdk.ads.libs.adsbase.topbar.event.AdEvent;
import ff.gg.hh.libs.adsbase.js.host.AdViewHost;
import ff.gg.hh.libs.adsbase.web.view.callback.ClickTracker;
import ff.gg.hh.libs.adsbase.web.view.callback.LoadGate;
import ff.gg.hh.libs.adsbase.widget.refresh.NavigationListener;

/** The web container over its page: load, progress, title, error bar, pull to refresh, the gate. */
@RunWith(RobolectricTestRunner.class)
public class AdWebViewTest {
    static final String PAGE = "http://127.0.0.1:8080/page.html";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * One log of host and navigation callbacks, compared as a whole string.
     */
    final StringBuilder events = new StringBuilder();

    final AdViewHost host = new AdViewHost() {
        @Override
        public void setTitle(CharSequence title) {
            events.append("title:").append(title);
        }
    };
    final NavigationListener nav = new NavigationListener() {
        @Override
        public void onReload(AdEvent event) {
            events.append("reload;");
        }

        @Override
        public void onUrlChanged(String url) {
        }
    };

    AdWebView view(int flags) {
        // Every view gets the recording host and listener; the other arguments are left null or 0.
        return new AdWebView(app, null, flags, host, null, null, 0, null, nav);
    }

    @Test
    public void loadShowsProgressUntilFinishedAndPassesTheTitle() {
        AdWebView w = view(0);
        w.loadUrl(PAGE);
        // The WebPageView is found inside the current child view, not on the AdWebView itself.
        WebPageView page = find(w.getCurrentView(), WebPageView.class);
        assertEquals(PAGE, shadowOf(page).getLastLoadedUrl());
        // The client callbacks are called directly on the clients the view registered with its
        // WebPageView.
        shadowOf(page).getWebViewClient().onPageStarted(page, PAGE, null);
        assertEquals(View.VISIBLE, w.progressView.getVisibility());
        shadowOf(page).getWebViewClient().onPageFinished(page, PAGE);
        assertEquals(View.GONE, w.progressView.getVisibility());
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "Ad");
        assertEquals("title:Ad", events.toString());
    }

    @Test
    public void errorBarRefreshesAndOpensThePageInTheBrowser() {
        AdWebView w = view(0);
        w.loadUrl(PAGE);
        WebPageView page = find(w.getCurrentView(), WebPageView.class);
        ButtonBar bar = find(w.getCurrentView(), ButtonBar.class);
        // Error code -2 for the page URL swaps the page out for the error bar.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "down", PAGE);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.GONE, page.getVisibility());

        // Refresh reloads exactly once and swaps the page back in.
        bar.getRefreshButton().performClick();
        assertEquals(1, shadowOf(page).getReloadInvocations());
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, page.getVisibility());

        bar.getOpenButton().performClick();
        // Opening in the browser starts an ACTION_VIEW intent on the failed page's URL.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(PAGE, open.getDataString());
    }

    @Test
    public void gatedLoadIsReplayedWhenTheSdkIsSetUpAndAPullRefreshes() throws Exception {
        Field gate = LoadGate.class.getDeclaredField("instance");   // a closed gate, as at the app's start
        gate.setAccessible(true);
        // Clearing the static instance closes the gate regardless of what earlier tests
        // initialised.
        gate.set(null, null);
        AdWebView w = view(0x40 | 0x20);
        w.loadUrl(PAGE);
        WebPageView page = find(w.getCurrentView(), WebPageView.class);
        // While the gate is closed, nothing is loaded and the refresh view stays hidden.
        assertNull(shadowOf(page).getLastLoadedUrl());
        assertEquals(View.GONE, w.getRefreshView().getVisibility());

        AdManager.getInstance(app).init("key", "secret");
        // The replay is run only once the main looper is idled after init.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PAGE, shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, w.getRefreshView().getVisibility());
        AdWebView later = view(0x40);               // made after init: loads at once
        later.loadUrl(PAGE);
        assertEquals(PAGE, shadowOf(find(later.getCurrentView(), WebPageView.class)).getLastLoadedUrl());

        PullToRefreshView pull = w.getRefreshView();
        // A pull of 200 pixels down from y=0 over 100 ms ends in onReload on the listener,
        // recorded as reload;.
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, 200, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 200, 0));
        assertEquals("reload;", events.toString());

        // ClickTracker's count carries over between tests, so the check is made against the value
        // read here.
        int clicks = ClickTracker.getInstance().getRefreshClicks();
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "down", PAGE);
        find(w.getCurrentView(), ButtonBar.class).getRefreshButton().performClick();
        assertEquals(clicks + 1, ClickTracker.getInstance().getRefreshClicks());
    }
}
