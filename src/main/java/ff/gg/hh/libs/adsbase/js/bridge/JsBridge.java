package ff.gg.hh.libs.adsbase.js.bridge;

import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import ff.gg.hh.libs.adsbase.webview.PageLoader;
import ff.gg.hh.libs.common.util.TaskExecutor;

/**
 * The live web views that pages run in, by id (a WebPageView is kept under the URL of the page it
 * loads), so that native code can call back into a page: evaluate loads the "javascript:" URL in
 * that view, on the main thread (at once when called there). Views are held weakly.
 */
public class JsBridge {
    private static JsBridge instance;

    private final Map<String, WeakReference<WebView>> views = new HashMap<String, WeakReference<WebView>>();

    public static synchronized JsBridge getInstance() {
        if (instance == null) {
            instance = new JsBridge();
        }
        return instance;
    }

    public synchronized void register(String id, WebView view) {
        if (id != null && view != null) {
            views.put(id, new WeakReference<WebView>(view));
        }
    }

    /**
     * Returns false when no live view has that id.
     */
    public boolean evaluate(String id, String script) {
        WebView view;
        synchronized (this) {
            WeakReference<WebView> ref = id == null ? null : views.get(id);
            view = ref == null ? null : ref.get();
        }
        if (view == null || script == null) {
            return false;
        }
        PageLoader load = new PageLoader(view, script);
        if (TaskExecutor.isMainThread()) {
            load.run();
            return true;
        }
        return TaskExecutor.getInstance().post(load);
    }
}
