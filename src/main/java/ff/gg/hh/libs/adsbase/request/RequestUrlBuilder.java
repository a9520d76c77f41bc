package ff.gg.hh.libs.adsbase.request;

import android.content.Context;

import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

import ff.gg.hh.libs.adsbase.js.model.AdPayload;
import ff.gg.hh.libs.common.crypto.HashUtils;

/**
 * Signed query strings for a page (JsHandler.formatData and formatPair): the values, URL-encoded,
 * then "sign", the hash (HashUtils) of the app's package name and the query before it.
 */
public class RequestUrlBuilder {

    /**
     * The payload's fields under the keys of its JSON form.
     */
    public static String buildSignedQuery(Context context, AdPayload payload) throws Exception {
        JSONObject json = new JSONObject(payload.toJson());
        StringBuilder query = new StringBuilder();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(key).append('=').append(URLEncoder.encode(json.getString(key), "UTF-8"));
        }
        return sign(context, query.toString());
    }

    /**
     * The URL with the query and the type ("t") added.
     */
    public static String buildSignedUrl(Context context, String url, String query, int type) {
        String all = (query == null || query.length() == 0 ? "" : query + "&") + "t=" + type;
        return url + (url.indexOf('?') < 0 ? "?" : "&") + sign(context, all);
    }

    private static String sign(Context context, String query) {
        return query + "&sign=" + HashUtils.hash(context.getPackageName() + query);
    }
}
