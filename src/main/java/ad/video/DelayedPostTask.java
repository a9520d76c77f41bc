package ad.video;

import ff.gg.hh.libs.common.util.TaskExecutor;

/**
 * Releases the player of a closed VideoActivity a little later, after it has left the screen.
 */
class DelayedPostTask {
    final VideoActivity activity;

    DelayedPostTask(VideoActivity activity) {
        this.activity = activity;
    }

    void post(long delayMs) {
        TaskExecutor.getInstance().schedule(new PlayerDestroyTask(this), delayMs);
    }
}
