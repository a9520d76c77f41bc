/*
 * Shows toasts for four download events: created, paused with the app name when known, completed
 * with the ad's description, and failed with a storage message. Every toast goes through
 * showToast, which posts a ToastRunnable to TaskExecutor and drops it if the post throws. Status,
 * progress and cancel events show nothing.
 */
package ff.gg.hh.libs.adsbase.downloadtips;

import android.content.Context;

import ff.gg.hh.libs.core.download.listener.DownloadListener;
import ff.gg.hh.libs.core.download.task.DownloadTask;
import ff.gg.hh.libs.core.device.StorageUtil;
import ff.gg.hh.libs.common.util.TaskExecutor;
import ff.gg.hh.libs.adsbase.js.model.AdInfo;
import ff.gg.hh.libs.adsbase.res.AdStrings;

class ToastTipsListener implements DownloadListener {
    /**
     * Package-visible because ToastRunnable reads it to build the toast.
     */
    Context appContext;
    private DownloadTipsManager manager;

    ToastTipsListener(Context ctx, DownloadTipsManager manager) {
        this.appContext = ctx.getApplicationContext();
        this.manager = manager;
    }

    private void showToast(String text) {
        try {
            TaskExecutor.getInstance().post(new ToastRunnable(this, text));
        } catch (Throwable th) {
        }
    }

    /**
     * Returns null for a missing manager, task or key; otherwise returns the manager's ad for the
     * task key's hash.
     */
    private AdInfo getAdFor(DownloadTask task) {
        if (this.manager == null || task == null || task.getKey() == null) {
            return null;
        }
        return this.manager.getAd(task);
    }

    @Override
    public void onStatus(int status) {
    }

    @Override
    public void onCreated(DownloadTask task) {
        showToast(AdStrings.getCreatedMessage());
    }

    @Override
    public void onProgress(DownloadTask task, long completed, long total, int percentage, long bytesLeft) {
    }

    @Override
    public void onPaused(DownloadTask task) {
        AdInfo ad = getAdFor(task);
        String message = AdStrings.getDefaultMessage();
        // Stays empty when no ad is found, so the default message is kept. The name is read
        // through getSource().getConfig(), and this method has no try block, so any exception
        // there reaches the caller.
        String appName = "";
        if (ad != null) {
            appName = ad.getSource().getConfig().getName();
        }
        if (!appName.equals("")) {
            // For example, a pattern containing %s and the name "X" gives the pattern's text with
            // "X" in place of %s.
            message = String.format(AdStrings.getFormatPattern(), new Object[]{appName});
        }
        showToast(message);
    }

    @Override
    public void onCompleted(DownloadTask task) {
        // No toast unless the file exists and the ad's description is not blank.
        if (task.getFile() != null && task.getFile().getPath() != null && task.getFile().exists()) {
            String desc = null;
            AdInfo ad = getAdFor(task);
            if (ad != null) {
                desc = ad.getDesc();
            }
            // A description made only of whitespace counts as empty after trim.
            if (desc != null && !"".equals(desc.trim())) {
                showToast(desc);
            }
        }
    }

    @Override
    public void onFailed(DownloadTask task) {
        try {
            AdStrings.reset();
            String message;
            if (StorageUtil.isStorageMounted(this.appContext)) {
                long fileSize = task.getSize();
                // Assume 10 MB when the size is unknown
                if (fileSize <= 0) {
                    // Same 10 MB default as the notification listener, so both choose the same
                    // message for a failed download.
                    fileSize = 10485760;
                }
                if (StorageUtil.hasSpace(this.appContext, fileSize)) {
                    message = AdStrings.getSizeOkMessage();
                } else {
                    message = AdStrings.getSizeLowMessage();
                }
            } else {
                message = AdStrings.getNoSpaceMessage();
            }
            showToast(message);
        } catch (Throwable th) {
        }
    }

    @Override
    public void onCancelled(DownloadTask task) {
    }
}
