/*
 * Forwards two WebChromeClient callbacks of a WebPageView to the listener from the view's
 * AdRequestConfig. The listener is looked up again on each callback, and when it is null the event
 * is dropped.
 */
package ff.gg.hh.libs.adsbase.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import ff.gg.hh.libs.adsbase.web.callback.WebChromeListener;

/**
 * Hands the progress and title of a WebPageView to the config's WebChromeListener.
 */
class ChromeClient extends WebChromeClient {
    final WebPageView outer;

    ChromeClient(WebPageView outer) {
        this.outer = outer;
    }

    /**
     * newProgress is the 0–100 value WebView reports for the current page.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        WebChromeListener listener = outer.config.getAdListener();
        if (listener != null) {
            listener.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        WebChromeListener listener = outer.config.getAdListener();
        if (listener != null) {
            listener.onReceivedTitle(view, title);
        }
    }
}
