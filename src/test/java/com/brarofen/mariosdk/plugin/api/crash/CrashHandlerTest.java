/*
 * Checks that WandouGamesApi.initPlugin installs a default uncaught exception handler that writes
 * a crash log to external storage and posts a signed report. A loopback HTTP server acts as proxy
 * for the upload and records the form fields; a thread that throws triggers the handler, and a
 * latch waits for the post. The finally block restores the earlier handler, clears the proxy
 * properties and stops the server, so later tests are unaffected.
 */
package com.brarofen.mariosdk.plugin.api.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.brarofen.mariosdk.plugin.api.api.WandouGamesApi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    /** An uncaught exception is logged and its signed report reaches the crash-stat server (on loopback). */
    @Test
    public void crashIsLoggedAndSignedReportPosted() throws Exception {
        // External storage must read as mounted for the log file to be written there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final Map<String, String> form = new HashMap<String, String>();
        // A one-element array, so the anonymous handler can hand back the path it saw.
        final String[] path = new String[1];
        final CountDownLatch posted = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, which is then given as the proxy port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                // Requests sent to a proxy carry the absolute URI, so getHost gives the named host
                // rather than loopback.
                path[0] = exchange.getRequestURI().getHost() + exchange.getRequestURI().getPath();
                // The \A delimiter makes next() return the whole body as one token.
                String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
                for (String pair : body.split("&")) {
                    // A limit of 2 keeps any '=' inside a value.
                    String[] kv = pair.split("=", 2);
                    form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                }
                // 2 is the byte length of "ok".
                exchange.sendResponseHeaders(200, 2);
                exchange.getResponseBody().write("ok".getBytes("UTF-8"));
                exchange.close();
                posted.countDown();
            }
        });
        server.start();
        // the upload goes to its named host through a proxy on loopback
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            WandouGamesApi.initPlugin(RuntimeEnvironment.getApplication(), 42L, "signkey");
            Thread crashing = new Thread(new Runnable() {
                public void run() {
                    throw new IllegalStateException("boom");
                }
            });
            crashing.start();
            // join only waits for the crashing thread; the post may finish later, so the latch
            // waits up to 20 seconds.
            crashing.join();
            assertTrue(posted.await(20, TimeUnit.SECONDS));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop(0);
        }

        String log = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(),
                "example_paysdk/jar_crash_log.txt").toPath()), "UTF-8");
        // 42 is the appkey given to initPlugin.
        assertTrue(log.startsWith("appkey:42,jar:406"));
        assertTrue(log.contains("boom"));

        assertEquals("innerpay.example/pay/stat/collapse", path[0]);
        JSONObject content = new JSONObject(form.get("content"));
        assertEquals("42", content.getString("appkey"));
        assertTrue(content.getString("stack").contains("IllegalStateException: boom"));
        assertEquals("MD5", form.get("signType"));
        byte[] md5 = MessageDigest.getInstance("MD5").digest((form.get("content") + "signkey").getBytes("UTF-8"));
        // Signum 1 keeps the digest positive, and %032x pads it to 32 hex digits, the usual MD5
        // hex form of content followed by the sign key.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), form.get("sign"));
    }
}
