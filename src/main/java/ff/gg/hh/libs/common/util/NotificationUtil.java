/*
 * Looks up the system NotificationManager through the given context, casting getSystemService's
 * Object result.
 */
package ff.gg.hh.libs.common.util;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationUtil {

    public static NotificationManager getManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
