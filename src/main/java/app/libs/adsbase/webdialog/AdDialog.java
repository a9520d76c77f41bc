/*
 * Builds an ad dialog that hosts an AdWebView, with an AdBannerView above it when the config asks
 * for one, and loads the configured URL by GET or POST. The constructor runs init, which prepares
 * the window, hands this dialog to the JsHandler as its service, builds the view tree, then starts
 * the load. The window size comes from the config's computed width and height; ContentLayout calls
 * back after each layout pass, and the size is applied again only when it differs from
 * lastWidth/lastHeight. Bridge calls and banner callbacks go to the web view or cancel the dialog,
 * and most of them swallow any Throwable and report false or CallResult.Exception.
 */
package app.libs.adsbase.webdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import ff.gg.hh.libs.common.util.ScreenScaler;
import ff.gg.hh.libs.common.util.TaskExecutor;
import ff.gg.hh.libs.adsbase.jsbridge.CallResult;
import ff.gg.hh.libs.adsbase.js.base.bridge.Executor;
import ff.gg.hh.libs.adsbase.js.base.bridge.JsHandler;
import ff.gg.hh.libs.adsbase.js.base.core.Route;
import ff.gg.hh.libs.adsbase.js.host.AdViewHost;
import ff.gg.hh.libs.adsbase.js.model.AdSizedUnit;
import ff.gg.hh.libs.adsbase.overlay.AdBannerView;
import ff.gg.hh.libs.adsbase.overlay.OverlayCallbacks;
import app.sdk.ads.libs.adsbase.topbar.event.AdEvent;
import ff.gg.hh.libs.adsbase.widget.refresh.NavigationListener;
import app.sdk.ads.libs.adsbase.topbar.manager.core.TopBarRegistry;
import ff.gg.hh.libs.adsbase.webview.AdWebView;
import ff.gg.hh.libs.adsbase.web.callback.BridgeHandler;

import android.util.Base64;

public abstract class AdDialog extends Dialog implements BridgeHandler, NavigationListener, OverlayCallbacks, Executor, AdViewHost {
    /**
     * Given this dialog through setService in init when non-null, and passed on to the AdWebView
     * built in buildLayout.
     */
    protected JsHandler listener;
    AdWebView webView;
    AdBannerView banner;
    protected Context context;
    /**
     * 配置参数
     */
    private AdSizedUnit config;
    /**
     * Unpadded width and height last passed to setWindowBounds; onContainerLayout compares against
     * these so window attributes are not reapplied on every layout pass.
     */
    private int lastWidth = 0;
    private int lastHeight = 0;

    public AdDialog(Context context, AdSizedUnit config, JsHandler listener, int theme) {
        super(context, theme);
        // config must be non-null, since isAdaptive is read before anything else; the adaptive
        // flag becomes needConvert.
        init(context, config, listener, config.isAdaptive());
    }

    private void init(Context context, AdSizedUnit config, JsHandler listener, boolean needConvert) {
        // requestFeature has to run before setContentView, which buildLayout calls, or Android
        // throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Only non-adaptive dialogs dim what is behind them; buildLayout sets dimAmount 0.7 for
        // the same case.
        if (!needConvert) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // config and context are stored before buildLayout, which reads this.config and
        // this.context.
        this.config = config;
        this.context = context;
        this.setCanceledOnTouchOutside(true);
        this.listener = listener;
        if (this.listener != null) {
            this.listener.setService(this);
        }
        buildLayout(config);
        if (!needConvert) {
            try {
                // Non-adaptive dialogs get a white page background; a failure here is ignored and
                // the load still proceeds.
                webView.getCurrentView().setBackgroundColor(Color.WHITE);
            } catch (Throwable t) {
            }
        }
        /**
         * 2 表示 POST 请求
         */
        if (config.getMode() == 2) {
            // A POST needs both payload and URL; the payload is Base64 text decoded into the
            // request body. Without either of them, mode 2 falls back to a plain loadUrl.
            if (config.getPayload() != null && config.getFinalUrl() != null) {
                webView.postUrl(config.getFinalUrl(), Base64.decode(config.getPayload(), Base64.DEFAULT));
            } else {
                webView.loadUrl(config.getFinalUrl());
            }
        } else {
            webView.loadUrl(config.getFinalUrl());
        }
    }

