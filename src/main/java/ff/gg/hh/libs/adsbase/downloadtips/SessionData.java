/*
 * Extra data stored on an InstallRecord: the notification session id and the download task hash.
 * It is written to JSON and read back through the ExtraData interface.
 */
package ff.gg.hh.libs.adsbase.downloadtips;

import java.util.Random;

import ff.gg.hh.libs.core.json.JsonUtil;
import ff.gg.hh.libs.adsbase.data.install.ExtraData;

import org.json.JSONObject;

public class SessionData implements ExtraData {
    private int taskHash;
    private int sessionId;

    public SessionData() {
        try {
            // The time-seeded random id is only a default. AdSaveTask overwrites it with the
            // task's notification hash.
            this.sessionId = new Random(System.currentTimeMillis()).nextInt();
        } catch (Throwable th) {
        }
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("", this.sessionId);
            json.put("", this.taskHash);
            return json;
        } catch (Throwable th) {
            return null;
        }
    }

    @Override
    public boolean fromJson(JSONObject json) {
        // Missing keys keep the current values. The method returns true even for null JSON or a
        // parse failure.
        if (json != null) {
            try {
                this.sessionId = JsonUtil.getInt(json, "", this.sessionId);
                this.taskHash = JsonUtil.getInt(json, "", this.taskHash);
            } catch (Throwable th) {
            }
        }
        return true;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public int getSessionId() {
        return this.sessionId;
    }

    public void setTaskHash(int taskHash) {
        this.taskHash = taskHash;
    }

    public int getTaskHash() {
        return this.taskHash;
    }
}
