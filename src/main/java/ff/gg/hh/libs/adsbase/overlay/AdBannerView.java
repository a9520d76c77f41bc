package ff.gg.hh.libs.adsbase.overlay;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The top bar of a web ad dialog: a bordered frame with the title from the AdInfo (and its width in
 * px, when set), and a CloseButton at the right when closeable. Taps on the bar go to the host
 * through a TapGestureListener of action 2 (tap opens, double tap closes), taps on the frame
 * through one of action 3 (tap replays, double tap likes); the close button skips.
 */
public class AdBannerView extends RelativeLayout {
    GestureDetector backgroundDetector;
    GestureDetector overlayDetector;
    View frame;
    OverlayCallbacks callbacks;

    public AdBannerView(Context context, AdInfo info, OverlayCallbacks callbacks, boolean closeable) {
        super(context);
        this.callbacks = callbacks;
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (6 * density);

        TextView title = new TextView(context);
        title.setText(info != null ? info.title : null);
        title.setTextColor(Color.DKGRAY);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setPadding(pad, pad, pad, pad);
        frame = title;
        int width = info != null && info.width > 0 ? info.width : LayoutParams.MATCH_PARENT;
        LayoutParams frameParams = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
        frameParams.addRule(CENTER_HORIZONTAL);
        addView(frame, frameParams);
        frame.getViewTreeObserver().addOnGlobalLayoutListener(new BorderLayoutListener(this, 3));

        if (closeable) {
            CloseButton close = new CloseButton(context);
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        AdBannerView.this.callbacks.onSkip();
                    } catch (Throwable t) {
                    }
                }
            });
            LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            closeParams.addRule(ALIGN_PARENT_RIGHT);
            closeParams.addRule(CENTER_VERTICAL);
            addView(close, closeParams);
        }

        backgroundDetector = new GestureDetector(context, new TapGestureListener(this, 2));
        overlayDetector = new GestureDetector(context, new TapGestureListener(this, 3));
        setOnTouchListener(new BackgroundTouchListener(this));
        frame.setOnTouchListener(new OverlayTouchListener(this));
    }
}
