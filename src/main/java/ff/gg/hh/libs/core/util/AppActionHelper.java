package ff.gg.hh.libs.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the tapped URL outside the ad: in the app named by pkg (a market, Google Play...) when that
 * app takes it, else with the URL given by scheme (for example a market:// link) when one is given,
 * else in whatever app takes the tapped URL. Returns false when no app took it (none found).
 */
public class AppActionHelper {

    public static boolean launch(Context context, String scheme, String url, String pkg) {
        if (pkg != null && pkg.length() > 0 && url != null && start(context, url, pkg)) {
            return true;
        }
        if (scheme != null && scheme.length() > 0 && start(context, scheme, null)) {
            return true;
        }
        return url != null && start(context, url, null);
    }

    private static boolean start(Context context, String uri, String pkg) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (pkg != null) {
                intent.setPackage(pkg);
            }
            context.startActivity(intent);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
