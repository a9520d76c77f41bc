/*
 * Holds the display fields of one web shortcut entry: two labels, icon and target URLs, a tracking
 * id and extra data. Each field is normalized on set. The fallback name starts with a built-in
 * default, and a setter call only replaces it when the normalized value is not null.
 */
package ff.gg.hh.libs.adsbase.js.model;

import ff.gg.hh.libs.common.utils.StringUtils;

public class AdSite {
    private String primaryLabel;
    private String secondaryLabel;
    private String iconUrl;
    private String targetUrl;
    private String trackingId;
    private String extraData;
    private String fallbackName = "网页快捷方式";

    public String getFallbackName() {
        return fallbackName;
    }

    /**
     * The parameter shadows the field, so the normalized value overwrites the argument before the
     * field is assigned.
     */
    public void setFallbackName(String fallbackName) {
        try {
            fallbackName = StringUtils.normalize(fallbackName);
            if (fallbackName == null) {
                // A null result keeps the previous fallback name rather than clearing it.
                return;
            }
        } catch (Throwable ignored) {

        }

        this.fallbackName = fallbackName;
    }

    public String getPrimaryLabel() {
        return primaryLabel;
    }

    public void setPrimaryLabel(String primaryLabel) {
        this.primaryLabel = StringUtils.normalize(primaryLabel);
    }

    public String getSecondaryLabel() {
        return secondaryLabel;
    }

    public void setSecondaryLabel(String secondaryLabel) {
        this.secondaryLabel = StringUtils.normalize(secondaryLabel);
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = StringUtils.normalize(iconUrl);
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = StringUtils.normalize(targetUrl);
    }

    public String getTrackingId() {
        return trackingId;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = StringUtils.normalize(trackingId);
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = StringUtils.normalize(extraData);
    }

    public boolean hasPrimaryLabel() {

        // Reads the stored value, so it depends on what normalize returned when the label was set.
        return primaryLabel != null && primaryLabel.length() > 0;
    }
}
