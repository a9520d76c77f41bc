/*
 * Overlay actions; TapGestureListener calls four of these according to its tap action.
 */
package ff.gg.hh.libs.adsbase.overlay;

public interface OverlayCallbacks {
    public void onLike();
    public void onReplay();
    public void onSkip();
    public void onTapClose();
    public void onTapOpen();
}
