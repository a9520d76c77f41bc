package app.video.model;

import ff.gg.hh.libs.common.utils.StringUtils;

/**
 * What the info panel of a video ad shows.
 */
public class VideoInfoModel {
    /** Local files. */
    public String image;
    public String icon;
    public String name;
    public String adText;

    /**
     * Takes the ad's info; false (and nothing taken) for no ad or an ad without a name.
     */
    public boolean productInfoModel(VideoAdData ad) {
        if (ad == null || StringUtils.isEmpty(ad.name)) {
            return false;
        }
        image = ad.image;
        icon = ad.icon;
        name = ad.name;
        adText = ad.adText;
        return true;
    }
}
