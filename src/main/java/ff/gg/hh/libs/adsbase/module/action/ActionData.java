/*
 * Holds one charge report; AdsActions.submit reads the package-private fields directly, so from
 * outside the package the setters are the only way to fill it.
 */
package ff.gg.hh.libs.adsbase.module.action;

/**
 * A charge (conversion) report for one ad, sent by AdsActions.submit.
 */
public class ActionData {
    String adId;
    String sourceId;
    /**
     * time, chargeAmount and status go into the form as plain numbers; the string fields are
     * URL-encoded.
     */
    long time;
    int chargeAmount;
    String chargeInfo;
    int status;

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setChargeAmount(int chargeAmount) {
        this.chargeAmount = chargeAmount;
    }

    public void setChargeInfo(String chargeInfo) {
        this.chargeInfo = chargeInfo;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
