package ff.gg.hh.libs.adsbase.data.install;

import org.json.JSONObject;

/**
 * Data of the SDK's own kept inside an InstallRecord, stored as JSON.
 */
public interface ExtraData {

    JSONObject toJson();

    boolean fromJson(JSONObject json);
}
