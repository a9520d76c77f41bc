package ff.gg.hh.libs.adsbase.scheduling;

import android.content.Context;

import ff.gg.hh.libs.adsbase.config.AdsConfig;
import ff.gg.hh.libs.adsbase.js.model.AdPayload;
import ff.gg.hh.libs.adsbase.module.effect.request.EffectRequest;
import ff.gg.hh.libs.common.concurrent.ThreadPool;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends the ad server's event reports, each in the background; a report that fails is dropped.
 * An event report is AdsConfig.serverUrl + "/report" with spec (the event: 1 share shown, 2 and
 * 7 download done, 3 installed, 6 download started, 90 shared), pkg (this app) and ad (the ad's
 * payload as AdPayload.toJson gives it). A null payload sends nothing.
 */
public class Prefetcher {

    public static void loadWithSpec(Context context, AdPayload payload, int spec) {
        if (payload != null) {
            send(AdsConfig.serverUrl + "/report?" + query(context, payload, String.valueOf(spec)), null);
        }
    }

    /** One POST for all the specs, given as "2,7". */
    public static void postLoadWithSpecs(Context context, AdPayload payload, int[] specs) {
        if (payload != null && specs != null) {
            StringBuilder joined = new StringBuilder();
            for (int spec : specs) {
                joined.append(joined.length() > 0 ? "," : "").append(spec);
            }
            send(AdsConfig.serverUrl + "/report", query(context, payload, joined.toString()));
        }
    }

    /** POSTs the effect request to its url unless it has expired. */
    public static void postLoadWithListener(Context context, EffectRequest request) {
        if (request != null && request.url != null && System.currentTimeMillis() <= request.expireAt) {
            send(request.url, "ad=" + encode(request.adId) + "&type=" + request.type + "&time=" + request.time);
        }
    }

    private static String query(Context context, AdPayload payload, String spec) {
        return "spec=" + encode(spec) + "&pkg=" + encode(context.getPackageName()) + "&ad=" + encode(payload.toJson());
    }

    public static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * GETs the url, or POSTs body as a form when body is not null, in the background.
     */
    public static void send(final String url, final String body) {
        ThreadPool.get().execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    if (body != null) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream out = conn.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    conn.getResponseCode();
                } catch (Exception e) {
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }
}
