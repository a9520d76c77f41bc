package ff.gg.hh.libs.core.device;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

public class StorageUtil {

    public static boolean isStorageMounted(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * True when the external storage has at least the given number of bytes free.
     */
    public static boolean hasSpace(Context context, long bytes) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes() >= bytes;
    }
}
