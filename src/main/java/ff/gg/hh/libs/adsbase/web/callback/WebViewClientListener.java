/*
 * Receives a web view's page start, page finish and load error notifications, matching the
 * platform WebViewClient callbacks of the same names.
 */
package ff.gg.hh.libs.adsbase.web.callback;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface WebViewClientListener {
    public void onPageFinished(WebView view, String url);
    public void onPageStarted(WebView view, String url, Bitmap favicon);
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
}
