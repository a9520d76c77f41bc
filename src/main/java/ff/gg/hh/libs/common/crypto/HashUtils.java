package ff.gg.hh.libs.common.crypto;

import java.security.MessageDigest;

/**
 * MD5 of the UTF-8 bytes, as 32 lower-case hex digits, so the result is safe as a file name.
 */
public class HashUtils {

    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 are always present on Android and the JDK.
            throw new IllegalStateException(e);
        }
    }
}
