/*
 * Receives a web view's loading progress and page title updates.
 */
package ff.gg.hh.libs.adsbase.web.callback;

import android.webkit.WebView;

public interface WebChromeListener {
    public void onProgressChanged(WebView view, int newProgress);
    public void onReceivedTitle(WebView view, String title);
}
