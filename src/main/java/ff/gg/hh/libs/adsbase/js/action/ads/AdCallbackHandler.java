/*
 * Forwards an ad event from web content to the responder's callback. When that callback is an
 * AdCallback, four string fields read from the request are passed to onEvent and 0 is returned.
 * With no callback, or one of another type, the result is 4, and any throwable yields null.
 */
package ff.gg.hh.libs.adsbase.js.action.ads;

import org.json.JSONObject;

import ff.gg.hh.libs.core.json.JsonUtil;
import ff.gg.hh.libs.adsbase.js.base.bridge.Executor;
import ff.gg.hh.libs.adsbase.js.base.bridge.JsHandler;
import ff.gg.hh.libs.adsbase.js.base.bridge.ParamJsonResponder;
import ff.gg.hh.libs.adsbase.webview.AdCallback;

public class AdCallbackHandler extends ParamJsonResponder {

    @Override
    protected JSONObject buildResult(JsHandler jsObject, Executor executor, JSONObject json) {
        try {
            // checks the responder's own callback, not the passed handler
            if (callback == null) {
                return newJson(4);
            }
            if (callback instanceof AdCallback) {
                String unitId = JsonUtil.getString(json, "", null);
                String result = JsonUtil.getString(json, "", null);
                String data = JsonUtil.getString(json, "", null);
                String from = JsonUtil.getString(json, "", null);
                ((AdCallback) callback).onEvent(unitId, result, data, from);
                return newJson(0);
            }
            return newJson(4);
        } catch (Throwable e) {
        }
        return null;
    }

}
