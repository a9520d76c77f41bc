/*
 * Navigation and loading controls for a web view, plus queries for history, load state and the
 * currently shown view; handleBack returns a boolean result.
 */
package ff.gg.hh.libs.adsbase.web.callback;

import android.view.View;

public interface WebController {
    public boolean canGoBack();
    public boolean canGoForward();
    public void clearHistory();
    public View getCurrentView();
    public boolean isLoaded();
    public boolean handleBack();
    public void stopLoading();
    public void goBack();
    public void goForward();
    public void loadUrl(String sUrl);
    public void postUrl(String sUrl, byte[] data);
    public void reload();
}
