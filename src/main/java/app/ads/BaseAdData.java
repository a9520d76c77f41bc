package app.ads;

/**
 * Fields of an ad, filled from the ad server's answer (SpotConfig.parse).
 */
public class BaseAdData {
    public int adType;
    public int clickCount;
    /** Where a click on the ad leads. */
    public String targetUrl;
    public String description;
    /** The spot's offline package, a zip with index.html. */
    public String landingUrl;
    public String iconUrl;
    public String sourceName;
    public String buttonText;
    public String packageName;
    public String category;
    public String title;
    /** Version of the ad's offline package. */
    public String cacheKey;
}
