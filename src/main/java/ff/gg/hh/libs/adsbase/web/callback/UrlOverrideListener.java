/*
 * Web client listener that also decides whether a URL load is overridden.
 */
package ff.gg.hh.libs.adsbase.web.callback;

import android.webkit.WebView;

public interface UrlOverrideListener extends WebViewClientListener {
    public boolean shouldOverrideUrl(WebView view, String url);
}
