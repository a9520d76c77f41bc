/*
 * Turns taps on the banner into owner callbacks according to tapAction: with 2 a confirmed single
 * tap opens and a double tap closes, with 3 a single tap replays and a double tap likes, and any
 * other value does nothing. The remaining gesture methods only defer to the default listener.
 * Callbacks run only when the owner has a callbacks object, and any exception they throw is
 * swallowed.
 */
package ff.gg.hh.libs.adsbase.overlay;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

    final AdBannerView owner;

    /**
     * Points of the second tap's down and up, kept across the separate events of one double tap.
     */
    private float downX = 0;
    private float downY = 0;
    private float upX = 0;
    private float upY = 0;

    private int tapAction;

    public TapGestureListener(AdBannerView owner, int tapAction) {
        super();

        this.owner = owner;
        this.tapAction = tapAction;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Called for each event of the second tap; only down and up update the stored points, and
        // the action runs once, on the up.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                break;
            case MotionEvent.ACTION_UP:
                upX = e.getX();
                upY = e.getY();
                break;
            }

        // The double tap counts only if the second tap moved under 25 pixels on both axes; a down
        // at (100,40) and an up at (130,42) differ by 30 in x and trigger nothing.
        if (e.getAction() == MotionEvent.ACTION_UP && Math.abs(downX - upX) < 25 && Math.abs(downY - upY) < 25) {
            // double tap
            if (this.owner.callbacks != null) {
                // Catching Throwable keeps a failing callback from escaping into the gesture
                // detector.
                try {
                    switch (tapAction) {
                        case 2:                        // tap causes close
                            owner.callbacks.onTapClose();

                            break;
                        case 3:                         // tap causes like
                            owner.callbacks.onLike();
                            break;
                        default:
                            break;
                    }
                } catch (Throwable t) {

                }
            }
        }

        // The result is false even after an action runs; the touch listeners ignore the detector's
        // result anyway.
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return super.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public void onShowPress(MotionEvent e) {
        super.onShowPress(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // The detector calls this only after ruling out a double tap, so a double tap never also
        // opens or replays.
        if (this.owner.callbacks != null) {
            try {
                switch (tapAction) {
                    case 2:                // tap causes open
                        owner.callbacks.onTapOpen();

                        break;
                    case 3:                 // tap causes replay
                        owner.callbacks.onReplay();
                        break;
                    default:
                        break;
                }
            } catch (Throwable t) {

            }
        }

        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return super.onSingleTapUp(e);
    }

}
