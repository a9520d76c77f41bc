package ff.gg.hh.libs.adsbase.web.view.callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import ff.gg.hh.libs.adsbase.webview.AdWebView;
import ff.gg.hh.libs.common.util.TaskExecutor;

/**
 * The one gate that the web views made with flag 0x40 wait behind: while it is closed they keep
 * their last load request; open() lets every registered view replay it, on the main thread. The
 * gate starts closed and stays open once opened.
 */
public class LoadGate {
    private static LoadGate instance;

    private final Set<AdWebView> views =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<AdWebView, Boolean>()));
    private volatile boolean open = false;

    public static synchronized LoadGate getInstance() {
        if (instance == null) {
            instance = new LoadGate();
        }
        return instance;
    }

    public void register(AdWebView view) {
        if (view != null) {
            views.add(view);
        }
    }

    public boolean isOpen() {
        return open;
    }

    public void open() {
        open = true;
        final List<AdWebView> waiting;
        synchronized (views) {
            waiting = new ArrayList<AdWebView>(views);
        }
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (AdWebView view : waiting) {
                    view.replayPendingLoad();
                }
            }
        });
    }
}
