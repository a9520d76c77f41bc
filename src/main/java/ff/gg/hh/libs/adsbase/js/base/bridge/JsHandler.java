/*
 * Declares what a bridge processor can ask of the host: banners and dialogs, page launches,
 * payload storage, queued ad registration, unit forwarding, signed queries and URLs, closing, and
 * loading the configured key. Most calls report a CallResult, and the two format methods return a
 * string. In BaseJsHandler, the implementation shown, a failure comes back as Exception or null
 * instead of being thrown.
 */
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
    CallResult showBanner(int width, int height, float scale);
    CallResult saveData(int count, AdPayload payload);
    CallResult requestAd(final AdInfo info, final AdKey key);
    CallResult forwardRequest(AdUnit unit);
    CallResult openPage(AdUnitList units);
    CallResult sendAction(AdSizedUnit unit);
    CallResult unsupported(String event);
    CallResult unsupportedEvent(String name, String value, String event, long timeStamp);
    String formatData(AdPayload payload);
    String formatPair(String url, String query);
    void setService(BridgeHandler adsService);

    CallResult showDialog(AdSizedUnit unit);

    Activity getActivity();

    Context getAppContext();

    CallResult close();

    CallResult submitConfig();

    int getConfigType();
    int getConfigSize();
    int getConfigState();
}
