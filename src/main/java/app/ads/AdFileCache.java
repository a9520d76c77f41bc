package app.ads;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import ff.gg.hh.libs.common.crypto.HashUtils;
import ff.gg.hh.libs.common.util.DirUtil;

/**
 * The ads' file cache on external storage: offline packages by key, and (in the folder
 * StringConstants.spotCacheDirName) the unzipped spot packages.
 */
public class AdFileCache {
    /** Folder of the cache under external storage, with its separator. */
    public static String cacheDirName = "adcache" + File.separator;

    private static File cacheDir() {
        return new File(Environment.getExternalStorageDirectory(), cacheDirName);
    }

    /**
     * The file that holds the package of the key; it need not exist.
     */
    public static File getCachedFile(Context context, String key) {
        return new File(cacheDir(), HashUtils.hash(key));
    }

    /**
     * Deletes the whole cache. False when there was none or a part stayed.
     */
    public static boolean clearCache() {
        return DirUtil.delete(cacheDir());
    }
}
