package ff.gg.hh.libs.adsbase.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.libs.adsbase.webdialog.AdRequestConfig;
import ff.gg.hh.libs.adsbase.js.action.JsRoute;
import ff.gg.hh.libs.adsbase.js.base.core.Route;
import ff.gg.hh.libs.adsbase.js.bridge.JsBridge;
import ff.gg.hh.libs.adsbase.web.callback.WebController;

/**
 * The WebView of an ad. It hands its page and chrome callbacks to the listeners in the
 * AdRequestConfig, and, when the Route serves the config's mode, lets the page call the JS bridge
 * (JsRoute.INTERFACE_NAME): a call is resolved by the Route and answered by the Processor, which
 * runs with the config's JsHandler and Executor. Each page it loads is kept in JsBridge under its
 * URL, which is the id that a script is evaluated by. With HTML data in the config, that HTML is
 * shown at once, with the config's URL as its base.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebPageView extends WebView implements WebController {
    final AdRequestConfig config;
    final Route route;
    boolean loaded = false;
    String pageUrl;

    public WebPageView(Context context, AdRequestConfig config, Route route) {
        super(context);
        this.config = config;
        this.route = route;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new PageClient(this));
        setWebChromeClient(new ChromeClient(this));
        if (route != null && route.isEnabled(config.getMode())) {
            addJavascriptInterface(new JsInterface(this), JsRoute.INTERFACE_NAME);
        }
        if (config.getHtmlData() != null) {
            keep(config.getUrl());
            loadDataWithBaseURL(config.getUrl(), config.getHtmlData(), "text/html", "utf-8", null);
        }
    }

    private void keep(String url) {
        if (url != null && !url.startsWith("javascript:")) {
            pageUrl = url;
            JsBridge.getInstance().register(url, this);
        }
    }

    @Override
    public void loadUrl(String url) {
        keep(url);
        super.loadUrl(url);
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        keep(url);
        super.postUrl(url, postData);
    }

    @Override
    public View getCurrentView() {
        return this;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Goes back in the page's history when it can; true then, so Back does not close the host.
     */
    @Override
    public boolean handleBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }
}
