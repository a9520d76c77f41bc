package ff.gg.hh.libs.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a URL in the browser (whatever app handles it), outside the ad's own web view.
 */
public class ExternalBrowser {

    /**
     * Returns false when the URL is empty or no app takes it.
     */
    public static boolean open(Context context, String url) {
        if (context == null || url == null || url.length() == 0) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
