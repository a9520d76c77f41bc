package app.sdk.ads.libs.adsbase.topbar.manager.core;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import ff.gg.hh.libs.adsbase.widget.refresh.NavigationListener;

/**
 * Keeps the listeners of the top bars on screen. They are held weakly, so a closed dialog is not
 * kept alive by it.
 */
public class TopBarRegistry {
    private static TopBarRegistry instance;

    private final Set<NavigationListener> listeners =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<NavigationListener, Boolean>()));

    public static synchronized TopBarRegistry getInstance() {
        if (instance == null) {
            instance = new TopBarRegistry();
        }
        return instance;
    }

    public void register(NavigationListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }
}
