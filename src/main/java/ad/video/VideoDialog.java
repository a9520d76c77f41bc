/*
 * Builds a dialog with no title and no cancel: a message above one button per id, each labelled by
 * the label at the same index, all sharing one ControlClickListener bound to the activity, while
 * state records which VideoActivity state it shows.
 */
package ad.video;

import android.app.Dialog;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog of the video player: a message and buttons whose ids ControlClickListener acts on.
 */
class VideoDialog extends Dialog {
    /** VideoActivity.STATE_*. */
    int state;

    VideoDialog(VideoActivity activity, int state, String message, int[] ids, String[] labels) {
        super(activity);
        this.state = state;
        // The window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(activity);
        text.setText(message);
        box.addView(text);
        ControlClickListener click = new ControlClickListener(activity);
        for (int i = 0; i < ids.length; i++) {
            Button button = new Button(activity);
            button.setId(ids[i]);
            button.setText(labels[i]);
            button.setOnClickListener(click);
            box.addView(button);
        }
        setContentView(box);
        // Back and outside touches do not dismiss it, so only a button closes the dialog.
        setCancelable(false);
    }
}
