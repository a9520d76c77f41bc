package libs.adsbase;

public class AdsStrings {

    /**
     * The Intent extra key under which an AdUnit is handed to the ad page.
     */
    public static String getBaseUrl() {
        return "baseUrl";
    }

    /**
     * The hash salt of AdKey. Its value is hidden, like the code's blank literals, so it stays
     * empty.
     */
    public static String decodeAdsString116() {
        return "";
    }
}
