package ff.gg.hh.libs.common.crypto;

public class CipherUtils {

    /**
     * Decodes nothing: the values stay hidden, so the input comes back as it is.
     */
    public static String decrypt(String data, String key, byte[] iv) {
        return data;
    }
}
