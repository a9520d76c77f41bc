package ff.gg.hh.video.listener;

/**
 * Hears whether a video ad was loaded; -1 when the ad server could not be asked.
 */
public interface VideoAdRequestListener {
    void onRequestSucceed();

    void onRequestFail(int errorCode);
}
