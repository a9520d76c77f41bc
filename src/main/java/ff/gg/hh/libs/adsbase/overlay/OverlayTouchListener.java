/*
 * Feeds every touch on a view to the owner banner's overlay gesture detector, returning true so
 * the view's own touch handling is skipped.
 */
package ff.gg.hh.libs.adsbase.overlay;

import android.view.MotionEvent;
import android.view.View;

class OverlayTouchListener implements View.OnTouchListener {

    final AdBannerView owner;

    OverlayTouchListener(AdBannerView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        owner.overlayDetector.onTouchEvent(ev);
        return true;
    }

}
