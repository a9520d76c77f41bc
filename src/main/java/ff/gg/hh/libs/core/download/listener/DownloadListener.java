package ff.gg.hh.libs.core.download.listener;

import ff.gg.hh.libs.core.download.task.DownloadTask;

/**
 * Hears a download's events from AdManagerBase. Every method does nothing unless overridden, so a
 * listener implements only the events it needs.
 * <p>
 * Order: onCreated and onQueued when a task is made (onQueued alone when a paused one is asked for
 * again); then, on the download thread, onPrepare once the server answered and the size is known,
 * onStart, onProgress at each new percentage, and onCompleted. An HTTP error gives onNetworkError
 * and onFailed, too little space or no connection gives onFailed, and both end with onRemoved. A
 * transfer broken off after the start gives onPaused. onStatus is sent by the manager's owner.
 * Nothing in the SDK cancels a download, so the manager never sends onCancelled.
 */
public interface DownloadListener {

    default void onStatus(int status) {
    }

    default void onCreated(DownloadTask task) {
    }

    default void onQueued(DownloadTask task) {
    }

    default void onPrepare(DownloadTask task) {
    }

    default void onStart(DownloadTask task) {
    }

    /**
     * completed and total are bytes (total 0 when unknown), percentage is 0 to 100 and bytesLeft
     * is total minus completed.
     */
    default void onProgress(DownloadTask task, long completed, long total, int percentage, long bytesLeft) {
    }

    default void onPaused(DownloadTask task) {
    }

    default void onCompleted(DownloadTask task) {
    }

    default void onNetworkError(int httpCode) {
    }

    default void onFailed(DownloadTask task) {
    }

    default void onCancelled(DownloadTask task) {
    }

    default void onRemoved(DownloadTask task) {
    }
}
