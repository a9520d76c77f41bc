package ff.gg.hh.libs.core.device;

import android.content.Context;
import android.os.Environment;

public class AppIdUtil {

    public static boolean isStorageMounted(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
