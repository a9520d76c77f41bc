/*
 * Wraps a web page view in a RelativeLayout together with a timer-driven loading overlay and an
 * error bar with refresh and open-in-browser buttons, and exposes the whole as one WebController.
 * Navigation calls are forwarded to the inner page, while page callbacks drive the overlay and the
 * bar before being passed on to the optional listener. With flag bit 0x40 set, loads made while
 * LoadGate is closed are parked in a single PendingLoad and rerun by replayPendingLoad. Bit 0x20
 * of the same flags decides whether a pull-to-refresh wrapper is built around the page.
 */
package ff.gg.hh.libs.adsbase.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import ff.gg.hh.libs.adsbase.jsbridge.CallResult;
import ff.gg.hh.libs.adsbase.js.base.bridge.Executor;
import ff.gg.hh.libs.adsbase.js.base.bridge.JsHandler;
import ff.gg.hh.libs.adsbase.js.base.core.Route;
import ff.gg.hh.libs.adsbase.js.host.AdViewHost;
import ff.gg.hh.libs.adsbase.res.AdStrings;
import ff.gg.hh.libs.adsbase.web.view.callback.ClickTracker;
import ff.gg.hh.libs.adsbase.web.view.callback.LoadGate;
import ff.gg.hh.libs.adsbase.web.callback.UrlOverrideListener;
import ff.gg.hh.libs.adsbase.web.callback.WebChromeListener;
import ff.gg.hh.libs.adsbase.web.callback.WebController;
import ff.gg.hh.libs.adsbase.web.callback.WebViewClientListener;
import app.libs.adsbase.webdialog.AdRequestConfig;
import ff.gg.hh.libs.adsbase.widget.refresh.NavigationListener;
import ff.gg.hh.libs.common.util.ExternalBrowser;
import ff.gg.hh.libs.common.util.TaskExecutor;

import java.util.Timer;

