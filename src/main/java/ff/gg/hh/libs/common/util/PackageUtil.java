package ff.gg.hh.libs.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PackageUtil {

    /**
     * After an install: starts the new app once, so that it leaves the stopped state the system
     * puts a never-started app in. False when it has no launcher.
     */
    public static boolean handlePostInstall(Context context, String packageName) {
        return launchPackage(context, packageName);
    }

    /** Opens the uri with the given Intent flags. False when nothing handles it. */
    public static boolean openUri(Context context, String uri, int flags) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.addFlags(flags);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** True when the package manager knows the package. */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** Starts the package's launcher activity in a new task. False when it has none. */
    public static boolean launchPackage(Context context, String packageName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return false;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
