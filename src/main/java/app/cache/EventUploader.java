/*
 * Stores events in a local cache database and later uploads them over HTTP, deleting a stored
 * event only once the server answers with an accepted code. storeEvent only writes locally. flush
 * drains the store in rounds: it sends one list one event at a time as GET requests, and the other
 * together as a single gzip POST. Both send paths choose an endpoint from UrlProvider by the
 * default locale's country and take their timeouts from createHttpParams. The public entry points
 * are synchronized on the class, so a store never runs during a flush.
 */
package app.cache;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class EventUploader {

    public synchronized static void flush(Context context) {
        CacheDatabaseHelper helper;
        try {
            // If the database helper cannot be obtained, nothing is sent and nothing is thrown.
            helper = CacheDatabaseHelper.getInstance(context);
        } catch (Throwable e) {
            return;
        }
        // At most ten rounds. Sent events are removed from the store, while failed ones stay and
        // can be picked up again by a later round or a later flush.
        for (int i = 0; i < 10; i++) {
            // Any exception in a round is swallowed and the loop goes on to the next round.
            try {
                List<Event> activeEvents = helper.query(1, 20);
                List<Event> batchEvents = helper.query(2, 50);
                // The loop ends early only when both queries return null. Two empty non-null lists
                // do not stop it, so it then runs all ten rounds.
                if (activeEvents != null || batchEvents != null) {
                    // 发送激活事件
                    if (activeEvents != null && activeEvents.size() > 0) {
                        for (int j = 0; j < activeEvents.size(); j++) {
                            Event event = activeEvents.get(j);
                            // Each active event is removed on its own, so one failed send does not
                            // hold back the others in the list.
                            boolean success = sendActive(context, event);
                            if (success) {
                                helper.remove(event);
                            }
                        }
                    }
                    // 发送普通事件
                    if (sendBatch(context, batchEvents)) {
                        helper.removeAll(batchEvents);
                    }
                } else {
                    return;
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 插入事件
     * 这个只要处理本地数据库，不要做旁发送
     */
    public synchronized static boolean storeEvent(Context context, Event event) {
        // The event is wrapped in a one-element list because saveAll takes a list. A null event or
        // any exception gives false.
        boolean success = false;
        try {
            if (event != null) {
                List<Event> list = new ArrayList<Event>(1);
                list.add(event);
                success = CacheDatabaseHelper.getInstance(context).saveAll(list);
            }
        } catch (Throwable e) {
            success = false;
        }
        return success;
    }

    /**
     * Joins every non-null event into a newline-separated body of query&tsp=ageSeconds, gzips it
     * and POSTs it. Returns true only when the response JSON field c is 0, -1000 or -1001, and
     * false for a null or empty list.
     */
    private static boolean sendBatch(Context context, List<Event> list) {
        boolean success = false;
        if (list != null && list.size() > 0) {
            HttpClient client = null;
            ByteArrayOutputStream bos = null;
            GZIPOutputStream gzip = null;
            try {
                long now = System.currentTimeMillis();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    Event event = list.get(i);
                    if (event != null) {
                        // Age in whole seconds: an event stamped 90,500 ms before now yields
                        // tsp=90. Math.abs keeps a timestamp later than now from giving a negative
                        // value.
                        long ts_diff = Math.abs(now - event.getTimestamp());
                        // The separator goes only between entries, so the body has no leading or
                        // trailing newline.
                        if (sb.length() > 0) {
                            sb.append('\n');
                        }
                        sb.append(event.getQuery()).append("&").append("tsp").append('=').append(ts_diff / 1000L);
                    }
                }
                // If every entry is null, the body is empty, no request is made and the result
                // stays false.
                if (sb.length() > 0) {
                    client = new DefaultHttpClient(createHttpParams(context));

                    String url = null;
                    // Any country other than CN, compared case-insensitively, uses the global
                    // endpoint. CN uses the default one.
                    if (Locale.getDefault().getCountry() != null && !Locale.getDefault().getCountry().toUpperCase().equals("CN")) {
                        url = UrlProvider.globalBatchUrl();
                    } else {
                        url = UrlProvider.batchUrl();
                    }
                    HttpPost request = new HttpPost(url);
                    // Tells the server the body is gzip-compressed, matching the stream written
                    // below.
                    request.addHeader("Content-Encoding", "gzip");

                    bos = new ByteArrayOutputStream();
                    gzip = new GZIPOutputStream(bos);
                    gzip.write(sb.toString().getBytes("UTF-8"));
                    // Closing writes the gzip trailer before toByteArray reads the buffer. Nulling
                    // the field keeps finally from closing it a second time.
                    gzip.close();
                    gzip = null;
                    byte[] bytes = bos.toByteArray();
                    request.setEntity(new ByteArrayEntity(bytes));

                    HttpResponse response = client.execute(request);
                    String responseData = EntityUtils.toString(response.getEntity());
                    JSONObject jobj = new JSONObject(responseData);
                    // getInt throws if c is missing or not a number, and the catch below then
                    // turns that into false.
                    int code = jobj.getInt("c");

                    // -1000 / -1001: the server will not accept these events, so they are treated as handled
                    if (code == -1000 || code == -1001) {
                        success = true;
                    }
                    if (code == 0) {
                        success = true;
                    }
                }
            } catch (Throwable e) {
                success = false;
            } finally {
                // Each client here is created per call, so its connection manager is shut down in
                // every case to release its connections.
                try {
                    if (bos != null) {
                        bos.close();
                    }
                    if (gzip != null) {
                        gzip.close();
                    }
                } catch (Throwable e) {
                }
                try {
                    if (client != null) {
                        client.getConnectionManager().shutdown();
                    }
                } catch (Throwable e) {
                }
            }

        }
        return success;
    }

    /**
     * Connect and read timeouts are both 30,000 ms (30 s), and redirects are followed.
     */
    public static HttpParams createHttpParams(Context context) {
        HttpParams params = new BasicHttpParams();
        int timeoutConnection = 30000;
        HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
        int timeoutSocket = 30000;
        HttpConnectionParams.setSoTimeout(params, timeoutSocket);
        HttpClientParams.setRedirecting(params, true);
        return params;
    }


    /**
     * Sends one event as a GET whose URL is the active endpoint followed directly by the event's
     * query. Returns true for c equal to 0, -1000 or -1001, so flush then deletes the event.
     */
    private static boolean sendActive(Context context, Event event) {
        boolean success = false;
        try {
            if (event != null) {
                HttpClient client = null;
                try {
                    client = new DefaultHttpClient(createHttpParams(context));
                    String url = null;
                    if (Locale.getDefault().getCountry() != null && !Locale.getDefault().getCountry().toUpperCase().equals("CN")) {
                        url = UrlProvider.globalActiveUrl();
                    } else {
                        url = UrlProvider.activeUrl();
                    }
                    // The active URLs end in '?', so the query is appended with no separator of
                    // its own.
                    HttpGet get = new HttpGet(url + event.getQuery());
                    HttpResponse response = client.execute(get);
                    String responseData = EntityUtils.toString(response.getEntity());
                    JSONObject jobj = new JSONObject(responseData);
                    int code = jobj.getInt("c");
                    // On success the optional ts and ft fields, in seconds, are saved as
                    // PendingRecords under the event's key. A record found by store.query is
                    // updated; otherwise a new one is made.
                    if (code == 0) {
                        success = true;
                        try {
                            long activeTs = 0L;
                            long fastTs = 0L;
                            // a malformed timestamp leaves the remaining values at 0
                            try {
                                // isNull is also true for an absent field, so a missing ts or ft
                                // leaves the value 0.
                                if (!jobj.isNull("ts")) {
                                    activeTs = jobj.getLong("ts");
                                }
                                if (!jobj.isNull("ft")) {
                                    fastTs = jobj.getLong("ft");
                                }
                            } catch (Throwable e) {
                            }
                            RecordStore store = RecordStore.getInstance(context);
                            List<PendingRecord> recordList = null;
                            // Only positive values are stored. For example, ts=5 is saved as
                            // timestamp 5000 ms on the status-2 record.
                            if (activeTs > 0) {
                                PendingRecord activeRecord = store.query(2, event.getKey());
                                if (activeRecord == null) {
                                    activeRecord = new PendingRecord();
                                    activeRecord.setStatus(2);
                                    activeRecord.setKey(event.getKey());
                                }
                                activeRecord.setTimestamp(activeTs * 1000L);
                                recordList = new ArrayList<PendingRecord>();
                                recordList.add(activeRecord);
                            }
                            // ft fills the status-1 record in the same way, and shares the list
                            // with the ts record when both are present.
                            if (fastTs > 0) {
                                PendingRecord detailRecord = store.query(1, event.getKey());
                                if (detailRecord == null) {
                                    detailRecord = new PendingRecord();
                                    detailRecord.setStatus(1);
                                    detailRecord.setKey(event.getKey());
                                }
                                detailRecord.setTimestamp(fastTs * 1000L);
                                if (recordList == null) {
                                    recordList = new ArrayList<PendingRecord>();
                                }
                                recordList.add(detailRecord);
                            }
                            // saveAll runs only when at least one of ts or ft was positive.
                            if (recordList != null) {
                                store.saveAll(recordList);
                            }
                        } catch (Throwable e) {
                        }
                    }
                    // These codes count as handled, as in sendBatch, so the event is removed even
                    // though nothing was recorded.
                    if (code == -1000 || code == -1001) {
                        success = true;
                    }
                } catch (Throwable e) {
                } finally {
                    // A network or parsing failure leaves success false, which keeps the event in
                    // the store for a retry.
                    try {
                        if (client != null) {
                            client.getConnectionManager().shutdown();
                        }
                    } catch (Throwable e) {
                    }
                }
            }
        } catch (Throwable e) {
        }
        return success;
    }

}
