/*
 * Extends AdRecord with scheduling data for one ad unit: count bounds, weight, position, state, a
 * route config and a listener. It also holds title, package, key, payload, mode, priority and rank
 * values. Most members are plain accessors. The rules are the state range that counts as active
 * and the weight default.
 */
package ff.gg.hh.libs.adsbase.js.model;

import libs.adsbase.AdsStrings;
import ff.gg.hh.libs.adsbase.overlay.AdInfo;
import ff.gg.hh.libs.adsbase.js.base.core.Route;

public class AdUnit extends AdRecord {

    /**
     * A class-wide constant read once at class load, separate from the private baseUrl in
     * AdRecord.
     */
    public static final String baseUrl = AdsStrings.getBaseUrl();

    private Route config;
    /**
     * The only constructor overwrites both counts, so these initial values never reach a caller.
     * It does not check that minCount is at most maxCount.
     */
    private int maxCount = 100, minCount = 0;
    /**
     * 0x11 is 17, the same default setWeight substitutes for 0.
     */
    private int weight = 0x11, position = 0;
    private int state = 0;

    private int loadCount;
    /**
     * The type is the AdInfo imported from the overlay package, which hides the model class of the
     * same name in this package.
     */
    private AdInfo listener;
    private String title; // 广告标题
    private String packageName;
    private String extraInfo;
    /**
     * key is the URL the page loads; mode 2 posts payload to it.
     */
    private String key;
    private String payload;
    private int mode, priority, limit, rank;

    public AdUnit(int minCount, int maxCount) {
        this.minCount = minCount;
        this.maxCount = maxCount;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setListener(AdInfo listener) {
        this.listener = listener;
    }

    public void setConfig(Route config) {
        this.config = config;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isActive() {
        // States 1 through 4 count as active, and 0, the initial state, or any other value does
        // not.
        return this.state == 2 || this.state == 1 || this.state == 4 || this.state == 3;
    }

    public String getTitle() {
        return title;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getState() {
        return state;
    }

    // 0 falls back to the default weight 17
    public void setWeight(int value) {
        this.weight = value == 0 ? 17 : value;
    }

    public int getPosition() {
        return position;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getMinCount() {
        return minCount;
    }

    public int getWeight() {
        return this.weight;
    }

    public Route getConfig() {
        return config;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public AdInfo getListener() {
        return listener;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getLimit() {
        return limit;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
