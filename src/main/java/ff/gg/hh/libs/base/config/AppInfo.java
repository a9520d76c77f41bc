package ff.gg.hh.libs.base.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Settings of the host app, given as meta-data of the application in its manifest.
 */
public class AppInfo {
    /** The meta-data name of the app's WeChat AppID (from the WeChat Open Platform). */
    public static final String WX_APP_ID = "WX_APP_ID";

    /**
     * The AppID that WeChat knows this app by; null when the manifest gives none.
     */
    public static String getWxAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(WX_APP_ID) != null) {
                return String.valueOf(info.metaData.get(WX_APP_ID));
            }
        } catch (Exception e) {
        }
        return null;
    }
}
