package ad.video;

import android.content.Context;
import android.content.Intent;

import java.io.File;

import org.json.JSONObject;

import app.ads.AdFileCache;
import app.ads.AdRequests;
import app.video.model.VideoAdData;
import ff.gg.hh.libs.adsbase.config.AdsConfig;
import ff.gg.hh.libs.adsbase.downloadtips.DownloadTipsManager;
import ff.gg.hh.libs.common.concurrent.ThreadPool;
import ff.gg.hh.libs.common.util.TaskExecutor;
import ff.gg.hh.libs.common.utils.StringUtils;
import ff.gg.hh.libs.core.download.listener.DownloadListener;
import ff.gg.hh.libs.core.download.task.DownloadTask;
import ff.gg.hh.libs.core.json.JsonUtil;
import ff.gg.hh.video.listener.VideoAdListener;
import ff.gg.hh.video.listener.VideoAdRequestListener;

/**
 * Video ads: loads one from the ad server and plays it in VideoActivity.
 *
 * <p>The ad server answers a request with {"code": 0 (else an error code), "video", "clickUrl",
 * "clickData", "name", "text", "icon", "image"}; icon and image are fetched into the ad cache.</p>
 */
public class VideoAdManager {
    private static VideoAdManager instance;

    final Context context;
    /** Text of the dialog that asks before a video is closed early; null for the default. */
    public String interruptsTips;
    /** The loaded ad, taken by the next VideoActivity. */
    volatile VideoAdData ad;
    /** Listener of the last showVideo. */
    VideoAdListener listener;

    /** Tells the listener of the APK downloads that a shown ad starts. */
    private final DownloadListener downloads = new DownloadListener() {
        public void onStart(DownloadTask task) {
            if (listener != null) {
                listener.onNewApkDownloadStart();
            }
        }

        public void onCompleted(DownloadTask task) {
            if (listener != null) {
                listener.onDownloadComplete(task.getFile().getPath());
            }
        }
    };

    private VideoAdManager(Context context) {
        this.context = context;
    }

    public static synchronized VideoAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoAdManager(context);
        }
        return instance;
    }

    public void requestVideoAd() {
        requestVideoAd(null);
    }

    /**
     * Loads a video ad in the background; the listener (may be null) hears on the main thread.
     */
    public void requestVideoAd(final VideoAdRequestListener requestListener) {
        ThreadPool.get().execute(new Runnable() {
            public void run() {
                JSONObject json = JsonUtil.parseObject(AdRequests.fetchAd(context, null));
                final int code = JsonUtil.getInt(json, "code", -1);
                if (code == 0) {
                    VideoAdData data = new VideoAdData();
                    data.videoUrl = JsonUtil.getString(json, "video", null);
                    data.clickUrl = JsonUtil.getString(json, "clickUrl", "");
                    data.clickData = JsonUtil.getString(json, "clickData", null);
                    data.name = JsonUtil.getString(json, "name", null);
                    data.adText = JsonUtil.getString(json, "text", null);
                    data.icon = cache(JsonUtil.getString(json, "icon", null));
                    data.image = cache(JsonUtil.getString(json, "image", null));
                    ad = data;
                }
                if (requestListener != null) {
                    TaskExecutor.getInstance().post(new Runnable() {
                        public void run() {
                            if (code == 0) {
                                requestListener.onRequestSucceed();
                            } else {
                                requestListener.onRequestFail(code);
                            }
                        }
                    });
                }
            }
        });
    }

    /** The local file of url, fetched into the ad cache when it is not there; null when none. */
    private String cache(String url) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        File file = AdFileCache.getCachedFile(context, url);
        return file.exists() || AdRequests.download(url, file) ? file.getPath() : null;
    }

    /**
     * Plays the loaded ad in VideoActivity; with none loaded the listener hears onVideoPlayFail.
     */
    public void showVideo(Context activity, VideoAdListener videoListener) {
        listener = videoListener;
        if (ad == null) {
            videoListener.onVideoPlayFail();
            return;
        }
        DownloadTipsManager.getInstance(context).addListener(downloads);
        activity.startActivity(new Intent(activity, VideoActivity.class));
    }

    /** Drops the loaded ad and the listener; the next getInstance makes a new manager. */
    public void onDestroy() {
        ad = null;
        listener = null;
        synchronized (VideoAdManager.class) {
            instance = null;
        }
    }

    /** Reports an event of the given kind (TrackType.SAVE) to the ad server, in the background. */
    public void trackSave(String name, int type) {
        final JSONObject body = new JSONObject();
        try {
            body.put("name", name);
            body.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ThreadPool.get().execute(new Runnable() {
            public void run() {
                AdRequests.post(AdsConfig.serverUrl + "/track", body.toString());
            }
        });
    }
}
