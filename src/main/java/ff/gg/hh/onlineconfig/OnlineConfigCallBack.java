package ff.gg.hh.onlineconfig;

/**
 * Hears the value of an online parameter, or that it could not be had.
 */
public interface OnlineConfigCallBack {
    void onGetOnlineConfigSuccessful(String key, String value);

    void onGetOnlineConfigFailed(String key);
}
