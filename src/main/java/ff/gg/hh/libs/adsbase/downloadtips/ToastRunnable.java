/*
 * Defers a long toast so that ToastTipsListener can post it through TaskExecutor instead of
 * showing it where the event arrives.
 */
package ff.gg.hh.libs.adsbase.downloadtips;

import android.widget.Toast;

/**
 * Shows the text with the listener's application context.
 */
class ToastRunnable implements Runnable {
    final ToastTipsListener owner;
    final String message;

    ToastRunnable(ToastTipsListener owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(this.owner.appContext, this.message, Toast.LENGTH_LONG).show();
    }
}
