package ff.gg.hh.libs.ui.anim;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * The blink: the view fades out and back in, times times, each fade lasting duration ms, after
 * offset ms.
 */
public class AnimationFactory {

    public static Animation create(Context context, int duration, int times, int offset) {
        AlphaAnimation blink = new AlphaAnimation(1f, 0.2f);
        blink.setDuration(duration);
        blink.setStartOffset(offset);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(times * 2 - 1);
        return blink;
    }
}
