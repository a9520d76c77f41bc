/*
 * HTTP GET helpers with 15-second connect and read timeouts: one saves a response body to a file,
 * the other returns it as text. Neither throws; errors come back as return values. Streams and the
 * connection are released in finally blocks.
 */
package com.norlatix.upgrade;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClientUtil {
    private static final int TIMEOUT = 15000;

    // GETs url into destPath; "" on success, else the error
    public static String Download(Context context, String url, String destPath) {
        File dest = new File(destPath);
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = open(url);
            int code = conn.getResponseCode();
            // Only status 200 counts as success. Any other code returns HttpError: followed by the
            // code, for example HttpError:404, and leaves destPath untouched.
            if (code != HttpURLConnection.HTTP_OK) {
                return "HttpError:" + code;
            }
            // Missing parent folders are created. A failed mkdirs is not checked here and shows up
            // as the FileOutputStream exception below.
            File dir = dest.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            in = conn.getInputStream();
            out = new FileOutputStream(dest);
            copy(in, out);
            return "";
        } catch (Exception e) {
            Log.LogE(context, "Download:" + e.toString());
            // Any exception, even one thrown before the file is opened, deletes destPath. So no
            // partial download is kept, and neither is an older file at that path.
            dest.delete();
            return e.toString();
        } finally {
            close(in);
            close(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    // body of a GET; "" on any error
    public static String HttpGet(String url) {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = open(url);
            // An empty string stands for both a failed request and an empty 200 body, so callers
            // cannot tell the two apart.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString("UTF-8");
        } catch (Exception e) {
            android.util.Log.e("patch_http", "HttpGet:" + e.toString());
            return "";
        } finally {
            close(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buf = new byte[8192];
        int n;
        // The loop ends when read returns -1. The > 0 test would also stop on 0, which
        // InputStream.read returns only for a zero-length buffer.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }

    /**
     * A null-safe close that swallows errors, so cleanup in a finally block never replaces the
     * method's real result.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
            }
        }
    }
}
