package ff.gg.hh.libs.adsbase.js.notify;

import android.app.Notification;
import android.content.Context;

import ff.gg.hh.libs.common.util.NotificationUtil;

/**
 * Shows the page's text as a notification under the given id, titled with the app's name; the
 * same id replaces it and CancelNotification removes it.
 */
class NotificationTask implements Runnable {
    final ShowNotification owner;
    final Context context;
    final String text;
    final int id;

    NotificationTask(ShowNotification owner, Context context, String text, int id) {
        this.owner = owner;
        this.context = context;
        this.text = text;
        this.id = id;
    }

    @Override
    public void run() {
        try {
            int icon = context.getApplicationInfo().icon;
            Notification notification = new Notification.Builder(context)
                    .setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_dialog_info)
                    .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                    .setContentText(text)
                    .setTicker(text)
                    .setAutoCancel(true)
                    .build();
            NotificationUtil.getManager(context).notify(id, notification);
        } catch (Throwable t) {
        }
    }
}
