/*
 * Holds one downloaded app's install state and converts it to and from JSON for storage. toJson
 * writes the payload, the extra data and ten plain fields. fromJson reads the same keys back, with
 * defaults for missing ones, and rebuilds the extra data only through the factory given at
 * construction. isExpired checks a clock value supplied by the caller against saveTime plus
 * expiry.
 */
package ff.gg.hh.libs.adsbase.data.install;

import ff.gg.hh.libs.adsbase.js.model.AdPayload;

import org.json.JSONObject;

/**
 * What the SDK remembers about an app it downloaded, until the app is installed: kept by
 * InstallRecordManager under the package name. A record whose expiry (ms after saveTime) is over
 * is not found any more; 0 means no expiry.
 * <p>
 * adId, chargeAmount, postInstallEnabled, tipsTarget, autoOpen, sourceId and chargeInfo are read
 * by the install handling but nothing in the SDK sets them, so they keep their defaults.
 */
public class InstallRecord {
    private final String packageName;
    /**
     * Used only by fromJson to create the ExtraData that stored extra JSON is read into. When it
     * is null, stored extra data is dropped on reading.
     */
    private final ExtraDataFactory factory;
    private AdPayload payload;
    private boolean enabled;
    private String name;
    private long saveTime;
    private boolean visible;
    private int version;
    private long time;
    private String openUri;
    /**
     * Lifetime in milliseconds counted from saveTime. Zero or a negative value means the record
     * never expires.
     */
    private long expiry;
    private String label;
    private String filePath;
    private ExtraData extraData;
    private String adId;
    private int chargeAmount;
    private boolean postInstallEnabled;
    private String tipsTarget;
    private boolean autoOpen;
    private String sourceId;
    private String chargeInfo;

    /**
     * packageName is the key the record is stored under; factory may be null.
     */
    public InstallRecord(String packageName, ExtraDataFactory factory) {
        this.packageName = packageName;
        this.factory = factory;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPayload(AdPayload payload) {
        this.payload = payload;
    }

    public AdPayload getPayload() {
        return payload;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setOpenUri(String openUri) {
        this.openUri = openUri;
    }

    public String getOpenUri() {
        return openUri;
    }

    public void setExpiry(long expiry) {
        this.expiry = expiry;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setExtraData(ExtraData extraData) {
        this.extraData = extraData;
    }

    public ExtraData getExtraData() {
        return extraData;
    }

    public String getAdId() {
        return adId;
    }

    public int getChargeAmount() {
        return chargeAmount;
    }

    public boolean isPostInstallEnabled() {
        return postInstallEnabled;
    }

    public String getTipsTarget() {
        return tipsTarget;
    }

    public boolean isAutoOpen() {
        return autoOpen;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getChargeInfo() {
        return chargeInfo;
    }

    boolean isExpired(long now) {
        // Example: with saveTime 1000 and expiry 500, the record is expired at now 1501 but not at
        // 1500.
        return expiry > 0 && now > saveTime + expiry;
    }

    JSONObject toJson() throws Exception {
        JSONObject json = new JSONObject();
        // JSONObject.put with a null value removes the key, so a record without a payload or extra
        // data stores no such key at all. That is why fromJson tests has("payload").
        json.put("payload", payload != null ? payload.toJson() : null);
        json.put("enabled", enabled);
        json.put("name", name);
        json.put("saveTime", saveTime);
        json.put("visible", visible);
        json.put("version", version);
        json.put("time", time);
        json.put("openUri", openUri);
        json.put("expiry", expiry);
        json.put("label", label);
        json.put("filePath", filePath);
        json.put("extraData", extraData != null ? extraData.toJson() : null);
        return json;
    }

    void fromJson(JSONObject json) {
        // A payload is rebuilt only when its key exists. Its value is read as text and passed to
        // AdPayload.fromJson.
        if (json.has("payload")) {
            payload = new AdPayload();
            payload.fromJson(json.optString("payload"));
        }
        enabled = json.optBoolean("enabled");
        // Missing text keys read back as null rather than an empty string. Missing numbers and
        // flags read back as 0 and false.
        name = json.optString("name", null);
        saveTime = json.optLong("saveTime");
        visible = json.optBoolean("visible");
        version = json.optInt("version");
        time = json.optLong("time");
        openUri = json.optString("openUri", null);
        expiry = json.optLong("expiry");
        label = json.optString("label", null);
        filePath = json.optString("filePath", null);
        JSONObject extra = json.optJSONObject("extraData");
        // Extra data is rebuilt only when it was stored as an object and a factory exists.
        // Otherwise the field keeps its current value, which is null for a freshly made record.
        if (extra != null && factory != null) {
            extraData = factory.create();
            extraData.fromJson(extra);
        }
    }
}
