/*
 * Holds spot-ad settings read from a server JSON object: its own enabled flag, show count and
 * interval, plus inherited BaseAdData fields that parse fills. The JSON key names come from
 * StringConstants and are stored in final fields when the instance is created. parse looks up each
 * value under one of those keys, with 0 or an empty string as the default.
 */
package ads.spot;

import org.json.JSONObject;

import app.ads.BaseAdData;
import app.ads.StringConstants;
import ff.gg.hh.libs.core.json.JsonUtil;

/**
 * Configuration settings for spot ads.
 */
public class SpotConfig extends BaseAdData {
    /**
     * Whether spot ads are currently enabled.
     */
    public boolean enabled=false;

    /**
     * Number of times to show a spot ad.
     */
    public int showTimes=0;

    /**
     * Time interval between spot ad displays.
     */
    public int intervalSeconds=0;
    /**
     * 配置key
     */
    public final String keyStatus=StringConstants.statusKey();
    /**
     * Like keyStatus, each key name is fixed per instance, so every call to parse looks up the
     * same names.
     */
    public final String keyTitle=StringConstants.titleKey();
    public final String keyUrl=StringConstants.urlKey();
    public final String keyImage=StringConstants.imageKey();
    public final String keyLink=StringConstants.linkKey();
    public final String keyWidth=StringConstants.widthKey();
    public final String keyHeight=StringConstants.heightKey();
    public final String keyType=StringConstants.typeKey();
    public final String keyDelay=StringConstants.delayKey();
    public final String keyInterval=StringConstants.intervalKey();
    public final String keyTimes=StringConstants.timesKey();
    public final String keyPackage=StringConstants.packageKey();
    public final String keyPath=StringConstants.pathKey();
    public final String keyEnabled=StringConstants.enabledKey();
    public final String keyVersion=StringConstants.versionKey();

    /**
     * 加载配置
     * @param object 服务端返回的配置JSON
     */
    public void parse(JSONObject object)
    {
        // Exceptions are swallowed, so a failure part way through leaves earlier fields updated
        // and later ones unchanged. A null object changes nothing.
        try {
            if(null!=object){
                adType = JsonUtil.getInt(object,keyStatus,0);
                // Keys and fields pair by position, not by matching names. For example, the value
                // under keyTitle goes into targetUrl and the one under keyWidth goes into
                // sourceName. Changing either side means changing this mapping.
                targetUrl = JsonUtil.getString(object,keyTitle,"");
                description = JsonUtil.getString(object,keyUrl,"");
                landingUrl = JsonUtil.getString(object,keyImage,"");
                iconUrl = JsonUtil.getString(object,keyLink,"");
                sourceName = JsonUtil.getString(object,keyWidth,"");
                buttonText = JsonUtil.getString(object,keyHeight,"");
                packageName = JsonUtil.getString(object,keyType,"");
                category =  JsonUtil.getString(object,keyDelay,"");
                intervalSeconds = JsonUtil.getInt(object,keyInterval,0);
                showTimes = JsonUtil.getInt(object,keyTimes,0);

                clickCount = JsonUtil.getInt(object,keyPackage,0);

                title = JsonUtil.getString(object,keyPath,"");

                // Only the integer 1 enables ads; any other value, including the default 0, leaves
                // them disabled.
                enabled = (JsonUtil.getInt(object,keyEnabled,0)==1);

                cacheKey = JsonUtil.getString(object,keyVersion,"");

                if(adType!=0){
                    sourceName.equals("");
                }

            }
        }
        catch (Exception ex){
        }
    }
}
