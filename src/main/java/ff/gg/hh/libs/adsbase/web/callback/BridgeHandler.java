/*
 * Host operations a web bridge can request, each returning a boolean result.
 */
package ff.gg.hh.libs.adsbase.web.callback;

public interface BridgeHandler {
    public boolean postUrl(final String url, final byte[] data);
    public boolean loadUrl(final String url);
    public boolean close();
    public boolean clearHistory();
    public boolean applyScale(int width, int height, float scale);
}
