/*
 * Handles clicks on the buttons of the video activity's dialog and does nothing unless that dialog
 * exists and is showing. Close and OK dismiss the dialog and hide the activity. Continue dismisses
 * it and resumes the player. The action button either launches the ad's click target or drops the
 * dialog.
 */
package ad.video;

import android.view.View;
import app.ads.DownloadLauncher;

class ControlClickListener implements View.OnClickListener {
    final VideoActivity activity;

    ControlClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.dialog == null || !activity.dialog.isShowing()) return;
        if (view.getId() == VideoActivity.BUTTON_CLOSE || view.getId() == VideoActivity.BUTTON_OK) {
            activity.dialog.dismiss();
            activity.hide();
        } else if (view.getId() == VideoActivity.BUTTON_CONTINUE) {
            activity.dialog.dismiss();
            // Playback resumes only when the control bar is not visible and the player has a media
            // player; otherwise it stays paused.
            boolean barShowing = activity.controls != null
                    && activity.controls.controlBar != null
                    && activity.controls.controlBar.getVisibility() == View.VISIBLE;
            if (activity.player != null && activity.player.getMediaPlayer() != null && !barShowing) {
                activity.player.resume();
            }
        } else if (view.getId() == VideoActivity.BUTTON_ACT) {
            if (activity.dialog.state == VideoActivity.STATE_OFFER) {
                // A click URL containing ".apk" is started as a download; any other URL is opened
                // as a link together with the ad's click data.
                if (activity.adInfo.clickUrl.contains(".apk")) {
                    DownloadLauncher.startDownload(activity.context, activity.adInfo, activity.adInfo.clickUrl, 24);
                } else {
                    DownloadLauncher.openLink(activity.context, activity.adInfo.clickData, activity.adInfo.clickUrl);
                }
                activity.hide();
            } else {
                activity.dialog.dismiss();
                if (activity.player != null && activity.player.isPlaying()) {
                    // Marks the activity as interrupted only if the player was still playing when
                    // the dialog closed.
                    activity.interrupted = true;
                }
                // Clearing the reference makes every later click return early at the first check.
                activity.dialog = null;
            }
        }
    }
}
