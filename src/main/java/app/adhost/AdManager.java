package app.adhost;

import android.content.Context;

import org.json.JSONObject;

import app.ads.AdRequests;
import ff.gg.hh.libs.adsbase.config.AdsConfig;
import ff.gg.hh.libs.adsbase.web.view.callback.LoadGate;
import ff.gg.hh.libs.common.concurrent.ThreadPool;
import ff.gg.hh.libs.common.util.TaskExecutor;
import ff.gg.hh.libs.core.json.JsonUtil;
import ff.gg.hh.onlineconfig.OnlineConfigCallBack;

/**
 * The host-facing ad SDK: its app key and secret, online parameters from the ad server, and the
 * settings whether download progress and a finished install are shown as notifications (both on).
 * Its init opens the web views' LoadGate.
 */
public class AdManager {
    private static AdManager instance;
    private String appKey;
    private String appSecret;
    private static boolean downloadTipsDisplayOnNotification = true;
    private static boolean installationSuccessTipsDisplayOnNotification = true;

    public static boolean isDownloadTipsDisplayOnNotification() {
        return downloadTipsDisplayOnNotification;
    }

    public static boolean isInstallationSuccessTipsDisplayOnNotification() {
        return installationSuccessTipsDisplayOnNotification;
    }

    /** The context is not needed. */
    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void init(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        LoadGate.getInstance().open();
    }

    /**
     * Asks the ad server (/config, with the app key and secret) for the online parameter key in the
     * background; the answer's member key is the value. The callback hears on the main thread; an
     * answer without it is a failure.
     */
    public void asyncGetOnlineConfig(final String key, final OnlineConfigCallBack callBack) {
        final JSONObject body = new JSONObject();
        try {
            body.put("appKey", appKey);
            body.put("appSecret", appSecret);
            body.put("key", key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ThreadPool.get().execute(new Runnable() {
            public void run() {
                String answer = AdRequests.post(AdsConfig.serverUrl + "/config", body.toString());
                final String value = JsonUtil.getString(JsonUtil.parseObject(answer), key, null);
                TaskExecutor.getInstance().post(new Runnable() {
                    public void run() {
                        if (value != null) {
                            callBack.onGetOnlineConfigSuccessful(key, value);
                        } else {
                            callBack.onGetOnlineConfigFailed(key);
                        }
                    }
                });
            }
        });
    }
}
