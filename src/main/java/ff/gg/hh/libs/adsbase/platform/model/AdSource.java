package ff.gg.hh.libs.adsbase.platform.model;

import ff.gg.hh.libs.adsbase.ad.model.AdSourceInfo;
import ff.gg.hh.libs.adsbase.data.ad.AppInfo;

/**
 * Where an ad comes from: its id and type, the download it starts (info) and the app it offers
 * (appInfo, which getConfig also returns).
 */
public class AdSource {
    private final String id;
    private final int type;
    private final AdSourceInfo info;
    private final AppInfo appInfo;

    public AdSource(String id, int type, AdSourceInfo info, AppInfo appInfo) {
        this.id = id;
        this.type = type;
        this.info = info;
        this.appInfo = appInfo;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public AdSourceInfo getInfo() {
        return info;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public AppInfo getConfig() {
        return appInfo;
    }
}
