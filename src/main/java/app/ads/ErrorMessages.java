package app.ads;

/**
 * Texts of the ad server's error codes.
 */
public class ErrorMessages {

    public static String getErrorMessage(int code) {
        switch (code) {
            case -1:
                return "网络请求失败";
            default:
                return "广告请求失败";
        }
    }
}
