/*
 * Registers one PackageAddedReceiver for package-added broadcasts on the application context, and
 * keeps it in a static field so that later calls skip registration.
 */
package ff.gg.hh.libs.adsbase.downloadtips;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.adhost.PackageAddedReceiver;
import ff.gg.hh.libs.common.util.ComponentChecker;

public class PackageReceiverRegistrar {
    private static PackageAddedReceiver registeredReceiver = null;

    public static synchronized void registerPackageReceiver(Context context) {
        if (context != null) {
            try {
                Context applicationContext = context.getApplicationContext();
                // The method is synchronized and checks both the static field and
                // ComponentChecker, so concurrent callers cannot register a second receiver.
                if (applicationContext != null && !ComponentChecker.isReceiverRegistered(applicationContext, PackageAddedReceiver.class) && registeredReceiver == null) {
                    PackageAddedReceiver receiver = new PackageAddedReceiver();
                    IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
                    // Package broadcasts carry a package: data URI, so without this scheme the
                    // filter would match nothing.
                    filter.addDataScheme("package");
                    applicationContext.registerReceiver(receiver, filter);
                    registeredReceiver = receiver;
                }
            } catch (Throwable th) {
            }
        }
    }
}
