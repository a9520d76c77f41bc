/*
 * Event sink for an overlay's visibility changes and user interactions.
 */
package ff.gg.hh.libs.adsbase.overlay;

public interface OverlayListener {
    public void onClick();
    public void onDismiss();
    public void onExpand();
    public void onShow();
    public void onHide();
}
