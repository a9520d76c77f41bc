/*
 * Stamps each request with the app's credentials and saves the resulting event locally for later
 * upload. The constructor checks four settings through normalize. track copies those settings into
 * the RequestBuilder, lets the builder produce an Event, and passes the event to
 * EventUploader.storeEvent. Nothing is sent over the network here; uploading happens in
 * EventUploader.flush.
 */
package app.cache;

import android.content.Context;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Tracker {

    private String appKey; // APP KEY
    private String secret; // 密钥
    private String deviceId;
    private String channel; // 渠道
    private Context context;

    private Queue queue = new ConcurrentLinkedQueue();

    private static ExecutorService executor = Executors.newCachedThreadPool();

    public Tracker(Context context, String appKey, String channel, String secret,
                   String deviceId) {
        super();
        // The application context is kept so that a short-lived context such as an Activity is not
        // retained.
        this.context = context.getApplicationContext();
        this.appKey = normalize(appKey);
        this.channel = normalize(channel);
        this.secret = normalize(secret);
        this.deviceId = normalize(deviceId);
        // A null, empty or whitespace-only argument becomes null after normalize, so construction
        // fails with NullPointerException.
        if (this.appKey == null || this.channel == null
                || this.secret == null || this.deviceId == null) {
            throw new NullPointerException("params error!");
        }
    }

    /**
     * Trims the value and maps blank input to null, for example "  abc " to "abc" and "   " to
     * null.
     */
    private String normalize(String value) {
        String result = null;
        if (value != null) {
            value = value.trim();
            if (value.length() > 0) {
                result = value;
            }
        }
        return result;
    }

    /**
     * Exceptions from the setters are swallowed, so track still goes on to build the event.
     */
    private void fillParams(RequestBuilder builder) {
        try {
            builder.setAppKey(this.appKey);
            builder.setSecret(this.secret);
            builder.setDeviceId(this.deviceId);
            builder.setChannel(this.channel);
        } catch (Throwable e) {
        }
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean track(RequestBuilder builder) {
        boolean success = false;
        fillParams(builder);
        // The builder may return null, and track then returns false without touching storage.
        final Event event = builder.build(this);
        if (event != null) {
            success = EventUploader.storeEvent(this.context, event);
        }

        return success;
    }
}
