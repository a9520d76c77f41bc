package ff.gg.hh.libs.util.codec;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * A reversible encoding of text under a key: the text's UTF-8 bytes XORed with the key's bytes
 * (repeated), in Base64. decode(encode(text, key), key) gives the text back; an empty key leaves
 * the bytes as they are.
 */
public class PayloadCodec {

    public static String encode(String plain, String key) throws UnsupportedEncodingException {
        return Base64.encodeToString(xor(plain.getBytes("UTF-8"), key), Base64.NO_WRAP);
    }

    public static String decode(String encoded, String key) throws UnsupportedEncodingException {
        return new String(xor(Base64.decode(encoded, Base64.NO_WRAP), key), "UTF-8");
    }

    private static byte[] xor(byte[] data, String key) throws UnsupportedEncodingException {
        byte[] k = key.getBytes("UTF-8");
        if (k.length > 0) {
            for (int i = 0; i < data.length; i++) {
                data[i] ^= k[i % k.length];
            }
        }
        return data;
    }
}
