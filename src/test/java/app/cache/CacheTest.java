/*
 * Tests the event cache and upload path end to end. Events go through Tracker.track into
 * CacheDatabaseHelper, and EventUploader.flush sends them to an HTTPS server that this class runs,
 * then clears the cache and stores reply times in RecordStore. setUp resets both singletons and
 * starts the server; each test sets the two reply strings, tracks four events, flushes, and then
 * reads the recorded request lines. Type 1 events are sent one GET each to the path ending in
 * "active", and type 2 events go together in one gzip POST. The reply's code decides whether
 * events are removed, and the default locale picks the host, so tearDown restores it.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The tracker's https hosts (UrlProvider) resolve to 127.0.0.1 through the surefire argLine's
 * jdk.net.hosts.file; the server here listens on 443 with the certificate the build made in
 * target/tls, which the argLine's trustStore trusts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheTest {

    private HttpsServer server;
    /**
     * The server's handler thread writes this list and the test thread reads it, hence the
     * synchronized list; each entry is "method host+path rawQuery body".
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Reply bodies for the "active" path and for every other path; volatile because the handler
     * thread reads what the test thread sets.
     */
    private volatile String activeReply;
    private volatile String batchReply;
    private Context context;
    private Locale locale;

    @Before
    public void setUp() throws Exception {
        // statics outlive a test in the sandbox, but each test has a new app and data folder
        for (Class<?> c : new Class<?>[]{CacheDatabaseHelper.class, RecordStore.class}) {
            // The singletons must be cleared before any getInstance call in the test, or they
            // would keep a database from the previous test's folder.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        context = RuntimeEnvironment.getApplication();
        locale = Locale.getDefault();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        FileInputStream in = new FileInputStream("target/tls/tracker.p12");
        ks.load(in, "changeit".toCharArray());
        in.close();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Only the server's key is set; null trust managers and random source take the JSSE
        // defaults.
        ssl.init(kmf.getKeyManagers(), null, null);
        // Port 443 because the tracker's https URLs carry no port; a backlog of 0 means the system
        // default.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                InputStream body = ex.getRequestBody();
                // Batch uploads are gzipped, so the body is unzipped before recording, which lets
                // assertions compare plain text.
                if ("gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
                    body = new GZIPInputStream(body);
                }
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // Reads until read returns 0 or -1; a GET has no body, which leaves the recorded
                // body empty and gives the trailing space in the expected GET lines.
                for (int n; (n = body.read(buf)) > 0; ) {
                    bos.write(buf, 0, n);
                }
                String path = ex.getRequestURI().getPath();
                // A POST has no query, so getRawQuery returns null and the line holds the word
                // "null" there.
                requests.add(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path
                        + " " + ex.getRequestURI().getRawQuery() + " " + bos.toString("UTF-8"));
                byte[] out = (path.endsWith("active") ? activeReply : batchReply).getBytes("UTF-8");
                // The length is known up front, so the reply goes out with a fixed Content-Length.
                ex.sendResponseHeaders(200, out.length);
                OutputStream os = ex.getResponseBody();
                os.write(out);
                os.close();
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        // Stops at once so that port 443 is free for the next test's server.
        server.stop(0);
        Locale.setDefault(locale);
    }

    private static RequestBuilder builder(final int type, final String params) {
        return new RequestBuilder() {
            @Override
            public Event build(Tracker tracker) {
                Event event = new Event();
                event.setType(type);
                // appKey, channel and deviceId are the builder's own fields; the stored query in
                // trackStoresEvent shows them holding the tracker's trimmed key, channel and
                // device id.
                event.setQuery("ak=" + appKey + "&ch=" + channel + "&did=" + deviceId + "&" + params);
                event.setKey(tracker.getAppKey());
                // One hour back, so the uploader's age field comes out near 3600 s; the POST
                // pattern 36[0-5]\d accepts 3600 to 3659.
                event.setTimestamp(System.currentTimeMillis() - 3600000L);
                return event;
            }
        };
    }

    private Tracker tracker() {
        // The spaces around the key matter: trackStoresEvent expects "key1" in both query and key,
        // so the tracker trims it.
        return new Tracker(context, " key1 ", "ch1", "sec1", "dev1");
    }

    /**
     * Two events of type 1 and two of type 2, giving two GETs and one POST per flush pass.
     */
    private void trackFour() {
        Tracker tracker = tracker();
        assertTrue(tracker.track(builder(1, "e=a")));
        assertTrue(tracker.track(builder(1, "e=b")));
        assertTrue(tracker.track(builder(2, "e=c")));
        assertTrue(tracker.track(builder(2, "e=d")));
    }

    @Test
    public void trackStoresEvent() {
        assertTrue(tracker().track(builder(2, "e=x")));
        List<Event> events = CacheDatabaseHelper.getInstance(context).query(2, 50);
        assertEquals(1, events.size());
        assertEquals("ak=key1&ch=ch1&did=dev1&e=x", events.get(0).getQuery());
        assertEquals("key1", events.get(0).getKey());
        // Tracking only stores; nothing is sent until flush.
        assertTrue(requests.isEmpty());
    }

    @Test
    public void flushSendsActiveByGetAndBatchByGzipPostThenRemovesAndKeepsTimes() {
        Locale.setDefault(Locale.CHINA);
        activeReply = "{\"c\":0,\"ts\":1700000000,\"ft\":1700000100}";
        batchReply = "{\"c\":0}";
        trackFour();
        EventUploader.flush(context);
        assertEquals(3, requests.size());
        assertEquals("GET t.tracker.example/v1/active ak=key1&ch=ch1&did=dev1&e=a ", requests.get(0));
        assertEquals("GET t.tracker.example/v1/active ak=key1&ch=ch1&did=dev1&e=b ", requests.get(1));
        // one gzip line per event, its age in seconds appended (tracked an hour ago)
        assertTrue(requests.get(2), requests.get(2).matches("POST t\\.tracker\\.example/v1/batch_event null "
                + "ak=key1&ch=ch1&did=dev1&e=c&tsp=36[0-5]\\d\nak=key1&ch=ch1&did=dev1&e=d&tsp=36[0-5]\\d"));
        CacheDatabaseHelper db = CacheDatabaseHelper.getInstance(context);
        // query returns null, not an empty list, once a type has no rows left.
        assertNull(db.query(1, 20));
        assertNull(db.query(2, 50));
        RecordStore store = RecordStore.getInstance(context);
        // Reply seconds are stored as milliseconds: ts 1700000000 becomes 1700000000000 under type
        // 2, and ft 1700000100 becomes 1700000100000 under type 1.
        assertEquals(1700000000000L, store.query(2, "key1").getTimestamp());
        assertEquals(1700000100000L, store.query(1, "key1").getTimestamp());
    }

    @Test
    public void rejectedCodesCountAsSentOnGlobalEndpointOutsideChina() {
        Locale.setDefault(Locale.US);
        // Codes -1000 and -1001 still count as delivered, so the rows are deleted, yet the ts in
        // this reply is not stored.
        activeReply = "{\"c\":-1000,\"ts\":1700000000}";
        batchReply = "{\"c\":-1001}";
        trackFour();
        EventUploader.flush(context);
        assertEquals(3, requests.size());
        assertTrue(requests.get(0).startsWith("GET t.global.tracker-api.example/v1/active "));
        assertTrue(requests.get(2).startsWith("POST t.global.tracker-api.example/v1/batch_event "));
        CacheDatabaseHelper db = CacheDatabaseHelper.getInstance(context);
        assertNull(db.query(1, 20));
        assertNull(db.query(2, 50));
        assertNull(RecordStore.getInstance(context).query(2, "key1"));
    }

    @Test
    public void failedSendKeepsEvents() {
        Locale.setDefault(Locale.CHINA);
        activeReply = "{\"c\":1}";
        batchReply = "error";
        trackFour();
        EventUploader.flush(context);
        // No reply is accepted here. 30 is ten times the three requests of one pass, and every row
        // stays in both tables.
        assertEquals(30, requests.size());
        CacheDatabaseHelper db = CacheDatabaseHelper.getInstance(context);
        assertEquals(2, db.query(1, 20).size());
        assertEquals(2, db.query(2, 50).size());
    }
}
