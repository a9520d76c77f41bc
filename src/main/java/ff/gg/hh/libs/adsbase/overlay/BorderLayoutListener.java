/*
 * Waits for the owner's frame to be laid out, then sets a BorderShape drawable as its background,
 * so the shape can read the frame's real size.
 */
package ff.gg.hh.libs.adsbase.overlay;

import android.graphics.drawable.ShapeDrawable;
import android.view.ViewTreeObserver;

class BorderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final AdBannerView owner;
    final int inset;

    BorderLayoutListener(AdBannerView owner, int inset) {
        this.owner = owner;
        this.inset = inset;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first means the border is built once, not on every later layout.
        owner.frame.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        BorderShape shape = new BorderShape(this);
        ShapeDrawable drawable = new ShapeDrawable(shape);
        owner.frame.setBackgroundDrawable(drawable);
    }

}
