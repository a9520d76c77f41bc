package ff.gg.hh.libs.adsbase.share;

/**
 * One share that a page asks for (ShowActivityAd), offered by ShareDialog and sent by
 * ShareDispatcher. type is 0 for a link with a thumbnail from thumbUrl, 1 for the image at url and
 * 2 for the link alone; bit 0x01 of channels offers Moments. appId goes to WeChat with the share,
 * toastText is shown after it; both may be null.
 */
public class ShareInfo
{
    public String adId;

    public String appId;

    public String url;

    public String title;

    public String description;

    public String thumbUrl;

    public String toastText;

    public int type;

    public int channels;

    public String subtitle;

    public String tag;

    public String content;

    public String extra;

    public String raw;

    public boolean enabled;
}
