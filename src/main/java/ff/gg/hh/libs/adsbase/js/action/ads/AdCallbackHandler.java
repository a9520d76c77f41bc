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
            // checks the responder's own target, not the passed handler
            if (target == null) {
                return statusJson(4);
            }
            if (target instanceof AdCallback) {
                String unitId = JsonUtil.getString(json, "", null);
                String result = JsonUtil.getString(json, "", null);
                String data = JsonUtil.getString(json, "", null);
                String from = JsonUtil.getString(json, "", null);
                ((AdCallback) target).onEvent(unitId, result, data, from);
                return statusJson(0);
            }
            return statusJson(4);
        } catch (Throwable e) {
        }
        return null;
    }

}
