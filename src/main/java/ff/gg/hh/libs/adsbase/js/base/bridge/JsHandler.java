package ff.gg.hh.libs.adsbase.js.base.bridge;

import android.app.Activity;
import android.content.Context;

import ff.gg.hh.libs.adsbase.jsbridge.CallResult;
import ff.gg.hh.libs.adsbase.js.model.AdInfo;
import ff.gg.hh.libs.adsbase.js.model.AdKey;
import ff.gg.hh.libs.adsbase.js.model.AdPayload;
import ff.gg.hh.libs.adsbase.js.model.AdSizedUnit;
import ff.gg.hh.libs.adsbase.js.model.AdUnit;
import ff.gg.hh.libs.adsbase.js.model.AdUnitList;
import ff.gg.hh.libs.adsbase.web.callback.BridgeHandler;

public interface JsHandler {
    CallResult showBanner(int w, int h, float scale);
    CallResult saveData(int count, AdPayload r);
    CallResult requestAd(final AdInfo p, final AdKey k);
    CallResult forwardRequest(AdUnit u);
    CallResult openPage(AdUnitList r);
    CallResult sendAction(AdSizedUnit n);
    CallResult unsupported(String event);
    CallResult unsupportedEvent(String name, String value, String event, long timeStamp);
    String formatData(AdPayload d);
    String formatPair(String a, String b);
    void setService(BridgeHandler adsService);

    CallResult sendAction2(AdSizedUnit g1);

    Activity getActivity();

    Context getAppContext();

    CallResult checkReady();

    CallResult submitConfig();

    int getConfigType();
    int getConfigSize();
    int getConfigState();
}
