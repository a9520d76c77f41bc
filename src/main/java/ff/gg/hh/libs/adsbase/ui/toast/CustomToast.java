package ff.gg.hh.libs.adsbase.ui.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast placed by gravity.
 */
public class CustomToast {
    private final Context context;

    public CustomToast(Context context) {
        this.context = context;
    }

    /**
     * duration is Toast's (0 short, 1 long); yOffset is counted from the edge the gravity names.
     */
    public void show(String text, int duration, int yOffset, int gravity) {
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(gravity, 0, yOffset);
        toast.show();
    }
}
