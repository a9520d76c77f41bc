/*
 * Checks the dialog built from an AdSizedUnit over a started Activity. ShowDialogTask and
 * DialogFactory must load the unit's click URL in a WebPageView, show the listener's title in the
 * AdBannerView, size the window, route back presses to page history, post a decoded payload in
 * mode 2, and reload on a double tap on the top bar. find walks the dialog's view tree to reach
 * these views, and PostShadow records what postUrl receives.
 */
package app.libs.adsbase.webdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import ff.gg.hh.libs.adsbase.js.action.JsRoute;
import ff.gg.hh.libs.adsbase.js.model.AdSizedUnit;
import ff.gg.hh.libs.adsbase.overlay.AdBannerView;
import ff.gg.hh.libs.adsbase.overlay.AdInfo;
import ff.gg.hh.libs.adsbase.webview.WebPageView;

/** The web ad dialog made from a unit over an Activity. */
@RunWith(RobolectricTestRunner.class)
public class WebDialogTest {
    static final String PAGE = "http://127.0.0.1:8080/ad.html";

    @Implements(WebView.class)
    public static class PostShadow extends ShadowWebView {
        /**
         * Static so the test can read what the dialog's WebView posted; the values carry over
         * between tests, but the shadow is installed only for postModeSendsThePayload.
         */
        public static String url;
        public static byte[] data;

        @Implementation
        protected void postUrl(String u, byte[] d) {
            url = u;
            data = d;
        }
    }

    static AdSizedUnit unit() {
        AdSizedUnit unit = new AdSizedUnit(1, 5);
        unit.setClickUrl(PAGE);
        unit.setConfig(new JsRoute());
        // The expected window of 216 by 166 is 16 more than each of these two sizes.
        unit.setPortraitSize(200);
        unit.setLandscapeSize(150);
        AdInfo bar = new AdInfo();
        bar.title = "Top";
        unit.setListener(bar);
        return unit;
    }

    static Activity activity() {
        // setup drives the Activity through create, start and resume, so a dialog can be shown
        // over it.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return (T) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void dialogFromUnitLoadsItsPageWithTopBarAndSize() {
        new ShowDialogTask(activity(), unit()).run();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        WebPageView page = find(root, WebPageView.class);
        assertEquals(PAGE, shadowOf(page).getLastLoadedUrl());
        assertEquals("Top", find(find(root, AdBannerView.class), TextView.class).getText().toString());
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        assertEquals(216, lp.width);
        assertEquals(166, lp.height);

        // While the page can go back, a back press goes back in the page and leaves the dialog up;
        // once it cannot, the back press dismisses the dialog.
        shadowOf(page).setCanGoBack(true);
        dialog.onBackPressed();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertTrue(dialog.isShowing());
        shadowOf(page).setCanGoBack(false);
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
    }

    @Test
    @Config(shadows = PostShadow.class)
    public void postModeSendsThePayload() {
        AdSizedUnit unit = unit();
        unit.setMode(2);
        unit.setPayload("YT0xJmI9Mg==");            // Base64 of a=1&b=2
        DialogFactory.createDialog(activity(), unit).show();
        assertEquals(PAGE, PostShadow.url);
        assertEquals("a=1&b=2", new String(PostShadow.data));
    }

    @Test
    public void doubleTapOnTheTopBarReloadsOnce() {
        AdDialog dialog = (AdDialog) DialogFactory.createDialog(activity(), unit());
        dialog.show();
        WebPageView page = find(dialog.getWindow().getDecorView(), WebPageView.class);
        View frame = dialog.banner.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        int[][] taps = {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_UP, 60}, {MotionEvent.ACTION_DOWN, 160},
                {MotionEvent.ACTION_MOVE, 180}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 220}};
        for (int[] tap : taps) {
            // Events of the first tap carry down time t and those of the second carry t+160, as
            // the events of one gesture share their down time.
            long down = tap[1] < 160 ? t : t + 160;
            // Every event is at (10,10), so the two moves add no distance to the second tap.
            frame.dispatchTouchEvent(MotionEvent.obtain(down, t + tap[1], tap[0], 10, 10, 0));
        }
        // Runs what the gesture handling posted to the main looper, so the reload happens before
        // the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Two taps 160 ms apart must give one reload, not two.
        assertEquals(1, shadowOf(page).getReloadInvocations());
    }
}
