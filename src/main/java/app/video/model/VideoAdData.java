package app.video.model;

/**
 * A video ad as the ad server describes it.
 */
public class VideoAdData {
    /** Where a click leads: an APK (".apk" in it) or a page. */
    public String clickUrl;
    /** The advertised app's package, opened instead of clickUrl when installed. */
    public String clickData;
}
