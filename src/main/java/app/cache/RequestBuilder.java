package app.cache;

/**
 * Builds one analytics Event; each kind of event is a subclass. Tracker first hands it the app
 * credentials, then calls build, which makes the Event: its type (1 is sent alone by GET, 2 in a
 * batch by POST), its "&"-joined key=value query, its key and its timestamp in ms.
 */
public abstract class RequestBuilder {

    protected String appKey;
    protected String secret;
    protected String deviceId;
    protected String channel;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public abstract Event build(Tracker tracker);
}
