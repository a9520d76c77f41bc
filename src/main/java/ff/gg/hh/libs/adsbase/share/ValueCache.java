/*
 * Static map whose putIfAbsent stores a value only under a new key. It returns true even when the
 * key already existed, and false only when an exception occurred.
 */
package ff.gg.hh.libs.adsbase.share;

import java.util.HashMap;

public class ValueCache
{
    private static HashMap cache;

    static
    {
        cache = new HashMap();
    }

    public static boolean putIfAbsent(String key, Object value)
    {
        boolean result = true;
        try
        {
            if (!cache.containsKey(key))
                cache.put(key, value);
        }
        catch (Exception ignored)
        {
            result = false;
        }
        return result;
    }
}
