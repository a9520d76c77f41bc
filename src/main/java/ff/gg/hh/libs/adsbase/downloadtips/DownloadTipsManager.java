/*
 * Links downloads started for ads to the ads themselves and reacts to the download lifecycle.
 * registerAd stores the AdInfo, and the AdKey if one is given, in two SparseArrays keyed by the
 * hashCode of the source info id, then starts the download under that id. getAd and getCallback
 * later hash the task's key, so they find an entry only when that key has the same hashCode as the
 * registered id. The constructor adds three built-in listeners (JS callback, notification, toast),
 * which read ads back through getAd. The start, finish and success hooks pass the ad's payload to
 * Prefetcher with numeric specs, and finish and success also run an AdSaveTask in the background.
 */
package ff.gg.hh.libs.adsbase.downloadtips;

import android.content.Context;
import android.util.SparseArray;

import ff.gg.hh.libs.core.download.listener.DownloadListener;
import ff.gg.hh.libs.core.download.task.DownloadTask;
import ff.gg.hh.libs.common.util.TaskExecutor;
import ff.gg.hh.libs.adsbase.js.model.AdInfo;
import ff.gg.hh.libs.adsbase.js.model.AdKey;
import ff.gg.hh.libs.adsbase.js.model.AdPayload;
import ff.gg.hh.libs.adsbase.scheduling.Prefetcher;
import ff.gg.hh.libs.util.ThreadUtil;
import ff.gg.hh.libs.adsbase.platform.model.AdSource;
import ff.gg.hh.libs.adsbase.ad.model.AdSourceInfo;
import ff.gg.hh.libs.adsbase.manager.AdManagerBase;

import java.util.List;

public class DownloadTipsManager extends AdManagerBase {
    /**
     * Created on the first getInstance call; the constructor is also public, so other instances
     * can exist, each adding its own three listeners.
     */
    private static DownloadTipsManager instance;
    /**
     * AdKey per id hash, written only when registerAd receives a non-null key, so a later
     * registration without a key leaves an earlier key in place.
     */
    private SparseArray callbacksByHash = new SparseArray();
    /**
     * AdInfo per id hash; registering the same id again replaces the earlier ad.
     */
    private SparseArray adsByHash = new SparseArray();
    JsCallbackListener adListener = new JsCallbackListener(this);
    NotificationTipsListener notificationListener;
    ToastTipsListener toastListener;

    public DownloadTipsManager(Context context) {
        super(context);
        addListener(this.adListener);
        this.notificationListener = new NotificationTipsListener(getContext(), this);
        addListener(this.notificationListener);
        this.toastListener = new ToastTipsListener(getContext(), this);
        addListener(this.toastListener);
    }

    /**
     * Static synchronized already locks the class object, so the inner block takes the same
     * monitor again. Only the first call's context is used; later contexts are ignored once the
     * instance exists.
     */
    public static synchronized DownloadTipsManager getInstance(Context ctx) {
        DownloadTipsManager downloadTipsManager;
        synchronized (DownloadTipsManager.class) {
            if (instance == null) {
                instance = new DownloadTipsManager(ctx);
            }
            downloadTipsManager = instance;
        }
        return downloadTipsManager;
    }

    /**
     * Both lookups give null when nothing was registered under this hash, and any Throwable from
     * the send is swallowed.
     */
    public void resume(int taskHash) {
        try {
            this.adListener.sendCallbackStatus((AdInfo) this.adsByHash.get(taskHash), (AdKey) this.callbacksByHash.get(taskHash));
        } catch (Throwable th) {
        }
    }

