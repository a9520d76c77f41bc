package ff.gg.hh.libs.core.util;

import android.content.Context;
import android.content.Intent;

public class IntentUtil {

    /**
     * The launch intent of the installed package, in a new task; an empty intent when it has no
     * launcher.
     */
    public static Intent buildIntent(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent();
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
