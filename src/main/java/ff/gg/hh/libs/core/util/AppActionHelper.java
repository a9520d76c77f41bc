package ff.gg.hh.libs.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ff.gg.hh.libs.common.util.PackageUtil;

/**
 * Opens the tapped URL outside the ad: in the app named by pkg (a market, Google Play...) when that
 * app takes it, else the URL given by scheme (for example a market:// link) when one is given,
 * else the tapped URL in whatever app takes it. Returns false when no app took it.
 */
public class AppActionHelper {

    public static boolean launch(Context context, String scheme, String url, String pkg) {
        if (pkg != null && pkg.length() > 0 && url != null && openIn(context, url, pkg)) {
            return true;
        }
        if (scheme != null && scheme.length() > 0
                && PackageUtil.openUri(context, scheme, Intent.FLAG_ACTIVITY_NEW_TASK)) {
            return true;
        }
        return url != null && PackageUtil.openUri(context, url, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private static boolean openIn(Context context, String url, String pkg) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(pkg);
            context.startActivity(intent);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
