/*
 * Sends a form-encoded POST and reads the whole response back as UTF-8 text. The body is built
 * from the params. Custom headers are set after the content type, so a header entry named
 * Content-Type replaces it. Once the connection is opened it is disconnected in the finally block,
 * even when the call throws.
 */
package com.brarofen.mariosdk.plugin.api.crash;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

class HttpUtils
{
    /**
     * POSTs the params as a form (UTF-8) with the given headers (may be null) and returns the response body.
     */
    static String request(String url, Map<String, String> params, Map<String, String> headers) throws IOException
    {
        // Builds key=value pairs joined by &, with each side URL-encoded: {a: "x y", b: "1"} gives
        // a=x+y&b=1. An empty map sends an empty body.
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet())
        {
            if (form.length() > 0)
            {
                form.append('&');
            }
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try
        {
            // Both timeouts are 15 seconds, so a server that does not answer in time ends the call
            // with an IOException.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            if (headers != null)
            {
                for (Map.Entry<String, String> h : headers.entrySet())
                {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Statuses of 400 and above are read from the error stream, so an error body comes
            // back as text instead of being thrown. getErrorStream may be null, and the null check
            // below turns that into an empty string.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null)
            {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; )
                {
                    body.write(buf, 0, n);
                }
                in.close();
            }
            return body.toString("UTF-8");
        }
        finally
        {
            conn.disconnect();
        }
    }
}
