package app.adhost;

import android.app.Activity;
import android.os.Bundle;

import ff.gg.hh.libs.adsbase.js.base.bridge.BaseJsHandler;
import ff.gg.hh.libs.adsbase.js.host.AdViewHost;
import ff.gg.hh.libs.adsbase.js.model.AdUnit;
import ff.gg.hh.libs.adsbase.web.callback.BridgeHandler;
import ff.gg.hh.libs.adsbase.webview.AdWebView;

/**
 * The ad page: shows the page of the AdUnit in its extra (key AdUnit.baseUrl, the unit's
 * getFinalUrl) full screen, with the JS bridge of the unit's Route. The page's title becomes the
 * Activity's. For the page, as in the web dialog: postUrl posts, loadUrl loads, close closes,
 * clearHistory clears the history; Back goes back in the page first.
 */
public class WebAdActivity extends Activity implements BridgeHandler, AdViewHost {
    private AdWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdUnit unit = null;
        try {
            unit = (AdUnit) getIntent().getSerializableExtra(AdUnit.baseUrl);
        } catch (Throwable t) {
        }
        if (unit == null) {
            finish();
            return;
        }
        webView = new AdWebView(this, new BaseJsHandler(this, this, unit), unit.getWeight(), this,
                null, null, 0, unit.getConfig(), null);
        setContentView(webView.getCurrentView());
        webView.loadUrl(unit.getFinalUrl());
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean postUrl(String url, byte[] data) {
        if (url == null || webView == null) {
            return false;
        }
        webView.postUrl(url, data);
        return true;
    }

    @Override
    public boolean loadUrl(String url) {
        if (url == null || webView == null) {
            return false;
        }
        webView.loadUrl(url);
        return true;
    }

    @Override
    public boolean close() {
        finish();
        return true;
    }

    @Override
    public boolean clearHistory() {
        if (webView == null) {
            return false;
        }
        webView.clearHistory();
        return true;
    }

    @Override
    public boolean applyScale(int width, int height, float scale) {
        return false;
    }
}
