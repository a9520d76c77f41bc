/*
 * Forwards every touch on a view to the owner banner's background gesture detector and always
 * reports the event consumed.
 */
package ff.gg.hh.libs.adsbase.overlay;

import android.view.MotionEvent;
import android.view.View;

class BackgroundTouchListener implements View.OnTouchListener {

    final AdBannerView owner;

    BackgroundTouchListener(AdBannerView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        owner.backgroundDetector.onTouchEvent(ev);
        return true;
    }

}
