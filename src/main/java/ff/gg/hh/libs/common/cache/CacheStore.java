package ff.gg.hh.libs.common.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values with an expiry, kept in SharedPreferences so they survive a restart. An expired
 * value is removed when it is read.
 */
public class CacheStore {
    private static final String PREFS = "ff_cache_store";
    private static final String EXPIRY = "expiry:";
    private static final String VALUE = "value:";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean put(Context context, String key, String value, long ttlMs) {
        return prefs(context).edit()
                .putString(VALUE + key, value)
                .putLong(EXPIRY + key, System.currentTimeMillis() + ttlMs)
                .commit();
    }

    /**
     * Returns def when the key is absent or expired.
     */
    public static String get(Context context, String key, String def) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains(VALUE + key)) {
            return def;
        }
        if (System.currentTimeMillis() > prefs.getLong(EXPIRY + key, 0)) {
            prefs.edit().remove(VALUE + key).remove(EXPIRY + key).apply();
            return def;
        }
        return prefs.getString(VALUE + key, def);
    }
}
