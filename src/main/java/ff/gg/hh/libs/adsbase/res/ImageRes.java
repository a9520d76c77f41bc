package ff.gg.hh.libs.adsbase.res;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The images the SDK shows, packed with its classes (files of this package on the class path).
 */
public class ImageRes {

    /**
     * The Moments entry's icon as PNG bytes: a plain placeholder (a green disc). Null when the file
     * cannot be read.
     */
    public static byte[] momentsIcon() {
        return read("moments_icon.png");
    }

    private static byte[] read(String name) {
        InputStream in = ImageRes.class.getResourceAsStream(name);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
    }
}
