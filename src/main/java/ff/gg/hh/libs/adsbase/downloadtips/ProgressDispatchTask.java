/*
 * Carries one status code to one listener and calls its onStatus only when TaskExecutor runs it,
 * so dispatchToListeners never calls listeners directly.
 */
package ff.gg.hh.libs.adsbase.downloadtips;

import ff.gg.hh.libs.core.download.listener.DownloadListener;

class ProgressDispatchTask implements Runnable {
    final DownloadTipsManager outer;
    final DownloadListener listener;
    final int taskCode;

    ProgressDispatchTask(DownloadTipsManager outer, DownloadListener listener, int taskCode) {
        this.outer = outer;
        this.listener = listener;
        this.taskCode = taskCode;
    }

    @Override
    public void run() {
        this.listener.onStatus(this.taskCode);
    }
}
