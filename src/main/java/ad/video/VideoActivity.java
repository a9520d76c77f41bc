/*
 * Plays one video ad. onCreate takes the ad and the listener from the VideoAdManager singleton,
 * lays out the surface, loading view, control bar and info panel, and prepares the MediaPlayer
 * asynchronously. onPrepared starts playback and the run tick, which reschedules itself each
 * second to update the countdown. Completion, errors, the close button and the back key all end in
 * showDialog or hide. The completed, failed and hidden flags guard each outcome, so fail,
 * onCompletion and hide act at most once, and an interrupt is reported only when neither
 * completion nor failure came first.
 */
package ad.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ads.video.controls.InfoViewBuilder;
import ads.video.controls.OnControlClickListener;
import app.video.model.VideoAdData;
import ff.gg.hh.libs.common.util.TaskExecutor;
import ff.gg.hh.video.listener.VideoAdListener;

/**
 * Plays the loaded video ad (VideoAdManager.showVideo) with a control bar and an info panel, and
 * tells the listener: load complete, play complete, fail, or interrupt (closed before the end).
 * At the end a dialog offers the advertised app.
 */
public class VideoActivity extends Activity implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, SurfaceHolder.Callback,
        OnControlClickListener, Runnable {
    /** Dialog states: asked before closing early; the offer at the end; an error. */
    static final int STATE_INTERRUPT = 5, STATE_OFFER = 6, STATE_ERROR = 7;
    /** Ids of the dialog buttons: error OK, close, continue, act (see ControlClickListener). */
    static final int BUTTON_OK = 3003, BUTTON_CLOSE = 3004, BUTTON_CONTINUE = 3005, BUTTON_ACT = 3006;
    /**
     * Id of the info panel's close button, kept apart from the dialog button ids; InfoViewBuilder
     * gets it through setCloseBtn.
     */
    static final int INFO_CLOSE = 3007;

    /**
     * At most one dialog is kept; showDialog dismisses it before making the next.
     */
    VideoDialog dialog;
    VideoControlPanel controls;
    VideoPlayer player;
    VideoAdData adInfo;
    Context context;
    /** Set when the user leaves a playing video; the next tick closes it. */
    boolean interrupted;
    /**
     * Outcome guards: hidden is set first in hide and makes onPrepared, run, onCompletion and fail
     * return at once.
     */
    boolean completed, failed, hidden;
    VideoAdListener listener;
    private VideoAdManager manager;
    private View loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The dialog theme is set before super.onCreate and setContentView so the window takes it.
        if (TrackType.showInDialog) {
            setTheme(android.R.style.Theme_Dialog);
        }
        super.onCreate(savedInstanceState);
        context = this;
        manager = VideoAdManager.getInstance(getApplicationContext());
        adInfo = manager.ad;
        // The ad is taken out of the manager, so it plays once; a later showVideo without a new
        // request hears onVideoPlayFail.
        manager.ad = null;
        listener = manager.listener;
        if (!TrackType.openOrientationAnimation) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_JUMPCUT;
            getWindow().setAttributes(params);
        }
        FrameLayout root = new FrameLayout(this);
        SurfaceView surface = new SurfaceView(this);
        surface.getHolder().addCallback(this);
        surface.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                controls.show();
            }
        });
        root.addView(surface);
        loading = loadingView();
        // -2 and -1 are WRAP_CONTENT and MATCH_PARENT.
        root.addView(loading, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        controls = new VideoControlPanel(this, this);
        root.addView(controls.controlBar, new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));
        setContentView(root);
        // The control panel and the player exist before the null check because fail can reach
        // hide, which uses both.
        player = new VideoPlayer();
        if (adInfo == null) {
            fail();
            return;
        }
        root.addView(infoPanel(), new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        MediaPlayer mediaPlayer = player.getMediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(adInfo.videoUrl);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            fail();
            return;
        }
        // If onPrepared has not set prepared within videoLoadTimeoutTime ms (10000 by default),
        // the video fails; after a close this does nothing, since fail returns when hidden.
        TaskExecutor.getInstance().schedule(new Runnable() {
            public void run() {
                if (player != null && !player.prepared) {
                    fail();
                }
            }
        }, TrackType.videoLoadTimeoutTime);
    }

    private View loadingView() {
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        if (TrackType.loadingLogoUrl != null) {
            ImageView logo = new ImageView(this);
            logo.setImageBitmap(BitmapFactory.decodeFile(TrackType.loadingLogoUrl));
            box.addView(logo);
        }
        TextView tip = new TextView(this);
        // Without loadingLogoTip a built-in loading text is shown.
        tip.setText(TrackType.loadingLogoTip != null ? TrackType.loadingLogoTip : "视频加载中...");
        box.addView(tip);
        return box;
    }

    /** The ad's icon, name and text, with a button to act and one to close the panel. */
    private View infoPanel() {
        LinearLayout panel = new LinearLayout(this);
        ImageView icon = new ImageView(this);
        TextView title = new TextView(this);
        TextView text = new TextView(this);
        ImageButton click = new ImageButton(this);
        click.setImageResource(android.R.drawable.ic_menu_view);
        ImageButton close = new ImageButton(this);
        close.setId(INFO_CLOSE);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        panel.addView(icon);
        panel.addView(title);
        panel.addView(text);
        panel.addView(click);
        panel.addView(close);
        // The views are added to the panel first and then passed with adInfo to InfoViewBuilder.
        new InfoViewBuilder(this).createView(panel).setIconImage(icon).setTitleView(title).setTextView(text)
                .setClickBtn(click).setCloseBtn(INFO_CLOSE).productInfoModel(adInfo);
        return panel;
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // The MediaPlayer is null once VideoPlayer.destroy has run.
        if (player.getMediaPlayer() != null) {
            player.getMediaPlayer().setDisplay(holder);
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    public void onPrepared(MediaPlayer mediaPlayer) {
        // A prepare that ends after the player closed neither starts playback nor reports a load.
        if (hidden) {
            return;
        }
        player.prepared = true;
        loading.setVisibility(View.GONE);
        if (listener != null) {
            listener.onVideoLoadComplete();
        }
        mediaPlayer.start();
        controls.show();
        // Calling run directly shows the first countdown at once; run then schedules the next
        // tick.
        run();
    }

    /** Each second while open: closes an interrupted video, else shows the seconds left. */
    public void run() {
        if (hidden || completed) {
            return;
        }
        if (interrupted) {
            hide();
            return;
        }
        MediaPlayer mediaPlayer = player.getMediaPlayer();
        // Integer division truncates: a duration of 30000 ms at position 12500 ms gives 17500 /
        // 1000 = 17 seconds left.
        controls.controlBar.update((mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()) / 1000);
        TaskExecutor.getInstance().schedule(this, 1000);
    }

    public void onCompletion(MediaPlayer mediaPlayer) {
        if (completed || hidden) {
            return;
        }
        completed = true;
        if (listener != null) {
            listener.onVideoPlayComplete();
        }
        // A clickUrl containing ".apk" selects the download label, else the view label; the ad
        // name, when present, is the message, and the label otherwise.
        String act = adInfo.clickUrl.contains(".apk") ? "立即下载" : "立即查看";
        showDialog(STATE_OFFER, adInfo.name != null ? adInfo.name : act, new int[]{BUTTON_ACT, BUTTON_CLOSE},
                new String[]{act, "关闭"});
    }

    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        fail();
        // Returning true marks the error handled, so MediaPlayer does not call onCompletion after
        // it.
        return true;
    }

    /** Reports the failure once; shows it first with TrackType.showErrorTips. */
    void fail() {
        if (failed || completed || hidden) {
            return;
        }
        // failed is set before hide so that hide does not also report an interrupt; the fail event
        // follows the dialog or the close.
        failed = true;
        if (TrackType.showErrorTips) {
            showDialog(STATE_ERROR, "视频播放失败", new int[]{BUTTON_OK}, new String[]{"确定"});
        } else {
            hide();
        }
        if (listener != null) {
            listener.onVideoPlayFail();
        }
    }

    /** The control bar's close: asks first (TrackType.showExitDialog) while the video runs. */
    public void onControlClick() {
        if (!completed && !failed && TrackType.showExitDialog) {
            // manager.interruptsTips overrides the built-in question; the button ids are acted on
            // by ControlClickListener.
            String tips = manager.interruptsTips != null ? manager.interruptsTips : "视频还没有播放完，确定要关闭吗？";
            showDialog(STATE_INTERRUPT, tips, new int[]{BUTTON_CONTINUE, BUTTON_ACT}, new String[]{"继续观看", "关闭视频"});
        } else {
            hide();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key is routed like the control bar's close, so it may ask first instead of
        // leaving.
        onControlClick();
    }

    void showDialog(int state, String message, int[] ids, String[] labels) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // labels must be at least as long as ids, since VideoDialog pairs them by index.
        dialog = new VideoDialog(this, state, message, ids, labels);
        dialog.show();
    }

    /** Closes the player once; a video closed before its end is reported as interrupted. */
    void hide() {
        if (hidden) {
            return;
        }
        // hidden is set first so the hide that onDestroy calls after finish returns at once.
        hidden = true;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (!completed && !failed && listener != null) {
            listener.onVideoPlayInterrupt();
        }
        if (TrackType.closeListener != null) {
            TrackType.closeListener.onClick(controls.controlBar);
        }
        // The player is only paused here; DelayedPostTask is posted with 500 ms to release it
        // after the activity has left the screen.
        if (player.isPlaying()) {
            player.getMediaPlayer().pause();
        }
        new DelayedPostTask(this).post(500);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Covers a destroy that did not pass through hide, so the interrupt and the close listener
        // are still told.
        hide();
        super.onDestroy();
    }
}
