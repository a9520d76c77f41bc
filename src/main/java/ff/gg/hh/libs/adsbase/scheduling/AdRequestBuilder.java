package ff.gg.hh.libs.adsbase.scheduling;

import android.content.Context;

import ff.gg.hh.libs.adsbase.config.AdsConfig;
import ff.gg.hh.libs.adsbase.js.model.AdPayload;

/**
 * Builds the ad server's effect URL for an ad: AdsConfig.serverUrl + "/effect" with type, pkg
 * (this app) and ad (the payload's JSON).
 */
public class AdRequestBuilder {

    public static String buildRequest(Context context, AdPayload payload, int type) {
        return AdsConfig.serverUrl + "/effect?type=" + type + "&pkg=" + Prefetcher.encode(context.getPackageName())
                + "&ad=" + Prefetcher.encode(payload != null ? payload.toJson() : null);
    }
}
