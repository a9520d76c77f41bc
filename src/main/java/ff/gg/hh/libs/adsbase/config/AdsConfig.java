package ff.gg.hh.libs.adsbase.config;

/**
 * Settings of the ad SDK. The ad server's address is not named by the code: it is a setting whose
 * default is a placeholder; tests and runs point it at their own server.
 */
public class AdsConfig {
    /** Base address of the ad server (ad requests, online config, effect and charge reports). */
    public static String serverUrl = "http://ads.example";

    /** Package the install tips show after an install with no record of its own; null for none. */
    public static String defaultTipsTarget = null;

    public static String getDefaultTipsTarget() {
        return defaultTipsTarget;
    }
}
