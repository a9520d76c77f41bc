/*
 * Packs a single AdUnit built from a bridge request into an AdUnitList and asks the JsHandler to
 * open it through openPage. It registers the request's click and impression callback names against
 * the tapped URL, can attach listener info, and can queue an app launch through ContextShowTask
 * using the handler's app context. Unlike the banner handlers, it computes no screen-based sizes
 * and reads only a state value from the optional size object.
 */
package ff.gg.hh.libs.adsbase.js.action.ads;

import android.content.Context;

import org.json.JSONObject;

import ff.gg.hh.libs.core.json.JsonUtil;
import ff.gg.hh.libs.adsbase.js.base.bridge.Executor;
import ff.gg.hh.libs.adsbase.js.base.bridge.JsHandler;
import ff.gg.hh.libs.adsbase.js.base.bridge.ParamJsonResponder;
import ff.gg.hh.libs.adsbase.js.registry.JsCallbackRegistry;
import ff.gg.hh.libs.adsbase.js.registry.JsImpressionRegistry;
import ff.gg.hh.libs.adsbase.js.model.AdUnit;
import ff.gg.hh.libs.adsbase.js.model.AdUnitList;
import ff.gg.hh.libs.adsbase.overlay.AdInfo;
import ff.gg.hh.libs.util.ThreadUtil;

public final class ContextShowHandler extends ParamJsonResponder {

    @Override
    protected JSONObject buildResult(JsHandler jsObject, Executor executor, JSONObject json) {
        try {
            if (jsObject == null) {
                return newJson(3);
            }
            String tappedUrl = JsonUtil.getString(json, "", null);
            // A missing tapped URL returns 2 here, while a missing JsHandler returns 3.
            if (tappedUrl == null) {
                return newJson(2);
            }
            JSONObject jsCallback = JsonUtil.getJson(json, "", null);
            String clickCallback = JsonUtil.getString(jsCallback, "", null);
            String impressionCallback = JsonUtil.getString(jsCallback, "", null);
            String baseUrl = JsonUtil.getString(jsCallback, "", null);
            String iconUrl = JsonUtil.getString(jsCallback, "", null);
            int position = JsonUtil.getInt(json, "", 0);
            JSONObject size = JsonUtil.getJson(json, "", null);
            // State stays 0 when the request has no size object, so the size block is optional for
            // this action.
            int state = 0;
            if (size != null) {
                state = JsonUtil.getInt(size, "", 0);
            }

            // The package name defaults to an empty string rather than null, unlike in the banner
            // handlers.
            String packageName = JsonUtil.getString(json, "", "");
            String extraInfo = JsonUtil.getString(json, "", null);
            int type = JsonUtil.getInt(json, "", 0);
            int listenerWidth = 0;
            String listenerTitle = null;
            JSONObject listener = JsonUtil.getJson(json, "", null);
            if (listener != null) {
                listenerWidth = JsonUtil.getInt(listener, "", 0);
                listenerTitle = JsonUtil.getString(listener, "", null);
            }
            int shouldRun = JsonUtil.getInt(json, "", 0);
            String scheme = JsonUtil.getString(json, "", "");
            String market = JsonUtil.getString(json, "", "");
            Context appContext = jsObject.getAppContext();
            try {
                if (clickCallback != null) {
                    JsCallbackRegistry.instance().register(tappedUrl, clickCallback);
                }
                if (impressionCallback != null) {
                    JsImpressionRegistry.instance().register(tappedUrl, impressionCallback);
                }
            } catch (Throwable e) {
            }
            AdUnitList adUnitList = new AdUnitList();
            AdUnit adUnit = new AdUnit(jsObject.getConfigSize(), jsObject.getConfigType());
            adUnit.setPackageName(packageName);
            adUnit.setBaseUrl(baseUrl);
            adUnit.setIconUrl(iconUrl);
            adUnit.setPosition(position);
            adUnit.setExtraInfo(extraInfo);
            adUnit.setState(state);
            if (listenerWidth != 0) {
                AdInfo info = new AdInfo();
                info.title = listenerTitle;
                info.width = listenerWidth;
                adUnit.setListener(info);
            }
            // A type of 0 stores the tapped URL as the click URL; any other value stores it as the
            // image URL.
            if (type == 0) {
                adUnit.setClickUrl(tappedUrl);
            } else {
                adUnit.setImageUrl(tappedUrl);
            }
            // The list passed to openPage is built with this one unit only.
            adUnitList.addUnit(adUnit);
            // The launch is queued before openPage is called and is not waited on, so its outcome
            // never changes the result code.
            if (shouldRun == 1) {
                ThreadUtil.runInBackground(new ContextShowTask(this, appContext, scheme, tappedUrl, market));
            }
            switch (jsObject.openPage(adUnitList)) {
                case Success:
                    return newJson(0);
                case UnSupport:
                    return newJson(4);
                default:
                    return newJson(3);
            }
        } catch (Throwable e) {
        }
        // Any throwable, including one from openPage, ends here and returns null.
        return null;
    }

}
