/*
 * Thin wrappers over android.util.Log under the patch_sdk tag; the context argument is not used.
 */
package com.norlatix.upgrade;

import android.content.Context;

public class Log {
    private static final String TAG = "patch_sdk";

    public static void LogD(Context context, String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void LogE(Context context, String msg) {
        android.util.Log.e(TAG, msg);
    }
}
