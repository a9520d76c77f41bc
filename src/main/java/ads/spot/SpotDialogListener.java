package ads.spot;

/**
 * Hears what became of a spot (interstitial) ad.
 */
public interface SpotDialogListener {
    void onShowSuccess();

    void onShowFailed();

    void onSpotClosed();

    /** @param isWeb true when the click came from the ad's web page */
    void onSpotClick(boolean isWeb);
}
