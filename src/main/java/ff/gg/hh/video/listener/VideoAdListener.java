package ff.gg.hh.video.listener;

/**
 * Hears what becomes of a shown video ad, and of an APK download it starts.
 */
public interface VideoAdListener {
    void onVideoLoadComplete();

    void onVideoPlayFail();

    void onVideoPlayComplete();

    void onVideoPlayInterrupt();

    void onNewApkDownloadStart();

    void onDownloadComplete(String filePath);
}
