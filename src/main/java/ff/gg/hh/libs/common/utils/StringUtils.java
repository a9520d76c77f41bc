package ff.gg.hh.libs.common.utils;

public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * Trims the value. Returns null for null or blank input.
     */
    public static String normalize(String value) {
        if (value == null) {
            return null;
        }
        value = value.trim();
        return value.length() > 0 ? value : null;
    }

    /**
     * The scheme put before a bare domain to make a URL.
     */
    public static String urlPrefix() {
        return "http://";
    }
}
