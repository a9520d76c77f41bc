package ads.libs.debug.log;

import android.util.Log;

/**
 * The ads' debug log, over android.util.Log.
 */
public class Logger {

    /** Formats with String.format when arguments are given. */
    public static void log(String format, Object... args) {
        Log.d("ads", args.length == 0 ? format : String.format(format, args));
    }
}
