/*
 * Runnable that builds a ShareDialog from the stored activity and share info and shows it when
 * run. ShowActivityAd posts it through TaskExecutor.
 */
package ff.gg.hh.libs.adsbase.js.ads;

import android.app.Activity;

import ff.gg.hh.libs.adsbase.share.ShareDialog;
import ff.gg.hh.libs.adsbase.share.ShareInfo;

class ShowDialogTask implements Runnable {
    final ShowActivityAd owner;
    final Activity activity;
    final ShareInfo adInfo;

    ShowDialogTask(ShowActivityAd owner, Activity activity, ShareInfo adInfo) {
        this.owner = owner;
        this.activity = activity;
        this.adInfo = adInfo;
    }

    @Override
    public void run() {
        ShareDialog dialog = new ShareDialog(activity, adInfo);
        dialog.show();
    }
}
