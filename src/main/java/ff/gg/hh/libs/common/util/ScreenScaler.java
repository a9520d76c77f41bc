package ff.gg.hh.libs.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels in the current orientation, and dp to px. The metrics are read on each
 * call, so a rotation is seen at once.
 */
public class ScreenScaler {
    private final Context context;

    private ScreenScaler(Context context) {
        this.context = context;
    }

    public static ScreenScaler of(Context context) {
        return new ScreenScaler(context);
    }

    public static int dpToPx(Context context, float dp) {
        return of(context).dpToPx(dp);
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    public int getWidth() {
        return metrics().widthPixels;
    }

    public int getHeight() {
        return metrics().heightPixels;
    }

    public float getDensity() {
        return metrics().density;
    }

    public int dpToPx(float dp) {
        return (int) (dp * getDensity() + 0.5f);
    }
}
