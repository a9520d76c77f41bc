/*
 * Mutable holder for one ad entry: a label, enabled and visible flags, a timestamp, URL, name,
 * integer type, source and an AdPayload, plus free-text description and extra. Callers fill it
 * through setters and read it back through getters. No setter validates or normalizes its input,
 * so nulls and empty strings are stored as given.
 */
package ff.gg.hh.libs.adsbase.js.model;

import ff.gg.hh.libs.adsbase.platform.model.AdSource;

public class AdInfo {

    private String label; // 显示的标签
    private boolean enabled; // 是否启用
    private long time;
    private String url;
    private String name;
    private int type; // 广告类型
    private AdSource source; // 广告来源
    private AdPayload payload;
    /**
     * Starts true, so an entry counts as shown until setVisible(false) is called, while enabled
     * starts false until set.
     */
    private boolean visible = true; // 是否显示

    private String desc;
    private String extra;

    public long getTime() {
        return time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setSource(AdSource source) {
        this.source = source;
    }

    public void setPayload(AdPayload payload) {
        this.payload = payload;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }


    public String getName() {
        return this.name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }


    public String getDesc() {
        return this.desc;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public AdSource getSource() {
        return source;
    }

    public AdPayload getPayload() {
        return payload;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
