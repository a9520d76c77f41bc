package app.ads;

/**
 * Keys of the ad server's spot answer, the spot cache folder and the spot log texts.
 *
 * <p>SpotConfig.parse reads each key into a field whose name is not the key getter's name (titleKey
 * fills targetUrl, urlKey fills description, ...). Each key here is the name of the field it fills,
 * so every value lands where its readers look.</p>
 */
public class StringConstants {

    public static String statusKey() {
        return "adType";
    }

    public static String titleKey() {
        return "targetUrl";
    }

    public static String urlKey() {
        return "description";
    }

    public static String imageKey() {
        return "landingUrl";
    }

    public static String linkKey() {
        return "iconUrl";
    }

    public static String widthKey() {
        return "sourceName";
    }

    public static String heightKey() {
        return "buttonText";
    }

    public static String typeKey() {
        return "packageName";
    }

    public static String delayKey() {
        return "category";
    }

    public static String intervalKey() {
        return "intervalSeconds";
    }

    public static String timesKey() {
        return "showTimes";
    }

    public static String packageKey() {
        return "clickCount";
    }

    public static String pathKey() {
        return "title";
    }

    public static String enabledKey() {
        return "enabled";
    }

    public static String versionKey() {
        return "cacheKey";
    }

    /** Request key: 1 when the loaded spot is shown at once. */
    public static String showFlagKey() {
        return "showFlag";
    }

    /** Request key: 0 a spot, 1 a splash. */
    public static String showTypeKey() {
        return "showType";
    }

    public static String splashTimeoutLog() {
        return "splash spot timed out";
    }

    /** Takes the error code and its message. */
    public static String loadFailedLog() {
        return "spot load failed: %d %s";
    }

    public static String loadSucceededLog() {
        return "spot loaded";
    }

    /** Folder of the unzipped spot packages, inside AdFileCache.cacheDirName. */
    public static String spotCacheDirName() {
        return "spot";
    }

    /**
     * Its value is hidden, like the code's blank literals, so it stays empty.
     */
    public static String getDecryptedString80() {
        return "";
    }
}
