package ff.gg.hh.libs.common.util;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ComponentChecker {

    /**
     * True when the app's manifest declares the receiver class, so it need not be registered at
     * run time.
     */
    public static boolean isReceiverRegistered(Context context, Class<?> receiverClass) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
            if (info.receivers != null) {
                for (ActivityInfo receiver : info.receivers) {
                    if (receiverClass.getName().equals(receiver.name)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }
}
