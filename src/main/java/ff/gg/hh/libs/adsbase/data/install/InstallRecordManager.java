package ff.gg.hh.libs.adsbase.data.install;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * The install records, kept in SharedPreferences under the package name so they outlive the
 * process (an install may be seen in a later one). Each getInstance is a view over that store.
 */
public class InstallRecordManager {
    private static final String PREFS = "ff_install_records";
    private final SharedPreferences prefs;

    private InstallRecordManager(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static InstallRecordManager getInstance(Context context) {
        return new InstallRecordManager(context);
    }

    public boolean save(Context context, InstallRecord record) {
        try {
            return prefs.edit().putString(record.getPackageName(), record.toJson().toString()).commit();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Null when there is no record for the package, it cannot be read, or it has expired (then it
     * is removed).
     */
    public InstallRecord find(Context context, String packageName, ExtraDataFactory factory) {
        String stored = prefs.getString(packageName, null);
        if (stored == null) {
            return null;
        }
        try {
            InstallRecord record = new InstallRecord(packageName, factory);
            record.fromJson(new JSONObject(stored));
            if (!record.isExpired(System.currentTimeMillis())) {
                return record;
            }
        } catch (Exception e) {
        }
        remove(packageName);
        return null;
    }

    public void remove(String packageName) {
        prefs.edit().remove(packageName).commit();
    }
}
