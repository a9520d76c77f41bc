package ff.gg.hh.libs.adsbase.module.record;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * The ad records, kept in SharedPreferences by ad id as {"installState": n, "chargeState": n}.
 * Nothing in this SDK writes one, so find gives null unless the store was filled from outside.
 * Each getInstance is a view over that store.
 */
public class RecordManager {
    private static final String PREFS = "ff_ad_records";
    private final SharedPreferences prefs;

    private RecordManager(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static RecordManager getInstance(Context context) {
        return new RecordManager(context);
    }

    public AdRecord find(String adId) {
        if (adId == null) {
            return null;
        }
        String stored = prefs.getString(adId, null);
        if (stored == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(stored);
            return new AdRecord(json.optInt("installState"), json.optInt("chargeState"));
        } catch (Exception e) {
            return null;
        }
    }
}
