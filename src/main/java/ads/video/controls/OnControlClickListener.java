package ads.video.controls;

/**
 * Hears a click on the control bar's close button.
 */
public interface OnControlClickListener {
    void onControlClick();
}
