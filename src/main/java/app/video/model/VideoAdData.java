package app.video.model;

/**
 * A video ad as the ad server describes it.
 */
public class VideoAdData {
    public String videoUrl;
    /** Where a click leads: an APK (".apk" in it) or a page. */
    public String clickUrl;
    /** The advertised app's package, opened instead of clickUrl when installed. */
    public String clickData;
    public String name;
    public String adText;
    /** Local files of the ad's icon and picture, or null. */
    public String icon;
    public String image;
}
