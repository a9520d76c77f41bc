package ff.gg.hh.libs.adsbase.module.action;

import android.content.Context;

import ff.gg.hh.libs.adsbase.config.AdsConfig;
import ff.gg.hh.libs.adsbase.js.model.AdPayload;
import ff.gg.hh.libs.adsbase.scheduling.Prefetcher;

/**
 * Tracks an ad's install with the ad server, in the background.
 */
public class ActionTracker {

    /** GETs AdsConfig.serverUrl + "/action" with the ad id and its payload's JSON. */
    public static void trackPayload(Context context, String adId, AdPayload payload) {
        Prefetcher.send(AdsConfig.serverUrl + "/action?id=" + Prefetcher.encode(adId) + "&pkg="
                + Prefetcher.encode(context.getPackageName()) + "&ad=" + Prefetcher.encode(payload != null ? payload.toJson() : null), null);
    }

    /** GETs the ad's tracking url. */
    public static void trackUrl(Context context, String adId, String url) {
        if (url != null) {
            Prefetcher.send(url, null);
        }
    }
}
