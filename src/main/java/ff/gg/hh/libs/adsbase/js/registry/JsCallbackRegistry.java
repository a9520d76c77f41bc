package ff.gg.hh.libs.adsbase.js.registry;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

import ff.gg.hh.libs.adsbase.js.bridge.JsBridge;

/**
 * The page's click callbacks: the name of a JS function for an ad's URL. When the ad at that URL
 * is clicked, call runs fn(url) in the web view that shows it (JsBridge id = the URL). A later
 * register for the same URL replaces the function. Only plain (dotted) function names are run.
 */
public class JsCallbackRegistry {
    private static final Pattern FUNCTION = Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
    private static JsCallbackRegistry instance;

    private final Map<String, String> functions = new HashMap<String, String>();

    public static synchronized JsCallbackRegistry instance() {
        if (instance == null) {
            instance = new JsCallbackRegistry();
        }
        return instance;
    }

    public synchronized void register(String url, String function) {
        if (url != null && function != null) {
            functions.put(url, function);
        }
    }

    /**
     * Returns false when nothing is registered for the URL or no web view shows it.
     */
    public boolean call(String url) {
        String function;
        synchronized (this) {
            function = url == null ? null : functions.get(url);
        }
        if (function == null || !FUNCTION.matcher(function).matches()) {
            return false;
        }
        return JsBridge.getInstance().evaluate(url, "javascript:" + function + "(" + JSONObject.quote(url) + ")");
    }
}
