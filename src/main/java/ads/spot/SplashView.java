package ads.spot;

import android.content.Context;
import android.widget.FrameLayout;

import ff.gg.hh.libs.common.util.TaskExecutor;

/**
 * The view a splash spot is shown in.
 */
class SplashView extends FrameLayout {
    /** An outcome (shown or failed) was reported. */
    volatile boolean shown;

    final SpotDialogListener listener;

    SplashView(Context context, SpotDialogListener listener) {
        super(context);
        this.listener = listener;
    }

    /** True when the ad's page is in the view. */
    boolean checkSplashShow() {
        return getChildCount() > 0;
    }

    /** Hides the view and reports the failure, once; callable from any thread. */
    void showFail() {
        if (shown) {
            return;
        }
        shown = true;
        TaskExecutor.getInstance().post(new Runnable() {
            public void run() {
                setVisibility(GONE);
                listener.onShowFailed();
            }
        });
    }
}
