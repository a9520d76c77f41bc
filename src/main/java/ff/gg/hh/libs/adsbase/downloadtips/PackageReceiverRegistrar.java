package ff.gg.hh.libs.adsbase.downloadtips;

import android.content.Context;
import android.content.IntentFilter;

import app.adhost.PackageAddedReceiver;
import ff.gg.hh.libs.common.util.ComponentChecker;

public class PackageReceiverRegistrar {
    private static PackageAddedReceiver normalInst1 = null;

    public static synchronized void registerPackageReceiver(Context context) {
        if (context != null) {
            try {
                Context applicationContext = context.getApplicationContext();
                if (applicationContext != null && !ComponentChecker.isReceiverRegistered(applicationContext, PackageAddedReceiver.class) && normalInst1 == null) {
                    PackageAddedReceiver receiver = new PackageAddedReceiver();
                    IntentFilter intentFilter1 = new IntentFilter("android.intent.action.PACKAGE_ADDED");
                    intentFilter1.addDataScheme("package");
                    applicationContext.registerReceiver(receiver, intentFilter1);
                    normalInst1 = receiver;
                }
            } catch (Throwable th) {
            }
        }
    }
}
