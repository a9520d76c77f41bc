/*
 * Styles a centred white label on a translucent black background. It sets no text itself, so the
 * caller writes the percentage.
 */
package ff.gg.hh.libs.adsbase.webview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The "loading N%" label shown over the page while it loads.
 */
public class ProgressView extends TextView {

    public ProgressView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.parseColor("#99000000"));
        // This is 8 dp in pixels; at density 2.0 pad is 16 px, giving 32 px sideways and 16 px top
        // and bottom.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(pad * 2, pad, pad * 2, pad);
    }
}
