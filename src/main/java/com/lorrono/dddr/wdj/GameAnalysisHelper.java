/*
 * Reads the CHANNEL meta-data value from the application's manifest and returns at most its last
 * four characters, or an empty string when it cannot be read.
 */
package com.lorrono.dddr.wdj;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class GameAnalysisHelper {
    private static final String CHANNEL_KEY = "CHANNEL";

    /**
     * @Description 渠道号的后四位（取自 AndroidManifest.xml 的 meta-data CHANNEL）
     */
    public static String GetChannelLastFourID() {
        String channel = "";
        try {
            // The application context is fetched by reflection through
            // ActivityThread.currentApplication, so no context is passed in. Any failure there, or
            // a missing key, leaves the result empty.
            Context context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(CHANNEL_KEY) != null) {
                channel = String.valueOf(info.metaData.get(CHANNEL_KEY));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: channel 10023456 gives 3456. A value of four characters or fewer, including an
        // empty one, is returned whole. A numeric meta-data value is first turned into text by
        // String.valueOf.
        return channel.length() > 4 ? channel.substring(channel.length() - 4) : channel;
    }
}
