package app.ads;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import app.video.model.VideoAdData;
import ff.gg.hh.libs.adsbase.config.AdsConfig;
import ff.gg.hh.libs.common.concurrent.ThreadPool;

/**
 * Requests to the ad server (AdsConfig.serverUrl): ads at /ad, events at /event; and downloads of
 * an ad's files.
 */
public class AdRequests {

    /**
     * Asks the ad server for an ad; extra (a spot's show flag and type; none for a video) is sent as
     * the JSON body. Returns the answer, or "" when the request fails.
     */
    public static String fetchAd(Context context, JSONObject extra) {
        return post(AdsConfig.serverUrl + "/ad", extra == null ? "{}" : extra.toString());
    }

    /**
     * Reports an event of the ad (1 click, 8 info shown) in the background.
     */
    public static void sendEvent(Context context, VideoAdData ad, int event) {
        final JSONObject body = new JSONObject();
        try {
            body.put("event", event);
            body.put("url", ad == null ? null : ad.clickUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ThreadPool.get().execute(new Runnable() {
            public void run() {
                post(AdsConfig.serverUrl + "/event", body.toString());
            }
        });
    }

    /**
     * POSTs a JSON body; the answer's body, or "" on any failure or a status other than 200.
     */
    public static String post(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != 200) {
                return "";
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            copy(conn.getInputStream(), answer);
            return answer.toString("UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * GETs url into the file. False, with no file left, when it fails.
     */
    public static boolean download(String url, File file) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != 200) {
                return false;
            }
            file.getParentFile().mkdirs();
            copy(conn.getInputStream(), new FileOutputStream(file));
            return true;
        } catch (Exception e) {
            file.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Copies in to out, then closes both. */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        out.close();
        in.close();
    }
}
