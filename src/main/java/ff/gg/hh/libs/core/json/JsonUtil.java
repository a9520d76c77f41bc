package ff.gg.hh.libs.core.json;

import org.json.JSONObject;

/**
 * Null-safe getters: a null object, an absent key or a JSON null gives the default.
 */
public class JsonUtil {

    /**
     * Returns null for null, empty or malformed text.
     */
    public static JSONObject parseObject(String json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (Throwable t) {
            return null;
        }
    }

    private static boolean has(JSONObject json, String key) {
        return json != null && key != null && json.has(key) && !json.isNull(key);
    }

    public static String getString(JSONObject json, String key, String def) {
        return has(json, key) ? json.optString(key, def) : def;
    }

    public static int getInt(JSONObject json, String key, int def) {
        return has(json, key) ? json.optInt(key, def) : def;
    }

    public static long getLong(JSONObject json, String key, long def) {
        return has(json, key) ? json.optLong(key, def) : def;
    }

    public static double getDouble(JSONObject json, String key, double def) {
        return has(json, key) ? json.optDouble(key, def) : def;
    }

    /**
     * The default also comes back when the value is not an object.
     */
    public static JSONObject getJson(JSONObject json, String key, JSONObject def) {
        JSONObject value = has(json, key) ? json.optJSONObject(key) : null;
        return value != null ? value : def;
    }
}
