package app.adhost;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ff.gg.hh.libs.adsbase.downloadtips.InstallTask;

/**
 * Hears PACKAGE_ADDED (registered at run time by PackageReceiverRegistrar) and runs the
 * InstallTask of the added package.
 */
public class PackageAddedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && data != null) {
            new InstallTask(data.getSchemeSpecificPart()).execute(context);
        }
    }
}
