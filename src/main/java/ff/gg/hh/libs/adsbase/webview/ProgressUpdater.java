/*
 * Sets the overlay text to a percentage that rises along a decelerating curve over 10 seconds from
 * the first update, capped at 99.
 */
package ff.gg.hh.libs.adsbase.webview;

import ff.gg.hh.libs.adsbase.res.AdStrings;

class ProgressUpdater implements Runnable{

    final ProgressTask task;

    ProgressUpdater(ProgressTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if(task.startTime == -1L){
            task.startTime = System.currentTimeMillis();
        }
        long delta = System.currentTimeMillis() - task.startTime;
        // At 5000 ms, progress is 0.5 and the default decelerate curve gives 1 - 0.5², which is
        // 0.75, so 75% shows; from 10000 ms on the text is left unchanged.
        if(delta < 10000L){
            float progress = delta / 10000.0F;
            int percent = Math.min(99, Math.round(task.interpolator.getInterpolation(progress)
                    * 100F));
            if(task.outer.progressView != null){
                task.outer.progressView.setText(AdStrings.getLoadingText() + " " + percent + "%");
            }
        }
    }
}
