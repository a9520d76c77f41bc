/*
 * Holds the request, click and image URLs of one ad record. A class-wide domain combines with a
 * per-record extra parameter to build the final URL. Every instance shares the static domain.
 * getFinalUrl only uses that domain-based address when both parts are non-empty, and otherwise
 * returns the click URL.
 */
package ff.gg.hh.libs.adsbase.js.model;

import java.io.Serializable;

import ff.gg.hh.libs.common.utils.StringUtils;

public class AdRecord implements Serializable {

    private static String domain = null;
    private String requestId;
    private String url;
    private String clickUrl;
    private String adUnitId;
    private String extraParam = null;
    private String baseUrl, iconUrl, imageUrl;
    private int urlState = 1; // 1 while no url is set, 2 once one is set

    public static String getDomain() {
        return domain;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setUrl(String s) {
        this.url = StringUtils.normalize(s);
        // The state follows the normalized value, so input that normalize turns into null resets
        // the state to 1.
        if (url == null) {
            urlState = 1;
        } else {
            urlState = 2;
        }
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public int getUrlState() {
        return urlState;
    }

    public String getUrl() {
        return url;
    }


    public String getFinalUrl() {
        // With domain "d" and extraParam "/p", the result is the URL prefix followed by "d/p". If
        // either part is empty, clickUrl is returned unchanged, and it may be null.
        return isDomainReady() ? StringUtils.urlPrefix() + getDomain() + getExtraParam() : clickUrl;
    }

    public String getExtraParam() {
        return extraParam;
    }


    public boolean isDomainReady() {
        // Checks the static domain, so the result is the same for every record that shares an
        // extraParam.
        return !StringUtils.isEmpty(domain) && !StringUtils.isEmpty(extraParam);
    }
}