    /**
     * Nests the views as root, then the ContentLayout wrapper, then the optional banner and the
     * web view, each of the two outer layers padded 8dp per side, and finally sizes the window.
     */
    private void buildLayout(AdSizedUnit config) {
        RelativeLayout root = new RelativeLayout(context);
        RelativeLayout wrapper = new ContentLayout(context, this);
        Route route = null;
        try {
            // A failed route lookup leaves route null, and it is passed to AdWebView that way.
            route = this.config == null ? null : this.config.getConfig();
        } catch (Throwable t) {
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        /**
         * 0x10 显示顶部栏
         */
        if ((config.getWeight() & 0x10) != 0) {
            try {
                // Bit 0x20 of the same weight value decides the last AdBannerView argument.
                boolean isCloss = (config.getWeight() & 0x20) != 0;
                banner = new AdBannerView(context, config.getListener(), this, isCloss);
                // The id lets the web view's params anchor BELOW the banner; if this block throws,
                // the web view keeps its full-size centered params.
                banner.setId(1);
                TopBarRegistry.getInstance().register(this);
                RelativeLayout.LayoutParams cparams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                cparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                wrapper.addView(banner, cparams);
                params.addRule(RelativeLayout.BELOW, banner.getId());
            } catch (Throwable t) {

            }
        }
        // Gets the whole weight value, not only the banner bits.
        webView = new AdWebView(context, listener, config.getWeight(), this, this.config.getWebConfig(), this.config.getWebStyle(), 0, route, this);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        try {
            ScreenScaler scaler = ScreenScaler.of(context);
            int pading = scaler.dpToPx(8);
            wrapper.setPadding(pading, pading, pading, pading);
            root.setPadding(pading, pading, pading, pading);
            // Non-adaptive dialogs get a translucent gray frame with a 6dp radius on each of the
            // eight corner radii (x and y for four corners).
            if (!this.config.isAdaptive()) {
                float px = scaler.dpToPx(6.0f);
                ShapeDrawable sd = new ShapeDrawable(new RoundRectShape(new float[]{px, px, px, px, px, px, px, px}, null, null));
                sd.getPaint().setColor(Color.parseColor("#cc999999"));
                wrapper.setBackgroundDrawable(sd);
                Window w = getWindow();
                WindowManager.LayoutParams wl = w.getAttributes();
                wl.dimAmount = 0.7f;
                w.setAttributes(wl);
            }
        } catch (Throwable ex) {
        }
        wrapper.addView(webView.getCurrentView(), params);
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        relParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(wrapper, relParams);
        this.setContentView(root, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        /**
         * 获取创建窗口参数
         */
        int willCreateW = config.computeWidth(context);
        int willCreateH = config.computeHeight(context);
        // The window is only sized when both computed values are positive; otherwise it keeps the
        // theme's default size.
        if (willCreateW > 0 && willCreateH > 0) {
            // The config's fixed width and height are used as the window x and y position.
            setWindowBounds(this.config.getFixedWidth(), this.config.getFixedHeight(), willCreateW, willCreateH);
        }
    }

    /**
     * Prefers the web view's refresh view when present and otherwise reloads; onLike and
     * onTapClose both use it.
     */
    private void retryLoad() {
        try {
            if (webView != null) {
                if (webView.getRefreshView() != null) {
                    webView.getRefreshView().refresh();
                } else {
                    webView.reload();
                }
            }
        } catch (Throwable t) {

        }
    }

    /**
     * Runs from ContentLayout.onLayout; it recomputes the target size and skips non-positive or
     * unchanged results.
     */
    void onContainerLayout() {
        try {
            /**
             * 最终宽度和高度
             */
            int willCreateW = config.computeWidth(context);
            int willCreateH = config.computeHeight(context);
            if (willCreateW <= 0 || willCreateH <= 0) {
                return;
            }
            if (willCreateW != lastWidth || willCreateH != lastHeight) {
                /**
                 * 重新设置
                 */
                setWindowBounds(this.config.getFixedWidth(), this.config.getFixedHeight(), willCreateW, willCreateH);
            }
        } catch (Throwable t) {

        }
    }

    /**
     * 坐标为 -9999 时表示居中
     */
    public void setWindowBounds(int xPos, int yPos, int w, int h) {
        try {
            Window window = getWindow();
            android.view.WindowManager.LayoutParams lp = window.getAttributes();
            // Gravity is chosen per axis: xPos -9999 with yPos 40 gives CENTER_HORIZONTAL|TOP,
            // lp.y 40, and lp.x left as it was.
            int gravity = xPos == -9999 ? Gravity.CENTER_HORIZONTAL : Gravity.LEFT;
            if (xPos == -9999) {

            } else {
                lp.x = xPos;
            }
            gravity = gravity | (yPos == -9999 ? Gravity.CENTER_VERTICAL : Gravity.TOP);
            if (yPos == -9999) {

            } else {
                lp.y = yPos;
            }
            lp.width = w;
            lp.height = h;
            ScreenScaler scaler = ScreenScaler.of(context);
            // 16dp is added on each axis, then the size is clamped to the screen; at density 2,
            // w=300 becomes 332px, or the screen width if that is smaller.
            lp.width += scaler.dpToPx(16);
            lp.height += scaler.dpToPx(16);
            if (lp.width > scaler.getWidth()) {
                lp.width = scaler.getWidth();
            }
            if (lp.height > scaler.getHeight()) {
                lp.height = scaler.getHeight();
            }
            // The unpadded values are stored so they match what computeWidth/computeHeight return
            // in onContainerLayout.
            lastWidth = w;
            lastHeight = h;
            window.setGravity(gravity);
            window.setAttributes(lp);
        } catch (Throwable t) {

        }
    }

    @Override
    public void onReload(AdEvent event) {
        // Unlike retryLoad, this always reloads the web view directly and never uses the refresh
        // view.
        try {
            if (webView != null) {
                webView.reload();
            }
        } catch (Throwable t) {

        }
    }

    @Override
    public void onUrlChanged(String url) {

    }

    @Override
    public boolean post(Runnable run) {
        // Hands the runnable to the TaskExecutor singleton; returns false if that call throws.
        boolean is = false;
        try {
            is = TaskExecutor.getInstance().post(run);
        } catch (Throwable t) {

        }
        return is;
    }

    @Override
    public boolean postUrl(String url, byte[] data) {
        // Returns false when url is null, the web view is missing, or postUrl throws.
        try {
            if (url != null && webView != null) {
                webView.postUrl(url, data);
                return true;
            }
        } catch (Throwable t) {

        }
        return false;
    }

    @Override
    public boolean loadUrl(String url) {
        try {
            if (webView != null && url != null) {
                webView.loadUrl(url);
                return true;
            }
        } catch (Throwable t) {

        }
        return false;
    }

    @Override
    public CallResult clearPageHistory() {
        // Does the same as clearHistory but reports the outcome as a CallResult.
        try {
            if (webView != null) {
                webView.clearHistory();
                return CallResult.Success;
            }
        } catch (Throwable t) {

        }
        return CallResult.Exception;
    }

    @Override
    public void onSkip() {
        // Steps back in web history when possible; otherwise closes the dialog.
        try {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                cancel();
            }
        } catch (Throwable t) {

        }
    }

    @Override
    public void onReplay() {

    }

    @Override
    public void onLike() {
        retryLoad();
    }

    @Override
    public void onTapOpen() {

    }

    @Override
    public void onTapClose() {
        retryLoad();
    }

    @Override
    public boolean close() {
        try {
            cancel();
            return true;
        } catch (Throwable t) {

        }
        return false;
    }

    @Override
    public boolean clearHistory() {
        try {
            if (webView != null) {
                webView.clearHistory();
                return true;
            }
        } catch (Throwable t) {

        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The web view gets the first chance to handle back; when it declines, the dialog is
        // cancelled without calling super.
        if (webView != null && webView.onBackPressed()) {
            return;
        } else {
            cancel();
        }
    }
}