    public void registerAd(AdInfo ad, AdKey adKey) {
        if (ad != null) {
            try {
                AdSource source = ad.getSource();
                if (source != null) {
                    AdSourceInfo info = source.getInfo();
                    if (info != null) {
                        String taskId = info.getId();
                        if (taskId != null) {
                            // Entries are keyed by the id's hashCode, not the string itself; for
                            // example id "a" is stored under 97.
                            this.adsByHash.put(taskId.hashCode(), ad);
                            if (adKey != null) {
                                this.callbacksByHash.put(taskId.hashCode(), adKey);
                            }
                            // The alias, when there is one, is the download's display name.
                            String alias = info.getAlias();
                            // With an alias the two-argument overload is used; otherwise only the
                            // id is passed.
                            if (alias != null) {
                                startDownload(taskId, alias);
                                return;
                            } else {
                                startDownload(taskId);
                                return;
                            }
                        }
                    }
                }
            } catch (Throwable th) {
            }
        }
    }

    @Override
    @Deprecated
    public boolean startDownload(String taskId) {
        return super.startDownload(taskId);
    }

    @Override
    protected void onTaskAdded(DownloadTask task) {
    }

    /**
     * Each listener that is not one of the three built-ins gets its own ProgressDispatchTask
     * posted to TaskExecutor. Matching uses equals, and a failed post for one listener does not
     * stop the rest.
     */
    public void dispatchToListeners(int status) {
        try {
            List<DownloadListener> listeners = getDownloadListeners();
            if (listeners != null && !listeners.isEmpty()) {
                for (DownloadListener listener : listeners) {
                    // Only forward to listeners other than the built-in tip listeners
                    if (!listener.equals(this.notificationListener) && !listener.equals(this.adListener) && !listener.equals(this.toastListener)) {
                        try {
                            TaskExecutor.getInstance().post(new ProgressDispatchTask(this, listener, status));
                        } catch (Throwable th) {
                        }
                    }
                }
            }
        } catch (Throwable th) {
        }
    }

    @Override
    protected void onTaskStarted(DownloadTask task) {
        // The payload is null when no ad is known for the task or its payload is incomplete.
        Prefetcher.loadWithSpec(getContext(), getDownloadInfo(task), 6);
    }

    @Override
    @Deprecated
    public boolean startDownload(String taskId, String appName) {
        return super.startDownload(taskId, appName);
    }

    @Override
    protected void onTaskFinished(DownloadTask task) {
        // Both the finish and success hooks save the task; finish posts specs 2 and 7 to the
        // prefetcher, while success loads spec 7 alone.
        ThreadUtil.runInBackground(new AdSaveTask(this, task));
        Prefetcher.postLoadWithSpecs(getContext(), getDownloadInfo(task), new int[]{2, 7});
    }

    @Override
    protected void onTaskPaused(DownloadTask task) {
    }

    @Override
    protected void onTaskRemoved(DownloadTask task) {
    }

    @Override
    protected void onTaskSucceeded(DownloadTask task) {
        ThreadUtil.runInBackground(new AdSaveTask(this, task));
        Prefetcher.loadWithSpec(getContext(), getDownloadInfo(task), 7);
    }

    AdKey getCallback(DownloadTask task) {
        try {
            if (task != null && task.getKey() != null) {
                return (AdKey) this.callbacksByHash.get(task.getKey().hashCode());
            }
            return null;
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Returns the payload only when an ad is found and its payload reports complete. If getPayload
     * returns null, the resulting exception is caught and null is returned.
     */
    public AdPayload getDownloadInfo(DownloadTask task) {
        try {
            AdInfo ad = getAd(task);
            if (ad != null && ad.getPayload().isComplete()) {
                return ad.getPayload();
            }
            return null;
        } catch (Throwable th) {
            return null;
        }
    }

    AdInfo getAd(DownloadTask task) {
        try {
            if (task != null && task.getKey() != null) {
                return (AdInfo) this.adsByHash.get(task.getKey().hashCode());
            }
            return null;
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Returns 0 for a missing task or key, which cannot be told apart from a key whose hashCode is
     * 0.
     */
    int getKeyHash(DownloadTask task) {
        if (task == null || task.getKey() == null) {
            return 0;
        }
        return task.getKey().hashCode();
    }
}
