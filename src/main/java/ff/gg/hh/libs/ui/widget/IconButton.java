/*
 * A borderless square image button whose side is given in dp and converted to pixels once, when it
 * is built.
 */
package ff.gg.hh.libs.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageButton;

/**
 * A square button showing one drawable; size is its side in dp.
 */
public class IconButton extends ImageButton {
    private final int sizePx;

    public IconButton(Context context, int size, int drawableResId) {
        super(context);
        // Rounds to the nearest pixel: 24 dp at density 1.5 gives 36 + 0.5, cast down to 36 px.
        sizePx = (int) (size * context.getResources().getDisplayMetrics().density + 0.5f);
        setImageResource(drawableResId);
        setBackgroundColor(Color.TRANSPARENT);
        setPadding(0, 0, 0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both measure specs are ignored.
        setMeasuredDimension(sizePx, sizePx);
    }
}
