/*
 * Builds a code 0 result whose body holds a fixed version number, a nested object with the
 * handler's config size and type, and the handler's config state. Returns null if any step throws.
 */
package ff.gg.hh.libs.adsbase.js.info;

import ff.gg.hh.libs.adsbase.js.base.bridge.Executor;
import ff.gg.hh.libs.adsbase.js.base.bridge.JsHandler;
import ff.gg.hh.libs.adsbase.js.base.bridge.SimpleJsonResponder;

import org.json.JSONObject;

/**
 * Returns a fixed version number together with the handler's config info.
 */
public final class DeviceInfo extends SimpleJsonResponder {

    public DeviceInfo() {
    }

    @Override
    protected JSONObject buildResult(JsHandler handler, Executor executor) {
        JSONObject bodyJson = null;

        try {
            bodyJson = newJson(0);
            JSONObject ret = new JSONObject();
            // Fixed version constant that is sent to the caller unchanged on every call.
            ret.put("", 2015050601);
            // conf info.
            JSONObject conf = new JSONObject();
            int confSize = handler.getConfigSize();
            conf.put("", confSize);
            int confType = handler.getConfigType();
            conf.put("", confType);
            ret.put("", conf);
            // conf state
            int confState = handler.getConfigState();
            ret.put("", confState);
            bodyJson.put("", ret);
        } catch (Throwable t) {
            // A null handler makes the first handler call throw, so it also ends here and the
            // method returns null instead of an error code.
            bodyJson = null;
        }
        return bodyJson;
    }
}
