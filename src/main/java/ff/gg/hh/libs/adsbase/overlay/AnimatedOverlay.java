/*
 * Shows a view in a centered popup that plays an animation built at creation: create builds the
 * animation and the popup together, and show passes that animation to the popup.
 */
package ff.gg.hh.libs.adsbase.overlay;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import ff.gg.hh.libs.ui.anim.AnimationFactory;
import ff.gg.hh.libs.ui.widget.PopupView;

public class AnimatedOverlay {

    private PopupView popup;
    private Animation animation;

    private AnimatedOverlay(Context context, View content, int gravity, Animation blink) {
        this.popup = new PopupView(context, content, gravity);
        this.animation = blink;
    }

    public static AnimatedOverlay create(final Context context, final View content, final int frequency) {
        return new AnimatedOverlay(context, content, Gravity.CENTER, AnimationFactory.create(context, 420, frequency, 230));
    }

    public void show() {
        // Any failure while showing is swallowed, so show never throws.
        try {
            this.popup.show(this.animation);
        } catch (Throwable e) { }
    }

}
