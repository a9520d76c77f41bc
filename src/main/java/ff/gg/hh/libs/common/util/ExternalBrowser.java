package ff.gg.hh.libs.common.util;

import android.content.Context;
import android.content.Intent;

/**
 * Opens a URL in the browser (whatever app handles it), outside the ad's own web view.
 */
public class ExternalBrowser {

    /**
     * Returns false when the URL is empty or no app takes it.
     */
    public static boolean open(Context context, String url) {
        return url != null && url.length() > 0 && PackageUtil.openUri(context, url, Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
