package ff.gg.hh.libs.adsbase.support.request.store;

import android.content.Context;

import ff.gg.hh.libs.adsbase.js.model.AdPayload;

/**
 * Keeps a page's payload (its JSON) and count under the payload's placement id, across restarts.
 */
public class PayloadStore {
    private static final String PREFS = "ads_payload_store";

    public static boolean save(Context context, AdPayload payload, int count) {
        String id = payload.getPlacementId();
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("payload:" + id, payload.toJson())
                .putInt("count:" + id, count)
                .commit();
    }
}
