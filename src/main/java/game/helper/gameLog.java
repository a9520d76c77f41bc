/*
 * Forwards debug and error messages unchanged to android.util.Log under the caller's tag.
 */
package game.helper;

import android.util.Log;

/**
 * The game's log, over android.util.Log.
 */
public class gameLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
