package ff.gg.hh.libs.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

/**
 * A popup window holding one view, shown at a gravity over the Activity it was made with.
 */
public class PopupView {
    private final Context context;
    private final View content;
    private final int gravity;

    public PopupView(Context context, View content, int gravity) {
        this.context = context;
        this.content = content;
        this.gravity = gravity;
    }

    /**
     * Throws when the context is not an Activity with a window to show over.
     */
    public void show(Animation animation) {
        View anchor = ((Activity) context).getWindow().getDecorView();
        PopupWindow window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.showAtLocation(anchor, gravity, 0, 0);
        if (animation != null) {
            content.startAnimation(animation);
        }
    }
}
