package ff.gg.hh.libs.adsbase.widget.refresh;

import app.sdk.ads.libs.adsbase.topbar.event.AdEvent;

/**
 * Hears a refresh asked for by the user (a pull on the page or the top bar) and page changes.
 */
public interface NavigationListener {
    void onReload(AdEvent event);

    void onUrlChanged(String url);
}
