/*
 * Builds a row holding the countdown text, an optional extendTips text and a close button whose
 * clicks go through ClickForwarder. update sends the seconds as a message's what to a handler on
 * the main looper, and onHandlerMessage writes them into the static current bar.
 */
package ads.video.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import ad.video.TrackType;

/**
 * The video player's control bar: seconds left, TrackType.extendTips and a close button that tells
 * the listener. The seconds are set through a handler; the last bar made is the one it updates.
 */
public class VideoControlBar extends LinearLayout {
    /**
     * Each constructor overwrites this, so an update from an older bar changes the newest bar's
     * text.
     */
    private static VideoControlBar current;

    public OnControlClickListener listener;
    final TextView countdown;
    private final MessageHandler handler = new MessageHandler(Looper.getMainLooper());

    public VideoControlBar(Context context) {
        super(context);
        current = this;
        countdown = new TextView(context);
        addView(countdown);
        if (TrackType.extendTips != null) {
            TextView tips = new TextView(context);
            tips.setText(TrackType.extendTips);
            addView(tips);
        }
        ImageButton close = new ImageButton(context);
        // With closeBtnImage null, or a file decodeFile cannot read, the system close icon is
        // used.
        Bitmap image = TrackType.closeBtnImage == null ? null : BitmapFactory.decodeFile(TrackType.closeBtnImage);
        if (image != null) {
            close.setImageBitmap(image);
        } else {
            close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        }
        close.setOnClickListener(new ClickForwarder(this));
        addView(close);
    }

    public void update(int secondsLeft) {
        handler.sendEmptyMessage(secondsLeft);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * For example, what 17 is shown as "17s"; with no bar made yet, nothing happens.
     */
    static void onHandlerMessage(int what) {
        if (current != null) {
            current.countdown.setText(what + "s");
        }
    }
}
