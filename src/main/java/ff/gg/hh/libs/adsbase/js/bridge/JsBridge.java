package ff.gg.hh.libs.adsbase.js.bridge;

import android.webkit.WebView;

import ff.gg.hh.libs.common.util.TaskExecutor;

import java.util.HashMap;
import java.util.Map;

/**
 * The web views that pages run in, by id, so that native code can call back into a page.
 */
public class JsBridge {
    private static JsBridge instance;
    private final Map<String, WebView> views = new HashMap<String, WebView>();

    public static synchronized JsBridge getInstance() {
        if (instance == null) {
            instance = new JsBridge();
        }
        return instance;
    }

    public synchronized void register(String id, WebView view) {
        views.put(id, view);
    }

    /**
     * Loads the javascript: url in the web view of that id, on the main thread. Nothing happens
     * for an unknown id.
     */
    public void evaluate(String id, final String script) {
        final WebView view;
        synchronized (this) {
            view = views.get(id);
        }
        if (view == null) {
            return;
        }
        Runnable load = new Runnable() {
            @Override
            public void run() {
                view.loadUrl(script);
            }
        };
        if (TaskExecutor.isMainThread()) {
            load.run();
        } else {
            TaskExecutor.getInstance().post(load);
        }
    }
}
