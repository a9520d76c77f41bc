package ff.gg.hh.libs.common.util;

import android.content.Context;

import java.io.File;

public class FileUtil {

    /**
     * Deletes the file at path. False when it is not there or could not be deleted.
     */
    public static boolean deleteFile(Context context, String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }
}
