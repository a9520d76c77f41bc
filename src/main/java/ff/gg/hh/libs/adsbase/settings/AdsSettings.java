package ff.gg.hh.libs.adsbase.settings;

/**
 * Sizes used by the ad views.
 */
public class AdsSettings {

    /** Side of the close button, in dp. */
    public static int closeButtonSize() {
        return 32;
    }
}
