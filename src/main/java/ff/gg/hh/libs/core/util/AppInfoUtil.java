/*
 * Reads an installed app's label and icon resource id from the package manager into an immutable
 * Info; an unknown package throws NameNotFoundException to the caller.
 */
package ff.gg.hh.libs.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppInfoUtil {

    /** An installed app's label and icon. */
    public static class Info {
        private final String label;
        private final int iconResId;

        Info(String label, int iconResId) {
            this.label = label;
            this.iconResId = iconResId;
        }

        public String getLabel() {
            return label;
        }

        public int getIconResId() {
            return iconResId;
        }
    }

    /**
     * String.valueOf flattens the CharSequence label, and the icon id refers to the other app's
     * resources, not this one's.
     */
    public static Info getAppInfo(Context context, String packageName) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
        return new Info(String.valueOf(pm.getApplicationLabel(info)), info.icon);
    }
}
