package ff.gg.hh.libs.common.util;

import java.io.File;

public class DirUtil {

    /**
     * Deletes a file, or a folder with everything in it. False when it is not there or a part
     * could not be deleted.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * Runs chmod with an octal mode such as "664". False when it fails.
     */
    public static boolean chmod(File file, String mode) {
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"chmod", mode, file.getAbsolutePath()});
            return process.waitFor() == 0;
        } catch (Exception e) {
            return false;
        }
    }
}
