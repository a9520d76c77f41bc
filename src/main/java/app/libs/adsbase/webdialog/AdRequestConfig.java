/*
 * Holds an ad request's listeners, mode, URL and HTML content as plain fields that callers fill
 * through setters and read back through getters, with no validation or defaults beyond mode 0.
 * getActivity reaches the Activity indirectly through the JsHandler stored as activityHolder, so
 * it reflects whatever that holder returns at call time.
 */
package app.libs.adsbase.webdialog;

import android.app.Activity;

import ff.gg.hh.libs.adsbase.js.base.bridge.Executor;
import ff.gg.hh.libs.adsbase.js.base.bridge.JsHandler;
import ff.gg.hh.libs.adsbase.web.callback.UrlOverrideListener;
import ff.gg.hh.libs.adsbase.web.callback.WebChromeListener;

/**
 * 配置对象
 */
public class AdRequestConfig {
    /**
     * 请求
     */
    private UrlOverrideListener requestListener;
    /**
     * 广告事件监听
     */
    private WebChromeListener adListener;
    /**
     * Activity持有者
     */
    private JsHandler activityHolder;
    /**
     * 关闭事件
     */
    private Executor closeListener;
    /**
     * 模式
     */
    private int mode = 0;
    /**
     * 广告URL地址
     */
    private String url;
    /**
     * 广告字符串内容
     */
    private String htmlData;

    public JsHandler getActivityHolder() {
        return activityHolder;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setAdListener(WebChromeListener adListener) {
        this.adListener = adListener;
    }

    public void setRequestListener(UrlOverrideListener requestListener) {
        this.requestListener = requestListener;
    }

    public void setCloseListener(Executor closeListener) {
        this.closeListener = closeListener;
    }

    public void setActivityHolder(JsHandler activityHolder) {
        this.activityHolder = activityHolder;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Executor getCloseListener() {
        return closeListener;
    }

    public void setHtmlData(String htmlData) {
        this.htmlData = htmlData;
    }

    public int getMode() {
        return mode;
    }

    public String getUrl() {
        return url;
    }

    public String getHtmlData() {
        return htmlData;
    }

    public WebChromeListener getAdListener() {
        return adListener;
    }

    public UrlOverrideListener getRequestListener() {
        return requestListener;
    }

    /**
     * Returns null when no holder is set or when the holder's getActivity throws.
     */
    public Activity getActivity() {
        try {
            return activityHolder != null ? activityHolder.getActivity() : null;
        } catch (Throwable t) {

        }
        return null;
    }
}
