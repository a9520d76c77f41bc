package ads.spot;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.util.Timer;

import org.json.JSONObject;

import app.ads.AdFileCache;
import app.ads.AdRequests;
import app.libs.adsbase.webdialog.DialogFactory;
import ff.gg.hh.libs.adsbase.js.action.JsRoute;
import ff.gg.hh.libs.adsbase.js.model.AdSizedUnit;
import ff.gg.hh.libs.adsbase.webview.AdCallback;
import ff.gg.hh.libs.common.concurrent.ThreadPool;
import ff.gg.hh.libs.common.util.TaskExecutor;
import ff.gg.hh.libs.core.json.JsonUtil;

/**
 * Spot (interstitial) ads: loads one from the ad server (SpotLoadTask) and shows the page of its
 * offline package over an Activity, or in a splash view. Listeners must not be null.
 */
public class SpotManager {
    public static final int ANIM_SIMPLE = 1;
    /** The page of an unzipped offline package that is shown. */
    static final String PAGE = "index.html";
    static String lastShowTimeKey = "spot_last_time";
    static SpotManager instance;

    Context context;
    SharedPreferences preferences;
    /** The ad server's last answer. */
    String cachedResult;
    /** The offline package version of the processed answer. */
    String cachedKey;
    /** Folder of the unzipped offline package. */
    String cachedPath;
    /** The spot orientation (setSpotOrientation). */
    int showType;
    /** A splash was asked for without a view: the loaded ad is shown as a spot (showDeferred). */
    boolean pending;
    Timer timeoutTimer;
    SplashView splashView;
    SpotConfig config;
    boolean loading;
    int animationType;

    private SpotManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("spot_ads", Context.MODE_PRIVATE);
    }

    public static synchronized SpotManager getInstance(Context context) {
        if (instance == null) {
            instance = new SpotManager(context);
        }
        return instance;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    /** Re-processes the cached answer for the orientation, on a background thread. */
    public void setSpotOrientation(int orientation) {
        new SpotSwitchThread(this, orientation).start();
    }

    /** Loads a spot, unless a load is running. */
    public void loadSpotAds() {
        if (!loading) {
            TaskExecutor.getInstance().post(new LoadStarter(this, false, null, 0));
        }
    }

    /** Shows the loaded spot over the activity, or loads one and then shows it. */
    public void showSpotAds(Context activity, SpotDialogListener listener) {
        context = activity;
        if (cachedResult != null) {
            showSpot(activity, listener);
        } else {
            TaskExecutor.getInstance().post(new LoadStarter(this, true, listener, 0));
        }
    }

    /**
     * Loads a spot and shows it in a splash view added to container; it fails when nothing is shown
     * within timeoutMs. With no container the loaded spot is shown over the activity.
     */
    public void showSplashSpotAds(Context activity, ViewGroup container, SpotDialogListener listener, long timeoutMs) {
        context = activity;
        splashView = new SplashView(activity, listener);
        pending = container == null;
        if (container != null) {
            container.addView(splashView);
        }
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new SplashTimeoutTask(this), timeoutMs);
        TaskExecutor.getInstance().post(new LoadStarter(this, true, listener, 1));
    }

    /** Empties the ad cache in the background. */
    public void clearCache() {
        ThreadPool.get().execute(new ClearCacheRunnable(this));
    }

    void setLoading(boolean loading) {
        this.loading = loading;
    }

    void applyConfig(JSONObject json) {
        SpotConfig parsed = new SpotConfig();
        parsed.parse(json);
        config = parsed;
    }

    /**
     * Takes the config of an answer of the ad server as the one to show, and fetches its offline
     * package (landingUrl) into the cache when it is not there; without the package cachedKey is null.
     */
    void processResult(Context context, String result) {
        JSONObject json = JsonUtil.parseObject(result);
        if (json != null) {
            applyConfig(json);
            File file = AdFileCache.getCachedFile(context, JsonUtil.getString(json, "", ""));
            cachedKey = file.exists() || AdRequests.download(config.landingUrl, file) ? config.cacheKey : null;
        }
    }

    /** A clear (ClearCacheRunnable) resets cachedKey, so the spot is loaded and fetched anew. */
    private boolean ready() {
        return config != null && config.enabled && cachedKey != null && cachedPath != null;
    }

    /**
     * Shows the package's page in the web ad dialog over the activity; a click the page reports
     * through the JS bridge is the spot's click.
     */
    void showSpot(Context activity, final SpotDialogListener listener) {
        if (!ready() || !(activity instanceof Activity)) {
            listener.onShowFailed();
            return;
        }
        AdSizedUnit unit = new AdSizedUnit(0, 0);
        unit.setClickUrl(Uri.fromFile(new File(cachedPath, PAGE)).toString());
        unit.setConfig(new JsRoute(new AdCallback() {
            public void onEvent(String unitId, String result, String data, String from) {
                listener.onSpotClick(true);
            }
        }));
        Dialog dialog = DialogFactory.createDialog((Activity) activity, unit);
        if (animationType == ANIM_SIMPLE) {
            dialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
        }
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface d) {
                listener.onShowSuccess();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface d) {
                listener.onSpotClosed();
            }
        });
        dialog.show();
    }

    /** The splash was asked for without a view: shows the loaded spot over the activity. */
    void showDeferred(Context activity) {
        timeoutTimer.cancel();
        splashView.shown = true;
        showSpot(activity, splashView.listener);
    }

    void showOnSplash(SplashView view, SpotDialogListener listener) {
        if (!ready()) {
            view.showFail();
            return;
        }
        timeoutTimer.cancel();
        view.shown = true;
        view.addView(page(view.getContext(), listener));
        listener.onShowSuccess();
    }

    /** The package's page; a link clicked in it is reported and opened outside. */
    private WebView page(final Context activity, final SpotDialogListener listener) {
        WebView view = new WebView(activity);
        view.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (url.startsWith("file:")) {
                    return false;
                }
                listener.onSpotClick(true);
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        view.loadUrl(Uri.fromFile(new File(cachedPath, PAGE)).toString());
        return view;
    }
}
