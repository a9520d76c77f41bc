/*
 * Extracts a zip file's entries into a folder with java.util.zip, reporting the outcome as a
 * boolean instead of throwing.
 */
package ads.libs.base.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {

    /**
     * Unzips every entry into destDir (the caller checks that entries stay inside it). False when
     * the zip cannot be read or a file cannot be written.
     */
    public static boolean unzip(File zip, String destDir) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zip);
            // The result of mkdirs is not checked, so an existing folder is fine.
            new File(destDir).mkdirs();
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parents are made for every file because a zip may list a file without an entry
                // for its folder.
                target.getParentFile().mkdirs();
                InputStream in = zipFile.getInputStream(entry);
                OutputStream out = new FileOutputStream(target);
                byte[] buf = new byte[4096];
                // Copies 4096 bytes at a time until read returns -1 at the entry's end.
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
                out.close();
                in.close();
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // The zip is closed whether or not extraction succeeded, and a failed close is
            // ignored.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
