package ff.gg.hh.libs.adsbase.module.effect.request;

/**
 * An effect (conversion) report to send to url; it is not sent after expireAt (ms).
 */
public class EffectRequest {
    public final long time;
    public final String url;
    public final int type;
    public final long expireAt;
    public String adId;

    public EffectRequest(long time, String url, int type, long expireAt) {
        this.time = time;
        this.url = url;
        this.type = type;
        this.expireAt = expireAt;
    }
}
