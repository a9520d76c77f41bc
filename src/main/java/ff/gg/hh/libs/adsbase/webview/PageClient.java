package ff.gg.hh.libs.adsbase.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ff.gg.hh.libs.adsbase.js.registry.JsCallbackRegistry;
import ff.gg.hh.libs.adsbase.js.registry.JsImpressionRegistry;
import ff.gg.hh.libs.adsbase.web.callback.UrlOverrideListener;

/**
 * Hands the page events of a WebPageView to the config's UrlOverrideListener. A finished page is
 * the ad's impression and a link followed from it is its click: the callbacks registered for the
 * page's URL are called.
 */
class PageClient extends WebViewClient {
    final WebPageView outer;

    PageClient(WebPageView outer) {
        this.outer = outer;
    }

    private UrlOverrideListener listener() {
        return outer.config.getRequestListener();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        outer.loaded = false;
        if (listener() != null) {
            listener().onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        outer.loaded = true;
        if (listener() != null) {
            listener().onPageFinished(view, url);
        }
        JsImpressionRegistry.instance().call(outer.pageUrl);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (listener() != null) {
            listener().onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        JsCallbackRegistry.instance().call(outer.pageUrl);
        return listener() != null && listener().shouldOverrideUrl(view, url);
    }
}
