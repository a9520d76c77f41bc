package ad.video;

import android.view.View;

/**
 * The video player's settings (written by VideoAdSetting, read by VideoActivity and its control
 * bar), and the kind of a tracked event.
 */
public class TrackType {
    /** trackSave's kind: the ad was acted on from its info panel. */
    public static final int SAVE = 1;

    /** A failed video shows an error dialog before closing. */
    public static boolean showErrorTips = false;
    /** Closing a video before its end asks first (with VideoAdManager.interruptsTips). */
    public static boolean showExitDialog = true;
    /** The player is a dialog over the game rather than full screen. */
    public static boolean showInDialog = false;
    public static boolean hideControlBar = false;
    /** Whether turning the screen is animated while the player is up. */
    public static boolean openOrientationAnimation = true;
    /** Local image file of the close button, or null. */
    public static String closeBtnImage;
    /** Text shown on the control bar, or null. */
    public static String extendTips;
    /** Local image file and text shown while the video loads, or null. */
    public static String loadingLogoUrl;
    public static String loadingLogoTip;
    /** A video not ready within this many milliseconds fails. */
    public static int videoLoadTimeoutTime = 10000;
    /** Told when the player closes, or null. */
    public static View.OnClickListener closeListener;
}
