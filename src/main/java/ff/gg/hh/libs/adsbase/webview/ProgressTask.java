/*
 * Timer task for AdWebView's loading overlay: each tick posts a ProgressUpdater, which reads this
 * task's start time and interpolator.
 */
package ff.gg.hh.libs.adsbase.webview;

import android.view.animation.DecelerateInterpolator;

import ff.gg.hh.libs.common.util.TaskExecutor;

import java.util.TimerTask;

final class ProgressTask extends TimerTask {

    final AdWebView outer;
    /**
     * -1 means no update has run yet; the first ProgressUpdater records the real start.
     */
    long startTime = -1L;
    DecelerateInterpolator interpolator = new DecelerateInterpolator();

    public ProgressTask(AdWebView adWebPage) {
        outer = adWebPage;
    }

    @Override
    public void run() {
        TaskExecutor.getInstance().post(new ProgressUpdater(this));
    }

}
