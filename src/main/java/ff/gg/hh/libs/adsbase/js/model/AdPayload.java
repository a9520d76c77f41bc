/*
 * Carries the identifiers and extras of one ad placement and converts them to and from a compact
 * JSON string keyed "a" to "f". The setters normalize their strings, but fromJson stores values
 * exactly as parsed. toJson and fromJson use the same key mapping, so a payload written by one can
 * be read back by the other when every field is present.
 */
package ff.gg.hh.libs.adsbase.js.model;

import org.json.JSONObject;

import ff.gg.hh.libs.core.json.JsonUtil;
import ff.gg.hh.libs.common.utils.StringUtils;

public class AdPayload {

    private String slotId;
    private String campaignId;
    private String placementId;
    private String creative;
    private JSONObject extras;
    private int priority;

    public JSONObject getExtras() {
        return extras;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    public void setPlacementId(String placementId) {
        this.placementId = StringUtils.normalize(placementId);
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getPlacementId() {
        return placementId;
    }

    /**
     * Looks up the extras entry whose key is the index written in decimal, so index 3 reads key
     * "3". A missing key yields "", while null extras or a lookup exception yields null.
     */
    public String getExtraValue(int index) {
        try {
            if (extras != null) {
                return JsonUtil.getString(extras, "" + index, "");
            }
        } catch (Exception e) {
        }
        return null;
    }

    public void setCreative(String creative) {
        this.creative = StringUtils.normalize(creative);
    }

    public String getCreative() {
        return creative;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = StringUtils.normalize(campaignId);
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setSlotId(String slotId) {
        this.slotId = StringUtils.normalize(slotId);
    }

    /**
     * Turns an empty or null slot id into "", so callers never see null here.
     */
    public String getSlotId() {
        return StringUtils.isEmpty(slotId) ? "" : slotId;
    }


    public void fromJson(String json) {
        try {
            JSONObject jo = new JSONObject(json);

            // getString and getInt throw on a missing key, and the catch below swallows it. If "c"
            // is absent, slotId and campaignId are already overwritten but the later fields keep
            // their old values.
            slotId = jo.getString("a");
            campaignId = jo.getString("b");
            placementId = jo.getString("c");
            creative = jo.getString("d");
            priority = jo.getInt("e");

            String extraStr = jo.getString("f");
            extras = JsonUtil.parseObject(extraStr);
        } catch (Throwable tr) {
        }
    }

    public int getPriority() {
        return priority;
    }

    public boolean isComplete() {
        // slotId and priority do not count toward completeness.
        return placementId != null && campaignId != null && creative != null;
    }

    public String toJson() {
        JSONObject jo;

        try {
            jo = new JSONObject();
            // org.json drops a key whose value is put as null, so null fields are left out of the
            // output, and reading that output back with fromJson stops at the first missing key.
            jo.put("a", slotId);
            jo.put("b", campaignId);
            jo.put("c", placementId);
            jo.put("d", creative);
            jo.put("e", priority);
            if (extras != null) {
                // Extras are nested as a string rather than an object, which is why fromJson
                // parses "f" a second time.
                jo.put("f", extras.toString());
            }

            return jo.toString();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
