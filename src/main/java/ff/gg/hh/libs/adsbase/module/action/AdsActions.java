/*
 * Builds a form body from an ActionData plus the app's package name and passes it to
 * Prefetcher.send together with the charge URL.
 */
package ff.gg.hh.libs.adsbase.module.action;

import android.content.Context;

import ff.gg.hh.libs.adsbase.config.AdsConfig;
import ff.gg.hh.libs.adsbase.scheduling.Prefetcher;

/**
 * POSTs a charge report to AdsConfig.serverUrl + "/charge", in the background.
 */
public class AdsActions {

    public static void submit(Context context, ActionData data) {
        // Strings pass through Prefetcher.encode and numbers are appended as they are; a null data
        // throws a NullPointerException before anything is sent.
        Prefetcher.send(AdsConfig.serverUrl + "/charge", "ad=" + Prefetcher.encode(data.adId)
                + "&source=" + Prefetcher.encode(data.sourceId) + "&time=" + data.time
                + "&amount=" + data.chargeAmount + "&info=" + Prefetcher.encode(data.chargeInfo)
                + "&status=" + data.status + "&pkg=" + Prefetcher.encode(context.getPackageName()));
    }
}
