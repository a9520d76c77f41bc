/*
 * Turns download events into notification-bar tips for ads the manager has registered. Each
 * callback first checks AdManager.isDownloadTipsDisplayOnNotification(). It then uses getNotifier,
 * which returns one NotificationTip per task key, created on first use and only when the manager
 * has an ad for the task. Progress, pause, completion, failure and cancel are forwarded to that
 * tip. showNotification separately posts a standalone notification that opens an intent for a
 * package. Throwables in every method are caught and dropped.
 */
package ff.gg.hh.libs.adsbase.downloadtips;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import app.adhost.AdManager;
import ff.gg.hh.libs.core.download.listener.DownloadListener;
import ff.gg.hh.libs.core.download.task.DownloadTask;
import ff.gg.hh.libs.core.device.StorageUtil;
import ff.gg.hh.libs.core.util.AppInfoUtil;
import ff.gg.hh.libs.core.util.IntentUtil;
import ff.gg.hh.libs.adsbase.js.model.AdInfo;
import ff.gg.hh.libs.adsbase.res.AdStrings;

import java.util.HashMap;

class NotificationTipsListener implements DownloadListener {
    private Context appContext;
    /**
     * NotificationTip per task key string; entries are added in getNotifier and nothing here
     * removes them, so a tip lasts as long as this listener.
     */
    private HashMap tipsByKey = new HashMap();
    private DownloadTipsManager manager;

    NotificationTipsListener(Context ctx, DownloadTipsManager manager) {
        // Keeps the application context so the listener holds no Activity.
        this.appContext = ctx.getApplicationContext();
        this.manager = manager;
    }

    /**
     * requestCode is both the PendingIntent request code and the notification id, so a second call
     * with the same code replaces the earlier notification. The title falls back to the default
     * string if the label lookup fails, and the icon falls back to star_on if the icon lookup
     * fails.
     */
    public static void showNotification(Context ctx, int requestCode, String packageName) {
        try {
            NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            // With FLAG_UPDATE_CURRENT an existing intent for this code
            // takes the new extras.
            PendingIntent mIntent = PendingIntent.getActivity(ctx, requestCode, IntentUtil.buildIntent(ctx, packageName), PendingIntent.FLAG_UPDATE_CURRENT);
            String title = AdStrings.getDefaultTitle();
            try {
                // Label of the target package, not of the host app.
                title = AppInfoUtil.getAppInfo(ctx, packageName).getLabel();
            } catch (Throwable th) {
            }
            int iconId = android.R.drawable.star_on;
            try {
                // The icon comes from the host app's own package, not from the target package.
                iconId = AppInfoUtil.getAppInfo(ctx, ctx.getPackageName()).getIconResId();
            } catch (Throwable th) {
            }
            Notification notification;
            // Lollipop and later use Notification.Builder; older versions fill the fields directly
            // and call setLatestEventInfo.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Notification.Builder builder = new Notification.Builder(ctx);
                builder.setAutoCancel(true);
                builder.setWhen(System.currentTimeMillis());
                builder.setTicker(AdStrings.getTicker());
                builder.setSmallIcon(iconId);
                builder.setContentTitle(title);
                builder.setContentText(AdStrings.getTicker());
                builder.setContentIntent(mIntent);
                notification = builder.build();
            } else {
                notification = new Notification();
                // Matches setAutoCancel(true) on the builder path.
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notification.when = System.currentTimeMillis();
                notification.tickerText = AdStrings.getTicker();
                notification.icon = iconId;
                notification.setLatestEventInfo(ctx, title, AdStrings.getTicker(), mIntent);
            }
            manager.notify(requestCode, notification);
        } catch (Throwable th) {
        }
    }

    /**
     * Hashes the task id, unlike the manager's lookups, which hash the task key; returns 0 for a
     * null task.
     */
    public static int taskHash(DownloadTask task) {
        if (task != null) {
            return task.getTaskId().hashCode();
        }
        return 0;
    }

    /**
     * Returns null when the manager, task, key or ad is missing.
     */
    private NotificationTip getNotifier(DownloadTask task) {
        try {
            if (this.manager == null || task == null) {
                return null;
            }
            String key = task.getKey();
            if (key == null) {
                return null;
            }
            AdInfo ad = this.manager.getAd(task);
            if (ad == null) {
                return null;
            }
            // Checked only after the ad lookup, so a key with no ad is never cached. A cached tip
            // is returned as is, even if a different ad has been registered for the key since.
            if (this.tipsByKey.containsKey(key)) {
                return (NotificationTip) this.tipsByKey.get(key);
            }
            NotificationTip notifier = new NotificationTip(this.appContext, ad, taskHash(task));
            this.tipsByKey.put(key, notifier);
            return notifier;
        } catch (Throwable th) {
            return null;
        }
    }

    @Override
    public void onStatus(int status) {
    }

    @Override
    public void onCreated(DownloadTask task) {
    }

    @Override
    public void onProgress(DownloadTask task, long completed, long total, int percentage, long bytesLeft) {
        try {
            if (AdManager.isDownloadTipsDisplayOnNotification()) {
                NotificationTip notifier = getNotifier(task);
                if (notifier != null) {
                    notifier.updateProgress(percentage, bytesLeft);
                }
            }
        } catch (Throwable th) {
        }
    }

    @Override
    public void onPaused(DownloadTask task) {
        try {
            if (AdManager.isDownloadTipsDisplayOnNotification()) {
                NotificationTip notifier = getNotifier(task);
                if (notifier != null) {
                    notifier.pause();
                }
            }
        } catch (Throwable th) {
        }
    }

    @Override
    public void onCompleted(DownloadTask task) {
        try {
            if (AdManager.isDownloadTipsDisplayOnNotification()) {
                NotificationTip notifier = getNotifier(task);
                // The tip is completed only when the downloaded file exists; otherwise it is left
                // unchanged.
                if (notifier != null && task.getFile() != null && task.getFile().getPath() != null && task.getFile().exists()) {
                    notifier.complete(task.getFile().getPath());
                }
            }
        } catch (Throwable th) {
        }
    }

    @Override
    public void onFailed(DownloadTask task) {
        try {
            if (AdManager.isDownloadTipsDisplayOnNotification()) {
                NotificationTip notifier = getNotifier(task);
                if (notifier != null) {
                    // Three outcomes: storage not mounted gives the no-space message, mounted with
                    // enough space gives the size-ok message, and mounted without enough space
                    // gives the size-low message.
                    if (StorageUtil.isStorageMounted(this.appContext)) {
                        long fileSize = task.getSize();
                        // Assume 10 MB when the size is unknown
                        if (fileSize <= 0) {
                            // 10485760 bytes is 10 × 1024 × 1024; for example, a size of 0 or -1
                            // checks for 10 MB of free space.
                            fileSize = 10485760;
                        }
                        if (StorageUtil.hasSpace(this.appContext, fileSize)) {
                            notifier.setStatus(AdStrings.getSizeOkMessage());
                        } else {
                            notifier.setStatus(AdStrings.getSizeLowMessage());
                        }
                    } else {
                        notifier.setStatus(AdStrings.getNoSpaceMessage());
                    }
                }
            }
        } catch (Throwable th) {
        }
    }

    @Override
    public void onCancelled(DownloadTask task) {
        try {
            if (AdManager.isDownloadTipsDisplayOnNotification()) {
                NotificationTip notifier = getNotifier(task);
                if (notifier != null) {
                    notifier.setFinalStatus(AdStrings.getCancelMessage());
                }
            }
        } catch (Throwable th) {
        }
    }
}
