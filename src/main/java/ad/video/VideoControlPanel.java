package ad.video;

import android.content.Context;
import android.view.View;

import ads.video.controls.OnControlClickListener;
import ads.video.controls.VideoControlBar;
import ff.gg.hh.libs.common.util.TaskExecutor;

/**
 * Shows the player's control bar for a while.
 */
class VideoControlPanel {
    final VideoControlBar controlBar;

    VideoControlPanel(Context context, OnControlClickListener listener) {
        controlBar = new VideoControlBar(context);
        controlBar.listener = listener;
    }

    /** Shows the bar for three seconds; never with TrackType.hideControlBar. */
    void show() {
        if (TrackType.hideControlBar) {
            controlBar.hide();
            return;
        }
        controlBar.setVisibility(View.VISIBLE);
        TaskExecutor.getInstance().schedule(new ControlHideTask(this), 3000);
    }
}
