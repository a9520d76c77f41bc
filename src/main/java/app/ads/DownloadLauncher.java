package app.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.video.model.VideoAdData;
import ff.gg.hh.libs.adsbase.downloadtips.DownloadTipsManager;
import ff.gg.hh.libs.common.utils.StringUtils;

/**
 * What a click on an ad does: download its APK, or open its app or page.
 */
public class DownloadLauncher {

    /**
     * Downloads the APK at url through the download manager, with its tips. type is the caller's
     * kind of download (24 = a video ad); this download does not need it.
     */
    public static void startDownload(Context context, VideoAdData ad, String url, int type) {
        DownloadTipsManager.getInstance(context).startDownload(url, ad.name);
    }

    /**
     * Opens the app of packageName when it is installed, else url in the browser.
     */
    public static void openLink(Context context, String packageName, String url) {
        Intent intent = null;
        if (!StringUtils.isEmpty(packageName)) {
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        }
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