public class AdWebView implements
        View.OnClickListener,
        WebController,
        WebChromeListener,
        UrlOverrideListener,
        Executor {

    private Context context;
    private RelativeLayout container;
    private WebViewClientListener listener;
    String url;
    private WebController webPage;
    private ButtonBar buttonBar;
    ProgressView progressView;
    private PullToRefreshView refreshView;

    /**
     * pageLoading is set by onPageStarted and cleared on finish, on error and at the start of each
     * immediate load; loadFailed is set only by onReceivedError and cleared when a new load
     * starts.
     */
    boolean pageLoading = false;
    boolean progressRunning = false;
    boolean loadFailed = false;
    private int flags;
    /**
     * At most one timer exists at a time: startProgress cancels any earlier one before creating a
     * new one, and stopProgress drops it.
     */
    private Timer timer;
    /**
     * True only when flag bit 0x40 was set at construction; it makes loads wait on LoadGate and
     * stops onPageStarted from starting the overlay.
     */
    private boolean deferLoads = false;
    /**
     * Holds at most one parked call, and later calls made while the gate is closed overwrite its
     * fields, so only the last one runs. For example, loadUrl("a") then postUrl("b", data) leaves
     * url b with mode 2, so only the post is replayed.
     */
    private PendingLoad pendingLoad;
    private AdViewHost callback;

    /**
     * The url and htmlContent arguments go only into the config; the url field stays null until
     * loadUrl or postUrl runs a load immediately.
     */
    public AdWebView(Context context, JsHandler jsHandler, int flags, AdViewHost callback, String url, String htmlContent, int adViewSize, Route route, NavigationListener navigationListener){
        this.context = context;
        this.callback = callback;
        this.flags = flags;

        container = new RelativeLayout(context);
        container.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT
                , LayoutParams.FILL_PARENT));


        AdRequestConfig config = new AdRequestConfig();
        config.setMode(flags);
        config.setCloseListener(this);
        config.setAdListener(this);
        config.setRequestListener(this);
        config.setUrl(url);
        config.setHtmlData(htmlContent);
        config.setActivityHolder(jsHandler);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        // Bit 0x40 turns on deferred loading and hands this instance to LoadGate.
        if((flags & 0x40) != 0){
            deferLoads = true;
            LoadGate.getInstance().register(this);
        }else{
            deferLoads = false;
        }

        // With bit 0x20 the page lives inside a PullToRefreshView, whose refreshable view must
        // itself be a WebController or the cast throws. The wrapper stays GONE until the first
        // immediate load, reload or post makes it visible.
        if((flags & 0x20) != 0){
            refreshView = new PullToRefreshView(this.context, config, route);
            if(navigationListener != null){
                refreshView.setOnRefreshListener(navigationListener);
            }
            webPage = (WebController) refreshView.getRefreshableView();
            container.addView(refreshView, lp);
            refreshView.setVisibility(View.GONE);
        }else{
            webPage = new WebPageView(this.context, config, route);

            // Cookie acceptance is switched on only in this branch, not when the pull-to-refresh
            // wrapper is used.
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            container.addView(webPage.getCurrentView(), lp);
        }

        // The overlay is added after the page and brought to the front so it draws over it; it
        // starts at 0% and is then updated by ProgressUpdater.
        progressView = new ProgressView(this.context);
        progressView.setText(AdStrings.getLoadingText() + " 0%");
        RelativeLayout.LayoutParams progressLp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progressLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(progressView, progressLp);
        progressView.bringToFront();

        // The bar is added last so it sits above both the page and the overlay, and it stays
        // hidden until onReceivedError shows it.
        buttonBar = new ButtonBar(context);
        container.addView(buttonBar, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        buttonBar.getRefreshButton().setOnClickListener(this);
        buttonBar.getOpenButton().setOnClickListener(this);
        buttonBar.bringToFront();
        buttonBar.setVisibility(View.GONE);
    }

    /**
     * The progressRunning guard keeps repeated calls from restarting the timer, so the shown
     * percentage keeps rising. Each new ProgressTask has its own start time, so after a stop the
     * count begins again from 0. The task fires every 30 ms with no initial delay.
     */
    private void startProgress(){
        if(progressView != null && !progressRunning){
            progressView.setVisibility(View.VISIBLE);
            if(null != timer){
                timer.cancel();
                timer.purge();
                timer = null;
            }

            timer = new Timer();
            progressRunning = true;
            timer.schedule(new ProgressTask(this), 0, 30);
        }
    }

    /**
     * Resets progressRunning so that the next startProgress call is not blocked.
     */
    private void stopProgress(){
        if(progressView != null){
            if(null != timer){
                timer.cancel();
                timer.purge();
                timer = null;
            }
            progressView.setVisibility(View.GONE);
            progressRunning = false;
        }
    }

    /**
     * The WebView's own progress is ignored; the percentage shown comes only from the timer.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

    /**
     * Each step sits in its own try block, so a failure in one does not skip the later ones; the
     * listener is told last.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The pull-to-refresh wrapper is reset here, as in onPageFinished, but only in deferred
        // mode.
        if(deferLoads && refreshView != null){
            refreshView.reset();
        }
        try{
            stopProgress();
            pageLoading = false;
            loadFailed = true;
        }catch(Throwable e){}
        // The page is hidden and the bar is shown in its place; the bar's refresh button reverses
        // this in onClick.
        try{
            buttonBar.setErrorText(AdStrings.getErrorText());
            webPage.getCurrentView().setVisibility(View.GONE);
            buttonBar.setVisibility(View.VISIBLE);
        }catch(Throwable e){}
        try{
            if(null != listener){
                listener.onReceivedError(view, errorCode, description, failingUrl);
            }
        }catch(Throwable e){}
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if(deferLoads && refreshView != null){
            refreshView.reset();
        }
        try{
            stopProgress();
            pageLoading = false;
        }catch(Throwable e){}
        try{
            if(null != listener){
                listener.onPageFinished(view, url);
            }
        }catch(Throwable e){}
    }

    /**
     * Unlike handleBack, it returns false instead of throwing when webPage is missing or its
     * handleBack fails.
     */
    public boolean onBackPressed(){
        try{
            if(webPage != null){
                return webPage.handleBack();
            }
        }catch(Throwable e){}
        return false;
    }

    /**
     * Outside deferred mode the overlay starts here; in deferred mode it is started instead by
     * loadUrl or postUrl when they park a load.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        try{
            if(!deferLoads){
                startProgress();
            }
            pageLoading = true;
        }catch(Throwable e){}
        try{
            if(null != listener){
                listener.onPageStarted(view, url, favicon);
            }
        }catch(Throwable e){}
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        return false;
    }

    public void setListener(WebViewClientListener listener) {
        this.listener = listener;
    }

    /**
     * Returns false for a null task or when TaskExecutor throws; otherwise it returns whatever
     * TaskExecutor.post reports.
     */
    @Override
    public boolean post(Runnable task) {
        if(task != null){
            try{
                return TaskExecutor.getInstance().post(task);
            } catch(Throwable e){}

        }
        return false;
    }

    public PullToRefreshView getRefreshView(){
        return refreshView;
    }


    /**
     * Page titles go to the host, if there is one, and not to the listener.
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        if(callback != null){
            callback.setTitle(title);
        }
    }

    /**
     * Does the same as onBackPressed but without the null check or catch, so errors from the inner
     * page reach the caller.
     */
    @Override
    public boolean handleBack() {
        return webPage.handleBack();
    }

    @Override
    public boolean canGoBack() {
        return webPage.canGoBack();
    }

    @Override
    public boolean canGoForward() {
        return webPage.canGoForward();
    }

    @Override
    public void clearHistory() {
        webPage.clearHistory();
    }

    @Override
    public boolean isLoaded() {
        return webPage.isLoaded();
    }

    @Override
    public void stopLoading() {
        webPage.stopLoading();
    }

    /**
     * It also returns null when there is no inner page, whereas clearHistory calls the page
     * directly.
     */
    @Override
    public CallResult clearPageHistory() {
        // Returns null if clearing throws.
        try{
            if(null != webPage){
                webPage.clearHistory();
                return CallResult.Success;
            }
        }catch(Throwable e){}
        return null;
    }

    @Override
    public void goBack() {
        webPage.goBack();
    }

    /**
     * Returns the outer container, not the inner page view, so callers place the overlay and the
     * bar together with the page.
     */
    @Override
    public View getCurrentView() {
        return container;
    }

    @Override
    public void goForward() {
        webPage.goForward();
    }

    /**
     * While the gate is closed, the overlay starts and the url is parked with mode 1, and nothing
     * reaches the page. Once the gate is open, a null url is dropped silently, and pageLoading and
     * loadFailed are cleared before the page loads.
     */
    @Override
    public void loadUrl(String url) {
        if(deferLoads && !(LoadGate.getInstance().isOpen())){
            startProgress();
            if(pendingLoad == null){
                pendingLoad = new PendingLoad(this);
            }
            pendingLoad.url = url;
            pendingLoad.loadMode = 1;
        }else{
            try{
                if(refreshView != null){
                    refreshView.setVisibility(View.VISIBLE);
                }
                if(null != url && null != webPage){
                    pageLoading = false;
                    loadFailed = false;
                    this.url = url;
                    webPage.loadUrl(url);
                }
            }catch(Throwable e){}
        }
    }

    /**
     * The refresh button calls the inner page's reload directly, so it skips LoadGate and does not
     * clear pageLoading or loadFailed. The open button passes the last immediately loaded url to
     * ExternalBrowser. Click tracking happens only with flag bit 0x40.
     */
    @Override
    public void onClick(View v) {
        try{
            if(v == buttonBar.getRefreshButton()){
                if((flags & 0x40) != 0){
                    ClickTracker.getInstance().onRefreshClick();
                }
                webPage.reload();
                buttonBar.setVisibility(View.GONE);
                webPage.getCurrentView().setVisibility(View.VISIBLE);
            }else if(v == buttonBar.getOpenButton()){
                if((flags & 0x40) != 0){
                    ClickTracker.getInstance().onOpenClick();
                }
                ExternalBrowser.open(context, url);
            }
        }catch(Throwable e){}
    }

    /**
     * Called by LoadGate when it opens: runs the load kept while it was closed.
     */
    public void replayPendingLoad() {
        // The field is cleared before replaying, so a replayed call that finds the gate closed
        // again parks a fresh PendingLoad instead of being lost.
        PendingLoad load = pendingLoad;
        pendingLoad = null;
        if (load == null) {
            return;
        }
        // Mode 2 posts the stored data and mode 3 reloads; any other value, including mode 1,
        // loads the url.
        if (load.loadMode == 2) {
            postUrl(load.url, load.postData);
        } else if (load.loadMode == 3) {
            reload();
        } else {
            loadUrl(load.url);
        }
    }

    /**
     * Uses the same gating as loadUrl, but the call is parked with mode 2 and the post body is
     * kept for replay.
     */
    @Override
    public void postUrl(String url, byte[] postData) {
        if(deferLoads && !(LoadGate.getInstance().isOpen())){
            startProgress();
            if(pendingLoad == null){
                pendingLoad = new PendingLoad(this);
            }
            pendingLoad.url = url;
            pendingLoad.loadMode = 2;
            pendingLoad.postData = postData;
        }else{
            try{
                if(refreshView != null){
                    refreshView.setVisibility(View.VISIBLE);
                }
                if(null != url && null != webPage){
                    pageLoading = false;
                    loadFailed = false;
                    this.url = url;
                    webPage.postUrl(this.url, postData);
                }
            }catch(Throwable e){}
        }
    }

    /**
     * While the gate is closed only the mode is set to 3, so any url or post data left by an
     * earlier parked call stays in the object but is not used on replay. Unlike loadUrl, it does
     * not start the overlay when parking.
     */
    @Override
    public void reload() {
        if(deferLoads && !(LoadGate.getInstance().isOpen())){
            if(pendingLoad == null){
                pendingLoad = new PendingLoad(this);
            }
            pendingLoad.loadMode = 3;
        }else{
            try{
                if(refreshView != null){
                    refreshView.setVisibility(View.VISIBLE);
                }
                if(null != webPage){
                    pageLoading = false;
                    loadFailed = false;
                    webPage.reload();
                }
            }catch(Throwable e){}
        }
    }
}
