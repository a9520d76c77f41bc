package ff.gg.hh.libs.adsbase.web.callback;

/**
 * Every method returns a boolean; implementations define what false means.
 */
public interface BridgeHandler {
    public boolean storeData(final String sKey, final byte[] data);
    public boolean hasResource(final String sKey);
    public boolean isLoading();
    public boolean isReady();
    public boolean applyScale(int iWidth, int iHeight, float aspectRatio);
}
