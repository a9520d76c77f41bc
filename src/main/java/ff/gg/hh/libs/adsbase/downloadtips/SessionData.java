package ff.gg.hh.libs.adsbase.downloadtips;

import java.util.Random;

import ff.gg.hh.libs.core.json.JsonUtil;
import ff.gg.hh.libs.adsbase.data.install.ExtraData;

import org.json.JSONObject;

public class SessionData implements ExtraData {
    private int installCount;
    private int sessionId;

    public SessionData() {
        try {
            this.sessionId = new Random(System.currentTimeMillis()).nextInt();
        } catch (Throwable th) {
        }
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("", this.sessionId);
            json.put("", this.installCount);
            return json;
        } catch (Throwable th) {
            return null;
        }
    }

    @Override
    public boolean fromJson(JSONObject json) {
        if (json != null) {
            try {
                this.sessionId = JsonUtil.getInt(json, "", this.sessionId);
                this.installCount = JsonUtil.getInt(json, "", this.installCount);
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

    public void setInstallCount(int installCount) {
        this.installCount = installCount;
    }

    public int getInstallCount() {
        return this.installCount;
    }
}
