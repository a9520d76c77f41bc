package ff.gg.hh.libs.adsbase.downloadtips;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.Formatter;

import ff.gg.hh.libs.adsbase.data.ad.AppInfo;
import ff.gg.hh.libs.adsbase.js.model.AdInfo;
import ff.gg.hh.libs.adsbase.res.AdStrings;

import java.io.File;

/**
 * The notification of one download, under the given id, titled with the ad's app name (else the
 * ad's name, else the default title): progress while it runs, then paused, complete (a tap opens
 * the installer on the file) or a status text.
 */
class NotificationTip {
    private final Context context;
    private final int id;
    private final Notification.Builder builder;

    NotificationTip(Context context, AdInfo ad, int id) {
        this.context = context;
        this.id = id;
        String title = null;
        try {
            AppInfo app = ad.getSource().getConfig();
            title = app.getName();
        } catch (Throwable th) {
        }
        if (title == null) {
            title = ad.getName() != null ? ad.getName() : AdStrings.getDefaultTitle();
        }
        this.builder = new Notification.Builder(context);
        builder.setContentTitle(title);
        builder.setSmallIcon(android.R.drawable.stat_sys_download);
        builder.setWhen(System.currentTimeMillis());
    }

    private void show(String text, boolean ongoing) {
        builder.setContentText(text);
        builder.setOngoing(ongoing);
        builder.setAutoCancel(!ongoing);
        if (!ongoing) {
            builder.setProgress(0, 0, false);
            builder.setContentInfo(null);
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
    }

    void updateProgress(int percentage, long bytesLeft) {
        builder.setProgress(100, percentage, false);
        builder.setContentInfo(Formatter.formatFileSize(context, bytesLeft));
        show(AdStrings.getDownloadingText() + " " + percentage + "%", true);
    }

    void pause() {
        show(AdStrings.getDefaultMessage(), false);
    }

    void complete(String apkPath) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.setContentIntent(PendingIntent.getActivity(context, id, install, PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
        show(AdStrings.getCompleteText(), false);
    }

    /** A status that may change again (a failure: the download can be asked for again). */
    void setStatus(String text) {
        show(text, false);
    }

    /** The last status of the download, which leaves nothing to open. */
    void setFinalStatus(String text) {
        builder.setContentIntent(null);
        show(text, false);
    }
}
