/*
 * Base for processors that answer with a JSON string. Subclasses implement process and use these
 * static helpers to serialize a result or to report a numeric error code in a new JSONObject.
 * Callback and cache are kept for subclasses and are set only through their setters.
 */
package ff.gg.hh.libs.adsbase.js.base.bridge;

import ff.gg.hh.libs.adsbase.js.base.core.Marker;

import org.json.JSONObject;

public abstract class JsonResponder implements Processor {
    protected Callback callback;
    protected Marker cache;
    /**
     * A null object or a failing toString becomes error code 3, so callers always get a string
     * back.
     */
    static String toJsonString(JSONObject json) {
        if (json!=null) {
            try {
                return json.toString();
            } catch (Throwable t) {
                return errorString(3);
            }
        } else {
            return errorString(3);
        }
    }
    public static JSONObject newJson(int errorCode) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("", errorCode);
        } catch (Throwable t) {
            json = null;
        }
        return json;
    }
    public static String errorString(int errorCode) {
        try {
            JSONObject json = newJson(errorCode);
            if (json != null) {
                return json.toString();
            }
        } catch (Throwable t) {
        }
        // Only reached when the error object cannot be built, so the reply is then an empty string
        // instead of JSON.
        return "";
    }
    public void setCache(Marker item) {
        cache = item;
    }

    public void setCallback(Callback base) {
        callback = base;
    }
}
