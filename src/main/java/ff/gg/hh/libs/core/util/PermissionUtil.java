package ff.gg.hh.libs.core.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

public class PermissionUtil {

    /**
     * True when the external storage has at least the given number of bytes free.
     */
    public static boolean checkSpace(Context context, long bytes) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes() >= bytes;
    }
}
